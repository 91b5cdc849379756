/*
 * Shows the receipt of a newly opened account from the response in the launching intent, read-only
 * with print and share. The card number and card title rows are removed with GONE when empty, so a
 * response without a card leaves no blank rows. The branch row joins name and code, so name
 * Central and code 101 read "Central( 101 )". The button bar is hidden and onAccept does nothing.
 */
package com.talvetia.mbank.views.receipt;

import android.text.TextUtils;
import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.messages.model.OpenAccountResponse;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;

public class OpenAccountReceipt extends ReceiptActivity<OpenAccountResponse> {
  @Override protected int getLayoutId() {
    return R.layout.receipt_open_account;
  }

  @Override protected void loadData() {

    parseMessage();

    Long time = message.time;

    ((ReceiptRow) findViewById(R.id.row_account)).setValue(message.accountNumber);
    ((ReceiptRow) findViewById(R.id.row_account_title)).setValue(message.accountTitle);
    // GONE, not INVISIBLE, so the following rows close the gap left by a missing card.
    if (!TextUtils.isEmpty(message.cardNumber)) {
      ((ReceiptRow) findViewById(R.id.row_card)).setValue(message.cardNumber);
    }
    else {
      ((ReceiptRow) findViewById(R.id.row_card)).setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(message.cardTitle)) {
      ((ReceiptRow) findViewById(R.id.row_card_title)).setValue(message.cardTitle);
    }
    else {
      ((ReceiptRow) findViewById(R.id.row_card_title)).setVisibility(View.GONE);
    }
    ((ReceiptRow) findViewById(R.id.row_owner)).setValue(message.owner);
    ((ReceiptRow) findViewById(R.id.row_branch)).setValue(message.branchName + "( " + message.branchCode + " )");
    ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(time), 1));

    // Hidden only after every row is filled, followed by the print and share animations and the
    // reveal of the pane.
    findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);
    AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
    AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);
    contentPane().setVisibility(View.VISIBLE);
  }

  @Override public void onAccept(View view) {
  }
}
