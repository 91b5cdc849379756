/*
 * Shows the receipt of a completed NFC transfer carried in the launching intent and offers print,
 * share and an encrypted QR image. loadData fills the rows once the base activity's delayed setup
 * runs, then reveals the content pane and animates the three buttons in. Each tap on the QR button
 * rebuilds the payload from the same message and hands the saved image to the share sheet. The
 * screen asks for no confirmation, so the button bar stays hidden and onAccept does nothing.
 * Stopping the screen posts an account update on the event bus.
 */
package com.talvetia.mbank.views.receipt;

import android.graphics.Bitmap;
import android.support.design.widget.FloatingActionButton;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.Crypto;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.messages.model.NfcResponse;
import com.talvetia.util.AppUtil;
import com.talvetia.util.ShareUtil;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;
import com.brirador.util.ImageUtil;
import com.brirador.util.QR;
import com.brirador.util.TextUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class NfcTransferReceipt extends ReceiptActivity<NfcResponse> {
   FloatingActionButton fabQR;

   @Override protected int getLayoutId() {
      return R.layout.receipt_internal_transfer;
   }

   @Override protected void loadData() {

      // parseMessage must run first: it loads message from the intent extra, and every field read
      // below dereferences it.
      parseMessage();

      final String sourceAccount = message.sourceAccount;
      final String destinationAccount = message.destinationAccount;
      final Integer amount = message.amount;
      String ownername = message.ownername;
      final String referenceNumber = message.referenceNumber;
      Long time = message.time;

      // The QR button exists only in these receipt layouts, so it is looked up here; the base
      // onCreate finds only print and share.
      fabQR = (FloatingActionButton) findViewById(R.id.fab_qr);
      ((TextView) findViewById(R.id.receipt_title)).setText(R.string.nfc_transfer);
      ((ReceiptRow) findViewById(R.id.row_account)).setValue(TextUtil.formatAsKosar(sourceAccount));
      ((ReceiptRow) findViewById(R.id.row_dest_account)).setValue(TextUtil.formatAsKosar(destinationAccount));
      ((ReceiptRow) findViewById(R.id.row_dest_account_name)).setValue(ownername);
      ((ReceiptRow) findViewById(R.id.row_amount)).setValue(
          TextUtil.formatAsPrice(String.valueOf(amount)) + " " +
              getString(R.string.rial_sign) + " ");
      // The transfer is already done, so the button bar is hidden; INVISIBLE rather than GONE
      // keeps its space in the layout.
      findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);
      ((ReceiptRow) findViewById(R.id.row_ref_no)).setValue(referenceNumber);
      ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(time), 1));
      AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
      AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);
      AnimUtils.animateIn(fabQR, AnimUtils.Style.Shoot, null);
      // The base onCreate hid the pane, so rows are never seen half filled.
      contentPane().setVisibility(View.VISIBLE);
      // The listener reads the message field, so the QR always matches the rows shown above.
      fabQR.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View view) {
            qrSignature(message);
         }
      });
   }

   /**
    * Left empty because there is nothing to approve; onAccept0 still sets the accept flag, which
    * only sendComplete clears.
    */
   @Override public void onAccept(View view) {
   }

   @Override protected void onStop() {
      super.onStop();
     // Posted on every stop, including when the user only switches apps, so subscribers can
     // refresh balances after the transfer.
     BusProvider.getInstance().post(new Events.AccountUpdate());

   }

   /**
    * Builds a JSON summary of the transfer, encrypts it with the application exchange key and the
    * stored user's verification code, renders the result as a QR bitmap with a title banner,
    * writes it as PNG to the cache directory and shares that file. Reads the first user record, so
    * user data must already be stored.
    */
   private void qrSignature(NfcResponse message) {
      try {
         UserDataDao userDataDao = new UserDataDao(this);
         UserDataModel userData = userDataDao.loadFirst();

         JSONObject json = new JSONObject();
         json.put("type", "internal-nfc");
         json.put("source", message.sourceAccount);
         json.put("destination", message.destinationAccount);
         json.put("destination-name", message.ownername);
         // An NFC transfer carries no bank name, so the key is kept with an empty value, giving
         // the same key set as the Paya payload.
         json.put("destination-bank", "");
         json.put("amount", message.amount);
         json.put("referenceNumber", message.referenceNumber);
         // Date and time both come from the Persian-calendar conversion of message.time, rendered
         // in the formatter's styles 3 and 17.
         json.put("date", DateUtil.toDateString(DateUtil.georgian2Persian(message.time), 3));
         json.put("time", DateUtil.toDateString(DateUtil.georgian2Persian(message.time), 17));

         // Encrypted receipt, prefixed with the padded customer number, shared as a QR image
         byte[] results = Crypto.encryptData(json.toString().getBytes(), MBankApplication.exchangeKey(), String.valueOf(userData.getVerificationCode()));
         // The QR text is the fixed prefix, the customer number made 20 characters long with '0'
         // (for example a 5-digit number gains 15 zeros), a single "1", then the Base64
         // ciphertext; Base64.DEFAULT also inserts line breaks into long output.
         String qrMsg = "MBQR" + TextUtil.makeFixLen(userData.getCustomerNumber(), 20, '0') + "1" + Base64.encodeToString(results, Base64.DEFAULT);

         // Black modules and border on white, unlike the themed colours of the Paya receipt;
         // mosaicForm then applies the mosaic_colors array.
         Bitmap qrBitmap = new QR(
             qrMsg,
             getResources().getColor(R.color.black),
             getResources().getColor(R.color.white),
             getResources().getColor(R.color.black)
         ).mosaicForm(getResources().getIntArray(R.array.mosaic_colors));

         // The QR is framed with the app name and banner strings before saving.
         Bitmap logoBitmap = ImageUtil.title(this, qrBitmap, getString(R.string.message_name), getString(R.string.message_banner));
         // A millisecond timestamp names the file, so repeated taps write separate images;
         // deleteOnExit only requests removal when the VM exits.
         File file = new File(AppUtil.cacheDirectory(this), String.valueOf(System.currentTimeMillis()) + ".png");
         file.deleteOnExit();

         FileOutputStream out = new FileOutputStream(file);
         // Closing in finally releases the file even if compress throws; sharing starts only after
         // the PNG has been written and closed.
         try {
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
         } finally {
            out.close();
         }
         ShareUtil.shareIt(this, file);
      } catch (Exception e) {
         // Any failure, from a missing user record to encryption or file I/O, is only logged: the
         // user sees nothing and no share starts.
         e.printStackTrace();
      }
   }
}
