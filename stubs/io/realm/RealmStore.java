package io.realm;

// Part of the Realm stand-in: the in-memory contents of one Realm file, one per path, kept for
// the life of the process. It keeps the encryption key it was created with and refuses another.
// Its tables are the classes of the module's schema, each a list of managed objects.

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final String path;
    private final byte[] key;
    private final OsSchemaInfo schemaInfo;
    private final Map<String, List<RealmModel>> tables = new HashMap<>();
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();
    final ReentrantLock writeLock = new ReentrantLock();

    private RealmStore(RealmConfiguration configuration) {
        this.path = configuration.getPath();
        this.key = configuration.getEncryptionKey();
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> schema = configuration.getSchemaMediator().getExpectedObjectSchemaInfoMap();
        this.schemaInfo = new OsSchemaInfo(schema.values());
        for (OsObjectSchemaInfo info : schema.values())
            tables.put(info.getClassName(), new ArrayList<RealmModel>());
    }

    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getPath());
        if (store == null) {
            store = new RealmStore(configuration);
            STORES.put(store.path, store);
        } else if (!Arrays.equals(store.key, configuration.getEncryptionKey())) {
            throw new IllegalStateException("Unable to open a realm at path '" + store.path + "': Realm file decryption failed (wrong encryption key)");
        }
        return store;
    }

    /** The live table of a class; callers hold the store's monitor while they use it. */
    List<RealmModel> table(String className) {
        List<RealmModel> table = tables.get(className);
        if (table == null)
            throw new IllegalArgumentException(className + " is not part of the schema for this Realm");
        return table;
    }

    synchronized ColumnInfo columnInfo(Class<? extends RealmModel> clazz, RealmProxyMediator mediator) {
        ColumnInfo info = columnInfos.get(clazz);
        if (info == null) {
            info = mediator.createColumnInfo(clazz, schemaInfo);
            columnInfos.put(clazz, info);
        }
        return info;
    }
}
