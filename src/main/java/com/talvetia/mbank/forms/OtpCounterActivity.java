/*
 * Shows a one-time password passed in the launching intent as a row of flip-digit views, and
 * counts down its remaining lifetime on a three-digit flip counter, closing the screen when the
 * count reaches zero. onCreate reads the extras and prepares every view hidden or at zero.
 * setupView waits 250 ms, then sets the counter to the starting age, schedules the first tick and
 * reveals the password digits, which also copies the password to the clipboard. run is the tick:
 * it flips the counter, reposts itself one second later and decrements age. onPause resets the
 * counter, and onResume rebuilds it from the current age.
 */
package com.talvetia.mbank.forms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.xenione.digit.TabDigit;

import java.util.Locale;

public class OtpCounterActivity extends BaseActivity implements Runnable {
	/**
	 * Intent extra keys read in onCreate: ARG_TYPE picks the heading, ARG_OTP carries the password
	 * text and ARG_AGE the number of ticks left.
	 */
	public static final String ARG_TYPE = "ARG_TYPE";
	public static final String ARG_OTP = "ARG_OTP";
	public static final String ARG_AGE = "ARG_AGE";

	/**
	 * Ticks left on the counter. run decrements it once per one-second tick and finishes the
	 * activity when it is 0.
	 */
	private int age;

	private ViewGroup otp, counter;

	/**
	 * Password digit slots in string order. setOtp fills slot n from character n-1 and leaves the
	 * slots past the string's length hidden.
	 */
	private TabDigit od1;
	private TabDigit od2;
	private TabDigit od3;
	private TabDigit od4;
	private TabDigit od5;
	private TabDigit od6;
	private TabDigit od7;
	private TabDigit od8;
	private TabDigit od9;
	private TabDigit od10;

	/**
	 * Counter digits: tabDigit0 shows the hundreds, tabDigit1 the tens and tabDigit2 the units of
	 * age, each taken from the "%03d" string.
	 */
	private TabDigit tabDigit0;
	private TabDigit tabDigit1;
	private TabDigit tabDigit2;

