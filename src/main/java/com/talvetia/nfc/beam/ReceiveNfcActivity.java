/*
 * Receiving side of an NFC transfer: it checks the incoming payload against the amount it was
 * started with, then sends an NFC_TRANSFER_REQUEST. Below API 19 it uses foreground dispatch
 * filtered on _MIME_TYPE, and processIntent only shows a beamed payload's text. From API 19 a
 * LoyaltyCardReader runs in reader mode, and this activity's onAccountReceived is the
 * AccountCallback handed to it. onResume enables and onPause disables the matching mode, and
 * sendComplete closes the screen once the request packet has been sent successfully.
 */
package com.talvetia.nfc.beam;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.forms.BaseActivity;
import com.talvetia.messages.model.NfcRequest;
import com.talvetia.messages.model.Packet;
import com.talvetia.nfc.hce.LoyaltyCardReader;
import com.brirador.util.TextUtil;

import org.json.JSONObject;

/**
 * Receives transfer data from another device over NFC and requests the transfer
 */
public class ReceiveNfcActivity extends BaseActivity implements LoyaltyCardReader.AccountCallback {
	/**
	 * This is the same MIME type the sender's record uses, and the Beam intent filter matches only
	 * this type.
	 */
	public static final String _MIME_TYPE = "application/com.talvetia.transfer.beam";
	public static final String TAG = "ReceiveActivity";
	/**
	 * Flags to use with enableReaderMode().
	 */
	public static int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
	public LoyaltyCardReader mLoyaltyCardReader;
	public final static String ARG_ACCOUNT = "ARG_ACCOUNT";
	public final static String ARG_AMOUNT = "ARG_AMOUNT";
	ImageView left;
	ImageView right;

	String account;
	String amount;

	NfcAdapter mNfcAdapter;
	/**
	 * Tracks whether foreground dispatch is on, so that onPause disables only what onResume
	 * enabled.
	 */
	boolean dispatchEnable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = getIntent().getStringExtra(ARG_ACCOUNT);
		// The amount passes through TextUtil.numbersOf here, as the sender's amount does before
		// sending, so onAccountReceived compares values prepared the same way.
		amount = TextUtil.numbersOf(getIntent().getStringExtra(ARG_AMOUNT));
		if (account == null) {
			finish();
		}

		setContentView(R.layout.layout_nfc_receiver);
		coloredStatus(R.color.colorActionBar);

