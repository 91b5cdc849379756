/*
 * Shows one bank account or card: its header (number, IBAN, real and available balance, last
 * update time), a transaction list fragment, and overlay panels for refresh, filter and chart.
 * Every value shown is read from the local DAOs on each call, keyed by the number in the launching
 * intent, and isCard picks the card path or the account path in nearly every method. onCreate
 * fills the header and wires the controls. setupView then starts the entry animation, which
 * attaches the list fragment. The two floating buttons and the action-bar buttons open the panels
 * and dialogs, and these send BALANCE_REQUEST or CARD_BLOCK_REQUEST messages. Otto events refresh
 * the balances or close the screen after a card block.
 */
package com.talvetia.mbank.forms;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.TransactionExpandableItemAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.forms.charts.LineCardOne;
import com.talvetia.mbank.forms.dialog.CardDataDialog;
import com.talvetia.mbank.forms.dialog.InputDataDialog;
import com.talvetia.mbank.fragments.ExpandableTransactionFragment;
import com.talvetia.mbank.model.Message;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.provider.ExpandableTransactionDataProvider;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.realm.model.TransactionModel;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.mbank.views.wizard.model.TextWatcherAdapter;
import com.talvetia.messages.model.BalanceRequest;
import com.talvetia.messages.model.CardBlockRequest;
import com.talvetia.util.AppUtil;
import com.talvetia.util.ShareUtil;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;
import com.brirador.util.IndigoUtil;
import com.brirador.util.JalaliCalendar;
import com.squareup.seismic.ShakeDetector;
import com.brirador.util.TextUtil;
import com.brirador.widget.CircularRevealView;
import com.brirador.widget.action.BakedBezierInterpolator;
import com.squareup.otto.Subscribe;

import java.util.Calendar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Also acts as the scroll callback that moves the header and FABs, the date picker listener for
 * both date fields, the listener for transaction row buttons, and the shake listener.
 */
public class AccountDetailActivity extends BaseActivity implements ObservableScrollViewCallbacks, DatePickerDialog.OnDateSetListener, TransactionExpandableItemAdapter.EventListener, ShakeDetector.Listener {

    /**
     * The intent extra ACCOUNT_DETAIL_NUMBER holds the key used by every DAO lookup here, and
     * ACCOUNT_DETAIL_GO_UPDATE asks for a refresh right after the list appears.
     */
    public static final String ACCOUNT_DETAIL_NUMBER = "ACCOUNT_DETAIL_NUMBER", DATEPICKER_TAG = "datepicker", ACCOUNT_DETAIL_CARD_VIEW = "ACCOUNT_DETAIL_CARD_VIEW";
    public static final String ACCOUNT_DETAIL_GO_UPDATE = "ACCOUNT_DETAIL_GO_UPDATE";
    /**
     * Fraction of the clamped header offset applied to the balance text, so it moves at half the
     * header's speed.
     */
    public static final float TEXT_Y_FACTOR = 0.5f;

    /**
     * Upper clamp for the scroll ratio in onScrollChanged, which caps the balance text's growth at
     * 1.5x its normal size.
     */
    private static final float MAX_TEXT_SCALE_DELTA = 0.5f;
    /**
     * Tag used to add the transaction fragment and to look it up again from the filter, back, and
     * account-update paths.
     */
    private static final String FRAGMENT_LIST_TRANSACTION = "TRANSACTION_LIST";
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();

    /*
     UI members
     */
    TextView title, number, balance, availableBalance, updateTime, shebaLabel, shebaNumber;
    /**
     * Both fields are read-only displays of a date string that only the picker dialogs set; the
     * refresh command parses them back into Calendars.
     */
    MaterialTextField fromDate, toDate;
    FloatingActionButton fabRefresh, fabBlock;
    DatePickerDialog fromDateDialog, toDateDialog;
    LineCardOne cardOne;
    View header, recycleHeader;

    /*
     data members
     */
    String accountNumber;
    /**
     * Decided once in prepareHeaderData from the intent number; the getters below branch on it, so
     * it must be set before any of them runs.
     */
    boolean isCard = false;
    /**
     * Started in onCreate and stopped in onDestroy; the shake events it delivers are gated by
     * allowShake.
     */
    private ShakeDetector shakeDetector;


    /**
     * The header can scroll until only this height remains visible; it is the lower bound for the
     * overlay and FAB translations.
     */
    private int mActionBarSize = 0;
    private int mFabMargin;
    private View mOverlayView;
    private View mRecyclerViewBackground;
    /**
     * Starts false, so the first onScrollChanged that keeps the FABs below a third of the header
     * runs showFab and enables them.
     */
    private boolean mFabIsShown;
    /**
     * The date and count pane used for account refreshes; onBackPressed checks whether it is
     * visible to decide what Back closes.
     */
    ViewGroup refreshPane;

    /**
     * Created lazily by getDataProvider and shared with the transaction fragment through this
     * activity.
     */
    private ExpandableTransactionDataProvider mDataProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, and prepareHeaderData reads
        // these views.
        setContentView(R.layout.layout_account_detail);

        // Tints the status bar to match the action bar colour.
        coloredStatus(R.color.colorActionBar);
        /*
            read dimensions
         */
        mFabMargin = getResources().getDimensionPixelSize(R.dimen.note_content_margin);
        mActionBarSize = getResources().getDimensionPixelSize(R.dimen.actionBar_height);

        // Inflated with no parent; it becomes the transaction list's header row. setupRecycleView
        // later sets its height to match the real header so the first rows start below it.
        recycleHeader = LayoutInflater.from(this).inflate(R.layout.view_recycler_header, null, false);

        /*
        initiate views
         */
        mOverlayView = findViewById(R.id.overlay);
        // The overlay and list background stay hidden until the header animation ends, then they
        // are shown and shifted down by the header height.
        mRecyclerViewBackground = findViewById(R.id.list_background);

        fabRefresh = (FloatingActionButton) findViewById(R.id.fab_refresh);
        fabBlock = (FloatingActionButton) findViewById(R.id.fab_block);

