/*
 * Shows the receipt of a registered cheque from the response in the launching intent, read-only
 * with print and share only. Only the first entry of customers is shown, so the list must hold at
 * least one. Its type maps individual and legal to their strings, and any other value falls to the
 * foreigner string.
 */
package com.talvetia.mbank.views.receipt;

import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.messages.model.CustomerDto;
import com.talvetia.messages.model.RegisterChequeResponse;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;
import com.brirador.util.TextUtil;

public class RegisterChequeReceipt extends ReceiptActivity<RegisterChequeResponse> {

   @Override protected int getLayoutId() {
      return R.layout.receipt_cheque_register;
   }

   @Override protected void loadData() {
      parseMessage();

      ((ReceiptRow) findViewById(R.id.row_account)).setValue(message.account);
      ((ReceiptRow) findViewById(R.id.row_sayad)).setValue(message.sayad);
      ((ReceiptRow) findViewById(R.id.row_amount)).setValue(
          TextUtil.formatAsPrice(message.amount.longValue()) + " " +
              getString(R.string.rial_sign) + " ");
      ((ReceiptRow) findViewById(R.id.row_cheque_date)).setValue(message.doDate);
      ((ReceiptRow) findViewById(R.id.row_behalf)).setValue(message.behalf);
      ((ReceiptRow) findViewById(R.id.row_desc)).setValue(message.description);
      // get(0) throws on an empty list; any further customers are not shown.
      CustomerDto customer = message.customers.get(0);
      ((ReceiptRow) findViewById(R.id.row_customer_type)).setValue(
          getString(
              customer.type == CustomerDto.Type.individual ?
                  R.string.indivisual :
                  customer.type == CustomerDto.Type.legal ?
                      R.string.legal :
                      R.string.foreigner));
      ((ReceiptRow) findViewById(R.id.row_customer_id)).setValue(customer.id);
      ((ReceiptRow) findViewById(R.id.row_customer_name)).setValue(customer.name);
      // Hidden because a registered cheque needs no approval; onAccept below is empty.
      findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);
      ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(message.time), 1));
      AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
      AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);
      contentPane().setVisibility(View.VISIBLE);
   }

   @Override public void onAccept(View view) {
   }
}
