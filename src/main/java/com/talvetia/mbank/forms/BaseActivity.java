package com.talvetia.mbank.forms;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.communicate.DataPacketSenderTask;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.event.SendEvent;
import com.talvetia.mbank.event.SendPacketEvent;
import com.talvetia.mbank.forms.dialog.ErrorDialog;
import com.talvetia.mbank.forms.dialog.WaitDialog;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.messages.model.EmptyPayload;
import com.talvetia.messages.model.ExceptionMessage;
import com.brirador.util.IndigoUtil;
import com.brirador.widget.action.FlurryActionBar;
import com.squareup.otto.Subscribe;
import com.squareup.wire.Message;

import java.util.concurrent.TimeUnit;

/**
 * Base of the app's screens. It wraps each screen's layout under the action bar, reveals the
 * screen from the REVEAL_START_LOCATION extra, registers the screen on the bus while it is shown,
 * builds and posts the requests, and shows the send, wait and error dialogs, snack messages and
 * the lock screen after the app has been left too long.
 */
public class BaseActivity extends AppCompatActivity {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Time away from the app after which a screen with the lock timer opens the lock screen.
     */
    public static final long LOCK_TIMEOUT = TimeUnit.MINUTES.toMillis(2);
    /**
     * When the last screen with the lock timer was left; 0 until then.
     */
    private static long leftAt = 0;

    /**
     * Screens that are shown before or outside a session clear it.
     */
    protected boolean useLockTimer = true;

    private final Handler handler = new Handler();
    private Bundle savedState;
    private WaitDialog waitDialog;
    private WaitDialog sendDialog;

