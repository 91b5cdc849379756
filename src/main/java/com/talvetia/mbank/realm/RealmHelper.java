/*
 * Opens two Realm files for the app: an unencrypted user file that tells whether registration has
 * happened, and an encrypted data file that the DAOs use. The data file's key is set by
 * createStorage or openStorage and held in this single shared instance, so one of them must run
 * before dataRealm is called. Each configuration is built lazily and cached, and the data one is
 * rebuilt whenever the held key changes.
 */
package com.talvetia.mbank.realm;

import android.content.Context;

import java.util.Arrays;

import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.mbank.realm.modules.DataMigration;
import com.talvetia.mbank.realm.modules.DataModule;
import com.talvetia.mbank.realm.modules.UserMigration;
import com.talvetia.mbank.realm.modules.UserModule;
import com.brirador.util.TextUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * This class manage user's registration, DATA.realm encryption and migration for realm database
 */
public class RealmHelper {

    //increase for Realm data migration
    public static final int USER_SCHEMA_VERSION = 5;

    //increase for Realm data migration
    public static final int DATA_SCHEMA_VERSION = 10;

    RealmConfiguration userConfiguration;

    RealmConfiguration dataConfiguration;

    /**
     * Raw bytes of the 64-character key string; dataConfig compares only this value to decide
     * whether the cached configuration is stale.
     */
    private byte[] dbPrivateKey;

    /**
     * Shared across the process: instance() creates it once and reset() replaces it, which drops
     * the cached configurations and the key.
     */
    private static RealmHelper INSTANCE;


    private RealmHelper(Context context) {
        // Realm must be initialised before any configuration or instance is built, so constructing
        // the helper is what makes the other methods usable.
        Realm.init(context);
    }


    public static RealmHelper instance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new RealmHelper(context);
        return INSTANCE;
    }


    public void createStorage(String privateKey) {
        try {
            // Realm needs a 64-byte encryption key, so the key string goes through
            // TextUtil.makeFixLen with length 64 and fill character 'X' before it is turned into
            // bytes.
            privateKey = TextUtil.makeFixLen(privateKey, 64, 'X');
            this.dbPrivateKey = privateKey.getBytes();

            //create db storage with the given private key
            Realm dataStorage = dataRealm();
            // Opening and closing the data file once makes Realm create it under the new key if it
            // is absent; failures are only printed, and the caller is not told.
            dataStorage.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean openStorage(String privateKey) {
        try {
            privateKey = TextUtil.makeFixLen(privateKey, 64, 'X');
            this.dbPrivateKey = privateKey.getBytes();

            //check realm status
            Realm dataStorage = dataRealm();
            // Same steps as createStorage, but any exception, such as Realm rejecting a key that
            // does not match the existing file, becomes false instead of only being logged.
            dataStorage.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public boolean isFirstTime() {
        Realm realm = userRealm();
        UserDataModel model = realm.where(UserDataModel.class).findFirst();
        realm.close();
        // True when USER.realm holds no UserDataModel row yet; the query runs before close because
        // the result object is tied to the open instance.
        return model == null;
    }


    private RealmConfiguration userConfig() {
        if (userConfiguration == null)
            userConfiguration = new RealmConfiguration.Builder().name("USER.realm")
                    .modules(new UserModule())
                    .schemaVersion(USER_SCHEMA_VERSION)
                    .migration(new UserMigration())
                    .build();
        return userConfiguration;
    }


    public RealmConfiguration dataConfig() {
        // Arrays.equals also treats two nulls as equal, so after openStorage with a different key
        // the next call builds a fresh configuration instead of reusing one with the old key.
        if (dataConfiguration == null || !Arrays.equals(dataConfiguration.getEncryptionKey(), dbPrivateKey))
            dataConfiguration = new RealmConfiguration.Builder()
                    .encryptionKey(dbPrivateKey)
                    .modules(new DataModule())
                    .name("DATA.realm")
                    .schemaVersion(DATA_SCHEMA_VERSION)
                    .migration(new DataMigration())
                    .build();
        return dataConfiguration;
    }


    public Realm userRealm() {
        // Each call opens a new reference that the caller must close, as the DAOs do in finally
        // blocks.
        return Realm.getInstance(userConfig());
    }


    public Realm dataRealm() {
        return Realm.getInstance(dataConfig());
    }


    public void reset(Context context) {
        // Replaces the singleton, so the next dataRealm call has no key until createStorage or
        // openStorage runs again.
        INSTANCE = new RealmHelper(context);
    }
}
