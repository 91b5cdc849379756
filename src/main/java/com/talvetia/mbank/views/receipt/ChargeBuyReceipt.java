/*
 * Shows the outcome of a charge purchase as a read-only receipt, filling rows from the parsed
 * ChargeBuyResponse and choosing one of two layouts by charge type. A top-up hides the code,
 * serial and call button and shows the type, phone and reference rows under its own title. Any
 * other type fills the code and serial rows and animates the call button in. That button asks for
 * the phone-call permission through AppUtil.check, and only when it is granted posts call(), which
 * dials a USSD string built from the operator and the charge code.
 */
package com.talvetia.mbank.views.receipt;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.messages.model.ChargeBuyRequest;
import com.talvetia.messages.model.ChargeBuyResponse;
import com.talvetia.util.AppUtil;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;
import com.brirador.util.TextUtil;
import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;

public class ChargeBuyReceipt extends ReceiptActivity<ChargeBuyResponse>
{

    FloatingActionButton fabCall;

    @Override
    protected int getLayoutId()
    {
        return R.layout.receipt_charge_buy;
    }

    @Override
    protected void loadData()
    {
        // This runs before any read of message, because every value shown below is taken from it.
        parseMessage();

        Boolean receipt = message.receipt;
        String account = message.account;
        Integer price = message.price;
        // The operator's getValue() is used as an index into the operators string array, so the
        // array order must follow those values; a value past the array's end throws
        // ArrayIndexOutOfBoundsException.
        String operator = getResources().getStringArray(R.array.operators)[message.operator.getValue()];
        String serial = message.chargeSerial;
        String code = "";
        String number = "";
        String type = "";

        if (message.chargeType == ChargeBuyRequest.ChargeType.TYPICAL_CHARGE)
        {
            code = message.chargeCode;
        } else
        {
            type = getString(message.topUpType == ChargeBuyRequest.TopUpType.TYPICAL ? R.string.plain : R.string.suprise);
            // A zero is put in front of the phone number, so digits 123 become 0123.
            number = "0" + message.phoneNumber;
        }
        Long time = message.time;


        fabCall = (FloatingActionButton) findViewById(R.id.fab_call_ussd);

        ((ReceiptRow) findViewById(R.id.row_account)).setValue(TextUtil.formatAsCard(account));
        ((ReceiptRow) findViewById(R.id.row_charge_amount)).setValue(TextUtil.formatAsPrice(String.valueOf(price)) + " " + getString(R.string.rial_sign) + " ");
        ((ReceiptRow) findViewById(R.id.row_charge_operator)).setValue(operator);

        // INVISIBLE hides the button bar but keeps its space in the layout, unlike the GONE used
        // for the rows below.
        findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);

        // Only TOPUP_CHARGE takes this branch; every other charge type shows the code and serial
        // rows and the call button.
        if (message.chargeType == ChargeBuyRequest.ChargeType.TOPUP_CHARGE)
        {
            findViewById(R.id.row_charge_code).setVisibility(View.GONE);
            findViewById(R.id.row_charge_serial).setVisibility(View.GONE);
            fabCall.setVisibility(View.GONE);

            ((TextView) findViewById(R.id.receipt_title)).setText(R.string.chargeTopup);

            findViewById(R.id.row_topup_type).setVisibility(View.VISIBLE);
            ((ReceiptRow) findViewById(R.id.row_topup_type)).setValue(type);
            findViewById(R.id.row_topup_phone).setVisibility(View.VISIBLE);
            ((ReceiptRow) findViewById(R.id.row_topup_phone)).setValue(number);
            findViewById(R.id.row_topup_reference).setVisibility(View.VISIBLE);
            ((ReceiptRow) findViewById(R.id.row_topup_reference)).setValue(serial);

        } else
        {
            ((ReceiptRow) findViewById(R.id.row_charge_code)).setValue(code);
            ((ReceiptRow) findViewById(R.id.row_charge_serial)).setValue(serial);

            // The call button appears only in this branch because call() dials the charge code,
            // which is filled only for a typical charge.
            AnimUtils.animateIn(fabCall, AnimUtils.Style.Shoot, null);
        }

        AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
        AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);

        ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(time),1));
        contentPane().setVisibility(View.VISIBLE);

        fabCall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AppUtil.check(ChargeBuyReceipt.this, new PermissionResultSingleListener()
                {
                    @Override
                    public void permissionResult(PermissionBean permissionBean)
                    {
                        if (permissionBean.isGranted())
                        {

                            // Dialing is posted to handler() so that it runs as a later message
                            // instead of inside the permission callback.
                            handler().post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    call(message.operator, message.chargeCode);
                                }
                            });


                        } else
                        {
                            // When the permission is denied nothing is dialed and only a snackbar
                            // message is shown.
                            snackMessage(R.string.call_permission_message);
                        }
                    }
                }, Manifest.permission.CALL_PHONE);
            }
        });
    }

    @Override
    public void onAccept(View view)
    {

    }

    /**
     * Builds a USSD string and starts ACTION_CALL with it as a tel: URI. Uri.encode turns '#' into
     * %23, which keeps it inside the URI, while '*' is left as is. With code 1234 the first
     * operator branch gives *140*%231234%23 and the second gives *141*1234%23. Any other operator
     * leaves ussd null, so no activity starts.
     */
    private void call(ChargeBuyRequest.Operator operator, String code)
    {
        String ussd = null;
        String sharp = Uri.encode("#");
        String star = "*";

        if (operator == ChargeBuyRequest.Operator.HAMRAH_AVAL)
        {
            ussd = star + "140" + star + sharp + code + sharp;
        } else if (operator == ChargeBuyRequest.Operator.IRANCEL || operator == ChargeBuyRequest.Operator.RIGHTEL)
        {
            ussd = star + "141" + star + code + sharp;
        }

        if (ussd != null)
        {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd)));
        }
    }

}
