package io.realm.internal;

// Stand-in for Realm's io.realm.internal.RealmObjectProxy: the interface of the proxy classes
// (managed objects), with the cache entry used when copying managed objects out.

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {

    void realm$injectObjectContext();

    ProxyState realmGet$proxyState();

    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
