/*
 * Asks the server about a cheque by its sayad id, typed or filled in by scanning a code after
 * camera permission is granted. Tapping the button checks a minimum length and sends the request.
 * The response is stored as a receipt, summarised into a notification and announced on the bus,
 * then shown on InquiryChequeRecipt while this screen closes.
 */
package com.talvetia.mbank.forms;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.InquiryChequeRecipt;
import com.talvetia.messages.model.InquiryChequeRequest;
import com.talvetia.messages.model.InquiryChequeResponse;
import com.talvetia.util.AppUtil;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;
import com.squareup.otto.Subscribe;
import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;

public class InquiryChequeActivity extends BaseActivity {

    private MaterialTextField sayadIdField;
    private AppCompatButton inquiryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inquiry_cheque);

        coloredStatus(R.color.colorActionBar);

        sayadIdField = (MaterialTextField) findViewById(R.id.sayad_id_field);
        sayadIdField.getEditText().setTypeface(yekanFace());
        sayadIdField.getLabel().setTypeface(regularFace());
        // Toggling and text-on-click are turned off so that a tap on the field leads only to the
        // scanner through the click listener below.
        sayadIdField.setAllowToggleOnClick(false);
        sayadIdField.setAllowTextOnClick(false);
        sayadIdField.setUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanAction();
            }
        });

        inquiryButton = (AppCompatButton) findViewById(R.id.inquiry_button);
        inquiryButton.setTypeface(yekanFace());
        inquiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inquiry();
            }
        });

    }

    /**
     * Only the length is checked: a 15-character entry shows the invalid-id message and sends
     * nothing, while 16 or more characters are sent as typed.
     */
    private void inquiry() {
        IndigoUtil.hideKeyboard(sayadIdField);
        String sayadId = sayadIdField.getEditText().getText().toString();
        if (sayadId.length() < 16) {
            snackMessage(getString(R.string.message_invalid_sayad_id));
            return;
        }
        request(Actions.INQUIRY_CHEQUE_REQUEST).message(new InquiryChequeRequest.Builder()
                .sayad(sayadId)
                .build()).send();
    }

    @Subscribe
    public void onInquiry(Events.ChequeInquiryReceived event) {
        dismissSendDialog();
        final InquiryChequeResponse chequeInfo = (InquiryChequeResponse) event.getMessage();

        ReceiptDao receiptDao = new ReceiptDao(this);
        ReceiptModel receipt = new ReceiptModel();
        receipt.setTime(System.currentTimeMillis());
        receipt.setAction(event.getAction().value());
        receipt.setTransaction(0L);
        receipt.setPayload(InquiryChequeResponse.ADAPTER.encode(chequeInfo));
        receipt = receiptDao.insert(receipt);

        // notification message
        String dot = " " + getString(R.string.dot_sign) + " ";
        // Each line starts with the dot sign padded by spaces; the amount is formatted as a price
        // and followed by the rial sign.
        String message =
                dot + getString(R.string.sayad_id)          + " : " + chequeInfo.sayad                                                          + "\n" +
                        dot + getString(R.string.price)             + " : " + TextUtil.formatAsPrice(chequeInfo.amount)
                        + " " + getResources().getString(R.string.rial_sign)                + " \n"  +
                        dot + getString(R.string.cheque_date)       + " : " + chequeInfo.doDate                                                         + "\n" +
                        dot + getString(R.string.cheque_bank)       + " : " + chequeInfo.bank                                                           + "\n" +
                        dot + getString(R.string.cheque_branch)     + " : " + chequeInfo.branch                                                         + "\n" +
                        dot + getString(R.string.description)       + " : " + chequeInfo.description                                                    + "\n" +
                        dot + getString(R.string.cheque_status)     + " : " + chequeInfo.status                                                         + "\n" +
                        dot + getString(R.string.blocked_status)    + " : " + chequeInfo.blockStatus                                                    + "\n" +
                        dot + getString(R.string.guarantee_status)  + " : " + chequeInfo.guaranteeStatus                                                + "\n";

        MockDataGenerator.generateMessage(
                this,
                MockDataGenerator.INQUIRY_CHEQUE, message, chequeInfo.time, receipt.getUid());

        // Posted after the message is generated so subscribers see the new notification.
        Events.NotificationReceived notification = new Events.NotificationReceived();
        BusProvider.getInstance().post(notification);

        Intent intent = new Intent(this, InquiryChequeRecipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", chequeInfo);
        intent.putExtra("RAW_ID", receipt.getUid());
        // The reveal animation starts at 50, 50.
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * Delayed 100 ms so the back action and the field expansion run after the view is laid out.
     */
    @Override
    protected void setupView() {
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activeBack();
                sayadIdField.expand();
            }
        }, 100);
    }

    /**
     * Every action bar click is treated as back.
     */
    @Override
    protected void onActionBarClicked(View view, int id) {
        onBackPressed();
    }

    private void scanAction() {
        AppUtil.check(this, new PermissionResultSingleListener() {
            @Override
            public void permissionResult(PermissionBean permissionBean) {
                if (permissionBean.isGranted()) {
                    scan();
                } else {
                    snackMessage(R.string.scanner_permission_message);
                }
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Request code 2020 is the value onActivityResult matches to pick up the scan.
     */
    private void scan() {
        Intent sIntent = new Intent(this, BarcodeScannerActivity.class);
        sIntent.putExtra("BUNDLE_SCAN_QR", true);
        sIntent.putExtra("REVEAL_COLOR", getResources().getColor(R.color.light_blue_400));
        startActivityForResult(sIntent, 2020);
    }

    /**
     * Only an OK result for 2020 with extras is used. The scanned string replaces the field text
     * but is not sent; the user still taps the inquiry button, which applies the length check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 2020) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    try {
                        String scannedData = extras.getString("BUNDLE_SCANNED_CODE");
                        sayadIdField.getEditText().setText(scannedData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
