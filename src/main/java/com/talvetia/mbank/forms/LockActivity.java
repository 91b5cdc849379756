/*
 * Unlocks the app either with a PIN typed on an on-screen keypad or with a password read back
 * through a fingerprint prompt, then sends a login request and, on success, opens the encrypted
 * storage and moves to HomeActivity. Keypad taps and fingerprint results both fill the shared
 * `password` field, and both reach the server through checkPassword. sendComplete retries failed
 * sends or starts a response timeout. loginReceived and onError finish each attempt, and when a
 * fingerprint read has been started they start a new read. State shared across these callbacks is
 * `password`, `tryCount`, `signal`, `unrecoverable` and `timeoutCounter`.
 */
package com.talvetia.mbank.forms;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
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
import com.talvetia.mbank.forms.wizard.ActivationWizardActivity;
import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.NotificationDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.messages.model.ExceptionMessage;
import com.talvetia.messages.model.LoginRequest;
import com.talvetia.messages.model.LoginResponse;
import com.talvetia.util.AppUtil;
import com.brirador.util.DateUtil;
import com.brirador.util.IndigoUtil;
import com.mattprecious.swirl.SwirlView;
import com.squareup.otto.Subscribe;
import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;
import com.wooplr.spotlight.utils.SpotlightListener;

import javax.crypto.IllegalBlockSizeException;

public class LockActivity extends BaseActivity {

	public static final int TRANSITION = 1000;
	public static final String ARG_FORCE_KEYPAD = "ARG_FORCE_KEYPAD";

	/**
	 * The text shown on each digit button is what gets appended to `password`, so the label
	 * doubles as the entered digit.
	 */
	AppCompatButton no0, no1, no2, no3, no4, no5, no6, no7, no8, no9;
	AppCompatImageButton backspace, login;
	ViewGroup passLine;
	SwirlView swirl;

	/**
	 * Cancellation handle of the current fingerprint read. It is non-null once any read has
	 * started, and several handlers use `signal != null` to decide whether to restart fingerprint
	 * reading.
	 */
	CancellationSignal signal;

	private Vibrator vibrator;

	RealWhorlwind whorlwind;

