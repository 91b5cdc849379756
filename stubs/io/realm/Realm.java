/*
 * Unlike Realm, which hands back one cached, reference-counted instance per thread and
 * configuration and throws when an instance is used from another thread, getInstance here builds a
 * new Realm on each call and no method checks the calling thread.
 */
package io.realm;

// Stand-in for Realm's io.realm.Realm (Realm Java is served only as 10.x, whose native library does
// not load on a JVM). An in-memory store per configuration path (RealmStore); writes happen inside
// begin/commitTransaction, one writer at a time. Copies and inserts go through the module's
// mediator and the proxy classes, as in Realm. A transaction is not rolled back on close.

import android.content.Context;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Realm extends BaseRealm {
    private static File defaultDirectory;

    private final RealmConfiguration configuration;
    final RealmStore store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Non-null context required.");
        defaultDirectory = context.getFilesDir();
    }

    static synchronized File defaultDirectory() {
        if (defaultDirectory == null)
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        return defaultDirectory;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null)
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return new Realm(configuration, RealmStore.open(configuration));
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction)
            throw new IllegalStateException("The Realm is already in a write transaction in " + store.path);
        // Because writeLock is reentrant and each getInstance call gives its own instance, two
        // instances of one path on the same thread can both hold a write transaction at once,
        // where Realm would refuse the second.
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.writeLock.unlock();
    }

    public void close() {
        if (inTransaction) {
            inTransaction = false;
            store.writeLock.unlock();
        }
        closed = true;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite(object);
        return mediator().copyOrUpdate(this, object, false, new HashMap<RealmModel, RealmObjectProxy>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite(object);
        return mediator().copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>());
    }

    public void insert(RealmModel object) {
        checkWrite(object);
        mediator().insert(this, object, new HashMap<RealmModel, Long>());
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (store) {
            table(clazz).clear();
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        tableName(clazz);
        return new RealmQuery<>(this, clazz);
    }

    RealmProxyMediator mediator() {
        return configuration.getSchemaMediator();
    }

    String tableName(Class<? extends RealmModel> clazz) {
        if (!mediator().getModelClasses().contains(clazz))
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        return mediator().getSimpleClassName(clazz);
    }

    /** The live table of a class; callers hold the store's monitor. */
    List<RealmModel> table(Class<? extends RealmModel> clazz) {
        return store.table(tableName(clazz));
    }

    /** The rows of a class as they are now. */
    <E extends RealmModel> List<E> snapshot(Class<E> clazz) {
        synchronized (store) {
            List<E> rows = new ArrayList<>();
            for (RealmModel row : table(clazz))
                rows.add(clazz.cast(row));
            return rows;
        }
    }

    /** A new managed object of a class, built by the mediator; add it to its table with add. */
    <E extends RealmModel> E newObject(Class<E> clazz) {
        String name = tableName(clazz);
        return mediator().newInstance(clazz, this, new Row(name), store.columnInfo(clazz, mediator()), false, Collections.<String>emptyList());
    }

    void add(RealmModel object) {
        synchronized (store) {
            store.table(((RealmObjectProxy) object).realmGet$proxyState().getRow().getTable()).add(object);
        }
    }

    void remove(Row row, RealmModel object) {
        if (!store.writeLock.isHeldByCurrentThread())
            throw new IllegalStateException("Changes can only be made inside a write transaction.");
        synchronized (store) {
            store.table(row.getTable()).remove(object);
        }
    }

    boolean manages(RealmModel object) {
        if (!(object instanceof RealmObjectProxy))
            return false;
        ProxyState state = ((RealmObjectProxy) object).realmGet$proxyState();
        return state != null && state.getRealm() != null && state.getRealm().store == store;
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction)
            throw new IllegalStateException("Changes can only be made inside a write transaction.");
    }

    private void checkWrite(RealmModel object) {
        checkInTransaction();
        if (object == null)
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
    }

    private void checkOpen() {
        if (closed)
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }
}
