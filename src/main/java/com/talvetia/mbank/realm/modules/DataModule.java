/*
 * Groups these ten model classes into one Realm module, so a Realm configured with this module
 * holds tables for exactly these classes. UserDataModel is also listed in UserModule, so a Realm
 * built from either module carries a table for it.
 */
package com.talvetia.mbank.realm.modules;

import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.realm.model.CounterpartyModel;
import com.talvetia.mbank.realm.model.FacilityModel;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.talvetia.mbank.realm.model.RealmString;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.realm.model.RequestModel;
import com.talvetia.mbank.realm.model.TransactionModel;
import com.talvetia.mbank.realm.model.UserDataModel;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {
        UserDataModel.class,
        NotificationModel.class,
        TransactionModel.class,
        AccountModel.class,
        CardModel.class,
        CounterpartyModel.class,
        FacilityModel.class,
        ReceiptModel.class,
        RequestModel.class,
        RealmString.class
})
public class DataModule {
}
