/*
 * Groups the four user-side model classes into one Realm module. UserDataModel also appears in
 * DataModule.
 */
package com.talvetia.mbank.realm.modules;

import com.talvetia.mbank.realm.model.ParameterModel;
import com.talvetia.mbank.realm.model.RawPacketModel;
import com.talvetia.mbank.realm.model.TransactionCounter;
import com.talvetia.mbank.realm.model.UserDataModel;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {
        UserDataModel.class,
        RawPacketModel.class,
        TransactionCounter.class,
        ParameterModel.class
})
public class UserModule {
}
