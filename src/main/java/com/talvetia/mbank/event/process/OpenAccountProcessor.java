/*
 * Handles an open-account response. It saves the encoded response as a receipt with the local time
 * and adds a formatted summary of account, card, owner and branch to the message list. It then
 * posts NotificationReceived and opens the receipt screen with the response and the saved
 * receipt's uid.
 */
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

public class OpenAccountProcessor extends ActionProcessor {

	public OpenAccountProcessor(int action) {
		super(action);
	}

	@Override
	public void doAction(Context context) {
		OpenAccountResponse response = (OpenAccountResponse) getMessage();
		ReceiptDao receiptDao = new ReceiptDao(context);
		ReceiptModel receiptModel = new ReceiptModel();
		receiptModel.setTime(System.currentTimeMillis());
		receiptModel.setAction(getAction());
		receiptModel.setTransaction(transaction());
		receiptModel.setPayload(OpenAccountResponse.ADAPTER.encode(response));
		// The saved receipt's uid is reused as the list message id and the RAW_ID extra.
		ReceiptModel savedReceipt = receiptDao.insert(receiptModel);

		StringBuilder sb = new StringBuilder();
		String dot = " " + context.getString(R.string.dot_sign) + " ";
		// Only the account-number line starts with the dot sign; every line, the last included,
		// ends with a newline.
		sb.append(dot).append(context.getString(R.string.account_number)).append(" : ").append(response.accountNumber).append("\n");
		sb.append(context.getString(R.string.sort_account_type)).append(" : ").append(response.accountTitle).append("\n");
		// The card number and card type lines are added only when those fields are non-empty.
		if (!TextUtils.isEmpty(response.cardNumber)) {
			sb.append(context.getString(R.string.card_number)).append(" : ").append(response.cardNumber).append("\n");
		}
		if (!TextUtils.isEmpty(response.cardTitle)) {
			sb.append(context.getString(R.string.sort_card_type)).append(" : ").append(response.cardTitle).append("\n");
		}
		sb.append(context.getString(R.string.account_owner)).append(" : ").append(response.owner).append("\n");
		sb.append(context.getString(R.string.branch)).append(" : ").append(response.branchName).append("\n");
		final long id = savedReceipt.getUid();
		// The list message is stamped with the server's response.time, not the receipt's local
		// time.
		MockDataGenerator.generateMessage(context, MockDataGenerator.OPEN_ACCOUNT_NOTIFICATION, sb.toString(), response.time, id);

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
