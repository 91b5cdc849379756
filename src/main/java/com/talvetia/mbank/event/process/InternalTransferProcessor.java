/*
 * Handles an internal transfer response in one of two ways, chosen by its receipt flag. Without a
 * receipt it only opens the receipt screen with the response and no receipt id. With a receipt it
 * first refreshes the stored source-account balances and saves the encoded response as a receipt.
 * It then marks the originating request accepted, adds a formatted entry to the message list and
 * posts NotificationReceived. Finally it records the destination as a counterpart and opens the
 * receipt screen tied to the saved receipt's uid.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.InternalTransferReceipt;
import com.talvetia.messages.model.InternalTransferResponse;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;

public class InternalTransferProcessor extends ActionProcessor {

	public InternalTransferProcessor(int action) {
		super(action);
	}

	@Override
	public void doAction(Context context) {
		// The cast expects the message set on this processor to be an InternalTransferResponse;
		// any other type throws ClassCastException here.
		InternalTransferResponse response = (InternalTransferResponse) getMessage();
		if (!response.receipt) {
			doApprove(response, context);
		} else {
			doReceipt(response, context);
		}
	}

	private void doApprove(InternalTransferResponse response, Context context) {
		final Intent intent = new Intent(context, InternalTransferReceipt.class);
		intent.putExtra("ARG_TRANSFER_TYPE", response);
		IndigoUtil.centerOfScreen(context);
		// The reveal animation starts from the fixed point {50, 50}, not from a measured view
		// position.
		int position[] = new int[2];
		position[0] = 50;
		position[1] = 50;
		intent.putExtra("REVEAL_START_LOCATION", position);
		// NEW_TASK is needed because the Context may not be an Activity, and Android rejects
		// startActivity from a non-Activity context without this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void doReceipt(InternalTransferResponse response, Context context) {
		AccountsDao accountsDao = new AccountsDao(context);
		AccountModel accountModel = accountsDao.findByNumber(response.sourceAccount);
		// An account that is not stored locally is skipped, but the receipt is still saved and
		// shown.
		if (accountModel != null) {
			// Both the real and the displayed balance are overwritten with the server's remaining
			// amounts and are only persisted by the update call.
			accountModel.setRealBalance(response.realRemain);
			accountModel.setBalance(response.remain);
			accountsDao.update(accountModel);
		}
		ReceiptDao receiptDao = new ReceiptDao(context);
		ReceiptModel receiptModel = new ReceiptModel();
		// The receipt keeps the local processing time, while the list message below uses the
		// server's response.time.
		receiptModel.setTime(System.currentTimeMillis());
		receiptModel.setAction(getAction());
		receiptModel.setTransaction(transaction());
		receiptModel.setPayload(InternalTransferResponse.ADAPTER.encode(response));
		// The inserted receipt is kept because its uid links the list message and the receipt
		// screen back to this stored record.
		ReceiptModel savedReceipt = receiptDao.insert(receiptModel);

		// A transaction of zero or less has no pending request to mark, so only positive ids flip
		// their request to accepted.
		if (transaction() > 0) {
			RequestDao requestDao = new RequestDao(context);
			requestDao.markRequestAccept(transaction());
		}

		StringBuilder sb = new StringBuilder();
		// Each detail line starts with the dot sign padded by spaces and ends with a newline,
		// except the final reference line.
		String dot = " " + context.getString(R.string.dot_sign) + " ";
		sb.append(dot).append(context.getString(R.string.fromAccount)).append(" : ").append(TextUtil.formatAsKosar(response.sourceAccount)).append("\n");
		sb.append(dot).append(context.getString(R.string.toAccount)).append(" : ").append(TextUtil.formatAsKosar(response.destinationAccount)).append("\n");
		sb.append(dot).append(context.getString(R.string.account_owner)).append(" : ").append(response.ownername).append("\n");
		sb.append(dot).append(context.getString(R.string.price)).append(" : ").append(TextUtil.formatAsPrice(response.amount.intValue())).append(" ").append(context.getResources().getString(R.string.rial_sign)).append(" ").append("\n");
		// The transfer id line appears only for a non-empty identifier and uses ':' without the
		// surrounding spaces of the other lines.
		if (!TextUtils.isEmpty(response.identifier)) {
			sb.append(dot).append(context.getString(R.string.transferId)).append(":").append(response.identifier).append("\n");
		}
		sb.append(dot).append(context.getString(R.string.reference_no)).append(" : ").append(response.referenceNumber);
		final long id = savedReceipt.getUid();
		MockDataGenerator.generateMessage(context, MockDataGenerator.INTERNAL_TRANSFER_NOTIFICATION, sb.toString(), response.time, id);

		BusProvider.getInstance().post(new Events.NotificationReceived());
		CounterpartDao counterpartDao = new CounterpartDao(context);
		counterpartDao.saveIfNeeded(response.ownername, response.destinationAccount, AccountType.INTERNAL);

		final Intent intent = new Intent(context, InternalTransferReceipt.class);
		intent.putExtra("ARG_TRANSFER_TYPE", response);
		// RAW_ID is only sent on this path, so the receipt screen can tell a stored receipt from
		// the approve path, which omits it.
		intent.putExtra("RAW_ID", id);
		int position[] = new int[2];
		position[0] = 50;
		position[1] = 50;
		intent.putExtra("REVEAL_START_LOCATION", position);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
