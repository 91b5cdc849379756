/*
 * Builds a signed JSON transfer payload from the intent's account and amount, stores it in NfcData
 * and, below API 19, offers it over Android Beam. onCreate calls buildData before registering the
 * Beam callbacks, so the payload is in NfcData before any push can ask for it. When a push
 * completes, onNdefPushComplete posts MESSAGE_SENT to mHandler, which shows a toast and finishes
 * on the main thread. onDestroy clears NfcData again.
 */
package com.talvetia.nfc.beam;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.forms.BaseActivity;
import com.talvetia.mbank.realm.Crypto;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.nfc.NfcData;
import com.brirador.util.TextUtil;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the signed transfer data to another NFC device over Android Beam.
 */
public class NfcSenderActivity extends BaseActivity implements NfcAdapter.CreateNdefMessageCallback,
		NfcAdapter.OnNdefPushCompleteCallback {
	ImageView left;
	ImageView right;

	NfcAdapter mNfcAdapter;

	String account;
	String amount;
	/**
	 * MESSAGE_SENT is the only what-code mHandler acts on; it ignores all other messages.
	 */
	private static final int MESSAGE_SENT = 1;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_SENT) {
				Toast.makeText(NfcSenderActivity.this, "Message sent!", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra keys are ReceiveNfcActivity's constants, so both screens read the same intent
		// contract.
		account = getIntent().getStringExtra(ReceiveNfcActivity.ARG_ACCOUNT);
		amount = getIntent().getStringExtra(ReceiveNfcActivity.ARG_AMOUNT);
		if (account == null) {
			finish();
		}

		setContentView(R.layout.layout_nfc_sender);
		coloredStatus(R.color.colorActionBar);
		// buildData runs before the Beam callbacks are registered below, so createNdefMessage
		// cannot be called before the payload exists.
		buildData();
		left = (ImageView) findViewById(com.xenione.digit.R.id.left);
		right = (ImageView) findViewById(com.xenione.digit.R.id.right);
		left.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_animator));
		right.startAnimation(AnimationUtils.loadAnimation(this, R.anim.right_animator));
		// Android Beam is only used below API 19
		if (android.os.Build.VERSION.SDK_INT < 19) {
			// The callbacks are registered only in this branch. From API 19 this activity sends
			// nothing itself and only leaves the payload in NfcData.
			mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
			// Register callback
			mNfcAdapter.setNdefPushMessageCallback(this, this);
			mNfcAdapter.setOnNdefPushCompleteCallback(this, this);
		}

	}

	@Override
	protected void setupView() {
		// Back navigation is enabled 200 ms after setup through the base class handler.
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				activeBack();
			}
		}, 200);
	}

	/**
	 * Implementation for the CreateNdefMessageCallback interface
	 */
	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		// Reads the payload from NfcData rather than a field and wraps it in a single MIME record
		// whose type matches ReceiveNfcActivity's intent filter; getBytes uses the platform
		// default charset.
		return new NdefMessage(
			new NdefRecord[] { NdefRecord.createMime(ReceiveNfcActivity._MIME_TYPE, NfcData.get().getBytes()) });
	}

	private void buildData() {
		Time now = new Time();
		now.setToNow();

		JSONObject data = new JSONObject();

		try {
			UserDataDao dao = new UserDataDao(this);
			UserDataModel userDataModel = dao.loadFirst();

			// These keys must match what ReceiveNfcActivity.onAccountReceived reads. A missing key
			// makes the receiver's getString, getInt or getLong throw, and then no request is
			// sent.
			data.put("type", "INTERNAL-TRANSFER");
			data.put("account", TextUtil.numbersOf(account));
			data.put("amount", TextUtil.numbersOf(amount));
			// The receiver reads os with getInt and uses it as an index into
			// Packet.Origin.values().
			data.put("os", MBankApplication.platform().getValue());
			data.put("application", "MOBILE-BANK");
			// The signature is computed over the JSON as it stands at this point. It therefore
			// covers type, account, amount, os and application, but not cif or time, which are
			// added afterwards.
			data.put("signature", Base64.encodeToString(Crypto.encryptData(data.toString().getBytes(),
					MBankApplication.exchangeKey(), String.valueOf(userDataModel.getVerificationCode())),
				Base64.DEFAULT));
			data.put("cif", userDataModel.getUserId());
			// toMillis(false) gives the current time in milliseconds since the epoch.
			data.put("time", now.toMillis(false));

		} catch (JSONException e) {
			// After a JSONException, the partly filled object is still stored below.
			e.printStackTrace();
		}

		NfcData.set(data.toString());

	}

	/**
	 * Implementation for the OnNdefPushCompleteCallback interface
	 */
	@Override
	public void onNdefPushComplete(NfcEvent event) {
		// A handler is needed to send messages to the activity when this
		// callback occurs, because it happens from a binder thread
		mHandler.obtainMessage(MESSAGE_SENT).sendToTarget();
	}

	@Subscribe
	public void onDataSent(Events.NFCSentEvent event) {
		// Otto delivers each posted NFCSentEvent here while this activity is registered on the
		// bus; the handler ends the screen the same way a completed push does.
		finish();
	}

	@Override
	protected void onActionBarClicked(View view, int code) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared payload so it does not outlive this screen.
		NfcData.set(null);
		super.onDestroy();
	}
}
