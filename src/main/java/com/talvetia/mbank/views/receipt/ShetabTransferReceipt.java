/*
 * Shows a card-to-card transfer response as a receipt screen, and from it the user can confirm the
 * transfer or share a record of it. loadData fills the rows from message and uses its receipt flag
 * to pick one of two modes. One mode is a pending confirmation with the button bar; the other is a
 * finished receipt with reference number, date and the print, share and QR buttons. onAccept
 * resends the response's fields as an approved request, and closeIfSent ends the screen once that
 * request is sent successfully.
 */
package com.talvetia.mbank.views.receipt;

import android.graphics.Bitmap;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.realm.Crypto;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.messages.model.ShetabTransferRequest;
import com.talvetia.messages.model.ShetabTransferResponse;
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

public class ShetabTransferReceipt extends ReceiptActivity<ShetabTransferResponse> {

    /**
     * Looked up in loadData; the QR button appears only in finished-receipt mode and shares an
     * encrypted QR image of the transfer.
     */
    FloatingActionButton fabQR;

    @Override
    protected void loadData() {
        // Must run before the reads below, which all take their values from message.
        parseMessage();

        Boolean receipt = message.receipt;
        Long sourceCard = message.sourceCard;
        Long destCard = message.destinationCard;
        Integer amount = message.amount;
        Integer commision = message.commission;
        String ownerName = message.ownername;
        String destBank = message.bankName;
        String refnumber = message.referenceNumber;
        Long time = message.time;

        fabQR = findViewById(R.id.fab_qr);

        ReceiptRow sourceCardValue = findViewById(R.id.row_card);
        // Card numbers are Long, so String.valueOf turns them into digits before formatting; the
        // same digits of the destination card are matched against the prefix further down.
        sourceCardValue.setValue(TextUtil.formatAsCard(String.valueOf(sourceCard)));
        ReceiptRow destinationCardValue = findViewById(R.id.row_dest_card);
        destinationCardValue.setValue(TextUtil.formatAsCard(String.valueOf(destCard)));
        ReceiptRow destinationCardOwnerName = findViewById(R.id.row_dest_card_name);
        destinationCardOwnerName.setValue(ownerName);
        ReceiptRow amountValue = findViewById(R.id.row_amount);
        // Amount and commission are shown as prices followed by the rial sign and a trailing
        // space.
        amountValue.setValue(TextUtil.formatAsPrice(amount.intValue()) + " " + getString(R.string.rial_sign) + " ");
        ReceiptRow commissionValue = findViewById(R.id.row_commision);
        commissionValue.setValue(TextUtil.formatAsPrice(commision.intValue()) + " " + getString(R.string.rial_sign) + " ");
        ReceiptRow destinationBank = findViewById(R.id.row_dest_bank_name);
        destinationBank.setValue(destBank);

        // The identifier row is optional: it is hidden with GONE, taking no space, when the
        // response has no identifier.
        if(TextUtils.isEmpty(message.identifier)){
            findViewById(R.id.row_identifierId).setVisibility(View.GONE);
        }else{
            findViewById(R.id.row_identifierId).setVisibility(View.VISIBLE);
            ReceiptRow traceNo = findViewById(R.id.row_identifierId);
            traceNo.setValue(message.identifier);
        }
        // When the destination card number starts with the card_prefix string, the commission row
        // is hidden; its value was already set above.
        if (String.valueOf(destCard).startsWith(getString(R.string.card_prefix))) {
            findViewById(R.id.row_commision).setVisibility(View.GONE);
        }

        // receipt chooses the mode: true means the transfer is done, so reference number and date
        // are filled in; otherwise the user still has to accept or reject. INVISIBLE keeps the
        // hidden views' space in the layout.
        if (receipt) {
            //show receipt details and hide accept and reject button
            findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);
            ReceiptRow referenceNumber = findViewById(R.id.row_ref_no);
            referenceNumber.setValue(refnumber);
            ReceiptRow date = findViewById(R.id.row_date);
            // time is converted from the Gregorian to the Persian calendar before it is formatted.
            date.setValue(DateUtil.toDateString(DateUtil.georgian2Persian(time), 1));
            AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
            AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);
            AnimUtils.animateIn(fabQR, AnimUtils.Style.Shoot, null);
        } else {
            //hide receipt details (date and reference-number) and print and share buttons
            findViewById(R.id.row_ref_no).setVisibility(View.INVISIBLE);
            findViewById(R.id.row_date).setVisibility(View.INVISIBLE);
            fabPrint.setVisibility(View.INVISIBLE);
            fabShare.setVisibility(View.INVISIBLE);
            fabQR.setVisibility(View.INVISIBLE);
        }

        // The content pane is shown only after every row and button state is set.
        contentPane().setVisibility(View.VISIBLE);


        // Print and share both use the text from sharableMessage; the QR button builds an image
        // instead.
        fabPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.printIt(ShetabTransferReceipt.this, sharableMessage());
            }
        });

        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.shareIt(ShetabTransferReceipt.this, sharableMessage());
            }
        });

        fabQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrSignature(message);
            }
        });
    }

    /**
     * Confirms the transfer. It sends approval(true) and resends the card data the response
     * carried (password, cvv2, expire date) and the identifier as a new request.
     */
    @Override
    public void onAccept(View view) {
        request(Actions.SHETAB_TRANSFER_REQUEST)
                .message(new ShetabTransferRequest.Builder()
                        .approval(true)
                        .sourceCard(message.sourceCard)
                        .destinationCard(message.destinationCard)
                        .amount(message.amount)
                        .password(message.password)
                        .owner(message.ownername)
                        .bank(message.bankName)
                        .cvv2(message.cvv2)
                        .expireDate(message.expireDate)
                        .identifier(message.identifier)
                        .build())
                .send();
    }

    /**
     * Builds a JSON record of the transfer, encrypts it with the application's exchange key and
     * the stored user's verification code, and shares it as a titled PNG of a QR code. The QR text
     * is "MBQR", then the customer number fixed to 20 characters with '0', then the character '1',
     * then the Base64 ciphertext. Any exception is printed and the method returns without sharing.
     */
    private void qrSignature(ShetabTransferResponse message) {
        try {
            UserDataDao userDataDao = new UserDataDao(this);
            // Only the first stored user record is read; its verification code keys the encryption
            // and its customer number goes into the QR text.
            UserDataModel modelUserData = userDataDao.loadFirst();

            JSONObject data = new JSONObject();
            data.put("type", "shetab");
            data.put("source", String.valueOf(message.sourceCard));
            data.put("destination", String.valueOf(message.destinationCard));
            data.put("destination-name", message.ownername);
            data.put("destination-bank", message.bankName);
            data.put("amount", message.amount);
            data.put("referenceNumber", message.referenceNumber);
            // date and time come from the same timestamp, formatted in two different styles.
            data.put("date", DateUtil.toDateString(DateUtil.georgian2Persian(message.time.longValue()), 3));
            data.put("time", DateUtil.toDateString(DateUtil.georgian2Persian(message.time.longValue()), 17));

            //Encrypt data
            byte[] encrypted = Crypto.encryptData(data.toString().getBytes(), MBankApplication.exchangeKey(), String.valueOf(modelUserData.getVerificationCode()));

            //Prepare Qr
            String qrData = "MBQR" + TextUtil.makeFixLen(modelUserData.getCustomerNumber(), 20, '0') + '1' + Base64.encodeToString(encrypted, Base64.DEFAULT);

            QR qrObj = new QR(qrData, getResources().getColor(R.color.colorThemeBase), getResources().getColor(R.color.white), getResources().getColor(R.color.colorThemeBorder));
            Bitmap qrBitmap = qrObj.mosaicForm(getResources().getIntArray(R.array.mosaic_colors));

            //Add title
            Bitmap titled = ImageUtil.title(this, qrBitmap, getString(R.string.message_name), getString(R.string.message_banner));

            //Save to file
            File file = new File(AppUtil.cacheDirectory(this), System.currentTimeMillis() + ".png");
            // The file is named by the current time in milliseconds and marked for deletion when
            // the virtual machine exits.
            file.deleteOnExit();
            FileOutputStream out = new FileOutputStream(file);
            try {
                titled.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed in finally so the stream is released even if compression throws.
                out.close();
            }

            ShareUtil.shareIt(this, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void closeIfSent(PacketSentEvent event) {
        // Only a successful send of a SHETAB_TRANSFER_REQUEST packet, such as the one onAccept
        // sends, closes the screen; other packet events leave it open.
        if (event.isSuccess() && event.getSourcePacket().header.action.intValue() == Actions.SHETAB_TRANSFER_REQUEST.value())
            finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.receipt_shetab_transfer;
    }
}
