/*
 * Handles NFC transfer messages, choosing the path by the processor's action.
 * NFC_TRANSFER_RESPONSE takes the full path: it saves the encoded response as a receipt, marks a
 * pending request accepted, lists a formatted message and opens the receipt screen. Any other
 * action only lists a shorter message and posts NotificationReceived, with no stored receipt and
 * no screen.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.NfcTransferReceipt;
import com.talvetia.messages.model.NfcResponse;
import com.brirador.util.TextUtil;

public class NfcTransferProcessor extends ActionProcessor {

	public NfcTransferProcessor(int action) {
		super(action);
	}

	@Override
	public void doAction(Context context) {
		NfcResponse message = (NfcResponse) getMessage();
		// The action compares by its numeric value, so every action other than
		// NFC_TRANSFER_RESPONSE falls to doReceipt.
		if (getAction() == Actions.NFC_TRANSFER_RESPONSE.value()) {
			doResponse(message, context);
		} else {
			doReceipt(message, context);
		}
	}

	private void doResponse(NfcResponse message, Context context) {
		ReceiptDao receiptDao = new ReceiptDao(context);
		ReceiptModel receiptModel = new ReceiptModel();
		receiptModel.setTime(System.currentTimeMillis());
		receiptModel.setAction(getAction());
		receiptModel.setTransaction(transaction());
		receiptModel.setPayload(NfcResponse.ADAPTER.encode(message));

		// The saved receipt's uid becomes the list message id and the RAW_ID extra, linking both
		// to this record.
		ReceiptModel savedReceipt = receiptDao.insert(receiptModel);

		// Only a positive transaction id refers to a pending request; zero or less leaves requests
		// untouched.
		if (transaction() > 0) {
			RequestDao requestDao = new RequestDao(context);
			requestDao.markRequestAccept(transaction());
		}

		// Detail lines share the padded dot prefix and end with a newline, except the final
		// reference line.
		String dot = " " + context.getString(R.string.dot_sign) + " ";
		String fs = "";
		fs += dot + context.getString(R.string.fromAccount) + " : " + TextUtil.formatAsKosar(message.sourceAccount) + "\n";
		fs += dot + context.getString(R.string.toAccount) + " : " + TextUtil.formatAsKosar(message.destinationAccount) + "\n";
		fs += dot + context.getString(R.string.account_owner) + " : " + message.ownername + "\n";
		fs += dot + context.getString(R.string.price) + " : " + TextUtil.formatAsPrice(message.amount.intValue()) + " " + context.getResources().getString(R.string.rial_sign) + " " + "\n";
		fs += dot + context.getString(R.string.reference_no) + " : " + message.referenceNumber;
		final long id = savedReceipt.getUid();
		// The message uses the server's time from the response, while the receipt stores the local
		// clock.
		MockDataGenerator.generateMessage(context, MockDataGenerator.NFC_TRANSFER_NOTIFICATION, fs, message.time, id);

		BusProvider.getInstance().post(new Events.NotificationReceived());
		final Intent intent = new Intent(context, NfcTransferReceipt.class);
		intent.putExtra("ARG_TRANSFER_TYPE", message);
		intent.putExtra("RAW_ID", id);
		int position[] = new int[2];
		position[0] = 50;
		position[1] = 50;
		intent.putExtra("REVEAL_START_LOCATION", position);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void doReceipt(NfcResponse message, Context context) {
		// This shorter text has no owner line, and nothing is stored as a receipt.
		String dot = " " + context.getString(R.string.dot_sign) + " ";
		String fs = "";
		fs += dot + context.getString(R.string.fromAccount) + " : " + TextUtil.formatAsKosar(message.sourceAccount) + "\n";
		fs += dot + context.getString(R.string.toAccount) + " : " + TextUtil.formatAsKosar(message.destinationAccount) + "\n";
		fs += dot + context.getString(R.string.price) + " : " + TextUtil.formatAsPrice(message.amount.intValue()) + " " + context.getResources().getString(R.string.rial_sign) + " " + "\n";
		fs += dot + context.getString(R.string.reference_no) + " : " + message.referenceNumber;
		// An id of 0 is passed because no receipt exists to link this message to.
		MockDataGenerator.generateMessage(context, MockDataGenerator.NFC_RECEIPT_NOTIFICATION, fs, message.time, 0);
		BusProvider.getInstance().post(new Events.NotificationReceived());
	}
}
