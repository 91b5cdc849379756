/*
 * Runs the main screen: a four-page ViewPager (a landing or messages page, then accounts, cards
 * and facilities), a floating action button that opens a sheet of shortcuts, and the navigation
 * drawer set up by the base activity. Taps and swipes on the page lists come back through the
 * RecycleViewEventListener callbacks. They are turned into activity launches, card-data dialogs or
 * server requests built with request(...). Server results arrive as Otto events, which reload the
 * matching page fragment, found by its pager tag. The retro-home flag is read in several places
 * and decides the layout, the first page, the tab strip and the search item.
 */
package com.talvetia.mbank.forms;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.AccountListAdapter;
import com.talvetia.mbank.adapters.CardListAdapter;
import com.talvetia.mbank.adapters.FacilityListAdapter;
import com.talvetia.mbank.adapters.HomeMessagesAdapter;
import com.talvetia.mbank.adapters.RecycleViewAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.SendEvent;
import com.talvetia.mbank.forms.dialog.CardDataDialog;
import com.talvetia.mbank.forms.dialog.ConfirmDialog;
import com.talvetia.mbank.forms.dialog.IbanDialog;
import com.talvetia.mbank.forms.wizard.BillPaymentWizardActivity;
import com.talvetia.mbank.forms.wizard.CardLessCashWizardActivity;
import com.talvetia.mbank.forms.wizard.ChargeWizardActivity;
import com.talvetia.mbank.forms.wizard.FacilityPaymentWizardActivity;
import com.talvetia.mbank.forms.wizard.GenerateOtpWizardActivity;
import com.talvetia.mbank.forms.wizard.TransferWizardActivity;
import com.talvetia.mbank.fragments.AccountFragment;
import com.talvetia.mbank.fragments.CardFragment;
import com.talvetia.mbank.fragments.FacilityFragment;
import com.talvetia.mbank.fragments.LandingFragment;
import com.talvetia.mbank.fragments.MessageFragment;
import com.talvetia.mbank.fragments.RecycleViewFragment;
import com.talvetia.mbank.realm.PackUtil;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.dao.NotificationDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.realm.model.FacilityModel;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.messages.model.AccountBatchUpdateRequest;
import com.talvetia.messages.model.BalanceRequest;
import com.talvetia.messages.model.CardBlockRequest;
import com.talvetia.messages.model.FacilityDto;
import com.talvetia.util.AppUtil;
import com.gordonwong.materialsheetfab.DimOverlayFrameLayout;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.brirador.util.AnimUtils;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;
import com.brirador.widget.Fab;
import com.astuetz.PagerSlidingTabStrip;
import com.brirador.widget.SwipableViewPager;
import com.squareup.otto.Subscribe;
import com.wooplr.spotlight.prefs.PreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every list page the pager adapter creates gets this activity as its event listener. So item,
 * sub-item, swipe-removal, edit-mode and refresh callbacks from all pages land here, told apart by
 * the adapter's type.
 */
public class HomeActivity extends NavigationDrawerActivity implements View.OnClickListener, RecycleViewAdapter.RecycleViewEventListener {
	private static final String FRAGMENT_LIST_VIEW = HomeActivity.class.getSimpleName();

	private static final String SHOWCASE_MENU = "SHOWCASE_MENU";
	private static final String SHOWCASE_NEW_CARDS = "SHOWCASE_NEW_CARDS";
	private static final String SHOWCASE_NEW_FEATURES = "SHOWCASE_NEW_FEATURES";

	private static final String SHOWCASE_ID = "HOME_SHOWCASE";
	/**
	 * Milliseconds to wait before starting an activity, both from the FAB sheet in onClick and
	 * from card and facility actions through startActivityAfter.
	 */
	public static final int LAUNCH_DELAY = 200;

	Fab fabMenu;

	ViewPager mViewPager;

	PagerSlidingTabStrip mTabs;

	SectionsPagerAdapter mSectionsPagerAdapter;

	private MaterialSheetFab materialSheetFab;

	/**
	 * Shared by the account, card and facility pages: scrolling down shoots the FAB out and
	 * scrolling up brings it back.
	 */
	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		// Records whether the FAB is currently out, so repeated scroll events in one direction
		// animate it only once.
		boolean hide;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// E.g. dy of 12 then 30 hides the FAB once, and a later dy of -5 shows it again; a dy
			// of 0 matches neither branch and changes nothing.
			if (!hide && dy > 0) {
				AnimUtils.shootOut(fabMenu, null);
				hide = true;
			} else if (hide && dy < 0) {
				AnimUtils.shootIn(fabMenu, null);
				hide = false;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same retro flag is read again in setUpRetroHome and in the pager adapter, and the
		// tab strip is wired only when it is set, so all these readings must agree.
		setContentView(AppUtil.isRetroHome(this) ? R.layout.layout_home_retro : R.layout.layout_home);

		coloredStatus(R.color.colorActionBar);

		defineDrawerLayout();
		// The search item filters the messages page, which only the retro home has.
		toolbar.getMenu().findItem(R.id.search).setVisible(AppUtil.isRetroHome(this));
		// setupFab fills fabMenu and materialSheetFab, which onClick, onBackPressed,
		// scrollListener and the edit-mode callback use later.
		setupFab();
		// The pager must exist before setUpRetroHome runs, because the tab strip is attached to
		// mViewPager there.
		setupPagerStrip();

		setUpRetroHome();

		this.handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 500L);

