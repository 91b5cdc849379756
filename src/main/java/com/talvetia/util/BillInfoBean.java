/*
 * Validates a utility bill ID and payment ID with weighted mod-11 check digits and, when both
 * pass, derives the amount and service type encoded in them. The constructor runs
 * billPaymentChecker and stores its result in error. It fills amount and service only when that
 * result is Bill_Verified; otherwise they stay 0. Static helpers also read the amount and service
 * from raw IDs and turn a service code into a localized name.
 */
package com.talvetia.util;

import android.content.Context;

import com.talvetia.mbank.R;
import com.brirador.util.TextUtil;

public class BillInfoBean {
    String paymentId;
    String billId;
    int service;
    long amount;
    BillErrorMessage error = BillErrorMessage.Bill_Verified;

    public BillInfoBean(String paymentId, String billId) {
        this.paymentId = paymentId;
        this.billId = billId;

        this.error = billPaymentChecker(paymentId, billId);
        if (error == BillErrorMessage.Bill_Verified) {
            this.amount = getBillServiceCost(paymentId);
            this.service = getBillServiceType(billId);
        }
    }

    /**
     * Drops the last five digits and multiplies the rest by 1000; for example, "1234500123" gives
     * 12345 * 1000 = 12345000. Null or empty gives -1, and text that is not a number throws
     * NumberFormatException.
     */
    public static long getBillServiceCost(String paymentId) {
        if (paymentId == null || paymentId.isEmpty())
            return -1;
        long number = Long.valueOf(paymentId);
        return (number / 100000) * 1000;
    }

    public static int getBillServiceType(String billId) {
        // Needs at least 13 characters, so a 12-character ID that passes validation still yields
        // -1 here.
        if (billId.length() < 13)
            return -1;
        // The service code is the single digit at index 11; for "1234567890123" that is '2', which
        // the context overload maps to the electric label.
        String type = billId.substring(11, 12);
        return Byte.parseByte(type);
    }

    /**
     * Returns the first failing check. The payment ID carries two trailing check digits. The
     * second-to-last is verified over the digits before it. The last is verified over the bill ID
     * and payment ID joined together after both lose their leading zeros.
     */
    private BillErrorMessage billPaymentChecker(String paymentId, String billId) {
        if (paymentId.length() < 6 || paymentId.length() > 13)
            return BillErrorMessage.PaymentId_Lenght_Invalid;
        if (billId.length() < 12)
            return BillErrorMessage.BillId_Lenght_Invalid;
        if (!parityCheck(paymentId.substring(0, paymentId.length() - 1)))
            return BillErrorMessage.PaymentId_Is_Not_Correct;
        if (!parityCheck(billId))
            return BillErrorMessage.BillId_Is_Not_Correct;
        String newPaymentId = TextUtil.removeLeadingZeros(paymentId);
        String newBillId = TextUtil.removeLeadingZeros(billId);
        String newCheckNo = newBillId + newPaymentId;
        if (!parityCheck(newCheckNo))
            return BillErrorMessage.Bill_Invalid;
        return BillErrorMessage.Bill_Verified;
    }

    /**
     * Treats the last character as the check digit. The other digits, read right to left, get
     * weights cycling from 2 to 7. The expected digit is 0 when the sum mod 11 is 0 or 1, and 11
     * minus that remainder otherwise. For "1236": 3*2 + 2*3 + 1*4 = 16, 16 % 11 = 5, 11 - 5 = 6,
     * so it passes. A non-digit character throws NumberFormatException.
     */
    private boolean parityCheck(String number) {
        String data = number.substring(0, number.length() - 1);
        data = new StringBuilder(data).reverse().toString();
        String sCheckDigit = number.substring(number.length() - 1);
        int checkDigit = -1;
        int sum = 0;
        int weight = 2;
        for (char c : data.toCharArray()) {
            sum += Integer.parseInt("" + c) * weight;
            weight += 1;
            if (weight > 7)
                weight = 2;
        }

        int mod = sum % 11;

        if (mod <= 1)
            checkDigit = 0;
        else if (mod > 1)
            checkDigit = (11 - mod);

        if (checkDigit != Integer.parseInt(sCheckDigit))
            return false;
        return true;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getBillId() {
        return billId;
    }

    public int getService() {
        return service;
    }

    public long getAmount() {
        return amount;
    }

    public BillErrorMessage getError() {
        return error;
    }

    /**
     * Codes 6 and 7 share one label; any other unlisted code, including -1 and 8, leaves the "..."
     * placeholder.
     */
    public static String getBillServiceType(Context context, int service) {
        String msg = "...";
        switch (service) {
            case 1:
                msg = context.getString(R.string.bill_water);
                break;
            case 2:
                msg = context.getString(R.string.bill_electric);
                break;
            case 3:
                msg = context.getString(R.string.bill_gas);
                break;
            case 4:
                msg = context.getString(R.string.bill_phone);
                break;
            case 5:
                msg = context.getString(R.string.bill_mobile);
                break;
            case 6:
            case 7:
                msg = context.getString(R.string.bill_mayoralty);
                break;
            case 9:
                msg = context.getString(R.string.bill_police);
                break;
        }
        return msg;
    }

    public enum BillErrorMessage {
        Bill_Verified(0),
        Bill_Invalid(-1),
        BillId_Lenght_Invalid(-2),
        PaymentId_Lenght_Invalid(-3),
        PaymentId_Is_Not_Correct(-4),
        BillId_Is_Not_Correct(-5);

        private int resEnum;

        /**
         * 0 for a verified bill, and a distinct negative number for each kind of failure.
         */
        public int getNumber() {
            return resEnum;
        }

        BillErrorMessage(int number) {
            resEnum = number;
        }
    }
}
