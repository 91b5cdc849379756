package io.realm;

// Stand-in for the proxy class that Realm's annotation processor generates for CardModel. A managed
// CardModel is an instance of this subclass holding its values in the model's own fields; every
// static member hands on to ProxyHelper, which does the same for all models.

import android.util.JsonReader;

import com.talvetia.mbank.realm.model.CardModel;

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
public class com_talvetia_mbank_realm_model_CardModelRealmProxy extends CardModel implements RealmObjectProxy, com_talvetia_mbank_realm_model_CardModelRealmProxyInterface {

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
        return ProxyHelper.schemaInfo(CardModel.class);
    }

    public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return ProxyHelper.columnInfo(CardModel.class, schemaInfo);
    }

    public static CardModel copyOrUpdate(Realm realm, CardModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return ProxyHelper.copyOrUpdate(realm, object, update, cache);
    }

    public static void insert(Realm realm, CardModel object, Map<RealmModel, Long> cache) {
        ProxyHelper.insert(realm, object, false, cache);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyHelper.insert(realm, objects, false, cache);
    }

    public static void insertOrUpdate(Realm realm, CardModel object, Map<RealmModel, Long> cache) {
        ProxyHelper.insert(realm, object, true, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyHelper.insert(realm, objects, true, cache);
    }

    public static CardModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ProxyHelper.fromJson(realm, CardModel.class, json, update);
    }

    public static CardModel createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return ProxyHelper.fromJson(realm, CardModel.class, reader);
    }

    public static CardModel createDetachedCopy(CardModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return ProxyHelper.detachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