    /**
     * otto looks only at the methods declared by the registered object's own class, so the
     * handlers of this class are registered through this listener and dispatch to the overridable
     * methods.
     */
    private final Object baseListener = new Object() {
        @Subscribe
        public void serverError(Events.ServerError error) {
            onError(error);
        }

        @Subscribe
        public void packetSent(PacketSentEvent event) {
            sendComplete(event);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    /**
     * Puts the layout into the content pane under the action bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.layout_base);
        getLayoutInflater().inflate(layoutResID, contentPane(), true);
        swipeRefreshLayout().setEnabled(false);
        actionBar().setButtonBarListener(new FlurryActionBar.ActionBarListener() {
            @Override
            public void onClick(View v, int id) {
                onActionBarClicked(v, id);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        int[] location = getIntent().getIntArrayExtra("REVEAL_START_LOCATION");
        if (isNewState() && location != null && IndigoUtil.isLollipop())
            reveal(location);
        else
            onStateChange(STATE_FINISHED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MBankApplication.setCurrentActivity(this);
        BusProvider.getInstance().register(this);
        BusProvider.getInstance().register(baseListener);
        if (useLockTimer && leftAt > 0 && System.currentTimeMillis() - leftAt > LOCK_TIMEOUT) {
            leftAt = 0;
            // The launcher is the lock screen.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        BusProvider.getInstance().unregister(baseListener);
        BusProvider.getInstance().unregister(this);
        if (MBankApplication.currentActivity() == this)
            MBankApplication.setCurrentActivity(null);
        leftAt = useLockTimer ? System.currentTimeMillis() : 0;
        super.onPause();
    }

    /**
     * Grows the reveal background from the given point over the screen, then shows the screen.
     */
    private void reveal(final int[] location) {
        final View background = revealBackground();
        background.setBackgroundColor(getIntent().getIntExtra("REVEAL_COLOR", getResources().getColor(R.color.win_back)));
        background.setVisibility(View.VISIBLE);
        onStateChange(STATE_FILL_STARTED);
        background.post(new Runnable() {
            @Override
            public void run() {
                int[] origin = new int[2];
                background.getLocationOnScreen(origin);
                Animator animator = ViewAnimationUtils.createCircularReveal(background, location[0] - origin[0], location[1] - origin[1],
                        0, (float) Math.hypot(background.getWidth(), background.getHeight()));
                animator.setDuration(400);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onStateChange(STATE_FINISHED);
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * The screen stays hidden while the reveal runs; when it has finished the screen is shown and
     * set up.
     */
    public void onStateChange(int newState) {
        if (newState == STATE_FINISHED) {
            rootPane().setVisibility(View.VISIBLE);
            setupView();
        } else {
            rootPane().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called once the screen is shown: the place for the screen's delayed setup.
     */
    protected void setupView() {
    }

    /**
     * True unless the screen is recreated from a saved state.
     */
    protected boolean isNewState() {
        return savedState == null;
    }

    public Handler handler() {
        return handler;
    }

    public ViewGroup rootPane() {
        return (ViewGroup) findViewById(R.id.rootPane);
    }

    public ViewGroup contentPane() {
        return (ViewGroup) findViewById(R.id.contentPane);
    }

    public View revealBackground() {
        return findViewById(R.id.revealBackground);
    }

    public FlurryActionBar actionBar() {
        return (FlurryActionBar) findViewById(R.id.actionBar);
    }

    public SwipeRefreshLayout swipeRefreshLayout() {
        return (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
    }

    protected void onActionBarClicked(View view, int id) {
        onBackPressed();
    }

    public void activeBack() {
        actionBar().activeBack();
    }

    public void activeClose() {
        actionBar().activeClose();
    }

    public void addButtonAfterDelay(final int iconResId, final int id, int delay) {
        addButtonAfterDelay(iconResId, id, delay, 0);
    }

    /** Adds the button with its word (a string's id, 0 for none) under its image. */
    public void addButtonAfterDelay(final int iconResId, final int id, int delay, final int wordResId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                actionBar().addButton(wordResId == 0 ? "" : getString(wordResId), iconResId, id);
            }
        }, delay);
    }

    public void setActionBarColor(int colorResId) {
        actionBar().setBackgroundColor(getResources().getColor(colorResId));
    }

    public void setActionBarBackgroundWithTransition(int color) {
        actionBar().setBackgroundWithTransition(color);
    }

    /**
     * Colours the status bar; before Lollipop through the tint of IndigoUtil.
     */
    public void coloredStatus(int colorResId) {
        if (IndigoUtil.isLollipop())
            getWindow().setStatusBarColor(getResources().getColor(colorResId));
        else
            IndigoUtil.enableTint(this, colorResId);
    }

    public Typeface yekanFace() {
        return IndigoUtil.yekanFace(this);
    }

    public Typeface regularFace() {
        return IndigoUtil.regularFace(this);
    }

    public Typeface blackFace() {
        return IndigoUtil.blackFace(this);
    }

    /**
     * Turns on pull to refresh over the content pane; a pull calls onSwipeRefresh, which stops the
     * spinner when it is done.
     */
    protected void enableSwipeRefresh() {
        final SwipeRefreshLayout layout = swipeRefreshLayout();
        layout.setEnabled(true);
        layout.setColorSchemeResources(R.color.colorThemeBase, R.color.theme_accent, R.color.amber_500);
        // The pane itself never scrolls; a pull refreshes only when the list in it is at its top.
        layout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return canScrollUp(contentPane());
            }
        });
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onSwipeRefresh(layout);
            }
        });
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1))
            return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && canScrollUp(group.getChildAt(i)))
                    return true;
        }
        return false;
    }

    protected void onSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void snackMessage(int messageResId) {
        snackMessage(getString(messageResId));
    }

    public void snackMessage(String message) {
        Snackbar snackbar = Snackbar.make(contentPane(), message, Snackbar.LENGTH_LONG);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTypeface(yekanFace());
        snackbar.show();
    }

    protected void snackAction(String message, String action, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(contentPane(), message, Snackbar.LENGTH_LONG).setAction(action, listener);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTypeface(yekanFace());
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_action)).setTypeface(blackFace());
        snackbar.show();
    }

    public void startActivityAfter(final Intent intent, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, delay);
    }

    /**
     * The dialog shown while a reply is awaited (sendAndWait).
     */
    public void showWaitDialog(String message) {
        dismissWaitDialog();
        waitDialog = showDialog(new WaitDialog(), message, "FRAGMENT_DIALOG_WAIT");
    }

    public void dismissWaitDialog() {
        if (waitDialog != null)
            waitDialog.dismissAllowingStateLoss();
        waitDialog = null;
    }

    /**
     * The dialog shown while a request is being sent (send); sendComplete closes it.
     */
    public void showSendDialog(String message) {
        dismissSendDialog();
        sendDialog = showDialog(new WaitDialog(), message, "FRAGMENT_DIALOG_SEND");
    }

    public void dismissSendDialog() {
        if (sendDialog != null)
            sendDialog.dismissAllowingStateLoss();
        sendDialog = null;
    }

    public void showErrorPopup(String message) {
        showDialog(new ErrorDialog(), message, "FRAGMENT_DIALOG_ERROR");
    }

    private WaitDialog showDialog(WaitDialog dialog, String message, String tag) {
        dialog.message(message);
        dialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        return dialog;
    }

    /**
     * A packet has been sent, or sending it failed.
     */
    public void sendComplete(PacketSentEvent event) {
        dismissSendDialog();
        if (!event.isSuccess()) {
            dismissWaitDialog();
            snackMessage(event.getResultCode() == DataPacketSenderTask.RESULT_UNREACHABLE ? R.string.message_service_unreachable : R.string.message_communication_failure);
        }
    }

    /**
     * The bank answered with an error; its text is shown in the error dialog.
     */
    public void onError(Events.ServerError error) {
        dismissSendDialog();
        dismissWaitDialog();
        if (error != null && error.getMessage() instanceof ExceptionMessage && ((ExceptionMessage) error.getMessage()).message != null)
            showErrorPopup(((ExceptionMessage) error.getMessage()).message);
        else
            showErrorPopup(getString(R.string.message_server_error));
    }

    public PacketRequest request(Actions action) {
        return new PacketRequest(action);
    }

    /**
     * A request to the bank: its payload (an empty one unless given) goes out on the user's
     * connection type as a SendPacketEvent.
     */
    public class PacketRequest {
        final Actions action;
        Message message = new EmptyPayload.Builder().build();
        long transaction;

        PacketRequest(Actions action) {
            this.action = action;
        }

        public PacketRequest message(Message message) {
            this.message = message;
            return this;
        }

        /**
         * Sends as a follow-up of an earlier transaction.
         */
        public PacketRequest transaction(long transaction) {
            this.transaction = transaction;
            return this;
        }

        /**
         * Sends with the send dialog up until the packet has left.
         */
        public void send() {
            showSendDialog(getString(R.string.message_sending));
            sendSilently();
        }

        /**
         * Sends with the wait dialog up until the screen closes it on the reply.
         */
        public void sendAndWait() {
            showWaitDialog(getString(R.string.message_please_wait));
            sendSilently();
        }

        public void sendSilently() {
            UserDataModel user = new UserDataDao(BaseActivity.this).loadFirst();
            SendEvent.PacketType type = user == null ? null : SendEvent.PacketType.forValue(user.getConnectionType());
            SendPacketEvent event = new SendPacketEvent().transaction(transaction);
            event.payloadMessage(message).action(action).chanelType(type == null ? SendEvent.PacketType.GPRS : type);
            BusProvider.getInstance().post(event);
        }
    }
}
