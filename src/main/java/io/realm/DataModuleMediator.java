/*
 * Routes each persistence operation for ten model classes to the proxy class that implements it
 * for that model. Each method picks the target class in one of two ways. Some take a Class
 * argument and check it with checkClass. Others read the class from the object itself, mapping a
 * proxy instance to its superclass. Every method then walks an exact-equality chain over the same
 * ten classes and throws the base mediator's missing-proxy exception when none matches. The only
 * stored state is the unmodifiable set of model classes. newInstance also fills and clears the
 * object context held by BaseRealm around one proxy construction.
 */
package io.realm;

import android.util.JsonReader;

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

/**
 * Realm module mediator that implements the base class's operations by switching on the model
 * class and delegating to the matching proxy's static method. Adding a model class means adding it
 * to MODEL_CLASSES, to the schema map and to every dispatch chain below, because each chain lists
 * the same ten classes and ends in the missing-proxy exception.
 */
@RealmModule
class DataModuleMediator extends RealmProxyMediator {

    /**
     * The ten model classes this mediator can route. Every dispatch chain below covers exactly
     * these, so a class absent from this set also has no branch in any chain.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The capacity of 10 matches the number of classes added below. It is only a sizing hint,
        // so an eleventh class would still be accepted.
        Set<Class<? extends RealmModel>> set = new HashSet<Class<? extends RealmModel>>(10);
        set.add(UserDataModel.class);
        set.add(ReceiptModel.class);
        set.add(RequestModel.class);
        set.add(CounterpartyModel.class);
        set.add(CardModel.class);
        set.add(TransactionModel.class);
        set.add(AccountModel.class);
        set.add(FacilityModel.class);
        set.add(NotificationModel.class);
        set.add(RealmString.class);
        // Wrapped as an unmodifiable view, so the set handed out by getModelClasses rejects add or
        // remove with UnsupportedOperationException and the registry stays fixed after class
        // initialisation.
        MODEL_CLASSES = Collections.unmodifiableSet(set);
    }

    /**
     * Builds a fresh mutable map on each call rather than caching one. It is keyed by the same ten
     * classes as MODEL_CLASSES, and each value comes from the matching proxy's
     * getExpectedObjectSchemaInfo.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // All ten keys differ, so no put overwrites another and the returned map always holds
        // exactly ten entries.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(10);
        map.put(UserDataModel.class, com_talvetia_mbank_realm_model_UserDataModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ReceiptModel.class, com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RequestModel.class, com_talvetia_mbank_realm_model_RequestModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(CounterpartyModel.class, com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(CardModel.class, com_talvetia_mbank_realm_model_CardModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(TransactionModel.class, com_talvetia_mbank_realm_model_TransactionModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(AccountModel.class, com_talvetia_mbank_realm_model_AccountModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(FacilityModel.class, com_talvetia_mbank_realm_model_FacilityModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(NotificationModel.class, com_talvetia_mbank_realm_model_NotificationModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmString.class, com_talvetia_mbank_realm_model_RealmStringRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * Returns column metadata for one model class by handing schemaInfo to that class's proxy.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The base mediator checks the argument before any branch runs. Any class that gets past
        // this check but equals none of the ten reaches the throw at the end.
        checkClass(clazz);

        // Classes are compared by exact equality, not assignability, so a subclass of a listed
        // model is not itself matched by that model's branch. Because at most one branch can
        // match, the order of the branches does not change the result.
        if (clazz.equals(UserDataModel.class)) {
            return com_talvetia_mbank_realm_model_UserDataModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(ReceiptModel.class)) {
            return com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(RequestModel.class)) {
            return com_talvetia_mbank_realm_model_RequestModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(CounterpartyModel.class)) {
            return com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(CardModel.class)) {
            return com_talvetia_mbank_realm_model_CardModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(TransactionModel.class)) {
            return com_talvetia_mbank_realm_model_TransactionModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(AccountModel.class)) {
            return com_talvetia_mbank_realm_model_AccountModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(FacilityModel.class)) {
            return com_talvetia_mbank_realm_model_FacilityModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(NotificationModel.class)) {
            return com_talvetia_mbank_realm_model_NotificationModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(RealmString.class)) {
            return com_talvetia_mbank_realm_model_RealmStringRealmProxy.createColumnInfo(schemaInfo);
        }
        // Reached only when clazz equals none of the ten model classes. The exception object comes
        // from the base mediator and is thrown here.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Maps each model class to a fixed string literal with the same text as that class's simple
     * name. An unknown class ends in the same missing-proxy exception as the other lookups.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(UserDataModel.class)) {
            return "UserDataModel";
        }
        if (clazz.equals(ReceiptModel.class)) {
            return "ReceiptModel";
        }
        if (clazz.equals(RequestModel.class)) {
            return "RequestModel";
        }
        if (clazz.equals(CounterpartyModel.class)) {
            return "CounterpartyModel";
        }
        if (clazz.equals(CardModel.class)) {
            return "CardModel";
        }
        if (clazz.equals(TransactionModel.class)) {
            return "TransactionModel";
        }
        if (clazz.equals(AccountModel.class)) {
            return "AccountModel";
        }
        if (clazz.equals(FacilityModel.class)) {
            return "FacilityModel";
        }
        if (clazz.equals(NotificationModel.class)) {
            return "NotificationModel";
        }
        if (clazz.equals(RealmString.class)) {
            return "RealmString";
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Creates an empty proxy for clazz after loading the realm, row, column info, default-value
     * flag and excluded fields into the object context held by BaseRealm. The context is filled
     * before construction and cleared afterwards, so these values are present only for the span of
     * this one construction.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // This one context object is filled, used and cleared within this call, and the
        // try/finally below brackets every use of it.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass runs. A rejected class therefore still leaves
            // the context populated until the finally block clears it.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(UserDataModel.class)) {
                // clazz.cast succeeds because the new proxy is an instance of UserDataModel. The
                // same holds for each branch below with its own model class.
                return clazz.cast(new com_talvetia_mbank_realm_model_UserDataModelRealmProxy());
            }
            if (clazz.equals(ReceiptModel.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_ReceiptModelRealmProxy());
            }
            if (clazz.equals(RequestModel.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_RequestModelRealmProxy());
            }
            if (clazz.equals(CounterpartyModel.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy());
            }
            if (clazz.equals(CardModel.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_CardModelRealmProxy());
            }
            if (clazz.equals(TransactionModel.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_TransactionModelRealmProxy());
            }
            if (clazz.equals(AccountModel.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_AccountModelRealmProxy());
            }
            if (clazz.equals(FacilityModel.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_FacilityModelRealmProxy());
            }
            if (clazz.equals(NotificationModel.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_NotificationModelRealmProxy());
            }
            if (clazz.equals(RealmString.class)) {
                return clazz.cast(new com_talvetia_mbank_realm_model_RealmStringRealmProxy());
            }
            // Thrown inside the try, so the finally block still clears the context before the
            // exception leaves the method.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing runs on every exit, normal or exceptional, so the realm, row and column
            // info from this call do not remain in the context for a later construction.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set instance on every call, and callers cannot add or remove
     * classes through it.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into realm, or updates the existing object when update is true, by dispatching on
     * obj's model class. cache is handed to the proxy unchanged. Unlike the Class-argument
     * methods, there is no checkClass call, because the class is read from obj itself.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Example: a CardModel proxy instance is a RealmObjectProxy, so getSuperclass yields
        // CardModel. A plain CardModel is not a proxy, so getClass yields CardModel directly.
        // Either way the CardModel branch runs.
        if (clazz.equals(UserDataModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_UserDataModelRealmProxy.copyOrUpdate(realm, (UserDataModel) obj, update, cache));
        }
        if (clazz.equals(ReceiptModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.copyOrUpdate(realm, (ReceiptModel) obj, update, cache));
        }
        if (clazz.equals(RequestModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RequestModelRealmProxy.copyOrUpdate(realm, (RequestModel) obj, update, cache));
        }
        if (clazz.equals(CounterpartyModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.copyOrUpdate(realm, (CounterpartyModel) obj, update, cache));
        }
        if (clazz.equals(CardModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_CardModelRealmProxy.copyOrUpdate(realm, (CardModel) obj, update, cache));
        }
        if (clazz.equals(TransactionModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_TransactionModelRealmProxy.copyOrUpdate(realm, (TransactionModel) obj, update, cache));
        }
        if (clazz.equals(AccountModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_AccountModelRealmProxy.copyOrUpdate(realm, (AccountModel) obj, update, cache));
        }
        if (clazz.equals(FacilityModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_FacilityModelRealmProxy.copyOrUpdate(realm, (FacilityModel) obj, update, cache));
        }
        if (clazz.equals(NotificationModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_NotificationModelRealmProxy.copyOrUpdate(realm, (NotificationModel) obj, update, cache));
        }
        if (clazz.equals(RealmString.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RealmStringRealmProxy.copyOrUpdate(realm, (RealmString) obj, update, cache));
        }
        // A plain object whose class only extends one of the models, without being a proxy,
        // resolves to that subclass, matches no branch and ends here.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Inserts one object by routing it to its model's single-object insert. cache is passed
     * through, so a caller can share one map across several calls.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // An else-if chain is used because the proxy insert returns nothing. Exactly one branch
        // runs, or the final else throws.
        if (clazz.equals(UserDataModel.class)) {
            com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insert(realm, (UserDataModel) object, cache);
        } else if (clazz.equals(ReceiptModel.class)) {
            com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.insert(realm, (ReceiptModel) object, cache);
        } else if (clazz.equals(RequestModel.class)) {
            com_talvetia_mbank_realm_model_RequestModelRealmProxy.insert(realm, (RequestModel) object, cache);
        } else if (clazz.equals(CounterpartyModel.class)) {
            com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.insert(realm, (CounterpartyModel) object, cache);
        } else if (clazz.equals(CardModel.class)) {
            com_talvetia_mbank_realm_model_CardModelRealmProxy.insert(realm, (CardModel) object, cache);
        } else if (clazz.equals(TransactionModel.class)) {
            com_talvetia_mbank_realm_model_TransactionModelRealmProxy.insert(realm, (TransactionModel) object, cache);
        } else if (clazz.equals(AccountModel.class)) {
            com_talvetia_mbank_realm_model_AccountModelRealmProxy.insert(realm, (AccountModel) object, cache);
        } else if (clazz.equals(FacilityModel.class)) {
            com_talvetia_mbank_realm_model_FacilityModelRealmProxy.insert(realm, (FacilityModel) object, cache);
        } else if (clazz.equals(NotificationModel.class)) {
            com_talvetia_mbank_realm_model_NotificationModelRealmProxy.insert(realm, (NotificationModel) object, cache);
        } else if (clazz.equals(RealmString.class)) {
            com_talvetia_mbank_realm_model_RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
        } else {
            // Thrown for an object whose resolved class is outside the ten, before any proxy is
            // called, so nothing is inserted.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection using one cache map. It resolves the class once, from the first
     * element, and hands the remaining elements to that class's iterator-based insert.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The single-object call and the bulk call share this iterator. The bulk call therefore
        // starts at the second element, and no element is passed twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Sized from the collection as a capacity hint. The same map goes to both the
        // first-element call and the iterator call.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: nothing is inserted, no proxy is called and no
        // exception is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // For performance introspecting the first object, we expect all objects to be of the same type
            if (clazz.equals(UserDataModel.class)) {
                // The first element goes through the single-object insert because it has already
                // been taken off the iterator to learn the class.
                com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insert(realm, (UserDataModel) object, cache);
            } else if (clazz.equals(ReceiptModel.class)) {
                com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.insert(realm, (ReceiptModel) object, cache);
            } else if (clazz.equals(RequestModel.class)) {
                com_talvetia_mbank_realm_model_RequestModelRealmProxy.insert(realm, (RequestModel) object, cache);
            } else if (clazz.equals(CounterpartyModel.class)) {
                com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.insert(realm, (CounterpartyModel) object, cache);
            } else if (clazz.equals(CardModel.class)) {
                com_talvetia_mbank_realm_model_CardModelRealmProxy.insert(realm, (CardModel) object, cache);
            } else if (clazz.equals(TransactionModel.class)) {
                com_talvetia_mbank_realm_model_TransactionModelRealmProxy.insert(realm, (TransactionModel) object, cache);
            } else if (clazz.equals(AccountModel.class)) {
                com_talvetia_mbank_realm_model_AccountModelRealmProxy.insert(realm, (AccountModel) object, cache);
            } else if (clazz.equals(FacilityModel.class)) {
                com_talvetia_mbank_realm_model_FacilityModelRealmProxy.insert(realm, (FacilityModel) object, cache);
            } else if (clazz.equals(NotificationModel.class)) {
                com_talvetia_mbank_realm_model_NotificationModelRealmProxy.insert(realm, (NotificationModel) object, cache);
            } else if (clazz.equals(RealmString.class)) {
                com_talvetia_mbank_realm_model_RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
            } else {
                // A first element outside the ten throws here before anything is written, so the
                // remaining elements are never read from the iterator.
                throw getMissingProxyClassException(clazz);
            }
            // With one element, hasNext is false and the method ends after the single insert.
            // Example: for three CardModel objects, the first goes to the CardModel single insert
            // and the other two reach the CardModel iterator insert below.
            if (iterator.hasNext()) {
                // now we can be sure that clazz is not going to change in the next iterations so we'll just keep using the clazz we figured out
                if (clazz.equals(UserDataModel.class)) {
                    // The iterator call goes to the proxy of the first element's class, whatever
                    // the classes of the remaining elements are.
                    com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ReceiptModel.class)) {
                    com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RequestModel.class)) {
                    com_talvetia_mbank_realm_model_RequestModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CounterpartyModel.class)) {
                    com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CardModel.class)) {
                    com_talvetia_mbank_realm_model_CardModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TransactionModel.class)) {
                    com_talvetia_mbank_realm_model_TransactionModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AccountModel.class)) {
                    com_talvetia_mbank_realm_model_AccountModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FacilityModel.class)) {
                    com_talvetia_mbank_realm_model_FacilityModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(NotificationModel.class)) {
                    com_talvetia_mbank_realm_model_NotificationModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmString.class)) {
                    com_talvetia_mbank_realm_model_RealmStringRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single-object insert, but each proxy's insertOrUpdate is called. cache
     * is passed through unchanged.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(UserDataModel.class)) {
            com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insertOrUpdate(realm, (UserDataModel) obj, cache);
        } else if (clazz.equals(ReceiptModel.class)) {
            com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.insertOrUpdate(realm, (ReceiptModel) obj, cache);
        } else if (clazz.equals(RequestModel.class)) {
            com_talvetia_mbank_realm_model_RequestModelRealmProxy.insertOrUpdate(realm, (RequestModel) obj, cache);
        } else if (clazz.equals(CounterpartyModel.class)) {
            com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.insertOrUpdate(realm, (CounterpartyModel) obj, cache);
        } else if (clazz.equals(CardModel.class)) {
            com_talvetia_mbank_realm_model_CardModelRealmProxy.insertOrUpdate(realm, (CardModel) obj, cache);
        } else if (clazz.equals(TransactionModel.class)) {
            com_talvetia_mbank_realm_model_TransactionModelRealmProxy.insertOrUpdate(realm, (TransactionModel) obj, cache);
        } else if (clazz.equals(AccountModel.class)) {
            com_talvetia_mbank_realm_model_AccountModelRealmProxy.insertOrUpdate(realm, (AccountModel) obj, cache);
        } else if (clazz.equals(FacilityModel.class)) {
            com_talvetia_mbank_realm_model_FacilityModelRealmProxy.insertOrUpdate(realm, (FacilityModel) obj, cache);
        } else if (clazz.equals(NotificationModel.class)) {
            com_talvetia_mbank_realm_model_NotificationModelRealmProxy.insertOrUpdate(realm, (NotificationModel) obj, cache);
        } else if (clazz.equals(RealmString.class)) {
            com_talvetia_mbank_realm_model_RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate, built like the collection insert: one cache map, the
     * class taken from the first element, the first element handled alone and the rest passed on
     * as an iterator.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One map serves the whole collection and is shared between the first-element call and the
        // iterator call below.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection returns without calling any proxy or throwing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // For performance introspecting the first object, we expect all objects to be of the same type
            if (clazz.equals(UserDataModel.class)) {
                com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insertOrUpdate(realm, (UserDataModel) object, cache);
            } else if (clazz.equals(ReceiptModel.class)) {
                com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.insertOrUpdate(realm, (ReceiptModel) object, cache);
            } else if (clazz.equals(RequestModel.class)) {
                com_talvetia_mbank_realm_model_RequestModelRealmProxy.insertOrUpdate(realm, (RequestModel) object, cache);
            } else if (clazz.equals(CounterpartyModel.class)) {
                com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.insertOrUpdate(realm, (CounterpartyModel) object, cache);
            } else if (clazz.equals(CardModel.class)) {
                com_talvetia_mbank_realm_model_CardModelRealmProxy.insertOrUpdate(realm, (CardModel) object, cache);
            } else if (clazz.equals(TransactionModel.class)) {
                com_talvetia_mbank_realm_model_TransactionModelRealmProxy.insertOrUpdate(realm, (TransactionModel) object, cache);
            } else if (clazz.equals(AccountModel.class)) {
                com_talvetia_mbank_realm_model_AccountModelRealmProxy.insertOrUpdate(realm, (AccountModel) object, cache);
            } else if (clazz.equals(FacilityModel.class)) {
                com_talvetia_mbank_realm_model_FacilityModelRealmProxy.insertOrUpdate(realm, (FacilityModel) object, cache);
            } else if (clazz.equals(NotificationModel.class)) {
                com_talvetia_mbank_realm_model_NotificationModelRealmProxy.insertOrUpdate(realm, (NotificationModel) object, cache);
            } else if (clazz.equals(RealmString.class)) {
                com_talvetia_mbank_realm_model_RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) object, cache);
            } else {
                // As in the collection insert, an unknown first element throws before any later
                // element is read.
                throw getMissingProxyClassException(clazz);
            }
            // Entered only when at least two elements exist. The iterator already sits past the
            // first element, so the proxy continues from the second.
            if (iterator.hasNext()) {
                // now we can be sure that clazz is not going to change in the next iterations so we'll just keep using the clazz we figured out
                if (clazz.equals(UserDataModel.class)) {
                    com_talvetia_mbank_realm_model_UserDataModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ReceiptModel.class)) {
                    com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RequestModel.class)) {
                    com_talvetia_mbank_realm_model_RequestModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CounterpartyModel.class)) {
                    com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CardModel.class)) {
                    com_talvetia_mbank_realm_model_CardModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TransactionModel.class)) {
                    com_talvetia_mbank_realm_model_TransactionModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AccountModel.class)) {
                    com_talvetia_mbank_realm_model_AccountModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FacilityModel.class)) {
                    com_talvetia_mbank_realm_model_FacilityModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(NotificationModel.class)) {
                    com_talvetia_mbank_realm_model_NotificationModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmString.class)) {
                    com_talvetia_mbank_realm_model_RealmStringRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates an object of clazz from a JSONObject, or updates an existing one when update is
     * true, through the matching proxy. A JSONException raised by the proxy propagates to the
     * caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The Class argument is checked up front. The instance-based methods above skip this step
        // and derive the class from the object instead.
        checkClass(clazz);

        if (clazz.equals(UserDataModel.class)) {
            // update is forwarded unchanged along with realm and json. Only the class decides
            // which proxy receives them.
            return clazz.cast(com_talvetia_mbank_realm_model_UserDataModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(ReceiptModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(RequestModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RequestModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(CounterpartyModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(CardModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_CardModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(TransactionModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_TransactionModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(AccountModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_AccountModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(FacilityModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_FacilityModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(NotificationModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_NotificationModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(RealmString.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Reads one object of clazz from a streaming JsonReader through the matching proxy. An
     * IOException raised by the proxy propagates to the caller.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(UserDataModel.class)) {
            // This path has no update flag. Each branch calls the proxy's createUsingJsonStream
            // with just the realm and the reader.
            return clazz.cast(com_talvetia_mbank_realm_model_UserDataModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(ReceiptModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(RequestModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RequestModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(CounterpartyModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(CardModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_CardModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(TransactionModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_TransactionModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(AccountModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_AccountModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(FacilityModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_FacilityModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(NotificationModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_NotificationModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(RealmString.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RealmStringRealmProxy.createUsingJsonStream(realm, reader));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Builds an unmanaged copy of realmObject through its model's proxy. The proxy receives
     * maxDepth as the limit and the shared cache map.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject,
                                                       int maxDepth,
                                                       Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Unlike the other instance-based methods, the class always comes from getSuperclass, so
        // realmObject is expected to be a proxy instance. A plain model object resolves to its
        // parent class instead of its own model class, so it is either routed by that parent or
        // reaches the throw.
        if (clazz.equals(UserDataModel.class)) {
            // The literal 0 is the starting depth handed to the proxy together with maxDepth, so
            // the object passed in is treated as depth 0.
            return clazz.cast(com_talvetia_mbank_realm_model_UserDataModelRealmProxy.createDetachedCopy((UserDataModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ReceiptModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_ReceiptModelRealmProxy.createDetachedCopy((ReceiptModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(RequestModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RequestModelRealmProxy.createDetachedCopy((RequestModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(CounterpartyModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_CounterpartyModelRealmProxy.createDetachedCopy((CounterpartyModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(CardModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_CardModelRealmProxy.createDetachedCopy((CardModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(TransactionModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_TransactionModelRealmProxy.createDetachedCopy((TransactionModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(AccountModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_AccountModelRealmProxy.createDetachedCopy((AccountModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(FacilityModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_FacilityModelRealmProxy.createDetachedCopy((FacilityModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(NotificationModel.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_NotificationModelRealmProxy.createDetachedCopy((NotificationModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(RealmString.class)) {
            return clazz.cast(com_talvetia_mbank_realm_model_RealmStringRealmProxy.createDetachedCopy((RealmString) realmObject, 0, maxDepth, cache));
        }
        // Reached when the superclass of realmObject is none of the ten model classes.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns true on every call, independent of the model classes or any state.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
