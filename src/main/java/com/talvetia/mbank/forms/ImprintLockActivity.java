/*
 * Runs fingerprint unlock: it reads a stored secret under "app-login" through RealWhorlwind,
 * decodes it as the password and sends a LoginRequest built from the first stored user's customer
 * number and verification code. The listener turns read states into swirl and hint updates.
 * sendComplete either resends up to three times or arms a 20-second response timer, and
 * loginReceived or onError closes the round. A successful login opens storage with the returned
 * key and moves to HomeActivity. Failures restart the read through retryReadFinger, while a
 * missing enrollment or an invalidated key falls back to LockActivity's keypad.
 */
package com.talvetia.mbank.forms;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.view.View;
import android.widget.TextView;

import com.talvetia.imprint.ImprintListener;
import com.talvetia.imprint.ReadResult;
import com.talvetia.imprint.RealWhorlwind;
import com.talvetia.imprint.SharedPreferencesStorage;
import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.communicate.DataPacketSenderTask;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.forms.dialog.ErrorDialog;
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
import com.mattprecious.swirl.SwirlView;
import com.squareup.otto.Subscribe;
import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;
import com.wooplr.spotlight.utils.SpotlightListener;

public class ImprintLockActivity extends BaseActivity {

    SwirlView swirl;
    TextView message;
    RealWhorlwind whorlwind;
    CancellationSignal signal;

    /**
     * Set only by UNRECOVERABLE_ERROR and cleared by retryReadFinger; while true, the delayed UI
     * reset in retry() is skipped, so the error text stays on screen until retryLater restarts the
     * read.
     */
    boolean unrecoverable = false;