	private static final char[] BINSIMAL = { '1', '0' };
	private static final char[] SEXAGISIMAL = { '5', '4', '3', '2', '1', '0' };
	/**
	 * Digits in descending order, so digit d sits at index 9 - d. The counter code therefore sets
	 * digit d with setChar(DECIMAL.length - d - 1).
	 */
	private static final char[] DECIMAL = { '9', '8', '7', '6', '5', '4', '3', '2', '1', '0' };
	/**
	 * Password text as received. Both setOtp and copyToClipboard read it.
	 */
	String otpString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_otp_counter);
		coloredStatus(R.color.colorThemeBase);

		otp = (ViewGroup) findViewById(R.id.otp);
		counter = (ViewGroup) findViewById(R.id.otp_counter);
		// The password arrives as the bank's digits, leading zeros included, and shows at most ten
		// of them, one for each od view.
		otpString = getIntent().getStringExtra(ARG_OTP);
		// A 60-tick age and type 1 apply when the launching intent leaves these extras out.
		age = getIntent().getIntExtra(ARG_AGE, 60);
		int type = getIntent().getIntExtra(ARG_TYPE, 1);

		TextView typeView = (TextView) findViewById(R.id.otptype);
		// Types 1 and 2 select their own headings. Any other value falls back to the internet bank
		// heading.
		typeView.setText(type == 1 ? R.string.pass1 : (type == 2 ? R.string.pass2 : R.string.internet_bank));

		tabDigit0 = (TabDigit) findViewById(R.id.charView0);
		tabDigit1 = (TabDigit) findViewById(R.id.charView1);
		tabDigit2 = (TabDigit) findViewById(R.id.charView2);

		tabDigit0.setChars(DECIMAL);
		tabDigit1.setChars(DECIMAL);
		tabDigit2.setChars(DECIMAL);

		// Index 9 is '0' in DECIMAL, so each counter digit starts at zero until setupView sets the
		// real age.
		tabDigit0.setChar(DECIMAL.length - 1);
		tabDigit1.setChar(DECIMAL.length - 1);
		tabDigit2.setChar(DECIMAL.length - 1);

		od1 = (TabDigit) findViewById(R.id.od1);
		od2 = (TabDigit) findViewById(R.id.od2);
		od3 = (TabDigit) findViewById(R.id.od3);
		od4 = (TabDigit) findViewById(R.id.od4);
		od5 = (TabDigit) findViewById(R.id.od5);
		od6 = (TabDigit) findViewById(R.id.od6);
		od7 = (TabDigit) findViewById(R.id.od7);
		od8 = (TabDigit) findViewById(R.id.od8);
		od9 = (TabDigit) findViewById(R.id.od9);
		od10 = (TabDigit) findViewById(R.id.od10);

		// One shared listener means tapping any password digit copies the whole password again and
		// shows the hint.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				copyToClipboard();
			}
		};

		od1.setOnClickListener(clickListener);
		od2.setOnClickListener(clickListener);
		od3.setOnClickListener(clickListener);
		od4.setOnClickListener(clickListener);
		od5.setOnClickListener(clickListener);
		od6.setOnClickListener(clickListener);
		od7.setOnClickListener(clickListener);
		od8.setOnClickListener(clickListener);
		od9.setOnClickListener(clickListener);
		od10.setOnClickListener(clickListener);

		// Slots start at index 0 and hidden. setupView's delayed setOtp reveals only the slots the
		// password needs.
		od1.setChar(0);
		od2.setChar(0);
		od3.setChar(0);
		od4.setChar(0);
		od5.setChar(0);
		od6.setChar(0);
		od7.setChar(0);
		od8.setChar(0);
		od9.setChar(0);
		od10.setChar(0);

		od1.setVisibility(View.GONE);
		od2.setVisibility(View.GONE);
		od3.setVisibility(View.GONE);
		od4.setVisibility(View.GONE);
		od5.setVisibility(View.GONE);
		od6.setVisibility(View.GONE);
		od7.setVisibility(View.GONE);
		od8.setVisibility(View.GONE);
		od9.setVisibility(View.GONE);
		od10.setVisibility(View.GONE);

	}

	/**
	 * Puts the whole password on the primary clip under the label "otp", shows the hint view and
	 * hides it again 5000 ms later through the activity handler. Each call schedules its own hide.
	 */
	private void copyToClipboard() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("otp", otpString);
		clipboard.setPrimaryClip(clip);
		findViewById(R.id.clipboardHint).setVisibility(View.VISIBLE);
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.clipboardHint).setVisibility(View.INVISIBLE);
			}
		}, 5000);
	}

	@Override
	protected void setupView() {
		super.setupView();
		// The first tick is posted 1000 ms after this block runs, on tabDigit1. Every later tick
		// is posted by run itself, on tabDigit2.
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				activeClose();
				// With age 60 the string is "060". The hundreds digit gets index 10-0-1 = 9 ('0'),
				// the tens index 10-6-1 = 3 ('6') and the units index 9 ('0'). Only three
				// characters are read, so the counter covers ages 0 to 999.
				char[] chars = String.format(Locale.US, "%03d", age).toCharArray();
				tabDigit0.setChar(DECIMAL.length - Integer.parseInt(String.valueOf(chars[0])) - 1);
				tabDigit1.setChar(DECIMAL.length - Integer.parseInt(String.valueOf(chars[1])) - 1);
				tabDigit2.setChar(DECIMAL.length - Integer.parseInt(String.valueOf(chars[2])) - 1);
				ViewCompat.postOnAnimationDelayed(tabDigit1, OtpCounterActivity.this, 1000);
				// Reveals the password digits and copies the password, so the clipboard is filled
				// without a tap.
				setOtp();
			}
		}, 250);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	/**
	 * Set by onPause while a countdown with a password is running, so onResume knows to rebuild
	 * the counter.
	 */
	boolean paused = false;

	@Override
	public void onResume() {
		super.onResume();
		// Only a screen that paused mid-countdown is rebuilt. New digit views are inflated from
		// separate layouts into otp_counter after its old children are removed, then take the
		// current age by the same index mapping as setupView.
		if(paused && age > 0 && !TextUtils.isEmpty(otpString)) {
			ViewGroup counter = (ViewGroup) findViewById(R.id.otp_counter);
			counter.removeAllViews();
			tabDigit0 = (TabDigit) getLayoutInflater().inflate(R.layout.view_tab_digit0, counter, true).findViewById(R.id.charView0);
			tabDigit1 = (TabDigit) getLayoutInflater().inflate(R.layout.view_tab_digit1, counter, true).findViewById(R.id.charView1);
			tabDigit2 = (TabDigit) getLayoutInflater().inflate(R.layout.view_tab_digit2, counter, true).findViewById(R.id.charView2);

			tabDigit0.setChars(DECIMAL);
			tabDigit1.setChars(DECIMAL);
			tabDigit2.setChars(DECIMAL);

			char[] chars = String.format(Locale.US, "%03d", age).toCharArray();
			tabDigit0.setChar(DECIMAL.length - Integer.parseInt(String.valueOf(chars[0])) - 1);
			tabDigit1.setChar(DECIMAL.length - Integer.parseInt(String.valueOf(chars[1])) - 1);
			tabDigit2.setChar(DECIMAL.length - Integer.parseInt(String.valueOf(chars[2])) - 1);
		}
	}

	@Override
	public void onPause() {
		// Same condition that onResume checks. The three counter digits are reset, and the flag
		// records that they must be rebuilt.
		if(age > 0 && !TextUtils.isEmpty(otpString)) {
			this.paused = true;
			tabDigit0.reset();
			tabDigit1.reset();
			tabDigit2.reset();
		}
		super.onPause();
	}

	@Override
	protected void onActionBarClicked(View view, int action) {
		finish();
	}

	/////////////////////// timer

	@Override
	public void run() {
		// Once age reaches 0 the screen closes and no further tick is posted.
		if(age == 0) {
			finish();
			return;
		}
		// The units digit flips every tick. The tens digit also flips when age is a multiple of
		// 10, and the hundreds when age is a multiple of 100. The tick at age 60 flips units and
		// tens, matching the move to 59; at 100 all three flip.
		tabDigit2.start();
		if((age % 10) == 0)
			tabDigit1.start();
		if((age % 100) == 0)
			tabDigit0.start();
		// The next tick is queued before age drops by one, so each tick reads the value the
		// previous tick left.
		ViewCompat.postOnAnimationDelayed(tabDigit2, this, 1000);
		age--;
	}

	/**
	 * Hides every slot first, then shows one slot per character, up to ten. Each character is
	 * parsed as a decimal digit, so otpString must be non-null and hold only digits, or parseInt
	 * throws. Characters past the tenth are not shown, but copyToClipboard still copies the full
	 * string.
	 */
	private void setOtp() {
		od1.setVisibility(View.GONE);
		od2.setVisibility(View.GONE);
		od3.setVisibility(View.GONE);
		od4.setVisibility(View.GONE);
		od5.setVisibility(View.GONE);
		od6.setVisibility(View.GONE);
		od7.setVisibility(View.GONE);
		od8.setVisibility(View.GONE);
		od9.setVisibility(View.GONE);
		od10.setVisibility(View.GONE);

		if(otpString.length() > 0) {
			od1.setChar(Integer.parseInt("" + otpString.charAt(0)));
			od1.setVisibility(View.VISIBLE);
		}
		if(otpString.length() > 1) {
			od2.setChar(Integer.parseInt("" + otpString.charAt(1)));
			od2.setVisibility(View.VISIBLE);
		}
		if(otpString.length() > 2) {
			od3.setChar(Integer.parseInt("" + otpString.charAt(2)));
			od3.setVisibility(View.VISIBLE);
		}
		if(otpString.length() > 3) {
			od4.setChar(Integer.parseInt("" + otpString.charAt(3)));
			od4.setVisibility(View.VISIBLE);
		}
		if(otpString.length() > 4) {
			od5.setChar(Integer.parseInt("" + otpString.charAt(4)));
			od5.setVisibility(View.VISIBLE);
		}
		if(otpString.length() > 5) {
			od6.setChar(Integer.parseInt("" + otpString.charAt(5)));
			od6.setVisibility(View.VISIBLE);
		}
		if(otpString.length() > 6) {
			od7.setChar(Integer.parseInt("" + otpString.charAt(6)));
			od7.setVisibility(View.VISIBLE);
		}
		if(otpString.length() > 7) {
			od8.setChar(Integer.parseInt("" + otpString.charAt(7)));
			od8.setVisibility(View.VISIBLE);
		}
		if(otpString.length() > 8) {
			od9.setChar(Integer.parseInt("" + otpString.charAt(8)));
			od9.setVisibility(View.VISIBLE);
		}
		if(otpString.length() > 9) {
			od10.setChar(Integer.parseInt("" + otpString.charAt(9)));
			od10.setVisibility(View.VISIBLE);
		}
		copyToClipboard();
	}

}