		left = (ImageView) findViewById(com.xenione.digit.R.id.left);
		right = (ImageView) findViewById(com.xenione.digit.R.id.right);
		left.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_animator));
		right.startAnimation(AnimationUtils.loadAnimation(this, R.anim.right_animator));
		// Android Beam below API 19, reader mode otherwise
		if (Build.VERSION.SDK_INT < 19) {
			initBeam();
		} else {
			// The reader is only created here; enableReaderMode passes it to the adapter as the
			// callback.
			mLoyaltyCardReader = new LoyaltyCardReader(this);
		}
	}

	@Override
	protected void setupView() {
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				activeBack();
			}
		}, 200);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Check to see that the Activity started due to an Android Beam
		if (android.os.Build.VERSION.SDK_INT < 19) {
			// Below API 19, each resume either handles a beamed intent or enables foreground
			// dispatch, which onPause disables again.
			if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
				processIntent(getIntent());
			} else if (!dispatchEnable && pendingIntent != null) {
				// Needs pendingIntent from initBeam, which exists only if NFC was enabled when the
				// activity was created.
				mNfcAdapter.enableForegroundDispatch(this, pendingIntent, readIntentFilters, null);
				dispatchEnable = true;
			}
		} else {
			// Reader mode is switched on at each resume and off again in onPause, since it works
			// only while the activity is in the foreground.
			enableReaderMode();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			disableReaderMode();
		} else if (dispatchEnable) {
			dispatchEnable = false;
			mNfcAdapter.disableForegroundDispatch(this);
		}
	}

	private void enableReaderMode() {
		Log.i(TAG, "Enabling reader mode");
		Activity activity = this;
		NfcAdapter nfc = NfcAdapter.getDefaultAdapter(activity);
		// On a device without an NFC adapter this does nothing.
		if (nfc != null) {
			nfc.enableReaderMode(activity, mLoyaltyCardReader, READER_FLAGS, null);
		}
	}

	private void disableReaderMode() {
		Log.i(TAG, "Disabling reader mode");
		Activity activity = this;
		NfcAdapter nfc = NfcAdapter.getDefaultAdapter(activity);
		if (nfc != null) {
			nfc.disableReaderMode(activity);
		}
	}

	@Override
	public void onAccountReceived(final String account) {
		// An empty or null string is ignored. Parsing moves to the UI thread so that the popups
		// and the request run there.
		if (!TextUtils.isEmpty(account)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// The callback argument is the JSON payload. The local account declared
						// below shadows it, so the screen's own values are read through
						// ReceiveNfcActivity.this.
						JSONObject jsonObject = new JSONObject(account);

						// getString, getInt and getLong throw on a missing key or wrong type, so a
						// payload lacking any of these keys lands in the catch below and nothing
						// is sent.
						final String type = jsonObject.getString("type");
						final String account = jsonObject.getString("account");
						final String amount = jsonObject.getString("amount");
						final int os = jsonObject.getInt("os");
						final String application = jsonObject.getString("application");
						final long time = jsonObject.getLong("time");
						String signature = jsonObject.getString("signature");
						String cif = jsonObject.getString("cif");
						// The amounts must match exactly: a sent 5000 against an expected 5000
						// passes, while 4000 shows the incorrect-amount popup.
						if (Long.parseLong(amount) != Long.parseLong(ReceiveNfcActivity.this.amount)) {
							showErrorPopup(getString(R.string.message_nfc_incorrect_amount));
							return;
						}
						// The request takes an int via Integer.parseInt, so any amount above
						// 2147483647, such as 3000000000, is stopped here with the limit popup
						// instead of throwing.
						if (Long.parseLong(ReceiveNfcActivity.this.amount) > Integer.MAX_VALUE) {
							showErrorPopup(getString(R.string.message_amount_limit));
							return;
						}

						// os is used as an ordinal of Packet.Origin. The source account is this
						// screen's own account, and the opponent is identified by the payload's
						// cif and signature.
						request(Actions.NFC_TRANSFER_REQUEST).message(new NfcRequest.Builder()
								.sourceAccount(TextUtil.numbersOf(ReceiveNfcActivity.this.account))
								.oponnentCif(cif)
								.signature(signature)
								.oponnentOs(Packet.Origin.values()[os])
								.amount(Integer.parseInt(TextUtil.numbersOf(ReceiveNfcActivity.this.amount)))
								.build())
								.send();

					} catch (Exception e) {
						// Any parse failure, including a non-numeric amount or an os outside the
						// Origin range, is only printed, and no request is sent.
						e.printStackTrace();
					}
				}
			});
		}

	}

	private void initBeam() {
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

		// Only set up foreground dispatch when NFC is enabled
		if (mNfcAdapter.isEnabled()) {
			// SINGLE_TOP makes a dispatched tag reach this running instance through onNewIntent
			// instead of starting a new one.
			pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

			// Filter for beamed transfer records
			IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
			try {
				ndef.addDataType(_MIME_TYPE);
			} catch (IntentFilter.MalformedMimeTypeException e) {
				// If the type is rejected, the filter keeps only the action and is still
				// installed.
				Log.e(this.toString(), e.getMessage());
			}
			readIntentFilters = new IntentFilter[] { ndef };

		}
	}

	/**
	 * pendingIntent stays null unless initBeam ran with NFC enabled, and in that case onResume
	 * skips foreground dispatch.
	 */
	private PendingIntent pendingIntent;
	private IntentFilter[] readIntentFilters;
	private Intent intent;

	@Override
	public void onNewIntent(Intent intent) {
		// Replaces the activity's intent so that the following onResume sees
		// ACTION_NDEF_DISCOVERED and calls processIntent.
		setIntent(intent);
	}

	/**
	 * Takes the first record of the first NDEF message and shows its payload as text in the
	 * content view; this path only displays the payload and sends no request.
	 */
	void processIntent(Intent intent) {
		Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		// Only one message sent during the beam
		NdefMessage msg = (NdefMessage) rawMsgs[0];
		// Record with the message
		NdefRecord messageRecord = msg.getRecords()[0];
		String payload = new String(messageRecord.getPayload());

		TextView tv = (TextView) findViewById(com.xenione.digit.R.id.content);
		tv.setText(payload);

	}

	@Override
	protected void onActionBarClicked(View view, int code) {
		finish();
	}

	@Override
	public void sendComplete(PacketSentEvent event) {
		super.sendComplete(event);
		Integer action = event.getSourcePacket().header.action;
		// Only a successful NFC_TRANSFER_REQUEST closes the screen; a failed send or any other
		// action leaves it open.
		if (event.isSuccess() && action == Actions.NFC_TRANSFER_REQUEST.value()) {
			finish();
		}
	}

}
