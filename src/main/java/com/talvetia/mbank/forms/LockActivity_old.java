/*
 * Shows a numeric keypad unlock screen. Before showing it, unactivated users go to the activation
 * wizard and users with login type 1 go to ImprintLockActivity. Up to twelve digits are collected
 * into a buffer mirrored by bullet views, then sent as a login request built from the stored user
 * record. Send results arrive in sendComplete, which retries failed sends or starts a reply
 * timeout. The reply arrives in loginReceived, which on success stores the returned key, opens
 * encrypted storage, resets balances and opens HomeActivity; failures go through onError, which
 * empties the buffer and the retry counter.
 */
package com.talvetia.mbank.forms;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.forms.dialog.ErrorDialog;
import com.talvetia.mbank.forms.wizard.ActivationWizardActivity;
import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.NotificationDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.messages.model.ExceptionMessage;
import com.talvetia.messages.model.LoginRequest;
import com.talvetia.messages.model.LoginResponse;
import com.talvetia.util.AppUtil;
import com.brirador.util.DateUtil;
import com.brirador.widget.KeyPad;
import com.squareup.otto.Subscribe;
import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;
import com.wooplr.spotlight.utils.SpotlightListener;

import java.net.HttpURLConnection;

public class LockActivity_old extends BaseActivity {
    /**
     * Intent extra that, when true, keeps a login-type-1 user on this keypad instead of sending
     * them to ImprintLockActivity.
     */
    public static final String ARG_FORCE_KEYPAD = "ARG_FORCE_KEYPAD";
    public static final int TRANSITION = 1000;
    /**
     * Found only inside the delayed keypad setup in onCreate and null before it runs, so
     * getPassLine and clearPassword depend on that setup having run.
     */
    ViewGroup passLine;

