/*
 * Looks up a cheque by its sayad id, then accepts or rejects it with a description. The id is
 * typed or scanned: a tap on the field checks the camera permission, starts the barcode scanner,
 * and copies the scanned text back into the field. inquiry() sends an inquiry request, and the
 * ChequeInquiryReceived bus event fills the info rows and shows the description field and the
 * accept/reject bar. commit() sends an accept request whose status says accept or reject, and
 * sendComplete closes the screen once that request has been sent successfully.
 */
package com.talvetia.mbank.forms;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.views.receipt.ReceiptRow;
import com.talvetia.messages.model.AcceptChequeRequest;
import com.talvetia.messages.model.InquiryChequeRequest;
import com.talvetia.messages.model.InquiryChequeResponse;
import com.talvetia.util.AppUtil;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;
import com.squareup.otto.Subscribe;
import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;

public class AcceptChequeActivity extends BaseActivity{

    private MaterialTextField sayadIdField;
    private MaterialTextField descField;
    private AppCompatButton inquiryButton;
    private AppCompatButton acceptButton;
    private AppCompatButton rejectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_accept_cheque);

        coloredStatus(R.color.colorActionBar);

        sayadIdField = (MaterialTextField)findViewById(R.id.sayad_id_field);
        sayadIdField.getEditText().setTypeface(yekanFace());
        sayadIdField.getLabel().setTypeface(regularFace());
        // The id field neither toggles nor takes focus on click. The user click listener below
        // turns every tap into the camera permission check and scan.
        sayadIdField.setAllowToggleOnClick(false);
        sayadIdField.setAllowTextOnClick(false);
        sayadIdField.setUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanAction();
            }
        });

        descField = (MaterialTextField)findViewById(R.id.sayad_desc_field);
        descField.getEditText().setTypeface(regularFace());
        descField.getLabel().setTypeface(regularFace());
        descField.setAllowToggleOnClick(false);

        inquiryButton = (AppCompatButton)findViewById(R.id.inquiry_button);
        inquiryButton.setTypeface(yekanFace());
        inquiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inquiry();
            }
        });

        acceptButton = (AppCompatButton)findViewById(R.id.accept_button);
        acceptButton.setTypeface(yekanFace());
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(true);
            }
        });

        rejectButton = (AppCompatButton)findViewById(R.id.reject_button);
        rejectButton.setTypeface(yekanFace());
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(false);
            }
        });
    }

    /**
     * Accept and reject share this method and differ only in the status flag: true for accept,
     * false for reject. The id is sent exactly as typed, with no length check here. An empty
     * description stops the send and shows a message.
     */
    private void commit(boolean status) {
        IndigoUtil.hideKeyboard(sayadIdField);

        String sayadId = sayadIdField.getEditText().getText().toString();
        String description = descField.getEditText().getText().toString();

        if (TextUtils.isEmpty(description)){
            snackMessage(getString(R.string.message_input_description));
            return;
        }

        request(Actions.ACCEPT_CHEQUE_REQUEST).message(new AcceptChequeRequest.Builder().
                sayad(sayadId).
                status(status).
                description(description).
                build()).send();
    }

    private void inquiry() {
        IndigoUtil.hideKeyboard(sayadIdField);

        String sayadId = sayadIdField.getEditText().getText().toString();
        // Ids shorter than 16 characters are refused before any request is built. For example, a
        // 15-character id shows the invalid-id message, while 16 or more characters pass this
        // check.
        if (sayadId.length() < 16){
            snackMessage(getString(R.string.message_invalid_sayad_id));
            return;
        }
        request(Actions.INQUIRY_CHEQUE_REQUEST).message(new InquiryChequeRequest.Builder().
                sayad(sayadId).
                build()).send();
    }

    /**
     * Bus handler for the inquiry reply. The event's message is cast to InquiryChequeResponse, so
     * it must carry that type.
     */
    @Subscribe
    public void onInquiry(Events.ChequeInquiryReceived message){

        dismissSendDialog();

        InquiryChequeResponse response = (InquiryChequeResponse) message.getMessage();

        // Swaps the input pane for the info pane and the button bar. Expanding the description
        // field lets the user enter the text that commit() insists on.
        findViewById(R.id.inquiry_pane).setVisibility(View.GONE);
        findViewById(R.id.inquiry_info_pane).setVisibility(View.VISIBLE);
        findViewById(R.id.button_bar).setVisibility(View.VISIBLE);
        descField.expand();

        ((ReceiptRow)(findViewById(R.id.row_sayad))).setValue(response.sayad);
        ((ReceiptRow)(findViewById(R.id.row_amount))).setValue(TextUtil.formatAsPrice(response.amount) + " " + getString(R.string.rial_sign) + " ");
        ((ReceiptRow)(findViewById(R.id.row_cheque_date))).setValue(response.doDate);
        ((ReceiptRow)(findViewById(R.id.row_bank))).setValue(response.bank);
        ((ReceiptRow)(findViewById(R.id.row_branch))).setValue(response.branch);
        ((ReceiptRow)(findViewById(R.id.row_desc))).setValue(response.description);
    }

    @Override
    protected void setupView() {
        // Showing the back button and expanding the id field wait 100 ms after setupView runs.
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activeBack();
                sayadIdField.expand();
            }
        }, 100);
    }

    @Override
    protected void onActionBarClicked(View v, int id) {
        onBackPressed();
    }

    private void scanAction() {

        // The scanner starts only if the CAMERA permission is granted. Otherwise a snack message
        // explains why the permission is needed.
        AppUtil.check(this, new PermissionResultSingleListener() {
            @Override
            public void permissionResult(PermissionBean permission) {
                if (permission.isGranted()) {
                    scan();

                } else {
                    snackMessage(R.string.scanner_permission_message);
                }

            }
        },Manifest.permission.CAMERA);
    }

    private void scan() {
        Intent scanIntent = new Intent(AcceptChequeActivity.this, BarcodeScannerActivity.class);
        // Asks the scanner for QR mode and a reveal colour. Request code 2020 must match the check
        // in onActivityResult.
        scanIntent.putExtra("BUNDLE_SCAN_QR", true);
        scanIntent.putExtra("REVEAL_COLOR", getResources().getColor(R.color.light_blue_400));
        startActivityForResult(scanIntent, 2020);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 2020 is handled. The text under
        // "BUNDLE_SCANNED_CODE" replaces the id field, and the user still presses inquiry to look
        // it up. An exception while reading is printed and leaves the field unchanged.
        if (resultCode == RESULT_OK) {

            if (requestCode == 2020) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    try {
                        String barcode = bundle.getString("BUNDLE_SCANNED_CODE");
                        sayadIdField.getEditText().setText(barcode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Runs after every send. An inquiry keeps the screen open so its reply can arrive. A
     * successful ACCEPT_CHEQUE_REQUEST, used for both accept and reject, finishes the activity.
     */
    @Override
    public void sendComplete(PacketSentEvent event) {
        super.sendComplete(event);

        if (event.isSuccess()){
            if (event.getSourcePacket().header.action==Actions.ACCEPT_CHEQUE_REQUEST.value())
                finish();
        }
    }
}
