package io.realm;

// Stand-in for the proxy class that Realm's annotation processor generates for UserDataModel. A managed
// UserDataModel is an instance of this subclass holding its values in the model's own fields; every
// static member hands on to ProxyHelper, which does the same for all models.

import android.util.JsonReader;

import com.talvetia.mbank.realm.model.UserDataModel;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class com_talvetia_mbank_realm_model_UserDataModelRealmProxy extends UserDataModel implements RealmObjectProxy, com_talvetia_mbank_realm_model_UserDataModelRealmProxyInterface {

    private ProxyState proxyState;

    @Override
    public void realm$injectObjectContext() {
        // Sets proxyState anew on every call. Realm's generated proxy returns at once when
        // proxyState is already set, so there a second call keeps the first state.
        proxyState = ProxyHelper.injectContext();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return ProxyHelper.schemaInfo(UserDataModel.class);
    }

    public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return ProxyHelper.columnInfo(UserDataModel.class, schemaInfo);
    }

    public static UserDataModel copyOrUpdate(Realm realm, UserDataModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return ProxyHelper.copyOrUpdate(realm, object, update, cache);
    }

    public static void insert(Realm realm, UserDataModel object, Map<RealmModel, Long> cache) {
        // This insert returns nothing, and so does insertOrUpdate of one object. Realm's generated
        // versions of both return a long for the stored object.
        ProxyHelper.insert(realm, object, false, cache);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyHelper.insert(realm, objects, false, cache);
    }

    public static void insertOrUpdate(Realm realm, UserDataModel object, Map<RealmModel, Long> cache) {
        ProxyHelper.insert(realm, object, true, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyHelper.insert(realm, objects, true, cache);
    }

    public static UserDataModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ProxyHelper.fromJson(realm, UserDataModel.class, json, update);
    }

    public static UserDataModel createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return ProxyHelper.fromJson(realm, UserDataModel.class, reader);
    }

    public static UserDataModel createDetachedCopy(UserDataModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return ProxyHelper.detachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