	/**
	 * Holds the digits typed so far or the password decoded from the fingerprint store. Its length
	 * is also the index of the next bullet in the pass line, capped at 12 by onPadButtonTap.
	 */
	String password = "";
	/**
	 * Number of automatic resends after a failed send, from 0 to 3. It is reset on the final
	 * failure, on timeout, in clearPassword and in retryReadFinger.
	 */
	private int tryCount = 0;
	/**
	 * Set by an UNRECOVERABLE_ERROR result so that pending retry() callbacks do not switch the
	 * swirl back on; retryReadFinger clears it.
	 */
	boolean unrecoverable = false;
	/**
	 * Response timeout started after a successful send and cancelled when a login result, an error
	 * or onStop arrives.
	 */
	private CountDownTimer timeoutCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already false while BaseActivity's
		// onCreate runs.
		useLockTimer = false;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_new_lock);

		UserDataDao userDataDao = new UserDataDao(this);
		UserDataModel userDataModel = userDataDao.loadFirst();
		// A missing user record or a verification code of 0 means the device is not activated.
		// It returns right after finish(), so the setup below runs only for an activated device.
		if (userDataModel == null || userDataModel.getVerificationCode() == 0) {
			Intent intent = new Intent(this, ActivationWizardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
			return;
		}

		activeClose();
		coloredStatus(R.color.colorActionBar);

		final View infoLayer = findViewById(R.id.infoLayer);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		handler().post(new Runnable() {
			@Override
			public void run() {
			}
		});

		no0 = (AppCompatButton) findViewById(R.id.no_0);
		no1 = (AppCompatButton) findViewById(R.id.no_1);
		no2 = (AppCompatButton) findViewById(R.id.no_2);
		no3 = (AppCompatButton) findViewById(R.id.no_3);
		no4 = (AppCompatButton) findViewById(R.id.no_4);
		no5 = (AppCompatButton) findViewById(R.id.no_5);
		no6 = (AppCompatButton) findViewById(R.id.no_6);
		no7 = (AppCompatButton) findViewById(R.id.no_7);
		no8 = (AppCompatButton) findViewById(R.id.no_8);
		no9 = (AppCompatButton) findViewById(R.id.no_9);
		no0.setTypeface(yekanFace());
		no1.setTypeface(yekanFace());
		no2.setTypeface(yekanFace());
		no3.setTypeface(yekanFace());
		no4.setTypeface(yekanFace());
		no5.setTypeface(yekanFace());
		no6.setTypeface(yekanFace());
		no7.setTypeface(yekanFace());
		no8.setTypeface(yekanFace());
		no9.setTypeface(yekanFace());
		backspace = (AppCompatImageButton) findViewById(R.id.backspace);
		login = (AppCompatImageButton) findViewById(R.id.login);

		// One listener serves all twelve buttons; onPadButtonTap tells digits from the backspace
		// and login buttons by their class.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPadButtonTap(v);
			}
		};

		no0.setOnClickListener(onClickListener);
		no1.setOnClickListener(onClickListener);
		no2.setOnClickListener(onClickListener);
		no3.setOnClickListener(onClickListener);
		no4.setOnClickListener(onClickListener);
		no5.setOnClickListener(onClickListener);
		no6.setOnClickListener(onClickListener);
		no7.setOnClickListener(onClickListener);
		no8.setOnClickListener(onClickListener);
		no9.setOnClickListener(onClickListener);
		backspace.setOnClickListener(onClickListener);
		login.setOnClickListener(onClickListener);

		passLine = (ViewGroup) findViewById(R.id.passLineLayout);

		// The pass line and info layer are revealed 500 ms after creation; the pass line is looked
		// up again inside the delayed task before it is shown.
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				passLine = (ViewGroup) findViewById(R.id.passLineLayout);
				passLine.setVisibility(View.VISIBLE);
				infoLayer.setVisibility(View.VISIBLE);
			}
		}, 500);

		findViewById(R.id.logoView).animate().alpha(1f).setStartDelay(500).setDuration(1000);

		// Shows the installed version name; if the package lookup fails, only the stack trace is
		// printed and the text is left as in the layout.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			((TextView) findViewById(R.id.version_info)).setText(getString(R.string.version, version));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The ids given here are the ones matched later in onActionBarClicked to dial the call
		// center or open the branch map.
		addButtonAfterDelay(R.drawable.ic_call_white_24dp, R.id.lock_action_call, 200, R.string.call_center);
		addButtonAfterDelay(R.drawable.ic_place_white_24dp, R.id.lock_action_branches, 300, R.string.branchInfo);

		// Runs at 500 ms, later than the 200 and 300 ms delays above, because showcase looks up
		// both action buttons by id.
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showcase();
			}
		}, 500);

		// Fingerprint login is attempted only when IndigoUtil reports a Marshmallow or newer
		// device.
		if (IndigoUtil.isMarshMallow()) {
			activeImprint();
		}
	}

	/**
	 * Returns early when a stored user record has a login type other than 1; otherwise adds a 64
	 * dp swirl view and creates the fingerprint helper over a shared-preferences store. Reading
	 * starts only if the helper exists and reports enrollment, 500 ms later, and the returned
	 * signal is kept so reads can be cancelled and restarted.
	 */
	private void activeImprint() {
		UserDataDao userDataDao = new UserDataDao(this);
		UserDataModel userDataModel = userDataDao.loadFirst();
		if (userDataModel != null) {
			if(userDataModel.getLoginType() != 1)
				return;
		}

		swirl = new SwirlView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(IndigoUtil.dpToPx(64), IndigoUtil.dpToPx(64));
		swirl.setLayoutParams(layoutParams);
		LinearLayout swirlHolder = (LinearLayout) findViewById(R.id.swirl_place);
		swirlHolder.addView(swirl);
		swirlHolder.setVisibility(View.VISIBLE);

		whorlwind = RealWhorlwind.createRealWhorlwind(this, new SharedPreferencesStorage(this, "MBANK-IMPRINT-PREF"), "IMPRINT-ALIAS");
		System.out.println("create RealWhorlwind");
		if (whorlwind != null && whorlwind.hasEnrolled()) {

			swirl.postDelayed(new Runnable() {
				@Override
				public void run() {
					swirl.setVisibility(View.VISIBLE);
					swirl.setState(SwirlView.State.ON);

					System.out.println("prepare RealWhorlwind for read");
					signal = whorlwind.read("app-login", listener);
					System.out.println(" RealWhorlwind ready to read");
				}
			}, 500);

		}

	}

	/**
	 * Receives fingerprint outcomes: error states update the swirl and schedule a retry, and READY
	 * hands the decrypted value to doLogin.
	 */
	ImprintListener listener = new ImprintListener() {
		@Override
		public void onCancel() {
			snackMessage(R.string.message_fingerprint_cancel);
		}

		@Override
		public void onError(Throwable error) {
			try {
				// An IllegalBlockSizeException resets the stored login type to 0, rewrites the
				// single user record by clearing and re-inserting it, and writes null under
				// "app-login". On the next launch activeImprint then returns early and the keypad
				// is the only way in.
				if (error instanceof IllegalBlockSizeException) {
					snackMessage(R.string.message_fingerprint_reset);

					UserDataDao userDataDao = new UserDataDao(LockActivity.this);
					UserDataModel userDataModel = userDataDao.loadFirst();
					userDataModel.setLoginType(0);
					userDataDao.clearAll();
					userDataDao.insert(userDataModel);

					whorlwind.write("app-login", null);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onResult(ReadResult result) {

			System.out.println("swirl : " + result.readState + " : " + result.message);
			switch (result.readState) {
				case NEEDS_AUTH:
					swirl.setState(SwirlView.State.ERROR);
					snackMessage(R.string.message_fingerprint_verify);
					retry();
					break;
				case AUTHORIZATION_ERROR:
					swirl.setState(SwirlView.State.ERROR);
					snackMessage(R.string.message_fingerprint_not_recognize);
					retry();
					break;
				case RECOVERABLE_ERROR:
					swirl.setState(SwirlView.State.ERROR);
					// A null message selects the retry text; any message selects the cover text
					// instead.
					snackMessage(result.message == null ? R.string.message_fingerprint_retry : R.string.message_fingerprint_cover);
					retry();
					break;
				case UNRECOVERABLE_ERROR:
					// Marked before the swirl update so that retry() callbacks already posted see
					// it and stay idle until retryLater restarts reading.
					unrecoverable = true;
					swirl.setState(SwirlView.State.ERROR);
					snackMessage(R.string.message_fingerprint_error);
					retryLater();
					break;
				case READY:
					swirl.setState(SwirlView.State.OFF);
					// The READY result carries the stored password, which doLogin submits like a
					// keypad entry.
					doLogin(result);
					break;
				default:
					throw new IllegalArgumentException("Unknown state: " + result.readState);
			}
		}
	};


	/**
	 * Only switches the swirl back on and prompts after 1.5 s; it starts no new read, and it does
	 * nothing while `unrecoverable` is set.
	 */
	private void retry() {
		swirl.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!unrecoverable) {
					swirl.setState(SwirlView.State.ON);
					snackMessage(R.string.message_fingerprint_retry);
				}
			}
		}, 1500);
	}

	/**
	 * Waits 20 s before starting a new read, and skips it if the activity has been destroyed in
	 * the meantime.
	 */
	private void retryLater() {
		swirl.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDestroyed())
					return;

				retryReadFinger();
			}
		}, 20000);
	}

	/**
	 * Clears the retry and error state and cancels any existing read before starting a new one, so
	 * only one read is pending at a time.
	 */
	private void retryReadFinger() {

		tryCount = 0;
		unrecoverable = false;
		swirl.setState(SwirlView.State.ON);
		snackMessage(R.string.message_fingerprint_retry);

		if (signal != null)
			signal.cancel();

		signal = whorlwind.read("app-login", listener);
	}

	/**
	 * The value is decoded as UTF-8. After 500 ms it replaces `password` and goes to
	 * checkPassword, which adds its own 500 ms, so the request leaves about one second after the
	 * READY result.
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
	 * Each tap gives a 25 ms buzz, and refused taps add a 50 ms one. Image buttons are backspace
	 * when tagged "DEL" and login otherwise. For example, with "123" entered, backspace hides
	 * bullet 2 and leaves "12".
	 */
	public void onPadButtonTap(View view) {

		vibrate(25);

		if (view instanceof AppCompatImageButton) {
			if (view.getTag().equals("DEL")) {
				if (password.isEmpty()) {
					vibrate(50);
					return;
				}

				final View bullet = getPassLine().getChildAt(password.length() - 1);
				Animation out = AnimationUtils.loadAnimation(this, R.anim.bullet_out);
				bullet.startAnimation(out);

				bullet.setVisibility(View.GONE);

				password = password.substring(0, password.length() - 1);
			} else {
				checkPassword();
			}
		} else if (view instanceof AppCompatButton) {
			// Twelve digits is the limit; the bullet at index `password.length()` is shown, so the
			// pass line needs at least 12 children.
			if (password.length() >= 12) {
				vibrate(50);
				return;
			}

			// passLine is assigned in onCreate and only shown after the 500 ms delay there.
			// Taps before that still fill the hidden pass line.
			final View bullet = getPassLine().getChildAt(password.length());
			bullet.setVisibility(View.VISIBLE);
			Animation in = AnimationUtils.loadAnimation(this, R.anim.bullet_in);
			bullet.startAnimation(in);
			password += ((AppCompatButton) view).getText();
		}
	}

	private void vibrate(int dur){
		// VibrationEffect is used on API 26 and later; older devices use the millisecond overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			vibrator.vibrate(VibrationEffect.createOneShot(dur, VibrationEffect.DEFAULT_AMPLITUDE));
		} else {
			vibrator.vibrate(dur);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onPause cancels the read, so on return a cancelled signal means the read has to be
		// started again.
		if (signal != null && signal.isCanceled()) {
			retryReadFinger();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (signal != null)
			signal.cancel();
	}

	@Override
	protected void onStop() {
		// Cancels the response timeout so it cannot fire after the activity stops.
		clearTimeoutTimer();
		super.onStop();
	}

	/**
	 * The password is read when the delayed task runs, 500 ms later, not when it is scheduled. The
	 * request is built from the first user record's customer number and verification code.
	 */
	private void checkPassword() {
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String password = LockActivity.this.password;

				UserDataDao userDataDao = new UserDataDao(LockActivity.this);
				UserDataModel userDataModel = userDataDao.loadFirst();
				LoginRequest request = new LoginRequest.Builder()
						.customerNumber(userDataModel.getCustomerNumber())
						.password(password)
						.vCode(userDataModel.getVerificationCode())
						.build();

				request(Actions.LOGIN_REQUEST).message(request).sendAndWait();

			}
		}, 500);
	}

	/**
	 * Rebuilds the same login request from the current state and sends it with sendSilently.
	 * sendComplete calls it for each automatic retry.
	 */
	private void resendLogin() {
		String password = this.password;

		UserDataDao userDataDao = new UserDataDao(this);
		UserDataModel userDataModel = userDataDao.loadFirst();
		LoginRequest request = new LoginRequest.Builder()
				.customerNumber(userDataModel.getCustomerNumber())
				.password(password)
				.vCode(userDataModel.getVerificationCode())
				.build();

		request(Actions.LOGIN_REQUEST).message(request).sendSilently();
	}

	/**
	 * A 20 s countdown whose ticks every 5 s do nothing. If no login result cancels it, it
	 * dismisses the wait dialog, reports no response and restarts fingerprint reading when one was
	 * in use.
	 */
	private void startTimeoutTimer() {
		clearTimeoutTimer();
		timeoutCounter = new CountDownTimer(20000, 5000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				dismissWaitDialog();
				tryCount = 0;
				snackMessage(R.string.message_no_response);
				if(signal != null)
					retryReadFinger();
			}
		}.start();
	}

	private void clearTimeoutTimer() {
		if (timeoutCounter != null) {
			timeoutCounter.cancel();
		}
	}

	@Subscribe
	public void loginReceived(Events.Login login) {

		dismissWaitDialog();
		clearTimeoutTimer();

		LoginResponse response = (LoginResponse) login.getMessage();
		if (response.result) {

			MBankApplication.putExchangeKey(response.key);

			RealmHelper.instance(this).openStorage(response.key);

			try {
				NotificationDao notificationDao = new NotificationDao(this);
				NotificationModel lastLogin = notificationDao.lastLogin();
				// Uses the time of the latest stored login notification, or the current time when
				// none exists, converted with DateUtil.georgian2Persian before formatting.
				String lastLoginDate = lastLogin == null ? DateUtil.toDateString(DateUtil.georgian2Persian(System.currentTimeMillis()), 1)
						: DateUtil.toDateString(DateUtil.georgian2Persian(lastLogin.getTime()), 1);

				new CardDao(this).resetBalances();
				new AccountsDao(this).resetBalances();

				MockDataGenerator.generateMessage(this, MockDataGenerator.APP_NOTIFICATION, getString(R.string.message_login_mobile));

				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra("PASSWORD", password);
				intent.putExtra("LAST-LOGIN", lastLoginDate);
				// The password length is saved as "PASS-LEN" before HomeActivity starts.
				new ParameterDao(this).save("PASS-LEN", String.valueOf(password.length()));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				showErrorPopup(getString(R.string.message_encryption_failure));
				clearPassword();
			}


		} else {
			onError(null);
		}
	}

	@Override
	public void onError(Events.ServerError error) {
		clearTimeoutTimer();
		dismissWaitDialog();


		if (error != null) {

			// Check version is allowed
			if (error.getMessage() != null && error.getMessage() instanceof ExceptionMessage && ((ExceptionMessage) error.getMessage()).code == 666) {
				UpdateErrorDialog dialog = new UpdateErrorDialog();
				dialog.setActivity(this);
				dialog.hintMessage(((ExceptionMessage) error.getMessage()).message).buttonText(getString(R.string.update));
				dialog.setCancelable(false);
				dialog.show(getSupportFragmentManager(), "FRAGMENT_DIALOG_ERROR");
			}
			else {
				super.onError(error);
			}
		} else {
			snackMessage(R.string.incorrectPassword);
		}

		clearPassword();

		if (signal != null) {
			retryReadFinger();
		}

	}

	@Override
	public void sendComplete(PacketSentEvent event) {
		if (!event.isSuccess()) {

			if (event.getResultCode() != DataPacketSenderTask.RESULT_UNREACHABLE) {
				if (tryCount < 3) {
					tryCount++;

					handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							resendLogin();
						}
					}, 3000);

					return;
				}
			}

			dismissWaitDialog();
			tryCount = 0;

			snackMessage(event.getResultCode() == DataPacketSenderTask.RESULT_UNREACHABLE ? R.string.message_service_unreachable : R.string.message_communication_failure);

			if (signal != null) {
				retryReadFinger();
			}
		} else {
			startTimeoutTimer();
		}
	}

	/**
	 * Hides bullets 0 to length−1 with the out animation, so `password` must be cleared after the
	 * loop, which reads its length first.
	 */
	private void clearPassword() {
		tryCount = 0;
		int length = password.length();

		View bullet;
		Animation anim;
		for (int i = 0; i < length; i++) {
			bullet = getPassLine().getChildAt(i);
			anim = AnimationUtils.loadAnimation(this, R.anim.bullet_out);
			bullet.startAnimation(anim);
			bullet.setVisibility(View.GONE);
		}

		password = "";
	}

	/**
	 * The bullets are the children of the inner passLine view inside the passLineLayout container.
	 */
	private ViewGroup getPassLine() {
		return (ViewGroup) passLine.findViewById(R.id.passLine);
	}

	@Override
	protected void onActionBarClicked(View view, int resId) {
		// The call action opens the dialer with a fixed number, and the branch action opens
		// MapActivity only after fine location permission is granted. Any other action is passed
		// to BaseActivity and the lock screen then finishes.
		if (resId == R.id.lock_action_call) {

			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:02100000000"));
			startActivity(intent);

		} else if (resId == R.id.lock_action_branches) {

			AppUtil.check(this, new PermissionResultSingleListener() {
				@Override
				public void permissionResult(PermissionBean permission) {
					if(permission.isGranted()){
						startActivityAfter(new Intent(LockActivity.this, MapActivity.class), 300);
					}
					else {
						snackMessage(R.string.branches_permission_message);
					}
				}
			}, Manifest.permission.ACCESS_FINE_LOCATION);

		} else {
			super.onActionBarClicked(view, resId);
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Spotlights the call button first; the branch button's spotlight is shown only when the user
	 * clicks the first one.
	 */
	public void showcase() {
		AppUtil.showCase(this, "SHOWCASE_CALL", getString(R.string.call_center), getString(R.string.message_showcase_call_center), actionBar().findViewById(R.id.lock_action_call),
				new SpotlightListener() {
					@Override
					public void onUserClicked(String s) {
						AppUtil.showCase(LockActivity.this, "SHOWCASE_MAP", getString(R.string.branchInfo), getString(R.string.message_showcase_branch), actionBar().findViewById(R.id.lock_action_branches));
					}
				});
	}

	/**
	 * Dismissing this dialog opens the market: URI for this app's package. setActivity must be
	 * called before it is shown, because onDismiss reads the package name from that activity.
	 */
	public static class UpdateErrorDialog extends ErrorDialog {
		private Activity activity ;

		public void setActivity(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		}
	}

}
