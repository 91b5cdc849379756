package io.realm;

// Stand-in for the proxy class that Realm's annotation processor generates for ParameterModel. A managed
// ParameterModel is an instance of this subclass holding its values in the model's own fields; every
// static member hands on to ProxyHelper, which does the same for all models.

import android.util.JsonReader;

import com.talvetia.mbank.realm.model.ParameterModel;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides no realmGet$ or realmSet$ accessor, so the model's own fields serve; Realm's generated
 * proxy overrides each one to use the object's database row.
 */
public class com_talvetia_mbank_realm_model_ParameterModelRealmProxy extends ParameterModel implements RealmObjectProxy, com_talvetia_mbank_realm_model_ParameterModelRealmProxyInterface {

    private ProxyState proxyState;

    /**
     * Replaces proxyState on every call, whereas Realm's version returns at once when proxyState
     * is already set.
     */
    @Override
    public void realm$injectObjectContext() {
        proxyState = ProxyHelper.injectContext();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return ProxyHelper.schemaInfo(ParameterModel.class);
    }

    public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return ProxyHelper.columnInfo(ParameterModel.class, schemaInfo);
    }

    public static ParameterModel copyOrUpdate(Realm realm, ParameterModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return ProxyHelper.copyOrUpdate(realm, object, update, cache);
    }

    public static void insert(Realm realm, ParameterModel object, Map<RealmModel, Long> cache) {
        ProxyHelper.insert(realm, object, false, cache);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyHelper.insert(realm, objects, false, cache);
    }

    public static void insertOrUpdate(Realm realm, ParameterModel object, Map<RealmModel, Long> cache) {
        ProxyHelper.insert(realm, object, true, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyHelper.insert(realm, objects, true, cache);
    }

    public static ParameterModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ProxyHelper.fromJson(realm, ParameterModel.class, json, update);
    }

    public static ParameterModel createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return ProxyHelper.fromJson(realm, ParameterModel.class, reader);
    }

    public static ParameterModel createDetachedCopy(ParameterModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return ProxyHelper.detachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