    /**
     * Digits entered so far; each key press appends the pressed view's tag, and its length always
     * equals the number of visible bullets in the pass line.
     */
    StringBuilder password = new StringBuilder();
    /**
     * Reaching this length submits automatically, e.g. the 12th press calls checkPassword without
     * the action key.
     */
    int passwordLen = 12;
    /**
     * Counts resends after failed sends; reset to 0 on reply timeout, on giving up in sendComplete
     * and in clearPassword.
     */
    private int tryCount = 0;
    KeyPad keyPad;
    /**
     * Reply timeout started once a send succeeds; cancelled when a reply or error arrives or the
     * activity stops.
     */
    private CountDownTimer timeoutCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        useLockTimer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lock);
        // check activation and redirect to wizard if not activated
        UserDataModel userData = new UserDataDao(this).loadFirst();
        // A missing user record or a zero verification code both count as not activated.
        if (userData == null || userData.getVerificationCode() == 0) {
            Intent intent = new Intent(this, ActivationWizardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // A zero transition hides the switch, and finish removes this screen so Back does not
            // return to it.
            overridePendingTransition(0, 0);
            finish();
            return;
        } else if (userData.getLoginType() == 1
                && !getIntent().getBooleanExtra(ARG_FORCE_KEYPAD, false)) {
            Intent intent = new Intent(this, ImprintLockActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        // Both redirects return right after finish(), so the setup below runs only for the keypad.
        activeClose();
        coloredStatus(R.color.colorActionBar);

        final View infoLayer = findViewById(R.id.infoLayer);

        handler().post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // The keypad and bullet line are built 500 ms after creation, so no digit can be entered
        // and passLine stays null until this runs.
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                passLine = (ViewGroup) findViewById(R.id.passLineLayout);
                passLine.setVisibility(View.VISIBLE);
                keyPad = new KeyPad(LockActivity_old.this);
                keyPad.init();
                LinearLayout padArea = (LinearLayout) findViewById(R.id.padArea);
                padArea.addView(keyPad);
                keyPad.setNumberListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Presses past passwordLen are ignored; the bullet at index length is
                        // shown before appending, so bullet i always marks digit i.
                        if (password.length() < passwordLen) {
                            View bullet = getPassLine().getChildAt(password.length());
                            bullet.setVisibility(View.VISIBLE);
                            bullet.startAnimation(AnimationUtils.loadAnimation(LockActivity_old.this, R.anim.bullet_in));
                            password.append(v.getTag());
                            if (password.length() == passwordLen)
                                checkPassword();
                        }
                    }
                });

                keyPad.setRemoveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Backspace on an empty buffer does nothing; otherwise the last bullet is
                        // hidden and the last digit removed, keeping buffer and bullets aligned.
                        if (password.length() > 0) {
                            View bullet = getPassLine().getChildAt(password.length() - 1);
                            bullet.startAnimation(AnimationUtils.loadAnimation(LockActivity_old.this, R.anim.bullet_out));
                            bullet.setVisibility(View.GONE);
                            password.deleteCharAt(password.length() - 1);
                        }
                    }
                });
                keyPad.setActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The action key submits whatever has been entered, even fewer than twelve
                        // digits.
                        checkPassword();
                    }
                });

                infoLayer.setVisibility(View.VISIBLE);
            }
        }, 500);

        findViewById(R.id.logoView).animate().alpha(1).setStartDelay(500).setDuration(1000);

        // If the package lookup fails, setText is skipped and the label keeps its layout text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            ((TextView) findViewById(R.id.version_info)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Call and branches buttons are added after 200 and 300 ms; their ids are handled in
        // onActionBarClicked.
        addButtonAfterDelay(R.drawable.ic_call_white_24dp, R.id.lock_action_call, 200);
        addButtonAfterDelay(R.drawable.ic_place_white_24dp, R.id.lock_action_branches, 300);

        // The spotlight hints start on the same 500 ms delay as the keypad setup.
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showcase();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Cancels the reply timeout so it cannot fire its message after the screen is hidden.
        clearTimeoutTimer();
        super.onStop();
    }

    /**
     * Waits 500 ms, rereads the user record and sends the customer number, entered digits and
     * verification code with sendAndWait; the send outcome comes back through sendComplete.
     */
    private void checkPassword() {
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String pass = password.toString();

                // send request to server
                UserDataDao udDao = new UserDataDao(LockActivity_old.this);
                UserDataModel ud = udDao.loadFirst();

                LoginRequest loginRequest = new LoginRequest.Builder()
                        .customerNumber(ud.getCustomerNumber())
                        .password(pass)
                        .vCode(ud.getVerificationCode())
                        .build();

                request(Actions.LOGIN_REQUEST).message(loginRequest).sendAndWait();
            }
        }, 500);
    }

    /**
     * Rebuilds the same request from the current buffer and user record and sends it with
     * sendSilently; only sendComplete's retry path calls it.
     */
    private void resendLogin() {
        String pass = password.toString();

        // send request silently to the server
        UserDataDao udDao = new UserDataDao(LockActivity_old.this);
        UserDataModel ud = udDao.loadFirst();
        final LoginRequest loginRequest = new LoginRequest.Builder()
                .customerNumber(ud.getCustomerNumber())
                .password(pass)
                .vCode(ud.getVerificationCode())
                .build();
        request(Actions.LOGIN_REQUEST).message(loginRequest).sendSilently();
    }

    private void startTimeoutTimer() {
        clearTimeoutTimer();
        // Runs 20 000 ms with empty ticks every 10 000 ms, so only onFinish has an effect.
        timeoutCounter = new CountDownTimer(20000L, 10000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // No reply within 20 s: the wait dialog is hidden and retries reset, but the
                // entered digits are kept.
                dismissWaitDialog();
                tryCount = 0;
                snackMessage(R.string.message_no_response);
            }
        }.start();
    }

    private void clearTimeoutTimer() {
        // Does nothing when no timer has been started yet.
        if (timeoutCounter != null)
            timeoutCounter.cancel();
    }

    /**
     * Receives the login reply from the Otto event bus. A false result is handed to onError(null),
     * which shows the incorrect-password message.
     */
    @Subscribe
    public void loginReceived(Events.Login loginEvent) {
        dismissWaitDialog();
        clearTimeoutTimer();
        LoginResponse response = (LoginResponse) loginEvent.getMessage();
        if (response.result) {
            // save exchange key
            MBankApplication.putExchangeKey(response.key);

            // open storage with encryption key
            RealmHelper helper = RealmHelper.instance(LockActivity_old.this);
            helper.openStorage(response.key);

            // Any exception from the DAO work below lands in the catch, which shows the
            // encryption-failure popup instead of opening home.
            try {
                NotificationDao notificationDao = new NotificationDao(this);
                NotificationModel lastLogin = notificationDao.lastLogin();
                // Last-login text for HomeActivity: the stored last-login notification time, or
                // the current time when none exists, converted with georgian2Persian and formatted
                // by toDateString.
                String loginShamsiTimeStr =
                        lastLogin == null ? DateUtil.toDateString(DateUtil.georgian2Persian(System.currentTimeMillis()),
                                1) :
                                DateUtil.toDateString(DateUtil.georgian2Persian(lastLogin.getTime()), 1);
                CardDao cardDao = new CardDao(this);
                // Card and account balances are reset before the home screen opens.
                cardDao.resetBalances();
                AccountsDao accountDao = new AccountsDao(this);
                accountDao.resetBalances();
                // Adds an app notification carrying the login message for this sign-in.
                MockDataGenerator.generateMessage(this, MockDataGenerator.APP_NOTIFICATION, getString(R.string.message_login_mobile));
                Intent intent = new Intent(LockActivity_old.this, HomeActivity.class);
                intent.putExtra("PASSWORD", password.toString());
                intent.putExtra("LAST-LOGIN", loginShamsiTimeStr);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // finish removes the lock screen so it is not left behind the home screen.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                showErrorPopup(getString(R.string.message_encryption_failure));
                // Even after the key was accepted, a failure here empties the digits so the user
                // can enter them again.
                clearPassword();
            }
        } else {
            onError(null);
        }
    }

    @Override
    public void onError(Events.ServerError exception) {
        clearTimeoutTimer();
        dismissWaitDialog();
        if (exception != null) {
            // An ExceptionMessage with code 666 shows a non-cancelable dialog with the server's
            // text and an update button; any other server error goes to the base handler.
            if (exception.getMessage() != null && exception.getMessage() instanceof ExceptionMessage
                    && ((ExceptionMessage) exception.getMessage()).code.intValue() == 666) {
                ErrorDialog updateDialog = (ErrorDialog) new ErrorDialog() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        super.onDismiss(dialog);
                        Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                        updateIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(updateIntent);
                    }
                }.hintMessage(((ExceptionMessage) exception.getMessage()).message).buttonText(getString(R.string.update));
                updateDialog.setCancelable(false);
                updateDialog.show(getSupportFragmentManager(), "FRAGMENT_DIALOG_ERROR");
            } else
                super.onError(exception);
        } else {
            snackMessage(R.string.incorrectPassword);
        }
        clearPassword();
    }

    @Override
    public void sendComplete(PacketSentEvent sendEvent) {
        if (!sendEvent.isSuccess()) {
            if (sendEvent.getResultCode() != HttpURLConnection.HTTP_NOT_FOUND && tryCount < 3) {
                tryCount++;
                handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resendLogin();
                    }
                }, 3000L);
            } else {
                dismissWaitDialog();
                tryCount = 0;
                snackMessage(sendEvent.getResultCode() == HttpURLConnection.HTTP_NOT_FOUND
                        ? R.string.message_service_unreachable : R.string.message_communication_failure);
            }
        } else {
            startTimeoutTimer();
        }
    }

    /**
     * Hides one bullet per entered digit, so the loop must run before the buffer is replaced; it
     * also resets tryCount.
     */
    private void clearPassword() {
        tryCount = 0;
        for (int i = 0; i < password.length(); i++) {
            View bullet = getPassLine().getChildAt(i);
            bullet.startAnimation(AnimationUtils.loadAnimation(LockActivity_old.this, R.anim.bullet_out));
            bullet.setVisibility(View.GONE);
        }
        password = new StringBuilder();
    }

    private ViewGroup getPassLine() {
        // The bullet row sits inside passLine; its child at index i is the bullet for digit i.
        return (ViewGroup) passLine.findViewById(R.id.passLine);
    }

    @Override
    protected void onActionBarClicked(View view, int res) {
        if (res == R.id.lock_action_call) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:5550100"));
            startActivity(callIntent);
        } else if (res == R.id.lock_action_branches) {
            // The branches map needs fine location; when granted it opens after 300 ms, otherwise
            // a message explains why.
            AppUtil.check(this, new PermissionResultSingleListener() {
                @Override
                public void permissionResult(PermissionBean permission) {
                    if (permission.isGranted()) {
                        startActivityAfter(new Intent(LockActivity_old.this, MapActivity.class), 300);
                    } else
                        snackMessage(R.string.branches_permission_message);
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            // Any other action bar button gets the base handling and then closes this screen.
            super.onActionBarClicked(view, res);
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void showcase() {
        // Shows a spotlight hint on the call button; when the user clicks it, a second hint on the
        // branches button follows.
        AppUtil.showCase(this, "SHOWCASE_CALL", getString(R.string.call_center), getString(R.string.message_showcase_call_center), actionBar().findViewById(R.id.lock_action_call), new SpotlightListener() {
            @Override
            public void onUserClicked(String showcaseType) {
                AppUtil.showCase(LockActivity_old.this, "SHOWCASE_MAP", getString(R.string.branchInfo), getString(R.string.message_showcase_branch), actionBar().findViewById(R.id.lock_action_branches));
            }
        });
    }
}
