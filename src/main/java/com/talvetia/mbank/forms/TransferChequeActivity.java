/*
 * Collects the details for a cheque transfer and sends them to the server as a
 * TransferChequeRequest. The user first enters a 16-or-more character sayad id, either typed or
 * scanned from a QR code through BarcodeScannerActivity, and sends an inquiry. When the inquiry
 * response arrives through the Otto subscriber, the cheque details are shown and the receiver
 * fields appear. Accept then validates every field and sends the transfer. A successful send of
 * the transfer action closes the screen.
 */
package com.talvetia.mbank.forms;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.views.receipt.ReceiptRow;
import com.talvetia.messages.model.CustomerDto;
import com.talvetia.messages.model.InquiryChequeRequest;
import com.talvetia.messages.model.InquiryChequeResponse;
import com.talvetia.messages.model.TransferChequeRequest;
import com.talvetia.util.AppUtil;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;
import com.squareup.otto.Subscribe;
import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;

import java.util.ArrayList;
import java.util.List;

public class TransferChequeActivity extends BaseActivity {

    private AppCompatButton acceptButton;
    private AppCompatButton inquiryButton;
    private CustomerTypeAdapter typeAdapter;

    private MaterialTextField sayadIdField;
    private MaterialTextField behalfField;
    private MaterialTextField descField;
    private MaterialTextField customerId;
    private MaterialTextField customerName;

