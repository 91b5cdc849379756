package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.OpenAccountReceipt;
import com.talvetia.messages.model.OpenAccountResponse;

/**
 * Unlike the transfer processors, there is no approval path here. Every response stores a receipt,
 * adds a message and opens the receipt screen. No request is marked accepted.
 */
public class OpenAccountProcessor extends ActionProcessor {

	public OpenAccountProcessor(int action) {
		super(action);
	}

	@Override
	public void doAction(Context context) {
		OpenAccountResponse response = (OpenAccountResponse) getMessage();
		ReceiptDao aDao = new ReceiptDao(context);
		ReceiptModel aModel = new ReceiptModel();
		aModel.setTime(System.currentTimeMillis());
		aModel.setAction(getAction());
		aModel.setTransaction(transaction());
		aModel.setPayload(OpenAccountResponse.ADAPTER.encode(response));
		ReceiptModel receiptModel = aDao.insert(aModel);

		StringBuilder sb = new StringBuilder();
		String f = " " + context.getString(R.string.dot_sign) + " ";
		// Only the account number line gets the bullet prefix. Card lines are added only when the
		// server filled them.
		sb.append(f).append(context.getString(R.string.account_number)).append(" : ").append(response.accountNumber).append("\n");
		sb.append(context.getString(R.string.sort_account_type)).append(" : ").append(response.accountTitle).append("\n");
		if (!TextUtils.isEmpty(response.cardNumber)) {
			sb.append(context.getString(R.string.card_number)).append(" : ").append(response.cardNumber).append("\n");
		}
		if (!TextUtils.isEmpty(response.cardTitle)) {
			sb.append(context.getString(R.string.sort_card_type)).append(" : ").append(response.cardTitle).append("\n");
		}
		sb.append(context.getString(R.string.account_owner)).append(" : ").append(response.owner).append("\n");
		sb.append(context.getString(R.string.branch)).append(" : ").append(response.branchName).append("\n");
		// The uid of the inserted row ties the message to the receipt screen through RAW_ID.
		final long id = receiptModel.getUid();
		// The message carries the server's time from the response.
		MockDataGenerator.generateMessage(context, 21, sb.toString(), response.time, id);

		BusProvider.getInstance().post(new Events.NotificationReceived());

		final Intent intent = new Intent(context, OpenAccountReceipt.class);
		intent.putExtra("ARG_TRANSFER_TYPE", response);
		intent.putExtra("RAW_ID", id);
		int position[] = new int[2];
		position[0] = 50;
		position[1] = 50;
		intent.putExtra("REVEAL_START_LOCATION", position);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
