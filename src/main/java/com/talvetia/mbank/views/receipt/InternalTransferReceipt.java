/*
 * Shows an internal transfer between accounts, either as a confirmation step or, when the
 * response's receipt flag is set, as the final receipt. In confirmation mode, onAccept sends an
 * approved INTERNAL_TRANSFER_REQUEST with the same accounts, amount and identifier, and
 * closeIfSent finishes the screen when that send succeeds. In receipt mode the print, share and QR
 * buttons appear, and half a second later a silent batch balance request goes out for every stored
 * account. Leaving the screen posts an AccountUpdate event on the bus. The QR button encrypts a
 * JSON summary of the transfer, draws it as a titled QR image and shares it as a PNG.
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
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.Crypto;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.messages.model.AccountBatchUpdateRequest;
import com.talvetia.messages.model.InternalTransferRequest;
import com.talvetia.messages.model.InternalTransferResponse;
import com.talvetia.util.AppUtil;
import com.talvetia.util.ShareUtil;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;
import com.brirador.util.ImageUtil;
import com.brirador.util.QR;
import com.brirador.util.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InternalTransferReceipt extends ReceiptActivity<InternalTransferResponse>
{

    /**
     * Looked up in loadData and visible only in receipt mode.
     */
    FloatingActionButton fabQR;

    @Override
    protected int getLayoutId()
    {
        return R.layout.receipt_internal_transfer;
    }

    @Override
    protected void loadData()
    {
        parseMessage();
        Boolean receipt = message.receipt;
        String account = message.sourceAccount;
        String destAccount = message.destinationAccount;
        Integer amount = message.amount;
        String destOwnerName = message.ownername;

        String refNumber = message.referenceNumber;
        Long time = message.time;

        fabQR = (FloatingActionButton) findViewById(R.id.fab_qr);

        ((ReceiptRow) findViewById(R.id.row_account)).setValue(TextUtil.formatAsKosar(account));
        ((ReceiptRow) findViewById(R.id.row_dest_account)).setValue(TextUtil.formatAsKosar(destAccount));
        ((ReceiptRow) findViewById(R.id.row_dest_account_name)).setValue(destOwnerName);
        ((ReceiptRow) findViewById(R.id.row_amount)).setValue(TextUtil.formatAsPrice(String.valueOf(amount)) + " " + getString(R.string.rial_sign) + " ");

        // When the identifier is null or empty its row is collapsed with GONE, so it takes no
        // space.
        if (TextUtils.isEmpty(message.identifier))
        {
            findViewById(R.id.row_identifierId).setVisibility(View.GONE);
        } else
        {
            findViewById(R.id.row_identifierId).setVisibility(View.VISIBLE);
            ((ReceiptRow) findViewById(R.id.row_identifierId)).setValue(message.identifier);
        }

        // receipt is unboxed here, so a null flag throws NullPointerException.
        if (receipt)
        {
            findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);

            ((ReceiptRow) findViewById(R.id.row_ref_no)).setValue(refNumber);
            ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(time), 1));

            AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
            AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);
            AnimUtils.animateIn(fabQR, AnimUtils.Style.Shoot, null);

            // The balance refresh runs on the handler 500 ms after the receipt is drawn, rather
            // than inside loadData.
            handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    sendBatchUpdate();
                }
            }, 500);
        }else
        {
            findViewById(R.id.row_ref_no).setVisibility(View.INVISIBLE);
            findViewById(R.id.row_date).setVisibility(View.INVISIBLE);

            fabPrint.setVisibility(View.INVISIBLE);
            fabShare.setVisibility(View.INVISIBLE);
            fabQR.setVisibility(View.INVISIBLE);
        }

        contentPane().setVisibility(View.VISIBLE);

        // The listener is attached in both modes, but in confirmation mode the button is INVISIBLE
        // and receives no clicks.
        fabQR.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                qrSignature(message);
            }
        });
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Posted on every stop after super.onStop(), whether or not a transfer has finished.
        BusProvider.getInstance().post(new Events.AccountUpdate());
    }

    @Override
    public void onAccept(View view)
    {
        // The approval request is built from the values in the response, so the transfer that gets
        // confirmed is the one that was displayed.
        request(Actions.INTERNAL_TRANSFER_REQUEST)
                .message(new InternalTransferRequest.Builder()
                        .approval(true)
                        .sourceAccount(message.sourceAccount)
                        .destinationAccount(message.destinationAccount)
                        .amount(message.amount)
                        .identifier(message.identifier)
                        .build())
                .send();
    }

    /**
     * Any failure, including a null userData when no user record is stored, is caught and only
     * printed, so the user sees no error.
     */
    private void qrSignature(InternalTransferResponse message)
    {
        try
        {
            UserDataDao userDataDao = new UserDataDao(this);
            UserDataModel userData = userDataDao.loadFirst();
            JSONObject data = new JSONObject();
            data.put("type", "internal");
            data.put("source", message.sourceAccount);
            data.put("destination", message.destinationAccount);
            data.put("destination-name", message.ownername);
            // The destination bank is always sent as an empty string for an internal transfer.
            data.put("destination-bank", "");
            data.put("amount", message.amount);
            data.put("referenceNumber", message.referenceNumber);
            // Date and time are the same instant formatted with two different DateUtil styles.
            data.put("date", DateUtil.toDateString(DateUtil.georgian2Persian(message.time), 3));
            data.put("time", DateUtil.toDateString(DateUtil.georgian2Persian(message.time), 17));


            // The JSON text is encrypted with the application's exchange key and the stored
            // verification code as a string, both read when the button is tapped.
            byte[] encrypted = Crypto.encryptData(data.toString().getBytes(), MBankApplication.exchangeKey(), String.valueOf(userData.getVerificationCode()));


            // The payload is the fixed prefix, then the customer number passed through makeFixLen
            // with length 20 and fill '0', then a literal 1, then the Base64 form of the
            // ciphertext.
            String qrData = "MBQR" + TextUtil.makeFixLen(userData.getCustomerNumber(), 20, '0') + "1" + Base64.encodeToString(encrypted, Base64.DEFAULT);

            QR qr = new QR(qrData, getResources().getColor(R.color.black), getResources().getColor(R.color.white), getResources().getColor(R.color.black));
            // The QR is drawn in mosaic form using the mosaic_colors array, and ImageUtil.title
            // then frames it with a name and a banner.
            Bitmap qrBitmap = qr.mosaicForm(getResources().getIntArray(R.array.mosaic_colors));


            Bitmap share = ImageUtil.title(this, qrBitmap, getString(R.string.message_name), getString(R.string.message_banner));

            // The current time in milliseconds names the file, so each tap writes a new PNG to the
            // cache directory; deleteOnExit only asks for removal when the VM exits.
            File file = new File(AppUtil.cacheDirectory(this), String.valueOf(System.currentTimeMillis()) + ".png");
            file.deleteOnExit();
            FileOutputStream out = new FileOutputStream(file);
            // The stream is closed in finally even if compress throws, and sharing starts only
            // after the close; PNG is lossless, so the quality value 100 has no effect.
            try
            {
                share.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally
            {
                out.close();
            }

            ShareUtil.shareIt(this, file);

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void closeIfSent(PacketSentEvent packetSentEvent)
    {
        if (packetSentEvent.isSuccess() && packetSentEvent.getSourcePacket().header.action == Actions.INTERNAL_TRANSFER_REQUEST.value())
        {
            finish();
        }
    }


    /**
     * Gathers the number of every locally stored account into one batch balance request, sent with
     * sendSilently; with no stored accounts the list is empty and the request still goes out.
     */
    private void sendBatchUpdate()
    {
        System.out.println("send batch update request");
        AccountsDao accountsDao = new AccountsDao(this);
        List<String> numbers = new ArrayList<>();
        for (AccountModel account : accountsDao.loadAccounts())
        {
            numbers.add(account.getNumber());
        }

        AccountBatchUpdateRequest request = new AccountBatchUpdateRequest.Builder()
                .accountNumbers(numbers)
                .build();

        request(Actions.BATCH_BALANCE_REQUEST)
                .message(request)
                .sendSilently();
    }
}