    /**
     * Filled from the fingerprint payload in doLogin; resendLogin reuses it, and it is passed to
     * HomeActivity as "PASSWORD".
     */
    String password;
    private CountDownTimer timeoutCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already sees it as false while its own
        // onCreate runs.
        useLockTimer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_imprint_lock);

        activeClose();
        coloredStatus(R.color.colorActionBar);

        swirl = (SwirlView) findViewById(R.id.swirl);
        message = (TextView) findViewById(R.id.imprintHint);

        whorlwind = RealWhorlwind.createRealWhorlwind(
                this,
                new SharedPreferencesStorage(this, "MBANK-IMPRINT-PREF"),
                "IMPRINT-ALIAS");
        System.out.println("create RealWhorlwind");

        // Without an enrolled secret there is nothing to read, so control goes to the keypad and
        // the stored user is switched to keypad login.
        if (!whorlwind.hasEnrolled()) {
            launchKeyPad(true);
        } else {
            // The read starts 500 ms after creation; the returned CancellationSignal is kept so
            // onStop, onResume and retryReadFinger can cancel or test it.
            swirl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swirl.setState(SwirlView.State.ON);
                    message.setText(R.string.message_fingerprint_verify);
                    System.out.println("prepare RealWhorlwind for read");
                    signal = whorlwind.read("app-login", listener);
                    System.out.println(" RealWhorlwind ready to read");
                }
            }, 500);
        }

        // Each button id added here is dispatched in onActionBarClicked.
        addButtonAfterDelay(R.drawable.ic_action_pad, R.id.lock_action_pad, 200, R.string.keypad);
        addButtonAfterDelay(R.drawable.ic_call_white_24dp, R.id.lock_action_call, 200, R.string.call_center);
        addButtonAfterDelay(R.drawable.ic_place_white_24dp, R.id.lock_action_branches, 200, R.string.branchInfo);

        // If the package lookup fails, the stack trace is only printed and the version label keeps
        // its layout text.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView)findViewById(R.id.version_info)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // showcase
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
        // onStop cancels the signal, so coming back to the foreground finds it cancelled and
        // starts a fresh read.
        if (signal != null && signal.isCanceled()) retryReadFinger();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * With clean true, only the first stored user survives: it is loaded, its login type set to 0,
     * every user record cleared and that one reinserted. With clean false the stored login type is
     * left as it is. Either way LockActivity replaces this screen with ARG_FORCE_KEYPAD and no
     * transition animation.
     */
    private void launchKeyPad(boolean clean) {
        // switch the stored user to keypad login
        if (clean) {
            UserDataDao ud = new UserDataDao(this);
            UserDataModel user = ud.loadFirst();
            user.setLoginType(0);
            ud.clearAll();
            ud.insert(user);
        }

        Intent intent = new Intent(this, LockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ARG_FORCE_KEYPAD", true);
        startActivity(intent);
        overridePendingTransition(0, 0); // disable animation
        finish();
    }


    /**
     * Only restores the swirl and hint 1.5 s after a failed touch; it does not start a new read,
     * so the read already in progress keeps listening.
     */
    private void retry() {
        swirl.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!unrecoverable) {
                    swirl.setState(SwirlView.State.ON);
                    message.setText(R.string.message_fingerprint_retry);
                }
            }
        }, 1500);
    }

    /**
     * Waits 20 s after an unrecoverable error, then restarts the read unless the activity has been
     * destroyed in the meantime.
     */
    private void retryLater() {
        swirl.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                retryReadFinger();
            }
        }, 20000);
    }

    /**
     * Resets the resend counter and the unrecoverable flag for a new round, and cancels any
     * earlier read before its signal is replaced so that only one read stays live.
     */
    private void retryReadFinger() {
        tryCount = 0;
        unrecoverable = false;
        swirl.setState(SwirlView.State.ON);
        message.setText(R.string.message_fingerprint_retry);
        if (signal != null) signal.cancel();
        signal = whorlwind.read("app-login", listener);
    }

    /**
     * The payload bytes are decoded as UTF-8 into the password. Together with the 500 ms delay in
     * checkPassword, the request leaves about one second after the finger is accepted.
     */
    private void doLogin(ReadResult result) {
        final String pass = result.value.utf8();
        swirl.postDelayed(new Runnable() {
            @Override
            public void run() {
                password = pass;
                checkPassword();
            }
        }, 500);
    }

    /**
     * sendAndWait is the visible send; its wait dialog is closed in loginReceived, onError,
     * sendComplete or the timeout.
     */
    private void checkPassword() {

        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserDataModel user = new UserDataDao(ImprintLockActivity.this).loadFirst();
                LoginRequest loginRequest = new LoginRequest.Builder()
                        .customerNumber(user.getCustomerNumber())
                        .password(password)
                        .vCode(user.getVerificationCode())
                        .build();
                request(Actions.LOGIN_REQUEST).message(loginRequest).sendAndWait();
            }
        }, 500);
    }

    /**
     * Same request as checkPassword but sent silently, used only for the delayed resends in
     * sendComplete.
     */
    private void resendLogin() {
        UserDataModel user = new UserDataDao(this).loadFirst();
        LoginRequest loginRequest = new LoginRequest.Builder()
                .customerNumber(user.getCustomerNumber())
                .password(password)
                .vCode(user.getVerificationCode())
                .build();
        request(Actions.LOGIN_REQUEST).message(loginRequest).sendSilently();
    }


    /**
     * Total 20000 ms with a 10000 ms tick interval; ticks do nothing. Clearing first keeps only
     * one timer armed. If no login reply arrives in time, the wait dialog closes and the
     * fingerprint read restarts.
     */
    private void startTimeoutTimer() {
        clearTimeoutTimer();
        timeoutCounter = new CountDownTimer(20000, 10000){

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismissWaitDialog();
                snackMessage(R.string.message_no_response);
                retryReadFinger();
            }
        }.start();
    }

    private void clearTimeoutTimer() {
        if (timeoutCounter != null) {
            timeoutCounter.cancel();
        }
    }

    /**
     * Counts resends for the current round. Trace: failures one to three see 0, 1 and 2, so each
     * schedules a resend and raises it to 3. The fourth failure sees 3 and gives up, so at most
     * four sends in all.
     */
    private int tryCount = 0;

    /**
     * Maps each read state to swirl and hint updates. Error states either wait for another touch
     * (retry) or restart later (retryLater). READY carries the decrypted value.
     */
    ImprintListener listener = new ImprintListener() {
        @Override
        public void onResult(ReadResult result) {
            System.out.println("swirl : " + result.readState + " : " + result.message);
            switch (result.readState) {
                case NEEDS_AUTH:
                    swirl.setState(SwirlView.State.ERROR);
                    message.setText(R.string.message_fingerprint_verify);
                    retry();
                    break;

                case AUTHORIZATION_ERROR:
                    swirl.setState(SwirlView.State.ERROR);
                    message.setText(R.string.message_fingerprint_not_recognize);
                    retry();
                    break;

                case RECOVERABLE_ERROR:
                    swirl.setState(SwirlView.State.ERROR);
                    // A null message gives the plain retry hint, and any non-null message gives
                    // the cover-sensor hint.
                    message.setText(result.message == null ?
                            R.string.message_fingerprint_retry : R.string.message_fingerprint_cover);
                    retry();
                    break;

                case UNRECOVERABLE_ERROR:
                    unrecoverable = true;
                    swirl.setState(SwirlView.State.ERROR);
                    message.setText(R.string.message_fingerprint_error);
                    retryLater();
                    break;

                case READY:
                    swirl.setState(SwirlView.State.OFF);
                    doLogin(result);
                    break;

                // Any state not handled above is treated as a programming error and thrown.
                default:
                    throw new IllegalArgumentException("Unknown state: " + result.readState);
            }
        }

        // Any read error replaces the hint with the exception text, but only an invalidated key
        // sends the user to the keypad with the stored login type reset.
        @Override public void onError(Throwable exception) {
            message.setText(exception.getMessage());
            if (exception instanceof KeyPermanentlyInvalidatedException) {
                launchKeyPad(true);
            }
        }

        @Override public void onCancel() {
            message.setText(R.string.message_fingerprint_cancel);
        }
    };


    /**
     * Closes the wait dialog and timer first so the timeout cannot fire after a reply. A false
     * result is routed to onError(null), which shows the incorrect-password message and restarts
     * the read.
     */
    @Subscribe
    public void loginReceived(Events.Login event) {
        dismissWaitDialog();
        clearTimeoutTimer();

        final LoginResponse response = (LoginResponse) event.getMessage();
        if (response.result) {
            MBankApplication.putExchangeKey(response.key);

            // open realm instance
            RealmHelper.instance(this).openStorage(response.key);

            try {

                // The date is read before generateMessage below adds the new login notice, so it
                // reflects the previous login, or now if there is none. It is converted with
                // DateUtil's georgian2Persian before formatting.
                NotificationModel lastLoginNtf = new NotificationDao(this).lastLogin();
                final String date;
                if (lastLoginNtf == null) {
                    date = DateUtil.toDateString(DateUtil.georgian2Persian(System.currentTimeMillis()), 1);
                } else {
                    date = DateUtil.toDateString(DateUtil.georgian2Persian(lastLoginNtf.getTime()), 1);
                }

                // reset balances
                new CardDao(this).resetBalances();
                new AccountsDao(this).resetBalances();

                MockDataGenerator.generateMessage(this, MockDataGenerator.APP_NOTIFICATION,
                        getString(R.string.message_login_mobile));

                // show main activity
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("PASSWORD", password);
                intent.putExtra("LAST-LOGIN", date);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();


            } catch (Exception e) {

                e.printStackTrace();
                // A failure anywhere after the storage is opened leaves this screen in place with
                // an error popup and does not navigate.
                showErrorPopup(getString(R.string.message_encryption_failure));
            }


        } else {
            // invalid password message
            onError(null);
        }
    }

    /**
     * Code 666 shows a non-cancelable dialog whose dismissal opens the store page for this
     * package. Other server errors go to the base handler, and a null event means a rejected
     * password. Every path ends by restarting the fingerprint read.
     */
    @Override
    public void onError(Events.ServerError event) {
        clearTimeoutTimer();
        dismissWaitDialog();
        if (event != null) {
            if (event.getMessage() != null &&
                    event.getMessage() instanceof ExceptionMessage &&
                    (((ExceptionMessage) event.getMessage()).code == 666)) {
                // force update
                ErrorDialog errorDialog = (ErrorDialog) new ErrorDialog() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        super.onDismiss(dialog);
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + ImprintLockActivity.this.getPackageName()));
                        startActivity(intent);
                    }
                }.hintMessage(((ExceptionMessage) event.getMessage()).message)
                        .buttonText(getString(R.string.update));
                errorDialog.setCancelable(false);
                errorDialog.show(getSupportFragmentManager(), "FRAGMENT_DIALOG_ERROR");
            } else {
                super.onError(event);
            }
        } else {
            snackMessage(R.string.incorrectPassword);
        }
        retryReadFinger();
    }

    /**
     * A successful send only means the packet left; the reply is then awaited under the 20 s
     * timer. A failed send is resent after 3 s unless the service is unreachable or three resends
     * have already been made.
     */
    @Override
    public void sendComplete(PacketSentEvent event) {
        if (!event.isSuccess()) {
            // resend up to three times unless the service is unreachable
            if (event.getResultCode() == DataPacketSenderTask.RESULT_UNREACHABLE ||
                    tryCount >= 3) {
                dismissWaitDialog();
                snackMessage(event.getResultCode() == DataPacketSenderTask.RESULT_UNREACHABLE ? R.string.message_service_unreachable :
                        R.string.message_communication_failure);
                retryReadFinger();
            } else {
                tryCount++;
                handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resendLogin();
                    }
                }, 3000);
            }
        } else {
            startTimeoutTimer();
        }
    }


    /**
     * The keypad button passes clean=false, so the stored login type is kept. Branches need
     * fine-location permission before MapActivity opens 300 ms later. Any other id goes to the
     * base handler and then closes this screen.
     */
    @Override
    protected void onActionBarClicked(View view, int id) {
        if (id == R.id.lock_action_pad) {
            launchKeyPad(false);
        } else if (id == R.id.lock_action_call) {
            Intent callDial = new Intent(Intent.ACTION_DIAL);
            callDial.setData(Uri.parse("tel:0210000000"));
            startActivity(callDial);

        } else if (id == R.id.lock_action_branches) {
            AppUtil.check(this, new PermissionResultSingleListener() {
                @Override
                public void permissionResult(PermissionBean permissionBean) {
                    if (permissionBean.isGranted()) {
                        startActivityAfter(new Intent(ImprintLockActivity.this, MapActivity.class), 300);
                    } else {
                        snackMessage(R.string.branches_permission_message);
                    }
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            super.onActionBarClicked(view, id);
            finish();
        }
    }

    /**
     * Stops the timer and the pending read when the screen is no longer visible; onResume restarts
     * the read.
     */
    @Override
    protected void onStop() {
        clearTimeoutTimer();
        if (signal != null) signal.cancel();
        super.onStop();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Chains three spotlights in order (call, branches, keypad), each shown only after the
     * previous one is clicked; the keys passed to AppUtil.showCase name each step.
     */
    public void showcase() {
        AppUtil.showCase(this, "SHOWCASE_CALL", getString(R.string.call_center), getString(R.string.message_showcase_call_center), actionBar().findViewById(R.id.lock_action_call), new SpotlightListener() {
            @Override
            public void onUserClicked(String s) {
                AppUtil.showCase(ImprintLockActivity.this, "SHOWCASE_MAP", getString(R.string.branchInfo), getString(R.string.message_showcase_branch), actionBar().findViewById(R.id.lock_action_branches), new SpotlightListener() {
                    @Override
                    public void onUserClicked(String s) {
                        AppUtil.showCase(ImprintLockActivity.this, "SHOWCASE_PAD", getString(R.string.keypad), getString(R.string.message_showcase_keypad), actionBar().findViewById(R.id.lock_action_pad));
                    }
                });
            }
        });
    }
}
