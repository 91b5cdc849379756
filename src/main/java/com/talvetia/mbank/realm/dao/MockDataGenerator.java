/*
 * Builds notification records and saves each one through NotificationDao into the data file. The
 * int constants are codes written to the notification's type field. The shorter generateMessage
 * overloads fill a missing time with the current clock and a missing tracking number with 0, then
 * delegate to the full one.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.model.NotificationModel;

public class MockDataGenerator {

    /**
     * Type code also used by generateWelcomeMessage.
     */
    public static final int APP_NOTIFICATION = 0;

    public static final int ACC_BALANCE_NOTIFICATION = 1;

    public static final int INTERNAL_TRANSFER_NOTIFICATION = 2;

    public static final int SHETAB_NOTIFICATION = 3;

    public static final int FACILITY_NOTIFICATION = 4;

    public static final int CHARGE_NOTIFICATION = 7;

    public static final int BILL_NOTIFICATION = 8;

    public static final int PAYA_NOTIFICATION = 9;

    public static final int CARD_BALANCE_NOTIFICATION = 10;

    public static final int CARD_BLOCK = 11;

    public static final int ACCOUNT_BLOCK = 12;

    public static final int IBAN_NOTIFICATION = 13;

    public static final int QR_VERIFY_NOTIFICATION = 14;

    public static final int SYSTEM_NOTIFICATION = 15;

    public static final int UPDATE_NOTIFICATION = 16;

    public static final int NFC_TRANSFER_NOTIFICATION = 17;

    public static final int NFC_RECEIPT_NOTIFICATION = 18;

    public static final int CARDLESS_CASH_NOTIFICATION = 19;

    public static final int ADMIN_NOTIFICATION = 20;

    public static final int OPEN_ACCOUNT_NOTIFICATION = 21;

    public static final int FACILITY_OTHER_NOTIFICATION = 22;

    public static final int REGISTER_CHEQUE = 23;

    public static final int ACCEPT_CHEQUE = 24;

    public static final int TRANSFER_CHEQUE = 25;

    public static final int INQUIRY_CHEQUE = 26;


    public static void generateMessage(Context context, int type, String text) {
        generateMessage(context, type, text, System.currentTimeMillis(), 0);
    }


    public static void generateMessage(Context context, int type, String text, long time) {
        generateMessage(context, type, text, time, 0);
    }


    /**
     * Each call creates a new DAO and inserts one row; the tracking number is stored as rawUid.
     */
    public static void generateMessage(Context context, int type, String text, long time, long trackingNumber) {
        NotificationDao notificationDao = new NotificationDao(context);
        NotificationModel notification = new NotificationModel();
        notification.setTime(time);
        notification.setType(type);
        notification.setRawUid(trackingNumber);
        notification.setContent(text);
        notificationDao.insert(notification);
    }


    public static void generateWelcomeMessage(Context context) {
        NotificationDao notificationDao = new NotificationDao(context);
        NotificationModel notification = new NotificationModel();
        notification.setTime(System.currentTimeMillis());
        notification.setType(MockDataGenerator.APP_NOTIFICATION);
        // Content comes from string resources, so it follows the device's language at the time of
        // the call; rawUid is not set here.
        notification.setContent(context.getString(R.string.message_welcome));
        notificationDao.insert(notification);
    }

}