    /**
     * Customer type as the localized label picked in the spinner; it stays null until the spinner
     * reports a selection, and accept() rejects it while empty.
     */
    private String type = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_transfer_cheque);

        coloredStatus(R.color.colorActionBar);

        sayadIdField = findViewById(R.id.sayad_id_field);
        sayadIdField.getEditText().setTypeface(yekanFace());
        sayadIdField.getLabel().setTypeface(regularFace());
        // Tapping this field starts the camera scan instead of the field's own expand and
        // text-focus behaviour.
        sayadIdField.setAllowToggleOnClick(false);
        sayadIdField.setAllowTextOnClick(false);

        sayadIdField.setUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanAction();
            }
        });

        behalfField = findViewById(R.id.sayad_behalf_field);
        behalfField.getEditText().setTypeface(regularFace());
        behalfField.getLabel().setTypeface(regularFace());
        behalfField.setAllowToggleOnClick(false);

        descField = findViewById(R.id.sayad_desc_field);
        descField.getEditText().setTypeface(regularFace());
        descField.getLabel().setTypeface(regularFace());
        descField.setAllowToggleOnClick(false);

        Spinner spinner = findViewById(R.id.customer_type_spinner);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = typeAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinner labels are localized strings, and accept() maps the chosen label back to a
        // CustomerDto.Type by comparing against these same strings, so the order and text here
        // must stay in step with that mapping.
        List<String> types = new ArrayList<>();
        types.add(getString(R.string.indivisual));
        types.add(getString(R.string.legal));
        types.add(getString(R.string.foreigner));
        typeAdapter = new CustomerTypeAdapter(this, types);
        spinner.setAdapter(typeAdapter);

        customerId = findViewById(R.id.customer_id_field);
        customerId.getEditText().setTypeface(yekanFace());
        customerId.getLabel().setTypeface(regularFace());
        customerId.setAllowToggleOnClick(false);

        customerName = findViewById(R.id.customer_name_field);
        customerName.getEditText().setTypeface(regularFace());
        customerName.getLabel().setTypeface(regularFace());
        customerName.setAllowToggleOnClick(false);

        acceptButton = findViewById(R.id.accept_button);
        acceptButton.setTypeface(yekanFace());
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        inquiryButton = findViewById(R.id.inquiry_button);
        inquiryButton.setTypeface(yekanFace());
        inquiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inquiry();
            }
        });
    }

    @Override
    protected void setupView() {
        // Delayed by 100 ms so the back action and the sayad field expansion run after the layout
        // is in place.
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activeBack();
                sayadIdField.expand();
            }
        }, 100);
    }

    /**
     * Gathers all form values and checks them in a fixed order; only the first failing check is
     * reported, as a snackbar, and nothing is sent.
     */
    private void accept() {
        IndigoUtil.hideKeyboard(sayadIdField);
        String sayadNo = sayadIdField.getEditText().getText().toString();
        String behalf = behalfField.getEditText().getText().toString();
        String description = descField.getEditText().getText().toString();
        String customerIdStr = customerId.getEditText().getText().toString();
        String customerNameStr = customerName.getEditText().getText().toString();
        String error = null;
        // Only the length is checked: 15 characters fail, while 16 or more pass whatever the
        // characters are.
        if (sayadNo.length() < 16) {
            error = getString(R.string.message_invalid_sayad_id);
        } else if (TextUtils.isEmpty(behalf)) {
            error = getString(R.string.message_input_behalf);
        } else if (TextUtils.isEmpty(description)) {
            error = getString(R.string.message_input_description);
        } else if (TextUtils.isEmpty(type)) {
            error = getString(R.string.message_select_customer_type);
        } else if (TextUtils.isEmpty(customerIdStr)) {
            error = getString(R.string.message_invalid_customer_no);
        } else if (TextUtils.isEmpty(customerNameStr)) {
            error = getString(R.string.message_input_name);
        }
        // Error is still null only when every check passed.
        if (TextUtils.isEmpty(error)) {
            CustomerDto customer = new CustomerDto.Builder()
                    .id(customerIdStr)
                    .name(customerNameStr)
                    .type(type.equals(getString(R.string.indivisual)) ? CustomerDto.Type.individual :
                            type.equals(getString(R.string.legal)) ? CustomerDto.Type.legal :
                                    CustomerDto.Type.foreigner)
                    .build();
            // The request takes a list, but this form always sends exactly one customer.
            ArrayList<CustomerDto> customers = new ArrayList<>();
            customers.add(customer);
            request(Actions.TRANSFER_CHEQUE_REQUEST)
                    .message(new TransferChequeRequest.Builder()
                    .sayad(sayadNo)
                    .behalf(behalf)
                    .description(description)
                    .customers(customers)
                    .build()
            ).send();
        } else {
            snackMessage(error);
        }
    }

    /**
     * Handles the inquiry result delivered on the Otto bus. It hides the inquiry pane and reveals
     * the info, receiver and button panes, so the transfer form only becomes usable after a
     * successful inquiry. It then fills the receipt rows from the response, with the amount
     * formatted as a price and followed by the rial sign.
     */
    @Subscribe
    public void onInquiry(Events.ChequeInquiryReceived event) {
        dismissSendDialog();
        // Cast assumes the event always carries an InquiryChequeResponse.
        InquiryChequeResponse message = (InquiryChequeResponse) event.getMessage();
        findViewById(R.id.inquiry_pane).setVisibility(View.GONE);
        findViewById(R.id.inquiry_info_pane).setVisibility(View.VISIBLE);
        findViewById(R.id.receiver_pane).setVisibility(View.VISIBLE);
        findViewById(R.id.button_bar).setVisibility(View.VISIBLE);
        descField.expand();
        behalfField.expand();
        customerId.expand();
        customerName.expand();

        ((ReceiptRow)findViewById(R.id.row_sayad)).setValue(message.sayad);
        ((ReceiptRow)findViewById(R.id.row_amount)).setValue(TextUtil.formatAsPrice(message.amount) + " " + getString(R.string.rial_sign) + " " );
        ((ReceiptRow)findViewById(R.id.row_cheque_date)).setValue(message.doDate);
        ((ReceiptRow)findViewById(R.id.row_bank)).setValue(message.bank);
        ((ReceiptRow)findViewById(R.id.row_branch)).setValue(message.branch);
        ((ReceiptRow)findViewById(R.id.row_desc)).setValue(message.description);
    }

    /**
     * Sends only the sayad id, after the same 16-character minimum that accept() applies; the
     * reply arrives later in onInquiry.
     */
    private void inquiry() {
        IndigoUtil.hideKeyboard(sayadIdField);
        String sayadNo = sayadIdField.getEditText().getText().toString();
        if (sayadNo.length() < 16) {
            snackMessage(getString(R.string.message_invalid_sayad_id));
            return;
        }

        request(Actions.INQUIRY_CHEQUE_REQUEST)
                .message(new InquiryChequeRequest.Builder()
                .sayad(sayadNo)
                .build()
        ).send();
    }

    /**
     * Requests the camera permission first; the scanner opens only when it is granted, otherwise a
     * snackbar explains why.
     */
    private void scanAction() {
        AppUtil.check(TransferChequeActivity.this, new PermissionResultSingleListener() {
            @Override
            public void permissionResult(PermissionBean permissionBean) {
                if (permissionBean.isGranted())
                    scan();
                else
                    snackMessage(R.string.scanner_permission_message);
            }
        }, Manifest.permission.CAMERA);
    }

    private void scan() {
        Intent intent = new Intent(TransferChequeActivity.this, BarcodeScannerActivity.class);
        intent.putExtra("BUNDLE_SCAN_QR", true);
        intent.putExtra("REVEAL_COLOR", getResources().getColor(R.color.light_blue_400));
        // Request code 2020 must match the check in onActivityResult.
        startActivityForResult(intent, 2020);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled scans and results for other request codes.
        if (resultCode == Activity.RESULT_OK && requestCode == 2020) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                try {
                    // The scanned text replaces whatever is in the sayad field, without the length
                    // check, which runs later in inquiry() or accept().
                    String qr = bundle.getString("BUNDLE_SCANNED_CODE");
                    sayadIdField.getEditText().setText(qr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void sendComplete(PacketSentEvent event) {
        super.sendComplete(event);
        // Only a successful transfer closes the screen; a successful inquiry keeps it open so the
        // user can continue filling the form.
        if (event.isSuccess() && event.getSourcePacket().header.action == Actions.TRANSFER_CHEQUE_REQUEST.value())
            finish();
    }

    @Override
    protected void onActionBarClicked(View actionBarView, int actionBarImageButtonId) {
        onBackPressed();
    }

    /* -------------------------------------------------------
     * Spinner adapter
     * ------------------------------------------------------- */

    public class CustomerTypeAdapter extends BaseAdapter {

        Context context;
        List<String> mData;

        public CustomerTypeAdapter(Activity activity, List<String> data) {
            this.context = activity;
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {

            String type = mData.get(position);

            View item = LayoutInflater
                    .from(context)
                    .inflate(R.layout.view_account_spinner_item, container, false);

            TextView number = item.findViewById(R.id.account_number);
            TextView name = item.findViewById(R.id.account_name);

            number.setTypeface(blackFace());
            number.setText(type);
            name.setVisibility(View.GONE);

            return item;
        }
    }
}
