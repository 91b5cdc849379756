/*
 * Produces transaction numbers from the current clock and inserts counter rows as the caller
 * builds them.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;

import com.talvetia.mbank.realm.model.TransactionCounter;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TransactionCounterDao extends BaseDao<TransactionCounter> {

    public TransactionCounterDao(Context context) {
        super(context, TransactionCounter.class);
    }

    public long nextTransaction() {
        // Uses two digits each for year, month, day, hour, minute and second, then milliseconds
        // padded to four digits (42 ms becomes 0042). That makes 16 digits, which fit in a long.
        // Calls within the same millisecond return equal numbers.
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmssSSSS", Locale.US);
        Calendar cal = Calendar.getInstance();
        String formatted = df.format(cal.getTime());
        return Long.parseLong(formatted);
    }

    @Override
    public TransactionCounter insert(TransactionCounter model) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            // Unlike the other DAOs' insert methods, this one assigns no uid; the model is copied
            // exactly as the caller built it.
            TransactionCounter row = realm.copyToRealm(model);
            realm.commitTransaction();
            return detach(row);
        } finally {
            realm.close();
        }
    }
}
