package io.realm;

// Stand-in for Realm's io.realm.RealmObject: the base class of the models; deleteFromRealm removes
// a managed object from its Realm (inside a write transaction).

import io.realm.internal.RealmObjectProxy;

public abstract class RealmObject implements RealmModel {

    public final void deleteFromRealm() {
        if (!(this instanceof RealmObjectProxy))
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        ProxyState state = ((RealmObjectProxy) this).realmGet$proxyState();
        if (state == null || state.getRealm() == null)
            throw new IllegalStateException("Object malformed: missing Realm.");
        state.getRealm().remove(state.getRow(), this);
    }
}
