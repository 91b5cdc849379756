/*
 * Tells Realm, for one module, which four model classes it holds and routes each schema, creation,
 * copy, insert and JSON call to the proxy class of the right model. Every operation follows one
 * pattern: find the model class, either from a Class argument or from the object (taking the
 * superclass when the object is a RealmObjectProxy), test it with equals against each of the four
 * classes in turn and call the same-named static method on that class's proxy. A class that
 * matches none ends in getMissingProxyClassException. Methods taking a Class argument call
 * checkClass before testing it.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class UserModuleMediator extends RealmProxyMediator {

    /**
     * Built once in the static block and wrapped unmodifiable, so getModelClasses hands every
     * caller the same instance and none can change it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Capacity 4 matches the four classes added below.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(4);
        // Adding a model class needs an entry here and a matching branch in every dispatch method
        // below, all of which test exactly these four classes.
        modelClasses.add(com.talvetia.mbank.realm.model.RawPacketModel.class);
        modelClasses.add(com.talvetia.mbank.realm.model.UserDataModel.class);
        modelClasses.add(com.talvetia.mbank.realm.model.TransactionCounter.class);
        modelClasses.add(com.talvetia.mbank.realm.model.ParameterModel.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on each call, pairing each model class with the schema description its
     * proxy reports; classes outside the module get no entry.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(4);
        infoMap.put(com.talvetia.mbank.realm.model.RawPacketModel.class, com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.talvetia.mbank.realm.model.UserDataModel.class, com_talvetia_mbank_realm_model_UserDataModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.talvetia.mbank.realm.model.TransactionCounter.class, com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.talvetia.mbank.realm.model.ParameterModel.class, com_talvetia_mbank_realm_model_ParameterModelRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Exactly one branch can match a given class, so the order of the equals tests does not change
     * the result.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
            return com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
            return com_talvetia_mbank_realm_model_UserDataModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
            return com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
            return com_talvetia_mbank_realm_model_ParameterModelRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached when clazz is not one of the four model classes; the exception comes from
            // the base mediator and is thrown here.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Each branch returns a fixed string literal for the simple name instead of reading it from
     * the Class object.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
            return "RawPacketModel";
        } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
            return "UserDataModel";
        } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
            return "TransactionCounter";
        } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
            return "ParameterModel";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The proxy constructors take no arguments, so the realm, row, column info, default-value flag
     * and excluded fields are placed in the object context from BaseRealm.objectContext before the
     * proxy is constructed.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm is typed Object but cast to BaseRealm here; any other type throws
            // ClassCastException, which the finally block still follows.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_RawPacketModelRealmProxy());
            } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_UserDataModelRealmProxy());
            } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_TransactionCounterRealmProxy());
            } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_ParameterModelRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit, including when checkClass or the missing-class branch throws, so
            // the values set above are not left in the context for a later call.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * A managed object is an instance of a proxy subclass, so its model class is the superclass;
     * an unmanaged object is the model class itself. For example a UserDataModel proxy resolves to
     * UserDataModel.class. The update flag and cache go to the proxy unchanged, and no checkClass
     * runs here.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.copyOrUpdate(realm, (com.talvetia.mbank.realm.model.RawPacketModel) obj, update, cache));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_UserDataModelRealmProxy.copyOrUpdate(realm, (com.talvetia.mbank.realm.model.UserDataModel) obj, update, cache));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.copyOrUpdate(realm, (com.talvetia.mbank.realm.model.TransactionCounter) obj, update, cache));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_ParameterModelRealmProxy.copyOrUpdate(realm, (com.talvetia.mbank.realm.model.ParameterModel) obj, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same class resolution as copyOrUpdate; the caller's cache is passed through to the proxy's
     * single-object insert.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
            com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.insert(realm, (com.talvetia.mbank.realm.model.RawPacketModel) object, cache);
        } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
            com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insert(realm, (com.talvetia.mbank.realm.model.UserDataModel) object, cache);
        } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
            com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.insert(realm, (com.talvetia.mbank.realm.model.TransactionCounter) object, cache);
        } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
            com_talvetia_mbank_realm_model_ParameterModelRealmProxy.insert(realm, (com.talvetia.mbank.realm.model.ParameterModel) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Only the first element's class is resolved; it is inserted alone and the rest of the
     * iterator goes to that class's proxy, so the collection is expected to hold a single model
     * class. Example: for three TransactionCounter objects the first goes through insert(realm,
     * object, cache) and the other two through insert(realm, iterator, cache). An empty collection
     * inserts nothing and throws nothing.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = null;
        // One cache sized to the collection is shared by the single insert and the iterator
        // insert, so both steps see the same object-to-Long entries.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  Sample of one of objects in order to resolve the proxy-class and avoid initializing all proxy-classes.
            RealmModel object = iterator.next();
            // The class is resolved here without checkClass; an unknown class reaches the
            // missing-class exception below.
            clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
                com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.insert(realm, (com.talvetia.mbank.realm.model.RawPacketModel) object, cache);
            } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
                com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insert(realm, (com.talvetia.mbank.realm.model.UserDataModel) object, cache);
            } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
                com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.insert(realm, (com.talvetia.mbank.realm.model.TransactionCounter) object, cache);
            } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
                com_talvetia_mbank_realm_model_ParameterModelRealmProxy.insert(realm, (com.talvetia.mbank.realm.model.ParameterModel) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped when the collection held one element, which was already inserted above.
            if (iterator.hasNext()) {
                if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
                    // Receives the iterator already advanced past the first element, so the proxy
                    // continues from the second.
                    com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
                    com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
                    com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
                    com_talvetia_mbank_realm_model_ParameterModelRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object form with the same class resolution as insert; the cache passes through to the
     * proxy's insertOrUpdate.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
            com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.insertOrUpdate(realm, (com.talvetia.mbank.realm.model.RawPacketModel) obj, cache);
        } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
            com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insertOrUpdate(realm, (com.talvetia.mbank.realm.model.UserDataModel) obj, cache);
        } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
            com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.insertOrUpdate(realm, (com.talvetia.mbank.realm.model.TransactionCounter) obj, cache);
        } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
            com_talvetia_mbank_realm_model_ParameterModelRealmProxy.insertOrUpdate(realm, (com.talvetia.mbank.realm.model.ParameterModel) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same two-step pattern as the collection insert: the first element is handled alone to choose
     * the proxy, the remaining iterator goes to that proxy, and insertOrUpdate is called in both
     * steps instead of insert. An empty collection does nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = null;
        // Shared by both steps below, as in the collection insert.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  Sample of one of objects in order to resolve the proxy-class and avoid initializing all proxy-classes.
            RealmModel object = iterator.next();
            clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
                com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.insertOrUpdate(realm, (com.talvetia.mbank.realm.model.RawPacketModel) object, cache);
            } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
                com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insertOrUpdate(realm, (com.talvetia.mbank.realm.model.UserDataModel) object, cache);
            } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
                com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.insertOrUpdate(realm, (com.talvetia.mbank.realm.model.TransactionCounter) object, cache);
            } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
                com_talvetia_mbank_realm_model_ParameterModelRealmProxy.insertOrUpdate(realm, (com.talvetia.mbank.realm.model.ParameterModel) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Only runs when elements remain after the first.
            if (iterator.hasNext()) {
                if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
                    com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
                    com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
                    com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
                    com_talvetia_mbank_realm_model_ParameterModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * The class comes from the caller, not from an object, so checkClass runs first; JSONException
     * from the proxy is not caught here and reaches the caller.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        checkClass(clazz);

        if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_UserDataModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_ParameterModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same dispatch for a streaming JsonReader; IOException from the proxy is not caught here and
     * reaches the caller.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        checkClass(clazz);

        if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_UserDataModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_ParameterModelRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Unlike the other dispatchers, the class is always the superclass, with no instanceof test,
     * so realmObject is expected to be a proxy instance. The copy starts at depth 0; maxDepth and
     * the cache go to the proxy unchanged.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.talvetia.mbank.realm.model.RawPacketModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RawPacketModelRealmProxy.createDetachedCopy((com.talvetia.mbank.realm.model.RawPacketModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.UserDataModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_UserDataModelRealmProxy.createDetachedCopy((com.talvetia.mbank.realm.model.UserDataModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.TransactionCounter.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_TransactionCounterRealmProxy.createDetachedCopy((com.talvetia.mbank.realm.model.TransactionCounter) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.talvetia.mbank.realm.model.ParameterModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_ParameterModelRealmProxy.createDetachedCopy((com.talvetia.mbank.realm.model.ParameterModel) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the constant true whatever the arguments or state of the mediator.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
