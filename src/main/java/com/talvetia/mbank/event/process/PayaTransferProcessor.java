/*
 * Handles a Paya transfer response in one of two ways, chosen by its receipt flag. Without a
 * receipt it opens the receipt screen with the response and no receipt id. With a receipt it saves
 * the encoded response and marks a pending request accepted. It then resolves the destination bank
 * name from the IBAN, lists a formatted summary and posts NotificationReceived. Finally it records
 * the payee as an IBAN counterpart and opens the receipt screen with the saved uid.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.PayaTransferReceipt;
import com.talvetia.messages.model.PayaTransferResponse;
import com.brirador.util.TextUtil;

public class PayaTransferProcessor extends ActionProcessor {

	public PayaTransferProcessor(int action) {
		super(action);
	}

	@Override
	public void doAction(Context context) {
		PayaTransferResponse response = (PayaTransferResponse) getMessage();
		if (!response.receipt) {
			doApprove(response, context);
		} else {
			doReceipt(response, context);
		}
	}

	private void doReceipt(PayaTransferResponse response, Context context) {
		ReceiptDao dao = new ReceiptDao(context);
		ReceiptModel model = new ReceiptModel();
		model.setTime(System.currentTimeMillis());
		model.setAction(getAction());
		model.setTransaction(transaction());
		model.setPayload(PayaTransferResponse.ADAPTER.encode(response));
		// The inserted receipt's uid is later used as the list message id and the RAW_ID extra.
		ReceiptModel receiptModel = dao.insert(model);

		// Only positive transaction ids refer to a pending request to mark accepted.
		if (transaction() > 0) {
			RequestDao requestDao = new RequestDao(context);
			requestDao.markRequestAccept(transaction());
		}

		String sourceAccount = TextUtil.formatAsKosar(response.sourceAccount);
		String destinationAccount = TextUtil.formatAsIban(response.destinationIban);
		String owner = response.payeeFistName + " " + response.payeeLastName;
		// Digits 3-5 of the IBAN hold the central bank code of the destination bank
		int bankCode = Integer.valueOf(response.destinationIban.substring(2, 5));
		int[] bank_codes = context.getResources().getIntArray(R.array.banks_central_code);
		int destinationBankIndex = -1;
		// The loop does not stop at a match, so if a code appears twice the last index wins, and
		// banks_name must align by index with banks_central_code.
		for (int i = 0; i < bank_codes.length; i++) {
			int code = bank_codes[i];
			if (code == bankCode) {
				destinationBankIndex = i;
			}
		}
		// A code with no match leaves the destination bank line empty, without failing.
		String destinationBank = destinationBankIndex >= 0
				? context.getResources().getStringArray(R.array.banks_name)[destinationBankIndex] : "";
		// The amount is formatted from its string form, not narrowed to int.
		String price = TextUtil.formatAsPrice(String.valueOf(response.amount));
		String referenceNumber = response.refrenceNumber;

		String dot = " " + context.getString(R.string.dot_sign) + " ";
		String fs = "";
		fs += dot + context.getString(R.string.fromAccount) + " : " + sourceAccount + "\n";
		fs += dot + context.getString(R.string.toAccount) + " : " + destinationAccount + "\n";
		fs += dot + context.getString(R.string.account_owner) + " : " + owner + "\n";
		fs += dot + context.getString(R.string.dest_bank) + " : " + destinationBank + "\n";
		fs += dot + context.getString(R.string.price) + " : " + price + " " + context.getResources().getString(R.string.rial_sign) + " " + "\n";
		fs += dot + context.getString(R.string.reference_no) + " : " + referenceNumber;
		final long rId = receiptModel.getUid();
		// The list message uses the server's response.time, while the receipt keeps the local
		// clock.
		MockDataGenerator.generateMessage(context, MockDataGenerator.PAYA_NOTIFICATION, fs, response.time, rId);

		BusProvider.getInstance().post(new Events.NotificationReceived());
		CounterpartDao counterpartDao = new CounterpartDao(context);
		// The payee is stored under the full IBAN with type IBAN, using the same "first last" name
		// shown in the message.
		counterpartDao.saveIfNeeded(response.payeeFistName + " " + response.payeeLastName, response.destinationIban, AccountType.IBAN);
		final Intent intent = new Intent(context, PayaTransferReceipt.class);
		intent.putExtra("ARG_TRANSFER_TYPE", response);
		intent.putExtra("RAW_ID", rId);
		int position[] = new int[2];
		position[0] = 50;
		position[1] = 50;
		intent.putExtra("REVEAL_START_LOCATION", position);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The approve path stores nothing and sends no RAW_ID; it only opens the receipt screen in a
	 * new task with the response.
	 */
	private void doApprove(PayaTransferResponse response, Context context) {
		final Intent intent = new Intent(context, PayaTransferReceipt.class);
		intent.putExtra("ARG_TRANSFER_TYPE", response);
		int position[] = new int[2];
		position[0] = 50;
		position[1] = 50;
		intent.putExtra("REVEAL_START_LOCATION", position);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
