/*
 * Shows the stored notifications and receipts as seven tabbed list pages, and opens a detail or
 * receipt screen when a row is tapped. The activity is the event listener for every page's list,
 * so item clicks, edit mode and pull-to-refresh from any page all come back here. Two action-bar
 * buttons open a file picker. The picker's result is routed through onActivityResult into
 * importArchive or exportArchive. Those methods read or write a JSON archive holding notifications
 * and their linked receipts. The pager, the swipe locking of SwipableViewPager and the
 * notification DAOs are shared by all of these paths.
 */
package com.talvetia.mbank.forms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.ArchiveAdapter;
import com.talvetia.mbank.adapters.HomeMessagesAdapter;
import com.talvetia.mbank.adapters.RecycleViewAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.fragments.ArchiveFragment;
import com.talvetia.mbank.fragments.MessageFragment;
import com.talvetia.mbank.fragments.RecycleViewFragment;
import com.talvetia.mbank.realm.Crypto;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.NotificationDao;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.BillPaymentReceipt;
import com.talvetia.mbank.views.receipt.CardlessCashReceipt;
import com.talvetia.mbank.views.receipt.ChargeBuyReceipt;
import com.talvetia.mbank.views.receipt.FacilityOtherPaymentReceipt;
import com.talvetia.mbank.views.receipt.FacilityPaymentReceipt;
import com.talvetia.mbank.views.receipt.InternalTransferReceipt;
import com.talvetia.mbank.views.receipt.NfcTransferReceipt;
import com.talvetia.mbank.views.receipt.OpenAccountReceipt;
import com.talvetia.mbank.views.receipt.PayaTransferReceipt;
import com.talvetia.mbank.views.receipt.ShetabTransferReceipt;
import com.talvetia.util.AppUtil;
import com.brirador.util.IndigoUtil;
import com.astuetz.PagerSlidingTabStrip;
import com.brirador.widget.SwipableViewPager;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;
import com.squareup.otto.Subscribe;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArchiveActivity extends BaseActivity implements RecycleViewAdapter.RecycleViewEventListener
{
	/**
	 * Tabs are bound to mViewPager in setupPagerStrip; until setupView's delayed Runnable runs,
	 * all three fields are null.
	 */
	PagerSlidingTabStrip mTabs;
	ViewPager            mViewPager;
	/**
	 * Holds the fragment instances that onNotification and importArchive reach directly, so those
	 * paths need setupPagerStrip to have run first.
	 */
	ArchivePagerAdapter  pagerAdapter;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_archive);
		coloredStatus(R.color.colorActionBar);
	}

	@Override protected void setupView()
	{
		// The back button, tabs and two action buttons are added 200 ms after setupView. The
		// button ids 100100 (import) and 200200 (export) are the values onActionBarClicked tests
		// for.
		handler().postDelayed(new Runnable()
		{
			@Override public void run()
			{
				activeBack();
				setupPagerStrip();
				addButtonAfterDelay(R.drawable.ic_action_cloud_download,
						100100,
						100, R.string.archive_import);
				addButtonAfterDelay(R.drawable.ic_action_cloud_upload,
						200200,
						100, R.string.archive_export);
			}
		}, 200);
	}

	private void setupPagerStrip()
	{
		// mViewPager is later cast to SwipableViewPager, so R.id.pager must be that widget for
		// edit mode and refresh handling to work.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pagerAdapter = new ArchivePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		mTabs.setAllCaps(false);
		mTabs.setShouldExpand(true);
		mTabs.setTextSize(IndigoUtil.dp2px(this, 16));
		mTabs.setTextColorResource(R.color.white);
		mTabs.setIndicatorColorResource(R.color.white);
		mTabs.setIndicatorHeight(IndigoUtil.dp2px(this, 2));
		mTabs.setDividerColor(getResources().getColor(android.R.color.transparent));
		mTabs.setUnderlineColor(getResources().getColor(android.R.color.transparent));
		mTabs.setTypeface(IndigoUtil.regularFace(this), Typeface.BOLD);
		mTabs.setTabPaddingLeftRight(IndigoUtil.dp2px(this, 16));
		mTabs.setDividerPadding(IndigoUtil.dp2px(this, 8));
		mTabs.setShouldExpand(false);
		// The strip reads the adapter's page titles when bound, so the adapter must be set on the
		// pager before this call.
		mTabs.setViewPager(mViewPager);
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Only entering edit mode does work here; leaving it is handled by onDestroyActionMode, which
	 * unlocks swiping and clears the selection. Paging is locked so the selection stays on one
	 * list.
	 */
	@Override public void onEditMode(boolean mode, final RecyclerView.Adapter adapter)
	{
		if (mode)
		{
			((SwipableViewPager) mViewPager).enableSwiping(false);
			startActionMode(new ActionMode.Callback()
			{

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu)
				{
					MenuInflater inflater = mode.getMenuInflater();
					inflater.inflate(R.menu.message_edit_menu, menu);
					return true;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu)
				{
					// Returning false reports that the menu was not changed after creation.
					return false;
				}

				@Override
				public boolean onActionItemClicked(final ActionMode mode, MenuItem item)
				{
					// For each selected notification, the linked receipt is found through its raw
					// uid before the notification row is deleted. The receipt is then deleted and
					// the row is taken out of the adapter. A raw uid of 0 or less means no receipt
					// lookup is made.
					if (item.getItemId() == R.id.remove_notifications)
					{
						NotificationDao notificationDao = new NotificationDao(ArchiveActivity.this);
						ReceiptDao receiptDao = new ReceiptDao(ArchiveActivity.this);
						for (NotificationModel notificationModel : ((HomeMessagesAdapter) adapter).getSelectedItems())
						{
							ReceiptModel receiptModel = null;
							if (notificationModel.getRawUid() > 0)
								receiptModel = receiptDao.find(notificationModel.getRawUid());
							notificationDao.remove(notificationModel.getUid());
							if (receiptModel != null)
								receiptDao.remove(receiptModel.getUid());
							((HomeMessagesAdapter) adapter).removeItem(notificationModel);
						}
						// The action mode is closed 600 ms after the removals, so the
						// clearSelection in onDestroyActionMode runs only after every removeItem
						// call.
						mViewPager.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								mode.finish();
							}
						}, 600);
						return true;
					}
					else if (item.getItemId() == R.id.select_all_notifications)
					{
						((HomeMessagesAdapter) adapter).selectAll();
						return true;
					}
					// Unknown menu items are left to the default handling.
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode)
				{
					((SwipableViewPager) mViewPager).enableSwiping(true);
					((HomeMessagesAdapter) adapter).clearSelection();
				}
			});
		}
	}

	/**
	 * Rows from HomeMessagesAdapter always open MessageDetailActivity. Rows from an ArchiveAdapter
	 * open a receipt screen chosen by notification type, or a message detail screen as a fallback.
	 * For the reveal animation, the start point is the centre of the tapped view on screen; a view
	 * at (40, 300) sized 200×100 gives (140, 350).
	 */
	@Override public void onItemViewClicked(final View view, int pos, RecyclerView.Adapter adp)
	{
		Intent intent;
		if (adp instanceof HomeMessagesAdapter)
		{
			HomeMessagesAdapter adapter = (HomeMessagesAdapter) adp;
			final NotificationModel model = adapter.getItemAt(pos);
			intent = new Intent(ArchiveActivity.this, MessageDetailActivity.class);
			int[] location = IndigoUtil.screenLocation(view);
			location[0] += view.getWidth() / 2;
			location[1] += view.getHeight() / 2;
			intent.putExtra("REVEAL_START_LOCATION", location);
			intent.putExtra("REVEAL_COLOR", adapter.colorOf(model.getType()));
			intent.putExtra("ARG_MESSAGE_TITLE", adapter.titleOf(model.getType()));
			intent.putExtra("ARG_MESSAGE_BODY", model.getContent());
			intent.putExtra("ARG_MESSAGE_INFO", model.getInfo());
			intent.putExtra("ARG_MESSAGE_TYPE", model.getType());
			intent.putExtra("ARG_MESSAGE_UID", model.getRawUid());
			// Shared-element transitions are set up only on Lollipop and later; older devices get
			// a plain start. overridePendingTransition(0, 0) is called on both branches.
			if (IndigoUtil.isLollipop())
			{
				ViewCompat.setTransitionName(view.findViewById(R.id.note_title), "title_element");
				ViewCompat.setTransitionName(view.findViewById(R.id.note_text), "text_element");
				ViewCompat.setTransitionName(view.findViewById(R.id.note_info_layout), "info_element");
				ViewCompat.setTransitionName(view.findViewById(R.id.note_info_image), "image_element");
				ViewCompat.setTransitionName(findViewById(R.id.actionBar), "toolbar_element");
				ActivityOptionsCompat options = IndigoUtil.makeOptionsCompat(this,
						                                                    Pair.create(view.findViewById(R.id.note_title), "detail_element"),
						                                                    Pair.create(view.findViewById(R.id.note_text), "text_element"),
						                                                    Pair.create(view.findViewById(R.id.note_info_layout), "info_element"),
						                                                    Pair.create(view.findViewById(R.id.note_info_image), "image_element"),
						                                                    Pair.create(findViewById(R.id.actionBar), "toolbar_element"));

				ActivityCompat.startActivity(this, intent, options.toBundle());
			}
			else
			{
				startActivity(intent);
			}
			overridePendingTransition(0, 0);
		}
		else
		{
			ArchiveAdapter adapter = (ArchiveAdapter) adp;
			final NotificationModel model = adapter.getItemAt(pos);
			ReceiptDao receiptDao = new ReceiptDao(this);
			ReceiptModel receiptModel = null;
			// Receipts are looked up only for a positive raw uid; otherwise receiptModel stays
			// null and the message-detail extras are used below.
			if (model.getRawUid() > 0)
				receiptModel = receiptDao.find(model.getRawUid());
			// Each receipt type maps to its own receipt screen. Any type not listed, including
			// system and admin messages, falls back to MessageDetailActivity.
			switch (model.getType())
			{
				case MockDataGenerator.INTERNAL_TRANSFER_NOTIFICATION:
					intent = new Intent(this, InternalTransferReceipt.class);
					break;
				case MockDataGenerator.PAYA_NOTIFICATION:
					intent = new Intent(this, PayaTransferReceipt.class);
					break;
				case MockDataGenerator.NFC_TRANSFER_NOTIFICATION:
					intent = new Intent(this, NfcTransferReceipt.class);
					break;
				case MockDataGenerator.CARDLESS_CASH_NOTIFICATION:
					intent = new Intent(this, CardlessCashReceipt.class);
					break;
				case MockDataGenerator.CHARGE_NOTIFICATION:
					intent = new Intent(this, ChargeBuyReceipt.class);
					break;
				case MockDataGenerator.BILL_NOTIFICATION:
					intent = new Intent(this, BillPaymentReceipt.class);
					break;
				case MockDataGenerator.FACILITY_NOTIFICATION:
					intent = new Intent(this, FacilityPaymentReceipt.class);
					break;
				case MockDataGenerator.FACILITY_OTHER_NOTIFICATION:
					intent = new Intent(this, FacilityOtherPaymentReceipt.class);
					break;
				case MockDataGenerator.SHETAB_NOTIFICATION:
					intent = new Intent(this, ShetabTransferReceipt.class);
					break;
				case MockDataGenerator.OPEN_ACCOUNT_NOTIFICATION:
					intent = new Intent(this, OpenAccountReceipt.class);
					break;
				default:
					intent = new Intent(this, MessageDetailActivity.class);
			}
			int[] location = IndigoUtil.screenLocation(view);
			location[0] += view.getWidth() / 2;
			location[1] += view.getHeight() / 2;
			intent.putExtra("REVEAL_START_LOCATION", location);
			intent.putExtra("REVEAL_COLOR", adapter.colorOf(model.getType()));
			// A receipt screen gets the decoded message only when a receipt exists and the type is
			// not UPDATE_NOTIFICATION; otherwise the message fields are passed as for a plain
			// message.
			if (receiptModel != null && model.getType() != MockDataGenerator.UPDATE_NOTIFICATION)
			{
				// The receipt's action number picks a message class through Actions.forValue. The
				// class's static ADAPTER is read by reflection (get(null) works because the field
				// is static) and turns the stored payload bytes back into a Message.
				try
				{
					// Decode the stored payload with the message's static ADAPTER
					intent.putExtra("ARG_TRANSFER_TYPE", (Message) ((ProtoAdapter) Actions.forValue(receiptModel.getAction())
							.message()
							.getField("ADAPTER")
							.get(null))
							.decode(receiptModel.getPayload()));
					// RAW_ID carries the receipt's own uid, not the notification's uid.
					intent.putExtra("RAW_ID", receiptModel.getUid());
					startActivityAfter(intent, 200);
				}
				catch (Exception e)
				{
					// If the lookup, reflection or decode fails, the stack trace is printed and no
					// screen is opened.
					e.printStackTrace();
				}
			}
			else
			{
				intent.putExtra("ARG_MESSAGE_TITLE", adapter.titleOf(model.getType()));
				intent.putExtra("ARG_MESSAGE_BODY", model.getContent());
				intent.putExtra("ARG_MESSAGE_INFO", model.getInfo());
				intent.putExtra("ARG_MESSAGE_TYPE", model.getType());
				intent.putExtra("ARG_MESSAGE_UID", model.getRawUid());
				if (IndigoUtil.isLollipop())
				{
					// Unlike the HomeMessagesAdapter path, this branch shares no note_info_image
					// element.
					ViewCompat.setTransitionName(view.findViewById(R.id.note_title), "title_element");
					ViewCompat.setTransitionName(view.findViewById(R.id.note_text), "text_element");
					ViewCompat.setTransitionName(view.findViewById(R.id.note_info_layout), "info_element");
					ViewCompat.setTransitionName(findViewById(R.id.actionBar), "toolbar_element");
					ActivityOptionsCompat options = IndigoUtil.makeOptionsCompat(this,
							                                                    Pair.create(view.findViewById(R.id.note_title), "detail_element"),
							                                                    Pair.create(view.findViewById(R.id.note_text), "text_element"),
							                                                    Pair.create(view.findViewById(R.id.note_info_layout), "info_element"),
							                                                    Pair.create(findViewById(R.id.actionBar), "toolbar_element"));

					ActivityCompat.startActivity(this, intent, options.toBundle());
				}
				else
				{
					startActivity(intent);
				}
				overridePendingTransition(0, 0);
			}
		}
	}

	@Override public void onItemRemoved(int position, Object item, RecyclerView.Adapter adapter)
	{

	}

	@Override public void onItemSubViewClicked(View v, int pos, RecyclerView.Adapter adapter, int viewId)
	{

	}

	/**
	 * Paging is locked while a list is refreshing and unlocked when refresh ends.
	 */
	@Override public void onViewRefresh(boolean refresh, RecyclerView recycleView, RecyclerView.Adapter adapter, SwipeRefreshLayout refreshLayout)
	{
		((SwipableViewPager) mViewPager).enableSwiping(!refresh);
	}

	@Override protected void onActionBarClicked(View view, int buttonId)
	{
		// Export picks a directory, with folder creation allowed, under request code 200. Import
		// picks a single file under request code 100. Both pickers start at external storage.
		if (buttonId == 200200)
		{
			Intent intent = new Intent(this, FilePickerActivity.class);
			intent.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
			intent.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, true);
			intent.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_DIR);
			intent.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
			startActivityForResult(intent, 200);
		}
		else if (buttonId == 100100)
		{
			Intent intent = new Intent(this, FilePickerActivity.class);
			intent.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
			intent.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
			intent.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
			intent.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
			startActivityForResult(intent, 100);
		}
		else
		{
			// Any other button id closes the activity.
			finish();
		}
	}

	/**
	 * Bus event handler; runOnUiThread makes the refresh of page 0 run on the main thread
	 * whichever thread posted the event.
	 */
	@Subscribe
	public void onNotification(Events.NotificationReceived received)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				((RecycleViewFragment) pagerAdapter.getItem(0)).triggerRefresh();
			}
		});
	}

	/**
	 * Request codes match onActionBarClicked: 200 exports into the chosen directory and 100
	 * imports the chosen file. Canceled results do nothing. Each selected item is processed 500 ms
	 * later through the handler.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 200 && resultCode == Activity.RESULT_OK)
		{
			List<Uri> uris = Utils.getSelectedFilesFromResult(data);
			for (Uri uri : uris)
			{
				final File file = Utils.getFileForUri(uri);
				handler().postDelayed(new Runnable()
				{
					@Override public void run()
					{
						exportArchive(file);
					}
				}, 500);
			}
		}
		else if (requestCode == 100 && resultCode == Activity.RESULT_OK)
		{
			List<Uri> uris = Utils.getSelectedFilesFromResult(data);
			for (Uri uri : uris)
			{
				final File file = Utils.getFileForUri(uri);
				handler().postDelayed(new Runnable()
				{
					@Override public void run()
					{
						importArchive(file);
					}
				}, 500);
			}
		}
	}

	/**
	 * Shows a wait dialog, then parses and merges the archive in a Runnable posted 1000 ms later.
	 * Any exception, whether from reading the file, bad JSON, a missing key or base64 decoding,
	 * shows the restore error popup. The dialog is always dismissed in finally.
	 */
	private void importArchive(final File path)
	{
		showWaitDialog(getString(R.string.restore_progress));
		handler().postDelayed(new Runnable()
		{
			@Override public void run()
			{
				try
				{
					NotificationDao notificationDao = new NotificationDao(ArchiveActivity.this);
					ReceiptDao receiptDao = new ReceiptDao(ArchiveActivity.this);
					String backupText = AppUtil.getStringFromFile(path);
					JSONObject root = new JSONObject(backupText);
					// The file must be a JSON object with an "items" array. Each item needs a
					// "notification" object and may have a "receipt" object, the shape
					// exportArchive writes.
					JSONArray items = root.getJSONArray("items");
					for (int i = 0; i < items.length(); i++)
					{
						JSONObject archive = items.getJSONObject(i);
						JSONObject jsonNotification = archive.getJSONObject("notification");
						NotificationModel model = new NotificationModel();
						model.setUid(jsonNotification.getLong("uid"));
						model.setRawUid(jsonNotification.getLong("rawUid"));
						model.setType(jsonNotification.getInt("type"));
						model.setContent(jsonNotification.getString("content"));
						model.setTime(jsonNotification.getLong("time"));
						model.setInfo(jsonNotification.getString("info"));
						NotificationModel notification = notificationDao.find(model.getUid());
						ReceiptModel receipt = null;
						if (archive.has("receipt"))
						{
							JSONObject jsonReceipt = archive.getJSONObject("receipt");
							receipt = new ReceiptModel();
							receipt.setUid(jsonReceipt.getLong("uid"));
							receipt.setTime(jsonReceipt.getLong("time"));
							// Payload bytes are stored as base64 in the archive and decoded back
							// here.
							receipt.setPayload(Crypto.fromBase64(jsonReceipt.getString("payload")));
							receipt.setAction(jsonReceipt.getInt("action"));
							receipt.setType(jsonReceipt.getInt("type"));
							receipt.setTransaction(jsonReceipt.getLong("transaction"));
						}
						// Merge rule: an item is inserted only when no notification with the same
						// uid already exists. Existing notifications are left as they are, along
						// with their receipts. When a receipt is present, it is saved first and
						// the notification's raw uid is pointed at the receipt's uid.
						if (notification == null)
						{
							if (receipt != null)
							{
								receiptDao.update(receipt);
								model.setRawUid(receipt.getUid());
							}
							notificationDao.update(model);
						}
					}
				}
				catch (Exception e)
				{
					showErrorPopup(getString(R.string.restore_error));
				}
				finally
				{
					dismissWaitDialog();
				}
				// The pager is told to refresh after success or failure, since this line sits
				// outside the try.
				pagerAdapter.notifyDataSetChanged();
			}
		}, 1000);
	}

	/**
	 * Collects every notification of the nine receipt types, each with its receipt when one is
	 * found. These are written as a single JSON file in the chosen directory. Failures show the
	 * backup error popup, and the wait dialog is always dismissed.
	 */
	private void exportArchive(final File path)
	{
		showWaitDialog(getString(R.string.backup_progress));
		handler().postDelayed(new Runnable()
		{
			@Override public void run()
			{
				try
				{
					NotificationDao notificationDao = new NotificationDao(ArchiveActivity.this);
					ReceiptDao receiptDao = new ReceiptDao(ArchiveActivity.this);
					JSONObject root = new JSONObject();
					JSONArray archives = new JSONArray();
					// Reads 20 rows per query starting at position. position grows by the number
					// of rows returned, e.g. 0, 20, 40, until a query returns an empty list.
					int count = 20;
					int position = 0;
					List<NotificationModel> list = notificationDao.loadReceipt(position,
							count,
							MockDataGenerator.FACILITY_OTHER_NOTIFICATION,
							MockDataGenerator.FACILITY_NOTIFICATION,
							MockDataGenerator.BILL_NOTIFICATION,
							MockDataGenerator.CHARGE_NOTIFICATION,
							MockDataGenerator.INTERNAL_TRANSFER_NOTIFICATION,
							MockDataGenerator.SHETAB_NOTIFICATION,
							MockDataGenerator.PAYA_NOTIFICATION,
							MockDataGenerator.NFC_TRANSFER_NOTIFICATION,
							MockDataGenerator.CARDLESS_CASH_NOTIFICATION);
					// Page through the stored receipts in chunks of 20
					while (!list.isEmpty())
					{
						for (NotificationModel model : list)
						{
							JSONObject item = new JSONObject();
							JSONObject jsonNotification = new JSONObject();
							jsonNotification.put("uid", model.getUid());
							jsonNotification.put("rawUid", model.getRawUid());
							jsonNotification.put("type", model.getType());
							jsonNotification.put("content", model.getContent());
							jsonNotification.put("time", model.getTime());
							jsonNotification.put("info", model.getInfo());
							item.put("notification", jsonNotification);
							// The receipt is found by the notification's raw uid without the
							// positive check used elsewhere. When nothing is found, the item is
							// written with only its "notification" object.
							ReceiptModel receiptModel = receiptDao.find(model.getRawUid());
							if (receiptModel != null)
							{
								JSONObject jsonReceipt = new JSONObject();
								jsonReceipt.put("uid", receiptModel.getUid());
								jsonReceipt.put("time", receiptModel.getTime());
								// Payload bytes are written as base64 so they fit in a JSON
								// string; importArchive decodes them with Crypto.fromBase64.
								jsonReceipt.put("payload", Crypto.toBase64(receiptModel.getPayload()));
								jsonReceipt.put("action", receiptModel.getAction());
								jsonReceipt.put("type", receiptModel.getType());
								jsonReceipt.put("transaction", receiptModel.getTransaction());
								item.put("receipt", jsonReceipt);
							}
							archives.put(item);
						}
						position += list.size();
						list = notificationDao.loadReceipt(position, count, MockDataGenerator.FACILITY_OTHER_NOTIFICATION, MockDataGenerator.FACILITY_NOTIFICATION, MockDataGenerator.BILL_NOTIFICATION, MockDataGenerator.CHARGE_NOTIFICATION, MockDataGenerator.INTERNAL_TRANSFER_NOTIFICATION, MockDataGenerator.SHETAB_NOTIFICATION, MockDataGenerator.PAYA_NOTIFICATION, MockDataGenerator.NFC_TRANSFER_NOTIFICATION, MockDataGenerator.CARDLESS_CASH_NOTIFICATION);
					}
					root.put("items", archives);
					String backupText = root.toString();
					// Writes to a fixed file name inside the chosen directory. The
					// FileOutputStream replaces any file already there.
					FileOutputStream fos = new FileOutputStream(new File(path, "kosar.archive"));
					OutputStreamWriter osw = new OutputStreamWriter(fos);
					try
					{
						osw.write(backupText);
					}
					finally
					{
						// Closing in finally releases the file even when the write fails. The
						// exception still reaches the outer catch.
						osw.close();
					}
				}
				catch (Exception e)
				{
					showErrorPopup(getString(R.string.backup_error));
				}
				finally
				{
					dismissWaitDialog();
				}
			}
		}, 1000);
	}

	/**
	 * Builds all seven pages at once and gives the same instances back from getItem. Each
	 * ArchiveFragment gets the notification types it lists, and the activity is set as every
	 * fragment's event listener.
	 */
	public class ArchivePagerAdapter extends FragmentPagerAdapter
	{
		List<Fragment> fragments = new ArrayList<>();

		public ArchivePagerAdapter(FragmentManager fm)
		{
			super(getSupportFragmentManager());
			fragments.add(MessageFragment.newInstance().setEventListener(ArchiveActivity.this));
			// Page at index 1 is created with -1 as its only type argument.
			fragments.add(ArchiveFragment.newInstance(-1).setEventListener(ArchiveActivity.this));
			fragments.add(ArchiveFragment.newInstance(MockDataGenerator.INTERNAL_TRANSFER_NOTIFICATION,
					MockDataGenerator.SHETAB_NOTIFICATION,
					MockDataGenerator.PAYA_NOTIFICATION,
					MockDataGenerator.NFC_TRANSFER_NOTIFICATION,
					MockDataGenerator.CARDLESS_CASH_NOTIFICATION).setEventListener(ArchiveActivity.this));
			fragments.add(ArchiveFragment.newInstance(MockDataGenerator.CHARGE_NOTIFICATION).setEventListener(ArchiveActivity.this));
			fragments.add(ArchiveFragment.newInstance(MockDataGenerator.BILL_NOTIFICATION).setEventListener(ArchiveActivity.this));
			fragments.add(ArchiveFragment.newInstance(MockDataGenerator.FACILITY_NOTIFICATION,
					MockDataGenerator.FACILITY_OTHER_NOTIFICATION).setEventListener(ArchiveActivity.this));
			fragments.add(ArchiveFragment.newInstance(MockDataGenerator.SYSTEM_NOTIFICATION,
					MockDataGenerator.ADMIN_NOTIFICATION).setEventListener(ArchiveActivity.this));
		}

		@Override
		public Fragment getItem(int position)
		{
			return fragments.get(position);
		}

		@Override
		public int getCount()
		{
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			switch (position)
			{
				case 0:
				{
					return getString(R.string.all);
				}
				case 1:
				{
					return getString(R.string.messages);
				}
				case 2:
				{
					return getString(R.string.fundTransfer);
				}
				case 3:
				{
					return getString(R.string.charge);
				}
				case 4:
				{
					return getString(R.string.bill_payment);
				}
				case 5:
				{
					return getString(R.string.facilityPayment);
				}
				case 6:
				{
					return getString(R.string.center_messages);
				}
			}
			return "";
		}
	}
}
