/*
 * Shows a Paya transfer to an IBAN in one of two modes chosen by message.receipt: a finished
 * receipt with reference number, date and print, share and QR buttons, or a confirmation step
 * where the user approves the transfer. In confirmation mode, when the response carries no payee
 * name, first and last name fields appear and onAccept requires both before sending the transfer
 * request with approval set. The destination bank name is looked up from the IBAN through two
 * parallel resource arrays and reused by the QR payload. Only a successful send of the Paya
 * request closes this screen.
 */
package com.talvetia.mbank.views.receipt;

import android.graphics.Bitmap;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.realm.Crypto;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.messages.model.PayaTransferRequest;
import com.talvetia.messages.model.PayaTransferResponse;
import com.talvetia.util.AppUtil;
import com.talvetia.util.ShareUtil;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;
import com.brirador.util.ImageUtil;
import com.brirador.util.IndigoUtil;
import com.brirador.util.QR;
import com.brirador.util.TextUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class PayaTransferReceipt extends ReceiptActivity<PayaTransferResponse> {
   FloatingActionButton fabQR;
   MaterialTextField firstNameField;
   MaterialTextField lastNameField;

   @Override protected int getLayoutId() {
      return R.layout.receipt_paya_transfer;
   }

   @Override protected void loadData() {

      parseMessage();

      boolean receipt = message.receipt;
      final String sourceAccount = TextUtil.formatAsKosar(message.sourceAccount);
      String destinationIban = TextUtil.formatAsIban(message.destinationIban);
      final String payeeName =
          (TextUtils.isEmpty(message.payeeFistName) && TextUtils.isEmpty(message.payeeLastName)) ?
              "" :
              message.payeeFistName + " " + message.payeeLastName;
      // The bank's central code is taken from the IBAN
      int code = Integer.valueOf(message.destinationIban.substring(2, 5));
      // For an IBAN string such as "IR123…", characters 2 to 4 give "123", so code is 123; an IBAN
      // shorter than five characters or with a non-digit there throws before anything is shown.
      int[] codes = getResources().getIntArray(R.array.banks_central_code);
      int centralCodeIndex = -1;
      // banks_central_code and banks_name must be parallel arrays. The last matching index wins,
      // and an unmatched code leaves -1, which shows an empty bank name.
      for (int index = 0; index < codes.length; index++) {
         if (codes[index] == code) {
            centralCodeIndex = index;
         }
      }

      // Final so the QR listener below can capture it.
      final String bankName = centralCodeIndex >= 0
            ? getResources().getStringArray(R.array.banks_name)[centralCodeIndex] : "";
      // The amount becomes a string before price formatting; the row then appends the rial sign
      // and a trailing space.
      String amount = TextUtil.formatAsPrice(String.valueOf(message.amount));
      final String refrenceNumber = message.refrenceNumber;
      Long time = message.time;

      fabQR = (FloatingActionButton) findViewById(R.id.fab_qr);
      // The name entry fields exist in the layout but are shown only when the response has no
      // payee name.
      firstNameField = (MaterialTextField) findViewById(R.id.destination_account_firstName);
      lastNameField = (MaterialTextField) findViewById(R.id.destination_account_lastName);

      ((ReceiptRow) findViewById(R.id.row_account)).setValue(sourceAccount);
      ((ReceiptRow) findViewById(R.id.row_dest_iban)).getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      ((ReceiptRow) findViewById(R.id.row_dest_iban)).setValue(destinationIban);

      // Both payee names empty: the owner row is removed and the user must type the names, which
      // onAccept then reads.
      if (TextUtils.isEmpty(payeeName)) {
         findViewById(R.id.row_dest_owner).setVisibility(View.GONE);
         firstNameField.setVisibility(View.VISIBLE);
         lastNameField.setVisibility(View.VISIBLE);
         firstNameField.getLabel().setTypeface(IndigoUtil.yekanFace(this));
         // Disabling toggle-on-click keeps a tap from collapsing the field, and expand() below
         // opens both fields at once so they are ready for typing.
         firstNameField.setAllowToggleOnClick(false);
         firstNameField.getEditText().setGravity(Gravity.CENTER);
         firstNameField.getEditText().setTypeface(IndigoUtil.regularFace(this));
         lastNameField.getLabel().setTypeface(IndigoUtil.yekanFace(this));
         lastNameField.setAllowToggleOnClick(false);
         lastNameField.getEditText().setGravity(Gravity.CENTER);
         lastNameField.getEditText().setTypeface(IndigoUtil.regularFace(this));
         lastNameField.expand();
         firstNameField.expand();

      }
      else {
         ((ReceiptRow) findViewById(R.id.row_dest_owner)).setValue(payeeName);
      }

      ((ReceiptRow) findViewById(R.id.row_dest_bank)).setValue(bankName);

      ((ReceiptRow) findViewById(R.id.row_effective_date)).setVisibility(View.GONE);
      ((ReceiptRow) findViewById(R.id.row_amount)).setValue(amount + " " +
          getString(R.string.rial_sign) + " ");
      // Receipt mode: the transfer is done, so the confirmation bar is hidden and the reference
      // number, date and action buttons are shown.
      if (receipt) {
         findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);
         ((ReceiptRow) findViewById(R.id.row_ref_no)).setValue(refrenceNumber);
         ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(time), 1));
         AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
         AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);
         AnimUtils.animateIn(fabQR, AnimUtils.Style.Shoot, null);
      }
      else {
         // Confirmation mode: reference number, date and all three buttons are hidden with
         // INVISIBLE, which keeps their space, and the button bar stays as the layout defines it.
         findViewById(R.id.row_ref_no).setVisibility(View.INVISIBLE);
         findViewById(R.id.row_date).setVisibility(View.INVISIBLE);
         fabPrint.setVisibility(View.INVISIBLE);
         fabShare.setVisibility(View.INVISIBLE);
         fabQR.setVisibility(View.INVISIBLE);
      }

      contentPane().setVisibility(View.VISIBLE);

      // Set in both modes; in confirmation mode the QR button is invisible, so the listener is
      // unreachable there.
      fabQR.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View view) {
            qrSignature(message, bankName);
         }
      });
   }

   /**
    * Sends the approved transfer after taking the payee names either from the entry fields or from
    * the response. An empty first or last name shows a message, clears the accept flag and returns
    * without sending, so the user can correct it and tap again.
    */
   @Override public void onAccept(View view) {
      String firstName;
      String lastName;

      // The fields are VISIBLE only when loadData found no payee name, so their visibility decides
      // where the names come from.
      if (firstNameField.getVisibility() == View.VISIBLE) {

         firstName = firstNameField.getEditText().getText().toString();
         lastName = lastNameField.getEditText().getText().toString();

         if (TextUtils.isEmpty(firstName)) {
            snackMessage(R.string.message_enter_name);
            // Clearing the flag here lets the next tap through onAccept0; otherwise only
            // sendComplete would clear it.
            accept = false;
            return;
         }
         if (TextUtils.isEmpty(lastName)) {
            snackMessage(R.string.message_enter_family);
            accept = false;
            return;
         }
      }
      else {
         // The response already had names, so they are sent back unchanged.
         firstName = message.payeeFistName;
         lastName = message.payeeLastName;
      }

      // Only reached through onAccept0, which blocks repeat taps until sendComplete resets the
      // flag; a refused name check above resets it at once.
      request(Actions.PAYA_TRANSFER_REQUEST)
          .message(
              new PayaTransferRequest.Builder()
                  .approval(true)
                  .sourceAccount(message.sourceAccount)
                  .destinationIban(message.destinationIban)
                  .payeeFistName(firstName)
                  .payeeLastName(lastName)
                  .amount(message.amount)
                  .effectiveDate(message.effectiveDate)
                  .identifier(message.identifier)
                  .identityCode(message.identityCode)
                  .userDescription(message.userDescription)
                  .build()
          ).send();
   }

   /**
    * Same flow as the NFC receipt's QR share, with the Paya type, the destination IBAN and the
    * bank name found in loadData; the payload is encrypted with the application exchange key and
    * the stored user's verification code and shared as a PNG.
    */
   private void qrSignature(PayaTransferResponse message, String bankName) {
      try {
         UserDataDao userDataDao = new UserDataDao(this);
         UserDataModel userData = userDataDao.loadFirst();

         JSONObject json = new JSONObject();
         json.put("type", "paya");
         json.put("source", message.sourceAccount);
         json.put("destination", message.destinationIban);
         // The name comes from the response message, not from anything typed into the entry
         // fields.
         json.put("destination-name", message.payeeFistName + " " + message.payeeLastName);
         // Empty when the IBAN's bank code matched no entry in the resource arrays.
         json.put("destination-bank", bankName);
         json.put("amount", message.amount);
         json.put("referenceNumber", message.refrenceNumber);
         json.put("date", DateUtil.toDateString(DateUtil.georgian2Persian(message.time), 3));
         json.put("time", DateUtil.toDateString(DateUtil.georgian2Persian(message.time), 17));

         // Encrypted receipt, prefixed with the padded customer number, shared as a QR image
         byte[] results = Crypto.encryptData(json.toString().getBytes(), MBankApplication.exchangeKey(), String.valueOf(userData.getVerificationCode()));
         // The same QR text layout as the NFC receipt: prefix, 20-character customer number, "1",
         // then the Base64 ciphertext.
         String qrMsg = "MBQR" + TextUtil.makeFixLen(userData.getCustomerNumber(), 20, '0') + "1" + Base64.encodeToString(results, Base64.DEFAULT);

         // Themed base and border colours on white, unlike the black QR of the NFC receipt.
         Bitmap qrBitmap = new QR(
             qrMsg,
             getResources().getColor(R.color.colorThemeBase),
             getResources().getColor(R.color.white),
             getResources().getColor(R.color.colorThemeBorder)
         ).mosaicForm(getResources().getIntArray(R.array.mosaic_colors));

         Bitmap logoBitmap = ImageUtil.title(this, qrBitmap, getString(R.string.message_name), getString(R.string.message_banner));
         File file = new File(AppUtil.cacheDirectory(this), String.valueOf(System.currentTimeMillis()) + ".png");
         file.deleteOnExit();

         FileOutputStream out = new FileOutputStream(file);
         try {
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Flushed, then closed in finally, so the PNG is complete before it is shared.
            out.flush();
         } finally {
            out.close();
         }
         ShareUtil.shareIt(this, file);
      } catch (Exception e) {
         // Failures are only logged; the user sees nothing and no share starts.
         e.printStackTrace();
      }
   }

   /**
    * Replaces the base rule, which closes on any successful send except batch balance; here only a
    * successful Paya transfer request closes the screen.
    */
   @Override protected void closeIfSent(PacketSentEvent sent) {
      if (sent.isSuccess() && sent.getSourcePacket().header.action == Actions.PAYA_TRANSFER_REQUEST.value()) {
         finish();
      }
   }
}
