/*
 * Shows a cardless cash withdrawal receipt and lets the user share it as a QR image. loadData
 * fills the rows from the response and wires a third button to qrSignature. qrSignature encrypts
 * the withdrawal details with the app's exchange key and the stored user's verification code,
 * prefixes the result with the customer number, draws a titled QR bitmap, writes it as a PNG to
 * the cache directory and shares the file.
 */
package com.talvetia.mbank.views.receipt;

import android.graphics.Bitmap;
import android.support.design.widget.FloatingActionButton;
import android.util.Base64;
import android.view.View;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.Crypto;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.messages.model.CardLessCashResponse;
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

public class CardlessCashReceipt extends ReceiptActivity<CardLessCashResponse> {

    FloatingActionButton fabQR;

    @Override
    protected void loadData() {

        parseMessage();

        // Amount and commission are cut to int before formatting, and the phone number is shown
        // with a leading 0 added.
        String account = TextUtil.formatAsCard(String.valueOf(message.card));
        ((ReceiptRow) findViewById(R.id.row_card)).setValue(account);
        ((ReceiptRow) findViewById(R.id.row_amount)).setValue(TextUtil.formatAsPrice(message.amount.intValue()));
        ((ReceiptRow) findViewById(R.id.row_commision)).setValue(TextUtil.formatAsPrice(message.commission.intValue()));
        ((ReceiptRow) findViewById(R.id.row_pin)).setValue(message.pin);

        ((ReceiptRow) findViewById(R.id.row_payTo)).setValue("0" + message.phoneNumber);
        ((ReceiptRow) findViewById(R.id.row_draft_no)).setValue(message.draftNumber);
        ((ReceiptRow) findViewById(R.id.row_ref_no)).setValue(message.refrenceNo);
        ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(message.time), 1));

        // Looked up here, then animated in together with the print and share buttons.
        fabQR = (FloatingActionButton) findViewById(R.id.fab_qr);

        findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);

        AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
        AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);
        AnimUtils.animateIn(fabQR, AnimUtils.Style.Shoot, null);

        contentPane().setVisibility(View.VISIBLE);

        fabQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrSignature(message);
            }
        });

    }


    private void qrSignature(CardLessCashResponse message) {

        try {
            // Requires a stored user, because its verification code keys the encryption and its
            // customer number goes into the QR prefix.
            UserDataModel userModel = new UserDataDao(this).loadFirst();
            JSONObject json = new JSONObject();
            json.put("type", "cardlessCash");
            json.put("card", message.card);
            json.put("amount", message.amount);
            json.put("pin", message.pin);
            json.put("phoneNumber", message.phoneNumber);
            json.put("draftNumber", message.draftNumber);
            // Date and time come from the same timestamp, rendered with formats 3 and 17.
            json.put("date", DateUtil.toDateString(DateUtil.georgian2Persian(message.time.longValue()), 3));
            json.put("time", DateUtil.toDateString(DateUtil.georgian2Persian(message.time.longValue()), 17));

            byte[] cipher = Crypto.encryptData(json.toString().getBytes(), MBankApplication.exchangeKey(), String.valueOf(userModel.getVerificationCode()));

            // Payload layout is "MBQR", then the customer number made 20 characters long with '0'
            // fill, then the digit 1, then the Base64 cipher; the fixed head is 4 + 20 + 1 = 25
            // characters.
            String qrData = "MBQR" + TextUtil.makeFixLen(userModel.getCustomerNumber(), 20, '0') + "1" + Base64.encodeToString(cipher, Base64.DEFAULT);


            QR qr = new QR(qrData, getResources().getColor(R.color.black), getResources().getColor(R.color.white), getResources().getColor(R.color.black));

            Bitmap qrBitmap = ImageUtil.title(this, qr.mosaicForm(getResources().getIntArray(R.array.mosaic_colors)), getString(R.string.message_name), getString(R.string.message_banner));
            // Each share writes a new file named by the current epoch millis; deleteOnExit asks
            // the JVM to remove it when the JVM exits.
            File file = new File(AppUtil.cacheDirectory(this), String.valueOf(System.currentTimeMillis()) + ".png");
            file.deleteOnExit();
            FileOutputStream out = new FileOutputStream(file);
            qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ShareUtil.shareIt(this, file);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.receipt_cardless_cash;
    }

    @Override
    public void onAccept(View view) {

    }
}
