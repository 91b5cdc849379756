/*
 * Routes an OTP response. If the current activity is one of the four wizard screens or the card
 * dialog is open, it posts an Otp event under OTP_RESPONSE so that open screen can consume the
 * code. Otherwise it opens OtpCounterActivity in a new task with the code, its age and its type.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.forms.BaseActivity;
import com.talvetia.mbank.forms.OtpCounterActivity;
import com.talvetia.mbank.forms.wizard.BillPaymentWizardActivity;
import com.talvetia.mbank.forms.wizard.CardLessCashWizardActivity;
import com.talvetia.mbank.forms.wizard.ChargeWizardActivity;
import com.talvetia.mbank.forms.wizard.TransferWizardActivity;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.messages.model.OtpResponse;

public class OtpProcessor extends ActionProcessor {

	public OtpProcessor(int action) {
		super(action);
	}

	@Override
	public void doAction(Context context) {
		OtpResponse message = (OtpResponse) getMessage();
		BaseActivity activity = MBankApplication.currentActivity();
		// A null current activity fails every instanceof test, so the card dialog flag alone then
		// decides the route.
		if (activity instanceof TransferWizardActivity || activity instanceof ChargeWizardActivity || activity instanceof CardLessCashWizardActivity || activity instanceof BillPaymentWizardActivity || MBankApplication.isCardDialogOpen()) {
			BusProvider.getInstance().post(new Events.Otp().message(getMessage()).action(Actions.OTP_RESPONSE));
		} else {
			final Intent intent = new Intent(context, OtpCounterActivity.class);
			// The code goes as the bank wrote it, leading zeros included.
			intent.putExtra("ARG_OTP", message.otp);
			// Age and type travel as separate extras so the counter screen can set its countdown
			// and label without the whole message.
			intent.putExtra("ARG_AGE", message.age);
			intent.putExtra("ARG_TYPE", message.type);
			int position[] = new int[2];
			position[0] = 50;
			position[1] = 50;
			intent.putExtra("REVEAL_START_LOCATION", position);
			// NEW_TASK allows starting the screen from a Context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