		// Keeps the password extra from the launching intent; the same extra is forwarded again
		// whenever the settings screen is opened for a password change.
		AppUtil.setCurrentPass(getIntent().getStringExtra("PASSWORD"));
	}

	private void setupPagerStrip() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Page 0 is the landing page on the standard home and the messages page on the retro home.
		mViewPager.setCurrentItem(0);
	}

	private void setUpRetroHome() {
		if (!AppUtil.isRetroHome(this)) {
			return;
		}

		// Text size and indicator height are given in dp and converted to pixels for the screen's
		// density.
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTabs.setAllCaps(false);
		mTabs.setShouldExpand(true);
		mTabs.setTextSize(IndigoUtil.dp2px(this, 16));
		mTabs.setTextColorResource(R.color.white);
		mTabs.setIndicatorColorResource(R.color.white);
		mTabs.setIndicatorHeight(IndigoUtil.dp2px(this, 2));
		mTabs.setDividerColor(getResources().getColor(android.R.color.transparent));
		mTabs.setUnderlineColor(getResources().getColor(android.R.color.transparent));
		mTabs.setTypeface(IndigoUtil.regularFace(this), Typeface.BOLD);
		// Binds the tabs to the pages; tab labels come from SectionsPagerAdapter.getPageTitle.
		mTabs.setViewPager(mViewPager);
	}

	private void setupFab() {
		fabMenu = (Fab) findViewById(R.id.fab);

		// The FAB, this sheet view and the dim overlay are handed to MaterialSheetFab below, which
		// morphs the FAB into the sheet and dims what lies behind while it is open; hideSheet
		// reverses it.
		View sheetView = findViewById(R.id.fab_sheet);
		DimOverlayFrameLayout overlay = (DimOverlayFrameLayout) findViewById(R.id.overlay);
		// The served DimOverlayFrameLayout only dims what lies behind it; it has no blur target to set.

		int sheetColor = getResources().getColor(R.color.background_card);
		int fabColor = getResources().getColor(R.color.theme_accent);

		// Create material sheet FAB
		materialSheetFab = new MaterialSheetFab<>(fabMenu, sheetView, overlay, sheetColor, fabColor);

		// Set material sheet event listener
		materialSheetFab.setEventListener(new MaterialSheetFabEventListener() {

			@Override
			public void onShowSheet() {

			}

			@Override
			public void onHideSheet() {
			}
		});

		// Each sheet item routes to onClick, which dispatches on the view's tag rather than on its
		// id.
		findViewById(R.id.fab_sheet_item_follow_up).setOnClickListener(this);
		findViewById(R.id.fab_sheet_item_calculate_iban).setOnClickListener(this);
		findViewById(R.id.fab_sheet_item_change_pass).setOnClickListener(this);
		findViewById(R.id.fab_sheet_item_charge).setOnClickListener(this);
		findViewById(R.id.fab_sheet_item_bill).setOnClickListener(this);
		findViewById(R.id.fab_sheet_item_cardless_cash).setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// The sheet closes first, and the chosen action runs LAUNCH_DELAY (200 ms) later on the
		// handler.
		materialSheetFab.hideSheet();

		this.handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Tags are compared as strings; a tag matching no branch just closes the sheet and
				// does nothing more.
				if (v.getTag().equals("CHARGE")) {
					Intent chargeWizardIntent = new Intent(HomeActivity.this, ChargeWizardActivity.class);
					chargeWizardIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(v));
					startActivity(chargeWizardIntent);
					overridePendingTransition(0, 0);
				} else if (v.getTag().equals("CHANGE_PASS")) {
					Intent passIntent = new Intent(HomeActivity.this, SettingActivity.class);
					passIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(v));
					passIntent.putExtra("CHANGE_PASSWORD", true);
					// Forwards the password extra this activity itself was started with.
					passIntent.putExtra("PASSWORD", getIntent().getStringExtra("PASSWORD"));
					startActivity(passIntent);
					overridePendingTransition(0, 0);
				} else if (v.getTag().equals("BILL")) {
					Intent billIntent = new Intent(HomeActivity.this, BillPaymentWizardActivity.class);
					billIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(v));
					startActivity(billIntent);
					overridePendingTransition(0, 0);
				} else if (v.getTag().equals("GENERATE_IBAN")) {
					IbanDialog dialog = new IbanDialog();
					dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
					dialog.setCancelable(false);
					// With cancelable off, a back press or an outside tap does not close the IBAN
					// dialog.
					dialog.show(getSupportFragmentManager(), "FRAGMENT_DIALOG_IBAN");
				} else if (v.getTag().equals("NEARBY")) {
					// A second delay of 800 ms, so the branch finder opens about 1000 ms after the
					// tap in total.
					handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							openBranchApp();
						}
					}, 800L);
				} else if (v.getTag().equals("FOLLOW_UP")) {
					Intent followUpIntent = new Intent(HomeActivity.this, RequestsActivity.class);
					followUpIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(v));
					startActivity(followUpIntent);
					overridePendingTransition(0, 0);
				} else if (v.getTag().equals("CARDLESS_CASH")) {
					Intent intent = new Intent(HomeActivity.this, CardLessCashWizardActivity.class);
					intent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(v));
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			}
		}, LAUNCH_DELAY);
	}

	@Override
	public void onItemRemoved(final int position, Object dataModel, final RecyclerView.Adapter adapter) {
		if (adapter instanceof HomeMessagesAdapter) {
			final NotificationDao notificationDao = new NotificationDao(this);
			final ReceiptDao receiptDao = new ReceiptDao(this);

			final NotificationModel model = (NotificationModel) dataModel;
			// A raw uid above 0 links the notification to a receipt. The receipt is fetched before
			// anything is removed so the undo closure can still restore it.
			final ReceiptModel receiptModel = model.getRawUid() > 0 ? receiptDao.find(model.getRawUid()) : null;

			notificationDao.remove(model.getUid());

			if (receiptModel != null) {
				receiptDao.remove(receiptModel.getUid());
			}

			// The undo closure holds the removed model, its receipt and its position. Undo inserts
			// the notification again, writes the receipt back with update and puts the row back
			// where it was.
			snackAction(getString(R.string.message_notification_deleted), getString(R.string.undo), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notificationDao.insert(model);

					if (receiptModel != null) {
						receiptDao.update(receiptModel);
					}

					((HomeMessagesAdapter) adapter).insertAt(position, model);
				}
			});

		}
	}

	/**
	 * Opens a contextual action mode for bulk message actions when edit mode starts; a call with
	 * enabled false does nothing here, since the mode ends itself.
	 */
	@Override
	public void onEditMode(boolean enabled, final RecyclerView.Adapter adapter) {
		if (enabled) {
			((SwipableViewPager) mViewPager).enableSwiping(false);
			// Page swiping was switched off just before this, so the pager stays on the messages
			// page while items are selected; onDestroyActionMode turns it back on.
			startActionMode(new ActionMode.Callback() {
				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					mode.getMenuInflater().inflate(R.menu.message_edit_menu, menu);
					return true;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					// Returning false tells the framework the menu needs no update after creation.
					return false;
				}

				@Override
				public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
					if (item.getItemId() == R.id.remove_notifications) {
						final NotificationDao notificationDao = new NotificationDao(HomeActivity.this);
						final ReceiptDao receiptDao = new ReceiptDao(HomeActivity.this);

						// Each selected message is deleted from storage along with its linked
						// receipt and removed from the adapter; unlike a single swipe, this offers
						// no undo.
						for (NotificationModel model : ((HomeMessagesAdapter) adapter).getSelectedItems()) {
							final ReceiptModel receiptModel = model.getRawUid() > 0 ? receiptDao.find(model.getRawUid()) : null;

							notificationDao.remove(model.getUid());

							if (receiptModel != null) {
								receiptDao.remove(receiptModel.getUid());
							}

							((HomeMessagesAdapter) adapter).removeItem(model);
						}

						// The mode ends 600 ms after the removals; ending it also clears the
						// adapter's selection and re-enables swiping in onDestroyActionMode.
						fabMenu.postDelayed(new Runnable() {
							@Override
							public void run() {
								mode.finish();
							}
						}, 600L);
						return true;
					} else if (item.getItemId() == R.id.select_all_notifications) {
						((HomeMessagesAdapter) adapter).selectAll();
						// Select-all keeps the mode open, so the user can go on to remove the
						// selection.
						return true;
					}

					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					((SwipableViewPager) mViewPager).enableSwiping(true);
					((HomeMessagesAdapter) adapter).clearSelection();
				}
			});
		}
	}

	/**
	 * Opens a detail screen for a tapped row. Accounts and cards both go to AccountDetailActivity,
	 * cards with a card-view flag, and messages go to MessageDetailActivity; other adapters are
	 * ignored.
	 */
	@Override
	public void onItemViewClicked(View view, int position, RecyclerView.Adapter adapter) {
		System.out.println(adapter.getClass().getCanonicalName());

		if (adapter instanceof AccountListAdapter) {
			AccountModel model = ((AccountListAdapter) adapter).getItemAt(position);

			Intent accountIntent = new Intent(this, AccountDetailActivity.class);
			accountIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
			accountIntent.putExtra("ACCOUNT_DETAIL_NUMBER", model.getNumber());
			startActivity(accountIntent);
			overridePendingTransition(0, 0);
		} else if (adapter instanceof CardListAdapter) {
			CardModel model = ((CardListAdapter) adapter).getItemAt(position);

			Intent cardIntent = new Intent(this, AccountDetailActivity.class);
			cardIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
			// Cards reuse the account detail screen keyed by card number, with
			// ACCOUNT_DETAIL_CARD_VIEW set to true.
			cardIntent.putExtra("ACCOUNT_DETAIL_NUMBER", model.getCardNumber());
			cardIntent.putExtra("ACCOUNT_DETAIL_CARD_VIEW", true);
			startActivity(cardIntent);
			overridePendingTransition(0, 0);
		} else if (adapter instanceof HomeMessagesAdapter) {
			HomeMessagesAdapter homeMessagesAdapter = (HomeMessagesAdapter) adapter;
			final NotificationModel model = homeMessagesAdapter.getItemAt(position);

			Intent messageIntent = new Intent(this, MessageDetailActivity.class);
			// The message reveal starts at the row's centre rather than its top-left corner: a row
			// at screen position (40, 300) sized 200 by 80 gives (140, 340).
			int[] startingLocation = IndigoUtil.screenLocation(view);
			startingLocation[0] += view.getWidth() / 2;
			startingLocation[1] += view.getHeight() / 2;
			messageIntent.putExtra("REVEAL_START_LOCATION", startingLocation);
			// Colour and title are looked up from the adapter by message type, so the detail
			// screen uses the same ones as the row; the raw uid is passed as well.
			messageIntent.putExtra("REVEAL_COLOR", homeMessagesAdapter.colorOf(model.getType()));
			messageIntent.putExtra("ARG_MESSAGE_TITLE", homeMessagesAdapter.titleOf(model.getType()));
			messageIntent.putExtra("ARG_MESSAGE_BODY", model.getContent());
			messageIntent.putExtra("ARG_MESSAGE_INFO", model.getInfo());
			messageIntent.putExtra("ARG_MESSAGE_TYPE", model.getType());
			messageIntent.putExtra("ARG_MESSAGE_UID", model.getRawUid());

			// Shared-element transitions are set up only on Lollipop and later; older versions
			// start the detail screen without them.
			if (IndigoUtil.isLollipop()) {
				ViewCompat.setTransitionName(view.findViewById(R.id.note_title), "title_element");
				ViewCompat.setTransitionName(view.findViewById(R.id.note_text), "text_element");
				ViewCompat.setTransitionName(view.findViewById(R.id.note_info_layout), "info_element");
				ViewCompat.setTransitionName(view.findViewById(R.id.note_info_image), "image_element");
				ViewCompat.setTransitionName(findViewById(R.id.toolbar), "toolbar_element");

				ActivityCompat.startActivity(this, messageIntent,
						IndigoUtil.makeOptionsCompat(this,
								Pair.create(view.findViewById(R.id.note_title),
										"detail_element"),
								Pair.create(view.findViewById(R.id.note_text),
										"text_element"),
								Pair.create(view.findViewById(R.id.note_info_layout),
										"info_element"),
								Pair.create(view.findViewById(R.id.note_info_image),
										"image_element"),
								Pair.create(findViewById(R.id.toolbar),
										"toolbar_element"))
								.toBundle());
			} else {
				startActivity(messageIntent);
			}
			// Zero resource ids turn off the default window animation for this launch, in both
			// branches.
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Handles taps on a row's buttons; the branch is chosen by the adapter type together with the
	 * sub-view id. An id with no branch, such as a card id of 60, does nothing.
	 */
	@Override
	public void onItemSubViewClicked(View view, int position, RecyclerView.Adapter adapter, int subViewId) {
		// Account rows: id 2 opens a transfer wizard of type 1 from this account, id 1 opens the
		// account detail in update mode, and id 0 requests the balance directly. Card rows: id 2
		// opens a transfer of type 2, 10 a bill payment, 20 a charge, 40 the card detail in update
		// mode, 50 the block dialog, and both 0 and 30 the balance dialog.
		if (adapter instanceof AccountListAdapter && subViewId == 2) {
			AccountModel model = ((AccountListAdapter) adapter).getItemAt(position);

			Intent transferIntent = new Intent(this, TransferWizardActivity.class);
			transferIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
			transferIntent.putExtra("ARG_TRANSFER_TYPE", 1);
			transferIntent.putExtra("ARG_TRANSFER_SOURCE_ACCOUNT", model.getUid());
			startActivity(transferIntent);
			overridePendingTransition(0, 0);
		} else if (adapter instanceof CardListAdapter && subViewId == 2) {
			CardModel model = ((CardListAdapter) adapter).getItemAt(position);

			Intent transferIntent = new Intent(this, TransferWizardActivity.class);
			transferIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
			transferIntent.putExtra("ARG_TRANSFER_TYPE", 2);
			transferIntent.putExtra("ARG_TRANSFER_SOURCE_ACCOUNT", model.getUid());
			startActivity(transferIntent);
			overridePendingTransition(0, 0);
		} else if (adapter instanceof AccountListAdapter && subViewId == 1) {
			AccountModel model = ((AccountListAdapter) adapter).getItemAt(position);

			Intent accountIntent = new Intent(this, AccountDetailActivity.class);
			accountIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
			accountIntent.putExtra("ACCOUNT_DETAIL_NUMBER", model.getNumber());
			accountIntent.putExtra("ACCOUNT_DETAIL_GO_UPDATE", true);
			startActivity(accountIntent);
			overridePendingTransition(0, 0);
		} else if (adapter instanceof CardListAdapter && subViewId == 40) {
			CardModel model = ((CardListAdapter) adapter).getItemAt(position);

			Intent cardIntent = new Intent(this, AccountDetailActivity.class);
			cardIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
			cardIntent.putExtra("ACCOUNT_DETAIL_NUMBER", model.getCardNumber());
			cardIntent.putExtra("ACCOUNT_DETAIL_GO_UPDATE", true);
			cardIntent.putExtra("ACCOUNT_DETAIL_CARD_VIEW", true);
			startActivity(cardIntent);
			overridePendingTransition(0, 0);
		} else if (adapter instanceof CardListAdapter && subViewId == 30) {
			CardModel model = ((CardListAdapter)adapter).getItemAt(position);

			// Cards ask for card data in a dialog before any balance request is sent, unlike
			// accounts, which send it straight away.
			sendCardRemainRequest(model.getUid());
		} else if (adapter instanceof AccountListAdapter && subViewId == 0) {
			AccountModel model = ((AccountListAdapter) adapter).getItemAt(position);
			// The account balance request carries the account number and a count of 0.
			request(Actions.BALANCE_REQUEST)
					.message(new BalanceRequest.Builder()
							.account(model.getNumber())
							.count(0)
							.build()).send();
		} else if (adapter instanceof CardListAdapter && subViewId == 20) {
			CardModel model = ((CardListAdapter) adapter).getItemAt(position);

			Intent chargeIntent = new Intent(this, ChargeWizardActivity.class);
			chargeIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
			chargeIntent.putExtra("ARG_CHARGE_SOURCE_ACCOUNT", model.getCardNumber());
			// startActivityAfter starts the wizard LAUNCH_DELAY (200 ms) later instead of at once.
			startActivityAfter(chargeIntent, LAUNCH_DELAY);
		} else if (adapter instanceof CardListAdapter && subViewId == 10) {
			CardModel model = ((CardListAdapter) adapter).getItemAt(position);

			Intent billIntent = new Intent(this, BillPaymentWizardActivity.class);
			billIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
			billIntent.putExtra("ARG_CHARGE_SOURCE_ACCOUNT", model.getCardNumber());
			startActivityAfter(billIntent, LAUNCH_DELAY);
		} else if (adapter instanceof CardListAdapter && subViewId == 50) {
			CardModel model = ((CardListAdapter) adapter).getItemAt(position);

			blockCard(model);
		} else if (adapter instanceof CardListAdapter && subViewId == 0) {
			CardModel model = ((CardListAdapter) adapter).getItemAt(position);

			sendCardRemainRequest(model.getUid());
		} else if (adapter instanceof FacilityListAdapter) {
			FacilityModel model = ((FacilityListAdapter) adapter).getItemAt(position);

			// Facility rows: id 0 requests the remaining balance, id 1 opens the payment wizard
			// with that id as the payment type, and id 2 shows a coming-soon message.
			if (subViewId == 0) {
				// The request is a FacilityDto carrying the facility number, with an empty title
				// and every amount and count set to zero.
				request(Actions.FACILITY_REMAIN_REQUEST)
						.message(new FacilityDto.Builder()
								.number(model.getNumber())
								.title("")
								.amount(0L)
								.remain(0L)
								.totalPayment(0)
								.lastPayment(0L)
								.build()).send();
			} else if (subViewId == 1) {
				Intent payIntent = new Intent(this, FacilityPaymentWizardActivity.class);
				payIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
				payIntent.putExtra("ARG_PAYMENT_TYPE", subViewId);
				payIntent.putExtra("ARG_SOURCE_FACILITY", model.getNumber());
				startActivityAfter(payIntent, LAUNCH_DELAY);
			} else if (subViewId == 2) {
				snackMessage(R.string.message_coming_soon);
			}
		}
	}

	/**
	 * While any page is pulling to refresh, pager swiping is switched off, so the pull gesture is
	 * not taken as a page swipe; it is switched back on when refreshing stops.
	 */
	@Override
	public void onViewRefresh(boolean refreshing, RecyclerView view, RecyclerView.Adapter adapter, SwipeRefreshLayout refreshLayout) {
		((SwipableViewPager) mViewPager).enableSwiping(!refreshing);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Startup work waits 500 ms after creation. It runs the password-age check, silent updates
		// of accounts, cards and facilities, counterpart sync and cache processing, in that order.
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkForChangePass();
				request(Actions.ACCOUNT_UPDATE).sendSilently();
				request(Actions.CARD_UPDATE).sendSilently();
				request(Actions.FACILITY_UPDATE).sendSilently();

				new CounterpartDao(HomeActivity.this).sync();

				PackUtil.processCache(HomeActivity.this);
			}
		}, 500L);
		// The showcase is posted for 750 ms, so it runs 250 ms after the startup work.
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				presentShowcaseSequence();
			}
		}, 500L + 250L);
	}

	private void checkForAccountOutDate() {
		ParameterDao dao = new ParameterDao(this);
		String lastUpdateTime = dao.findByName("ACCOUNT-UPDATE-TIME");

		if (TextUtils.isEmpty(lastUpdateTime) ||
				(System.currentTimeMillis() - Long.parseLong(lastUpdateTime)) >= TimeUnit.DAYS.toMillis(2)) {
			request(Actions.ACCOUNT_UPDATE).sendSilently();
		}
	}

	private void checkForChangePass() {
		// Reads the time of the last password prompt or change, stored as epoch milliseconds in a
		// string.
		ParameterDao dao = new ParameterDao(this);
		// The default of "0" makes a missing entry count as overdue, so the prompt appears on
		// first run.
		String lastChangePassTime = dao.findByName("PASS-CHANGE-TIME", "0");
		// 1 month
		if ((System.currentTimeMillis() - Long.parseLong(lastChangePassTime)) >= TimeUnit.DAYS.toMillis(30)) {
			final ConfirmDialog dialog = new ConfirmDialog();
			dialog.message(getString(R.string.message_change_pass_alert))
					.accept(getString(R.string.i_agree))
					.cancel(getString(R.string.no_agree));
			dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
			dialog.setCancelable(false);
			dialog.setDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// The time is saved on every dismissal, accept or decline, so declining also
					// postpones the next prompt by 30 days.
					new ParameterDao(HomeActivity.this).save("PASS-CHANGE-TIME", String.valueOf(System.currentTimeMillis()));
					// Only accepting opens the settings screen in password-change mode, with the
					// current password forwarded.
					if (!dialog.isCanceled()) {
						Intent passIntent = new Intent(HomeActivity.this, SettingActivity.class);
						passIntent.putExtra("CHANGE_PASSWORD", true);
						passIntent.putExtra("PASSWORD", getIntent().getStringExtra("PASSWORD"));
						startActivity(passIntent);
						overridePendingTransition(0, 0);
					}
				}
			});
			dialog.show(getSupportFragmentManager(), "FRAGMENT_CONFIRM");
		}
	}

	/**
	 * Back steps through, in order: return to page 0, close the FAB sheet, close the left drawer,
	 * and only then ask before leaving.
	 */
	@Override
	public void onBackPressed() {
		if (mViewPager.getCurrentItem() != 0) {
			mViewPager.setCurrentItem(0, true);
		} else if (materialSheetFab.isSheetVisible()) {
			materialSheetFab.hideSheet();
		} else if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawers();
		} else {
			final ConfirmDialog dialog = new ConfirmDialog();
			dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
			dialog.setCancelable(false);
			dialog.setDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// The base back handling runs only if the exit dialog was accepted; declining
					// keeps the activity open.
					if (!dialog.isCanceled()) {
						HomeActivity.super.onBackPressed();
					}
				}
			});
			dialog.show(getSupportFragmentManager(), "FRAGMENT_CONFIRM");
		}
	}

	/**
	 * Otto subscriber. Otto delivers on the thread that posted the event, so the page work is
	 * moved to the UI thread.
	 */
	@Subscribe
	public void onAccountUpdate(final Events.AccountUpdate event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An account update reloads both the accounts page (1) and the cards page (2). A
				// page with no fragment under its tag yet returns null and is skipped.
				RecycleViewFragment fragment = (RecycleViewFragment) mSectionsPagerAdapter.findItem(1);
				if (fragment != null) {
					fragment.reload();
				}

				fragment = (RecycleViewFragment) mSectionsPagerAdapter.findItem(2);
				if (fragment != null) {
					fragment.reload();
				}
			}
		});
	}

	@Subscribe
	public void onFacilityUpdate(final Events.FacilityUpdate event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A facility update reloads only page 3.
				RecycleViewFragment fragment = (RecycleViewFragment) mSectionsPagerAdapter.findItem(3);
				if (fragment != null) {
					fragment.reload();
				}
			}
		});
	}

	@Subscribe
	public void onNotification(final Events.NotificationReceived event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the retro home's page 0 is a MessageFragment. On the standard home, a
				// notification changes no page.
				if (mSectionsPagerAdapter.findItem(0) instanceof MessageFragment) {
					RecycleViewFragment fragment = (RecycleViewFragment) mSectionsPagerAdapter.findItem(0);
					if (fragment != null) {
						fragment.triggerRefresh();
					}
				}
			}
		});
	}

	/**
	 * Looks up the card by uid and asks for its password, CVV2 and expiry. On confirm it saves the
	 * expiry on the card and sends a balance request for the card number.
	 */
	private void sendCardRemainRequest(long cardUid) {
		final CardDao cardDao = new CardDao(this);
		final CardModel cardModel = cardDao.find(cardUid);

		final CardDataDialog cardDialog = new CardDataDialog();
		cardDialog.setCardNumber(cardModel.getCardNumber());
		// An expiry of 0 counts as not yet known, so the dialog's expiry field is left empty.
		if (cardModel.getExpireDate() > 0)
			cardDialog.setExpireDate(String.valueOf(cardModel.getExpireDate()));
		cardDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
		cardDialog.setCancelable(false);
		cardDialog.setDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				final String pass = cardDialog.getPassword();
				// Nothing is saved or sent when the dialog is canceled or the password is left
				// empty.
				if (!cardDialog.isCanceled() && !TextUtils.isEmpty(pass)) {
					String cvv = cardDialog.getCvv2();
					// Only the digits of the entered expiry are kept before parsing, so any
					// separator typed between its parts is dropped.
					int expireDate = Integer.parseInt(TextUtil.numbersOf(cardDialog.getExpireDate()));

					cardModel.setExpireDate(expireDate);
					cardDao.update(cardModel);

					// A leading 1 goes before the password and the CVV2 so their leading zeros
					// survive the numeric parse: password 0042 becomes 10042 rather than 42.
					String password = "1" + pass;

					request(Actions.BALANCE_REQUEST)
							.message(new BalanceRequest.Builder()
									.account(cardModel.getCardNumber())
									.count(0)
									.sendMail(false)
									.fromDate(0L)
									.toDate(0L)
									.cvv2(Integer.parseInt("1" + cvv))
									.expireDate(expireDate)
									.password(Long.parseLong(password))
									.build()).send();
				}
			}
		});
		cardDialog.show(getSupportFragmentManager(), "FRAGMENT_DIALOG_CARD");
	}

	/**
	 * Resets the stored showcase flags through the spotlight PreferencesManager and plays the
	 * showcase again.
	 */
	@Override
	public void takeATour() {
		new PreferencesManager(this).resetAll();
		presentShowcaseSequence();
	}

	/**
	 * Refreshes whichever page is showing. Page 0 refreshes its message list only on the retro
	 * home, while pages 1 to 3 send their update request with send rather than sendSilently.
	 */
	@Override
	public void requestReload() {
		int position = mViewPager.getCurrentItem();

		if (position == 0 && (mSectionsPagerAdapter.findItem(0) instanceof MessageFragment)) {
			((MessageFragment) mSectionsPagerAdapter.findItem(0)).triggerRefresh();
		} else if (position == 1) {
			request(Actions.ACCOUNT_UPDATE).send();
		} else if (position == 2) {
			request(Actions.CARD_UPDATE).send();
		} else if (position == 3) {
			request(Actions.FACILITY_UPDATE).send();
		}
	}

	/**
	 * Search filters page 0 as a MessageFragment; the search item is visible only on the retro
	 * home, where page 0 is one.
	 */
	@Override
	protected void doSearchFor(String query) {
		((MessageFragment) mSectionsPagerAdapter.findItem(0)).filter(query);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads the account and card pages 250 ms later by calling the event handler
		// directly; its body never reads the event, so null is passed.
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onAccountUpdate(null);
			}
		}, 250L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Supplies the four home pages and tags each fragment so the activity can find it later by
	 * position through findItem.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		List<Fragment> fragments;
		FragmentManager fragmentManager;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(getSupportFragmentManager());

			fragmentManager = fm;
			// getCount takes the page count from this list, four in both modes; the fragments
			// actually shown come from getItem.
			fragments = new ArrayList<Fragment>();

			if (!AppUtil.isRetroHome(HomeActivity.this)) {
				fragments.add(LandingFragment.newInstance()
						.setClickListener(landingClickListener));
			} else {
				fragments.add(MessageFragment.newInstance().setEventListener(HomeActivity.this));
			}
			fragments.add(AccountFragment.newInstance().setEventListener(HomeActivity.this).enableSwipeRefresh(false).setScrollListener(scrollListener));
			fragments.add(CardFragment.newInstance().setEventListener(HomeActivity.this).enableSwipeRefresh(false).setScrollListener(scrollListener));
			fragments.add(FacilityFragment.newInstance().setEventListener(HomeActivity.this).setScrollListener(scrollListener));
		}

		/**
		 * Returns a new fragment on every call, with this activity as listener; only page 0
		 * differs between the retro and standard home, and a position above 3 gives null.
		 */
		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					if (!AppUtil.isRetroHome(HomeActivity.this)) {
						return LandingFragment.newInstance()
								.setClickListener(landingClickListener);
					}

					return MessageFragment.newInstance().setEventListener(HomeActivity.this);
				case 1:
					return AccountFragment.newInstance().setEventListener(HomeActivity.this).enableSwipeRefresh(false).setScrollListener(scrollListener);
				case 2:
					return CardFragment.newInstance().setEventListener(HomeActivity.this).enableSwipeRefresh(false).setScrollListener(scrollListener);
				case 3:
					return FacilityFragment.newInstance().setEventListener(HomeActivity.this).setScrollListener(scrollListener);
			}
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Never reuses a fragment from the manager: each call builds a new one, and any
			// fragment already under this position's tag is removed in the same transaction.
			Fragment fragment = getItem(position);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// A detached or restored copy under this tag goes, so the page holds only the fresh
			// fragment, which alone carries the listeners that getItem sets.
			Fragment old = findItem(position);
			if (old != null)
				transaction.remove(old);
			// The tag has the form "android:switcher:<pager id>:<position>", the same one findItem
			// builds, so page 2 is found again under the pager id followed by 2.
			transaction.add(container.getId(), fragment, "android:switcher:" + R.id.pager + ":" + position);
			// commit is asynchronous, so findItem sees the new fragment only once the transaction
			// has run.
			transaction.commit();
			return fragment;
		}

		public Fragment findItem(int position) {
			// Returns null when no fragment carries the tag for that position yet.
			String name = "android:switcher:" + R.id.pager + ":" + position;
			return getSupportFragmentManager().findFragmentByTag(name);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Titles for the tab strip; any position outside 0 to 3 gets an empty title.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return getString(R.string.home);
				case 1:
					return getString(R.string.account);
				case 2:
					return getString(R.string.card);
				case 3:
					return getString(R.string.facility);
			}
			return "";
		}
	}

	/**
	 * Handles the tiles on the standard home's landing page. Some open wizards, while the cards,
	 * accounts and facilities tiles switch the pager to pages 2, 1 and 3.
	 */
	View.OnClickListener landingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.transfer: {
					Intent transferIntent = new Intent(HomeActivity.this, TransferWizardActivity.class);
					// The transfer tile opens the wizard with type 2, and the next tile opens the
					// same wizard with type 3.
					transferIntent.putExtra("ARG_TRANSFER_TYPE", 2);
					transferIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
					startActivity(transferIntent);
					overridePendingTransition(0, 0);
					break;
				}
				case R.id.paya: {
					Intent payaIntent = new Intent(HomeActivity.this, TransferWizardActivity.class);
					payaIntent.putExtra("ARG_TRANSFER_TYPE", 3);
					payaIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
					startActivity(payaIntent);
					overridePendingTransition(0, 0);
					break;
				}
				case R.id.otp: {
					Intent otpIntent = new Intent(HomeActivity.this, GenerateOtpWizardActivity.class);
					otpIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
					startActivity(otpIntent);
					overridePendingTransition(0, 0);
					break;
				}
				case R.id.cards:
					mViewPager.setCurrentItem(2, true);
					break;
				case R.id.accounts:
					mViewPager.setCurrentItem(1, true);
					break;
				case R.id.facilities:
					mViewPager.setCurrentItem(3, true);
					break;
				case R.id.charge: {
					Intent chargeWizardIntent = new Intent(HomeActivity.this, ChargeWizardActivity.class);
					chargeWizardIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
					startActivity(chargeWizardIntent);
					overridePendingTransition(0, 0);
					break;
				}
				case R.id.bill: {
					Intent billWizardIntent = new Intent(HomeActivity.this, BillPaymentWizardActivity.class);
					billWizardIntent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(view));
					startActivity(billWizardIntent);
					overridePendingTransition(0, 0);
					break;
				}
				case R.id.branchFinder: {
					// The branch finder opens 250 ms after the tap.
					handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							openBranchApp();
						}
					}, 250L);
					break;
				}
			}
		}
	};

	private void sendBatchUpdate() {
		if (MBankApplication.currentActivity() != this) {
			return;
		}

		System.out.println("send batch update request");

		UserDataDao userDataDao = new UserDataDao(this);
		int connectionType = userDataDao.loadFirst().getConnectionType();

		AccountsDao accountsDao = new AccountsDao(this);
		if (connectionType == SendEvent.PacketType.GPRS.ordinal() && accountsDao.loadAccounts().size() > 0) {
			List<String> accounts = new ArrayList<>();
			for (AccountModel accountModel : accountsDao.loadAccounts()) {
				accounts.add(accountModel.getNumber());
			}

			AccountBatchUpdateRequest request = new AccountBatchUpdateRequest.Builder()
					.accountNumbers(accounts)
					.build();

			request(Actions.BATCH_BALANCE_REQUEST)
					.message(request).sendSilently();
		}
	}

	/**
	 * Asks for the card's password, CVV2 and expiry, saves the expiry on the card and sends a
	 * block request. Nothing is sent if the dialog is canceled or the password is empty.
	 */
	private void blockCard(final CardModel model) {
		final CardDao cardDao = new CardDao(this);

		final CardDataDialog dataDialog = new CardDataDialog();
		dataDialog.setCardNumber(model.getCardNumber());
		dataDialog.setTitle(getString(R.string.blockCard));
		if (model.getExpireDate() > 0)
			dataDialog.setExpireDate(String.valueOf(model.getExpireDate()));
		dataDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
		dataDialog.setCancelable(false);
		dataDialog.setDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				final String password = dataDialog.getPassword();

				if (!dataDialog.isCanceled() && !TextUtils.isEmpty(password)) {
					String cvv2 = dataDialog.getCvv2();
					String expireDate = dataDialog.getExpireDate();

					// As in sendCardRemainRequest, a 1 goes before the password and the CVV2. Here
					// the password is sent as a string, while the card number is parsed to a long.
					String pass = "1" + password;
					// Only the digits of the entered expiry are kept; the parsed number is stored
					// on the card and sent with the request.
					int expDate = Integer.parseInt(TextUtil.numbersOf(expireDate));
					model.setExpireDate(expDate);

					cardDao.update(model);

					request(Actions.CARD_BLOCK_REQUEST)
							.message(new CardBlockRequest.Builder()
									.card(Long.parseLong(model.getCardNumber()))
									.password(pass)
									.cvv2(Integer.parseInt("1" + cvv2))
									.expireDate(expDate)
									.build()).send();
				}
			}
		});
		dataDialog.show(getSupportFragmentManager(), "FRAGMENT_DIALOG_CARD");
	}

	private void presentShowcaseSequence() {
		// A single showcase step, pointing at the token button in the toolbar and keyed by its id
		// string; takeATour resets the stored flags so the step can show again.
		AppUtil.showCase(this, "SHOWCASE_TONE_GEN", getString(R.string.generate_token), getString(R.string.message_showcase_gen_token)
				, toolbar.findViewById(R.id.gen_token));
	}

	private void checkForUpdate() {
	}
}