        header = findViewById(R.id.account_detail_header_place);
        title = (TextView) findViewById(R.id.account_detail_title);
        number = (TextView) findViewById(R.id.account_detail_number);
        shebaLabel = (TextView) findViewById(R.id.account_detail_sheba);
        shebaNumber = (TextView) findViewById(R.id.account_sheba_number);
        balance = (TextView) findViewById(R.id.account_detail_balance);
        availableBalance = (TextView) findViewById(R.id.account_detail_balance_available);
        updateTime = (TextView) findViewById(R.id.account_detail_update_time);


        // Must run before prepareDateFetch, because it sets isCard, and prepareDateFetch uses
        // isCard for the seek bar maximum and the FAB actions.
        prepareHeaderData();
        prepareDateFetch();

        // shake detection
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        shakeDetector = new ShakeDetector(this);
        // Listening starts here and lasts until onDestroy, so shakes arrive while paused as well;
        // hearShake ignores them through allowShake.
        shakeDetector.start(sensorManager);

    }

    /**
     * Sets isCard, fills the header texts from the DAOs and hides every header view, so
     * animateUserProfileHeader can slide them in later.
     */
    private void prepareHeaderData() {
        // All getters below use this value as the lookup key for CardDao or AccountsDao.
        accountNumber = getIntent().getStringExtra(ACCOUNT_DETAIL_NUMBER);
        isCard = TextUtil.isKosarCard(accountNumber);
        // Card screens have no title or IBAN, so those views are GONE and take no space; account
        // views are only INVISIBLE until the animation reveals them.
        title.setVisibility(isCard ? View.GONE : View.INVISIBLE);
        number.setVisibility(View.INVISIBLE);
        shebaLabel.setVisibility(isCard ? View.GONE : View.INVISIBLE);
        shebaNumber.setVisibility(isCard ? View.GONE : View.INVISIBLE);
        balance.setVisibility(View.INVISIBLE);
        availableBalance.setVisibility(View.INVISIBLE);
        updateTime.setVisibility(View.INVISIBLE);

        // For accounts the second FAB becomes an orange filter button; for cards it keeps its
        // layout icon and is handled by sendCardBlock.
        if (!isCard) {
            // The account type indexes the account_name array from 1, so type 1 selects the first
            // entry; that name is used only when getAccTitle returns empty.
            int type = getType();
            String[] types = getResources().getStringArray(R.array.account_name);
            title.setText(TextUtil.notEmpty(getAccTitle(), types[type - 1]));
            fabBlock.setImageResource(R.drawable.ic_action_filter);
            ((TextView) findViewById(R.id.fab_block_label)).setText(R.string.filter);
            fabBlock.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_500)));
        }
        // Cards and accounts use different number formats; for cards the view is also widened and
        // centred further down.
        number.setText(isCard ? TextUtil.formatAsCard(getNumber()) : TextUtil.formatAsKosar(getNumber()));

        // For cards getIban returns "", so the formatted IBAN text stays in a view that is already
        // GONE.
        shebaNumber.setText(TextUtil.formatAsIban(getIban()));
        long realBalance = getRealBalance();
        balance.setText(TextUtil.formatAsPrice(realBalance));
        long avlBalance = getAvailableBalance();
        availableBalance.setText(getString(R.string.available_balance) + TextUtil.formatAsPrice(avlBalance));

        // The stored update time is converted to the Persian calendar before formatting;
        // onAccountUpdate repeats this exact step.
        String updateDateText = DateUtil.toDateString(DateUtil.georgian2Persian(getUpdateTime()), 2);

        if (isCard) {
            number.setGravity(Gravity.CENTER);
            number.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        updateTime.setText(getString(R.string.updateAt) + updateDateText);
    }

    /**
     * Runs after onCreate. Both steps are posted with delays so the header has been laid out and
     * its heights are real when the animation reads them.
     */
    @Override
    protected void setupView() {
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The second argument of each addButtonAfterDelay is the id that
                // onActionBarClicked dispatches on: 0x1e chart, 0x32 note, 0x14 card data, 0x3c
                // share.
                activeBack();
                animateUserProfileHeader();
                if (!isCard)
                    addButtonAfterDelay(R.drawable.ic_action_chart, 0x1e, 200, R.string.chart);
                if (!isCard)
                    addButtonAfterDelay(R.drawable.ic_action_note_add, 0x32, 200, R.string.note);
                if (isCard)
                    addButtonAfterDelay(R.drawable.ic_credit_card_white, 0x14, 300, R.string.card_info); // credit card
                addButtonAfterDelay(R.drawable.ic_action_share_white, 0x3c, 400, R.string.share); // share
            }
        }, 100);

        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The note button with id 0x32 is added only for accounts, so the showcase that
                // points at it also runs only for accounts.
                if (!isCard)
                    showcase();
            }
        }, 500);
    }

    public void showcase() {
        // Anchors the one-time SHOWCASE_NOTE hint to the note button found by its action-bar id.
        AppUtil.showCase(this, "SHOWCASE_NOTE", getString(R.string.note), getString(R.string.message_showcase_account_note), actionBar().findViewById(0x32));
    }

    /**
     * Each header text is first shifted up by a view height. After the header's scaleY animation
     * ends, the texts are made visible and slide back to 0, and only then is the transaction list
     * attached.
     */
    private void animateUserProfileHeader() {
        title.setTranslationY(-number.getHeight());
        number.setTranslationY(-title.getHeight());
        shebaLabel.setTranslationY(-shebaLabel.getHeight());
        shebaNumber.setTranslationY(-shebaNumber.getHeight());
        balance.setTranslationY(-balance.getHeight());
        availableBalance.setTranslationY(-availableBalance.getHeight());
        updateTime.setTranslationY(-updateTime.getHeight());


        // The header is assumed to start with a smaller scaleY from the layout; this grows it to
        // full height over 350 ms.
        header.animate()
                .scaleY(1)
                .setDuration(350)
                .setInterpolator(BakedBezierInterpolator.getInstance())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        mOverlayView.setVisibility(View.VISIBLE);
                        mRecyclerViewBackground.setVisibility(View.VISIBLE);

                        // The title and IBAN views stay hidden for cards, which matches the GONE
                        // state set in prepareHeaderData.
                        if (!isCard) {
                            title.setVisibility(View.VISIBLE);
                            shebaLabel.setVisibility(View.VISIBLE);
                            shebaNumber.setVisibility(View.VISIBLE);
                        }
                        number.setVisibility(View.VISIBLE);
                        balance.setVisibility(View.VISIBLE);
                        availableBalance.setVisibility(View.VISIBLE);
                        updateTime.setVisibility(View.VISIBLE);


                        title.animate().translationY(0).setDuration(300).setStartDelay(10).setInterpolator(INTERPOLATOR);
                        number.animate().translationY(0).setDuration(300).setStartDelay(10).setInterpolator(INTERPOLATOR);
                        shebaLabel.animate().translationY(0).setDuration(300).setStartDelay(10).setInterpolator(INTERPOLATOR);
                        shebaNumber.animate().translationY(0).setDuration(300).setStartDelay(10).setInterpolator(INTERPOLATOR);
                        balance.animate().translationY(0).setDuration(300).setStartDelay(10).setInterpolator(INTERPOLATOR);
                        availableBalance.animate().translationY(0).setDuration(300).setStartDelay(10).setInterpolator(INTERPOLATOR);
                        updateTime.animate().translationY(0).setDuration(300).setStartDelay(10).setInterpolator(INTERPOLATOR).start();

                        // The list is attached here, after the header has its final height, so the
                        // background and overlay can be placed at that height next.
                        setupRecycleView();

                        mRecyclerViewBackground.setTranslationY(header.getHeight());
                        mOverlayView.setTranslationY(header.getHeight());

                    }
                });

        // The FABs scale in 1.5 s later, after the header and text animations are done.
        fabRefresh.animate().scaleY(1).scaleX(1).setDuration(300).setStartDelay(1500).start();
        fabBlock.animate().scaleY(1).scaleX(1).setDuration(300).setStartDelay(1500).start();
    }


    /**
     * Attaches the transaction fragment only when isNewState() is true, with nested delays: the
     * fragment is added 1 s later, and its layout is fixed up 150 ms after that.
     */
    private void setupRecycleView() {

        if (isNewState()) {
            handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseActivity topActivity = MBankApplication.currentActivity();
                    // The 1 s delay can outlive this screen. If the user has moved to another
                    // activity, the fragment is not added.
                    if (topActivity != AccountDetailActivity.this) // we moved to another activity
                        return;

                    findViewById(R.id.progress_wheel).setVisibility(View.GONE);
                    final ExpandableTransactionFragment fragment = ExpandableTransactionFragment.newInstance(recycleHeader, AccountDetailActivity.this);
                    fragment.setEventListener(AccountDetailActivity.this);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.transaction_Stub, fragment, FRAGMENT_LIST_TRANSACTION)
                            .commit();

                    handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Making the list header row exactly as tall as the header keeps the
                            // first transaction below the header at scroll 0.
                            recycleHeader.getLayoutParams().height = header.getHeight();
                            fragment.getRecyclerView().scrollToPosition(0);
                            fragment.getRecyclerView().invalidate();
                            findViewById(R.id.transaction_Stub).setVisibility(View.VISIBLE);

                            // A group count of 1 is the count that hearShake and drawChart treat
                            // as having no transactions. A list that short may not scroll, so one
                            // scroll pass with offset 8 positions the overlay, header and FABs.
                            if (getDataProvider().getGroupCount() == 1)
                                onScrollChanged(8, true, false);

                        }
                    }, 150);

                }
            }, 1000);

            // When the launching intent asked for an update, it does what the refresh FAB would
            // do, 1.5 s after the fragment is scheduled.
            if (getIntent().getBooleanExtra(ACCOUNT_DETAIL_GO_UPDATE, false))
                handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isCard)
                            sendTransactionRequest(10, false, null, null);
                        else
                            revealUpdatePane();
                    }
                }, 1500);

        }
    }

    /**
     * Moves the overlay and header up to half speed with the scroll, grows the balance text, fades
     * the overlay in, and keeps both FABs on the header's lower edge until they reach the action
     * bar. Example with header 400 px and action bar 100 px: flexibleRange is 300, and at scrollY
     * 150 the overlay sits at -150 and the header at -75.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Translate overlay and header


        float flexibleRange = header.getHeight() - mActionBarSize;
        // The overlay can move up until only mActionBarSize of it is left showing; this negative
        // number is that limit.
        int minOverlayTransitionY = mActionBarSize - mOverlayView.getHeight();
        mOverlayView.setTranslationY(ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
        // The -scrollY / 2 division is done on ints, so odd scroll values round toward zero before
        // clamping.
        header.setTranslationY(ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));

        // Translate and scale balance text
        float currentAlphaHeight = -scrollY + flexibleRange;
        // Ratio is 1 at the top and falls to 0 once scrollY reaches flexibleRange. Scale works out
        // to 1.5 minus the ratio clamped to [0, 0.5]: it stays 1.0 for the first half of the
        // range, then grows to 1.5. Example: flexibleRange 300, scrollY 225 gives ratio 0.25 and
        // scale 1.25.
        float ratio = (currentAlphaHeight / flexibleRange);
        float scale = 1 + (ScrollUtils.getFloat(ratio, 0, MAX_TEXT_SCALE_DELTA));
        scale = MAX_TEXT_SCALE_DELTA - scale + 2;

        // The balance follows the header's half-speed offset scaled by TEXT_Y_FACTOR, so it moves
        // a quarter of the scroll distance until the clamp is reached.
        balance.setTranslationY(ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0) * TEXT_Y_FACTOR);
        balance.setScaleX(scale);
        balance.setScaleY(scale);

        // Translate RecyclerView background
        mRecyclerViewBackground.setTranslationY(Math.max(0, header.getHeight() + (-scrollY)));

        // Change alpha of overlay
        mOverlayView.setAlpha(ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));

        // Translate FAB
        int maxFabTranslationY = header.getHeight() - IndigoUtil.dpToPx(6) - fabRefresh.getHeight() / 2;
        // The FAB centre follows the header's bottom edge. It is clamped below at the action bar
        // and above at 6 dp inside the header. Example with header 400, FAB 56 and 6 dp = 18 px:
        // the maximum is 400-18-28 = 354, and the minimum is 100-28 = 72.
        float fabTranslationY = ScrollUtils.getFloat(
                -scrollY + header.getHeight() - fabRefresh.getHeight() / 2,
                mActionBarSize - fabRefresh.getHeight() / 2,
                maxFabTranslationY);

        fabRefresh.setTranslationX(mFabMargin);
        fabRefresh.setTranslationY(fabTranslationY);
        // The second FAB sits one margin to the right of the first.
        fabBlock.setTranslationX(mFabMargin * 2 + fabRefresh.getWidth());
        fabBlock.setTranslationY(fabTranslationY);


        // Show/hide FAB
        if (fabTranslationY < header.getHeight() / 3) {
            // Once the FABs rise into the top third of the header they are hidden and disabled, so
            // they cannot be tapped while they overlap the collapsed header.
            hideFab();
        } else {
            showFab();
        }

    }

    /**
     * The mFabIsShown guard makes repeated calls from each scroll event start the animation only
     * once per state change. Enabled is set to match the new state.
     */
    private void showFab() {
        if (!mFabIsShown) {
            fabRefresh.animate().scaleY(1).scaleX(1).setDuration(200).setStartDelay(0).start();
            fabBlock.animate().scaleY(1).scaleX(1).setDuration(200).setStartDelay(0).start();
            mFabIsShown = !mFabIsShown;
            fabRefresh.setEnabled(mFabIsShown);
            fabBlock.setEnabled(mFabIsShown);
        }
    }

    private void hideFab() {
        if (mFabIsShown) {
            fabRefresh.animate().scaleY(0).scaleX(0).setDuration(200).start();
            fabBlock.animate().scaleY(0).scaleX(0).setDuration(200).start();
            mFabIsShown = !mFabIsShown;
            fabRefresh.setEnabled(mFabIsShown);
            fabBlock.setEnabled(mFabIsShown);
        }
    }


    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onViewRefresh(boolean isDone, RecyclerView recyclerView, RecyclerView.Adapter adapter, SwipeRefreshLayout swipeRefreshLayout) {

    }

    @Override
    public void onItemViewClicked(View v) {

    }

    /**
     * Lazily creates the provider keyed by accountNumber, so it must not be called before
     * prepareHeaderData has set that number.
     */
    public ExpandableTransactionDataProvider getDataProvider() {
        if (mDataProvider == null) {
            mDataProvider = new ExpandableTransactionDataProvider(accountNumber, this) {
                @Override
                public int getChildCount(int i) {
                    // Card groups report no children, so their rows have nothing to expand; each
                    // account group reports exactly one child.
                    return isCard ? 0 : 1;
                }
            };
        }
        return mDataProvider;
    }

    /**
     * Wires the refresh pane, both date fields with their pickers, and the click actions of both
     * FABs. Called once from onCreate.
     */
    private void prepareDateFetch() {
        // A card refresh is capped at 10 transactions and an account refresh at 100; this matches
        // the fixed count of 10 used for card refreshes elsewhere.
        refreshPane = (ViewGroup) findViewById(R.id.account_header_date_update);
        ((DiscreteSeekBar) refreshPane.findViewById(R.id.transaction_count)).setMax(isCard ? 10 : 100);
        fromDate = (MaterialTextField) findViewById(R.id.from_date_field);
        toDate = (MaterialTextField) findViewById(R.id.to_date_field);

        ((FloatingActionButton) findViewById(R.id.fab_refresh_command)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pane is hidden first, and the values are read 800 ms later, after its fade
                // has finished. hideDateRefreshPane only shrinks and hides the fields, so their
                // text is still there to read.
                hideDateRefreshPane();
                handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final int count = ((DiscreteSeekBar) refreshPane.findViewById(R.id.transaction_count)).getProgress();
                        final boolean mail = ((CheckBox) refreshPane.findViewById(R.id.send_to_email)).isChecked();
                        Calendar fromDate = DateUtil.persian2Georgian(AccountDetailActivity.this.fromDate.getEditText().getText().toString());
                        Calendar toDate = DateUtil.persian2Georgian(AccountDetailActivity.this.toDate.getEditText().getText().toString());
                        // A start date after the end date is rejected with a message and no
                        // request is sent. Equal dates pass, and sendTransactionRequest then sends
                        // no date range.
                        if (fromDate.compareTo(toDate) > 0) {
                            AccountDetailActivity.this.snackMessage(R.string.message_startDate_greater);
                            return;
                        }
                        sendTransactionRequest(count, mail, fromDate, toDate);
                    }
                }, 800);
            }
        });


        // Both pickers open on today's date in the JalaliCalendar, and both fields start showing
        // that same date.
        final JalaliCalendar cal = new JalaliCalendar();
        fromDateDialog = DatePickerDialog.newInstance(this, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Taps do not toggle the field by themselves; the user click listener below decides
        // whether to expand it or open the picker.
        fromDate.setAllowToggleOnClick(false);
        fromDate.getLabel().setTypeface(yekanFace());
        // TYPE_NULL together with non-focusable edit text stops the keyboard from opening, so only
        // onDateSet can change the text.
        fromDate.getEditText().setInputType(InputType.TYPE_NULL);
        fromDate.getEditText().setFocusable(false);
        fromDate.getEditText().setFocusableInTouchMode(false);
        fromDate.getEditText().setGravity(Gravity.CENTER);
        fromDate.getEditText().setTypeface(yekanFace());
        fromDate.setExpandListener(new MaterialTextField.OnExpandListener() {
            @Override
            public void expand(boolean expanded) {
                // A picker opens on expand only when dialogCanOpen is true. That flag is false at
                // start and after hideDateRefreshPane, so expand events that arrive while it is
                // false do not open a dialog.
                if (expanded && dialogCanOpen)
                    fromDateDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });
        fromDate.setUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap on a collapsed field only expands it; a tap on an expanded field
                // opens its picker.
                if (!fromDate.isExpanded())//self click
                    fromDate.toggle();
                else
                    fromDateDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });
        // Format mode -1 is used for the editable date fields; the update time in the header uses
        // mode 2.
        fromDate.getEditText().setText(DateUtil.toDateString(DateUtil.georgian2Persian(cal.getTimeInMillis()), -1));

        // toDate is set up like fromDate, except that its expand listener is the one that sets
        // dialogCanOpen.
        toDateDialog = DatePickerDialog.newInstance(this, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        toDate.setAllowToggleOnClick(false);
        toDate.getLabel().setTypeface(yekanFace());
        toDate.getEditText().setInputType(InputType.TYPE_NULL);
        toDate.getEditText().setFocusable(false);
        toDate.getEditText().setGravity(Gravity.CENTER);
        toDate.getEditText().setTypeface(yekanFace());
        toDate.getEditText().setFocusableInTouchMode(false);
        toDate.setExpandListener(new MaterialTextField.OnExpandListener() {
            @Override
            public void expand(boolean expanded) {
                if (expanded && dialogCanOpen)
                    toDateDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                // Set after every expand event on toDate, whether or not a dialog was shown, so
                // expands after this one open pickers for both fields.
                dialogCanOpen = true;
            }
        });
        toDate.setUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!toDate.isExpanded())//self click
                    toDate.toggle();
                else
                    toDateDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });
        toDate.getEditText().setText(DateUtil.toDateString(DateUtil.georgian2Persian(cal.getTimeInMillis()), -1));

        fabRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card has no date pane; it goes straight to the card dialog with a fixed count
                // of 10 and no date range.
                if (isCard)
                    sendTransactionRequest(10, false, null, null);
                else
                    revealUpdatePane();

            }
        });

        fabBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button blocks a card or opens the account filter, matching the icon and
                // label set in prepareHeaderData.
                if (isCard)
                    sendCardBlock();
                else
                    doFilter();
            }
        });
    }

    /**
     * Plays a circular reveal from the top centre of the refresh FAB. When it ends, the reveal
     * view is removed and the pane is shown with both date fields expanded.
     */
    private void revealUpdatePane() {
        final CircularRevealView revealView = (CircularRevealView) findViewById(R.id.account_refresh_reveal);
        revealView.reveal((int) fabRefresh.getX() + fabRefresh.getWidth() / 2, (int) fabRefresh.getY(),
                getResources().getColor(R.color.selectedDateBackground), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        findViewById(R.id.account_refresh_reveal).setVisibility(View.GONE);
                        refreshPane.setVisibility(View.VISIBLE);
                        fromDate.expand();
                        toDate.expand();
                    }
                });
    }


    /**
     * Both pickers report here, so the dialog instance decides which field to fill. The month is
     * zero-based, so year 1399, month 0, day 5 becomes "1399-01-05" before TextUtil.toPersian.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        if (datePickerDialog == fromDateDialog) {
            fromDate.getEditText().setText(TextUtil.toPersian(String.format("%d-%02d-%02d",
                    year, month + 1, day)));
        } else {
            toDate.getEditText().setText(TextUtil.toPersian(String.format("%d-%02d-%02d",
                    year, month + 1, day)));
        }
    }

    /**
     * Cleared in onPause and set again in onResume, because the shake detector keeps running while
     * the screen is in the background.
     */
    boolean allowShake = true;

    @Override
    public void hearShake() {
        // Shakes do nothing for cards or while paused. Otherwise the only effect is a
        // no-transactions message when the list holds at most one group.
        if (isCard || !allowShake) return;

        if (getDataProvider().getGroupCount() <= 1)
            snackMessage(R.string.message_noTransaction);
    }

    /**
     * Opens the filter card only when it is GONE; a second press does nothing, and Back closes it
     * through dismissFilter.
     */
    private void doFilter() {
        final View filterCard = findViewById(R.id.filter_card);
        if (filterCard.getVisibility() == View.GONE) {//we are going to show it
            // The FABs are disabled before they pop out so they cannot be tapped while the filter
            // is open.
            fabRefresh.setEnabled(false);
            fabBlock.setEnabled(false);
            AnimUtils.popOut(fabRefresh, null);
            AnimUtils.popOut(fabBlock, null);
            setActionBarColor(R.color.orange_600);
            filterCard.setVisibility(View.VISIBLE);
            if (IndigoUtil.isLollipop()) {
                int cx = (int) fabBlock.getX() + fabBlock.getWidth() / 2;
                int cy = (int) fabBlock.getY();
                Animator revealAnimation = null;
                // The reveal radius is the distance from the FAB to the farther side of the
                // header. Example with width 1080: cx 900 gives radius 900, and cx 300 gives 780.
                if (cx > header.getWidth() / 2)
                    revealAnimation = ViewAnimationUtils.createCircularReveal(filterCard, cx, cy, 10, cx);
                else
                    revealAnimation = ViewAnimationUtils.createCircularReveal(filterCard, cx, cy, 10, header.getWidth() - cx);
                revealAnimation.start();
            } else {
                // Before Lollipop there is no circular reveal, so the card fades in from alpha 0.
                ViewCompat.setAlpha(filterCard, 0);
                ViewCompat.animate(filterCard).alpha(1f);
            }

            final MaterialTextField filterField = (MaterialTextField) findViewById(R.id.filter_field);
            filterField.setAllowToggleOnClick(false);
            filterField.getLabel().setTypeface(yekanFace());
            filterField.getLabel().setTextColor(Color.WHITE);
            filterField.getEditText().setTypeface(yekanFace());
            filterField.expand();
            // Removing the watcher before adding it keeps one watcher on the field even if the
            // filter is opened many times.
            filterField.getEditText().removeTextChangedListener(filterWatcher);
            filterField.getEditText().addTextChangedListener(filterWatcher);

            final SwitchCompat income = (SwitchCompat) findViewById(R.id.income_switch);
            final SwitchCompat outcome = (SwitchCompat) findViewById(R.id.outcome_switch);
            // Found by tag when the filter opens; the switch listeners below keep that fragment
            // instance.
            final ExpandableTransactionFragment fragment = (ExpandableTransactionFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_LIST_TRANSACTION);


            income.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each switch change filters again with the current text and both switch
                    // states, so the text and switches always apply together.
                    fragment.filter(filterField.getEditText().getText().toString(), income.isChecked(), outcome.isChecked());
                }
            });
            outcome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    fragment.filter(filterField.getEditText().getText().toString(), income.isChecked(), outcome.isChecked());
                }
            });

        }
    }

    /**
     * Undoes doFilter: the FABs come back enabled, the action bar gets the theme colour, and the
     * card fades out.
     */
    private void dismissFilter() {
        fabRefresh.setEnabled(true);
        AnimUtils.popIn(fabRefresh, null);
        fabBlock.setEnabled(true);
        AnimUtils.popIn(fabBlock, null);
        setActionBarColor(R.color.colorThemeBase);
        final View filterCard = findViewById(R.id.filter_card);
        ViewCompat.animate(filterCard).alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                filterCard.setVisibility(View.GONE);
                // Alpha goes back to 1 after the card is hidden, so the next open starts from full
                // opacity rather than the faded state.
                filterCard.setAlpha(1f);
            }
        });

        final ExpandableTransactionFragment fragment = (ExpandableTransactionFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_LIST_TRANSACTION);
        // Reloading drops the filtered view and shows the full list again.
        if (fragment != null)
            fragment.reload();

    }

    /**
     * Kept as a field so doFilter can remove and re-add this same instance. It looks up the
     * fragment and switches on every text change, so no stale references are kept.
     */
    TextWatcherAdapter filterWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            ExpandableTransactionFragment fragment = (ExpandableTransactionFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_LIST_TRANSACTION);
            if (fragment != null) {
                SwitchCompat income = (SwitchCompat) findViewById(R.id.income_switch);
                SwitchCompat outcome = (SwitchCompat) findViewById(R.id.outcome_switch);
                fragment.filter(s.toString(), income.isChecked(), outcome.isChecked());
            }
        }
    };


    /**
     * Toggles the chart card, and only when there is more than the single group that means no
     * transactions. Opening builds a new LineCardOne; a second press closes the chart through
     * dismissChart.
     */
    private void drawChart() {
        if (getDataProvider().getGroupCount() <= 1) {
            snackMessage(R.string.message_noTransaction);
            return;
        }
        setActionBarColor(R.color.chart_card_color);
        final CardView card1 = (CardView) findViewById(R.id.card1);
        if (card1.getVisibility() == View.GONE) {//we are going to show it
            card1.setVisibility(View.VISIBLE);
            // Here the FABs are disabled only when their pop-out animation ends, not before it,
            // unlike in doFilter.
            AnimUtils.popOut(fabRefresh, new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    fabRefresh.setEnabled(false);
                }
            });
            AnimUtils.popOut(fabBlock, new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    fabBlock.setEnabled(false);
                }
            });

            if (IndigoUtil.isLollipop()) {
                // The reveal starts at the top centre of the header. With header x at 0, cx is
                // width/2, which is not greater than width/2, so the radius is width - cx, the
                // same value.
                int cx = (int) (ViewCompat.getX(header) + header.getWidth() / 2);
                int cy = 0;
                Animator revealAnimation = null;
                if (cx > header.getWidth() / 2)
                    revealAnimation = ViewAnimationUtils.createCircularReveal(card1, cx, cy, 10, cx);
                else
                    revealAnimation = ViewAnimationUtils.createCircularReveal(card1, cx, cy, 10, header.getWidth() - cx);
                revealAnimation.start();
            } else {
                ViewCompat.setAlpha(card1, 0);
                ViewCompat.animate(card1).alpha(1f);
            }

            // A new chart is created each time the card opens and is kept in cardOne, which
            // dismissChart needs.
            cardOne = new LineCardOne(getNumber(), card1, this);
            cardOne.init();

        } else
            dismissChart();

    }

    /**
     * Only reached while the chart card is visible, so cardOne has already been set by drawChart.
     */
    private void dismissChart() {
        fabRefresh.setEnabled(true);
        AnimUtils.popIn(fabRefresh, null);
        fabBlock.setEnabled(true);
        AnimUtils.popIn(fabBlock, null);
        setActionBarColor(R.color.colorThemeBase);
        final CardView card1 = (CardView) findViewById(R.id.card1);
        cardOne.dismiss(null);
        ViewCompat.animate(card1).alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                card1.setVisibility(View.GONE);
                card1.setAlpha(1f);
            }
        });
    }


    /**
     * Read by both date fields' expand listeners; see the notes in prepareDateFetch and
     * hideDateRefreshPane.
     */
    boolean dialogCanOpen = false;

    /**
     * Dispatches on the ids given to addButtonAfterDelay in setupView, plus 0x0a, which runs the
     * shake check. Any other id, such as the back button, goes to onBackPressed.
     */
    @Override
    protected void onActionBarClicked(View view, int id) {
        if (id == 0x0a)
            hearShake();
        else if (id == 0x1e)
            drawChart();
        else if (id == 0x14)
            onEditCardData();
        else if (id == 0x32) {
            final InputDataDialog noteDialog = new InputDataDialog();
            noteDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
            // The dialog is prefilled with the stored note for this number. On a dismiss that is
            // not a cancel, an empty note deletes the entry and a non-empty note saves it.
            noteDialog.title(getString(R.string.note))
                    .hintMessage(getString(R.string.note))
                    .data(new ParameterDao(this).findBy(getNumber(), ParameterDao.SystemParameters.ACCOUNT_NAMES))
                    .setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (noteDialog.isCanceled())
                                return;
                            String note = noteDialog.getData();
                            if (TextUtils.isEmpty(note))
                                new ParameterDao(AccountDetailActivity.this).removeByName(getNumber(), ParameterDao.SystemParameters.ACCOUNT_NAMES);
                            else
                                new ParameterDao(AccountDetailActivity.this).saveBy(getNumber(), note, ParameterDao.SystemParameters.ACCOUNT_NAMES);
                        }
                    });
            noteDialog.show(getSupportFragmentManager(), "FRAGMENT_DIALOG_NOTE");

        }else if (id == 0x3c) {

            // The share text uses the full name of the first stored user record.
            UserDataModel userDataModel = new UserDataDao(this).loadFirst();

            StringBuilder builder = new StringBuilder();
            builder.append(" " + getString(R.string.dot_sign) + " " + getString(R.string.bank_title) + "\n");
            if (isCard) {
                builder.append(" " + getString(R.string.dot_sign) + " " + getString(R.string.card_number) + " : " + "\n" + TextUtil.formatAsCard(getNumber()) + "\n");
                builder.append(" " + getString(R.string.dot_sign) + " " + getString(R.string.intTheName) + " : " + userDataModel.getFullName() + "\n");
            } else {
                builder.append(" " + getString(R.string.dot_sign) + " " + getString(R.string.account_number) + " : " + TextUtil.formatAsKosar(getNumber()) + "\n");
                // Dashes in the formatted IBAN become spaces in the shared text.
                builder.append(" " + getString(R.string.dot_sign) + " " + getString(R.string.iban) + " : " + "\n" + TextUtil.formatAsIban(getIban()).replace("-", " ") + "\n");
                builder.append(" " + getString(R.string.dot_sign) + " " + getString(R.string.intTheName) + " : " + userDataModel.getFullName() + "\n");
            }

            ShareUtil.shareIt(this, builder.toString());

        } else
            onBackPressed();
    }

    /**
     * Back closes the topmost overlay in this order: chart, then refresh pane, then filter. Only
     * when none is open does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        final CardView card1 = (CardView) findViewById(R.id.card1);
        View filterCard = findViewById(R.id.filter_card);
        if (card1.getVisibility() == View.VISIBLE)
            dismissChart();
        else if (refreshPane.getVisibility() == View.VISIBLE)
            hideDateRefreshPane();
        else if (filterCard.getVisibility() == View.VISIBLE)
            dismissFilter();
        else {
            super.onBackPressed();
            // After leaving, an AccountUpdate is posted 200 ms later so other subscribers can
            // refresh.
            handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new Events.AccountUpdate());
                }
            }, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        allowShake = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        allowShake = false;
    }

    @Override
    protected void onDestroy() {
        // The detector is stopped here so it stops using the sensor manager after the screen is
        // destroyed.
        if (shakeDetector != null)
            shakeDetector.stop();
        super.onDestroy();
    }


    /**
     * Clears dialogCanOpen before calling reduce(), so collapsing the fields cannot open pickers.
     * The pane fades out, is set INVISIBLE with its alpha reset to 1, and the reveal view shrinks
     * back toward the refresh FAB.
     */
    private void hideDateRefreshPane() {
        dialogCanOpen = false;
        final CircularRevealView revealView = (CircularRevealView) findViewById(R.id.account_refresh_reveal);
        revealView.setVisibility(View.VISIBLE);
        fromDate.reduce();
        toDate.reduce();
        refreshPane.animate().alpha(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshPane.setVisibility(View.INVISIBLE);
                refreshPane.setAlpha(1f);
                revealView.hide((int) fabRefresh.getX() + fabRefresh.getWidth() / 2, (int) fabRefresh.getY(),
                        getResources().getColor(R.color.transparent), null);
            }
        });
    }

    /**
     * Builds a text summary of one transaction. Types below 5 count as income, all others as
     * outgoing. Command 0 prints the text; any other command shares it.
     */
    @Override
    public void onViewButtonClicked(View v, int command, final int payload, TransactionModel transaction) {
        boolean income = transaction.getType() < 5;
        StringBuilder builder = new StringBuilder();
        builder.append(" " + getString(R.string.dot_sign) + " " + getString(income ? R.string.income : R.string.outcome) + "\n");
        builder.append(" " + getString(R.string.dot_sign) + " " + getString(R.string.price) + " : " + TextUtil.formatAsPrice(transaction.getAmount()) + " " + getResources().getString(R.string.rial_sign) + " " + "\n");
        builder.append(" " + getString(R.string.dot_sign) + " " + getString(R.string.reference_no) + " : " + transaction.getRefrenceNumber() + "\n");
        builder.append(" " + getString(R.string.dot_sign) + " " + getString(R.string.description) + " : " + transaction.getDescription() + "\n");
        builder.append(" " + getString(R.string.dot_sign) + " " + getString(R.string.time) + " : " + DateUtil.toDateString(DateUtil.georgian2Persian(transaction.getTime()), 1));
        if (command == 0) {
            ShareUtil.printIt(this, new Message("", builder.toString(), "", 0, 0));
        }
        else {
            ShareUtil.shareIt(this, new Message("", builder.toString(), "", 0, 0));
        }
        System.out.println();
    }


    /**
     * Otto subscriber. The work is wrapped in runOnUiThread because the event may be posted from a
     * thread other than the UI thread. It rereads the balances and update time from the DAOs and
     * reloads the list if the fragment is attached.
     */
    @Subscribe
    public void onAccountUpdate(final Events.AccountUpdate accountUpdate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                balance.setText(TextUtil.formatAsPrice(getRealBalance()));
                availableBalance.setText(getString(R.string.available_balance) + TextUtil.formatAsPrice(getAvailableBalance()));
                String updateDateText = DateUtil.toDateString(DateUtil.georgian2Persian(getUpdateTime()), 2);
                updateTime.setText(getString(R.string.updateAt) + updateDateText);
                ExpandableTransactionFragment fragment = (ExpandableTransactionFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_LIST_TRANSACTION);
                if (fragment != null)
                    fragment.reload();
            }
        });

    }


    /**
     * Any CardBlock event closes this screen.
     */
    @Subscribe
    public void onAccountBlock(final Events.CardBlock cardBlock) {
        finish();
    }

    /**
     * Each getter below runs a new DAO lookup by accountNumber on every call, so the values always
     * come from the current stored row.
     */
    private long getUpdateTime() {
        return isCard ? new CardDao(this).findByNumber(accountNumber).getUpdateTime()
                : new AccountsDao(this).findByNumber(accountNumber).getUpdateTime();
    }

    private long getRealBalance() {
        return isCard ? new CardDao(this).findByNumber(accountNumber).getRealBalance()
                : new AccountsDao(this).findByNumber(accountNumber).getRealBalance();
    }

    private long getAvailableBalance() {
        return isCard ? new CardDao(this).findByNumber(accountNumber).getBalance()
                : new AccountsDao(this).findByNumber(accountNumber).getBalance();
    }

    private long getUid() {
        return isCard ? new CardDao(this).findByNumber(accountNumber).getUid()
                : new AccountsDao(this).findByNumber(accountNumber).getUid();
    }

    /**
     * Cards return type 0. prepareHeaderData calls this only for accounts, so the types[type - 1]
     * lookup does not get index -1.
     */
    private int getType() {
        return isCard ? 0 : new AccountsDao(this).findByNumber(accountNumber).getType();
    }

    private String getAccTitle() {
        return isCard ? "" : ParameterDao.titleFor(new AccountsDao(this).findByNumber(accountNumber), this);
    }

    private String getNumber() {
        return isCard ? new CardDao(this).findByNumber(accountNumber).getCardNumber()
                : new AccountsDao(this).findByNumber(accountNumber).getNumber();
    }

    private String getIban() {
        return  isCard ? "" : new AccountsDao(this).findByNumber(accountNumber).getIban();
    }

    /**
     * For cards this opens the card dialog with email sending on. For accounts it sends a silent
     * 30-item balance request, but only while the filter card is not visible.
     */
    public void doBalance() {
        if (isCard)
            sendTransactionRequest(10, true, null, null);
        else {
            if (findViewById(R.id.filter_card).getVisibility() != View.VISIBLE)
                request(Actions.BALANCE_REQUEST)
                        .message(new BalanceRequest.Builder().account(getNumber()).count(30).build()).sendSilently();
        }
    }

    /**
     * Sends a BALANCE_REQUEST. Cards first collect the PIN, CVV2 and expiry through a dialog and
     * send only after it is confirmed. Accounts send at once, and a null date or same-day range is
     * sent as 0 for both bounds.
     */
    private void sendTransactionRequest(final int count, final boolean email, final Calendar from, final Calendar to) {
        if (isCard) {
            final CardDao cardDao = new CardDao(this);
            final CardModel cardModel = cardDao.findByNumber(accountNumber);
            final CardDataDialog cardDialog = new CardDataDialog();
            // A stored expiry greater than 0 prefills the dialog.
            if (cardModel.getExpireDate() > 0)
                cardDialog.setExpireDate(String.valueOf(cardModel.getExpireDate()));
            cardDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
            cardDialog.setCancelable(false);
            cardDialog.setCardNumber(accountNumber);
            cardDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    String password = cardDialog.getPassword();
                    // A cancel or an empty password sends nothing and stores nothing.
                    if (cardDialog.isCanceled() || TextUtils.isEmpty(password))
                        return;
                    String cvv2 = cardDialog.getCvv2();
                    // The expiry is parsed from the digits that TextUtil.numbersOf returns, then
                    // saved with the CVV2 on the card row before the request goes out.
                    int expireDateIn = Integer.parseInt(TextUtil.numbersOf(cardDialog.getExpireDate()));
                    cardModel.setCvv(cvv2);
                    cardModel.setExpireDate(expireDateIn);
                    cardDao.update(cardModel);
                    // A leading "1" keeps leading zeros when the value is parsed as a number: PIN
                    // "0123" becomes 10123 and CVV2 "045" becomes 1045.
                    String prefixedPassword = "1" + password;
                    request(Actions.BALANCE_REQUEST)
                            .message(new BalanceRequest.Builder().account(getNumber()).count(count).sendMail(email)
                                    .fromDate(from == null ? 0 : from.getTimeInMillis()).toDate(to == null ? 0 : to.getTimeInMillis()).cvv2(Integer.parseInt("1" + cvv2)).expireDate(expireDateIn)
                                    .password(Long.parseLong(prefixedPassword)).build()).send();
                }
            });
            cardDialog.show(getSupportFragmentManager(), "FRAGMENT_DIALOG_CARD");
        } else {
            // If both dates fall on the same day, 0 is sent for both bounds instead of the range.
            boolean isSameDay = DateUtil.isSameDay(from, to);
            request(Actions.BALANCE_REQUEST)
                    .message(new BalanceRequest.Builder().account(getNumber()).count(count).sendMail(email)
                            .fromDate(from == null || isSameDay ? 0 : from.getTimeInMillis())
                            .toDate(to == null || isSameDay ? 0 : to.getTimeInMillis()).build()).send();
        }
    }


    /**
     * Edit mode only updates the stored CVV2 and expiry; no request is sent. A cancel or an empty
     * CVV2 leaves the card row unchanged.
     */
    private void onEditCardData() {
        final CardDataDialog cardDialog = new CardDataDialog();
        cardDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
        cardDialog.setEditMode(true);
        cardDialog.setCancelable(false);
        cardDialog.setCardNumber(accountNumber);
        cardDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cardDialog.isCanceled() || TextUtils.isEmpty(cardDialog.getCvv2()))
                    return;
                String cvv2 = cardDialog.getCvv2();
                int expireDate = Integer.parseInt(TextUtil.numbersOf(cardDialog.getExpireDate()));
                final CardDao cardDao = new CardDao(AccountDetailActivity.this);
                final CardModel cardModel = cardDao.findByNumber(accountNumber);
                cardModel.setCvv(cvv2);
                cardModel.setExpireDate(expireDate);
                cardDao.update(cardModel);
            }
        });
        cardDialog.show(getSupportFragmentManager(), "FRAGMENT_DIALOG_CARD");
    }

    /**
     * Same dialog and storage steps as the card path of sendTransactionRequest, but it sends a
     * CARD_BLOCK_REQUEST. The card number is parsed as a long, and the password is passed as the
     * "1"-prefixed string. A CardBlock event later closes this screen through onAccountBlock.
     */
    private void sendCardBlock() {
        final CardDao cardDao = new CardDao(this);
        final CardModel cardModel = cardDao.findByNumber(accountNumber);
        final CardDataDialog cardDialog = new CardDataDialog();
        cardDialog.setCardNumber(accountNumber);
        cardDialog.setTitle(getString(R.string.blockCard));
        if (cardModel.getExpireDate() > 0)
            cardDialog.setExpireDate(String.valueOf(cardModel.getExpireDate()));
        cardDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
        cardDialog.setCancelable(false);
        cardDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String password = cardDialog.getPassword();
                if (cardDialog.isCanceled() || TextUtils.isEmpty(password))
                    return;
                String cvv2 = cardDialog.getCvv2();
                int expireDateIn = Integer.parseInt(TextUtil.numbersOf(cardDialog.getExpireDate()));
                cardModel.setCvv(cvv2);
                cardModel.setExpireDate(expireDateIn);
                cardDao.update(cardModel);
                String prefixedPassword = "1" + password;
                request(Actions.CARD_BLOCK_REQUEST)
                        .message(new CardBlockRequest.Builder().card(Long.parseLong(getNumber())).password(prefixedPassword)
                                .cvv2(Integer.parseInt("1" + cvv2)).expireDate(expireDateIn).build()).send();
            }
        });
        cardDialog.show(getSupportFragmentManager(), "FRAGMENT_DIALOG_CARD");
    }
}
