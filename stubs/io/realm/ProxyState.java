package io.realm;

// Stand-in for Realm's io.realm.ProxyState: which Realm and table a managed object belongs to.

import io.realm.internal.Row;

public final class ProxyState {
    private final Realm realm;
    private final Row row;

    ProxyState(Realm realm, Row row) {
        this.realm = realm;
        this.row = row;
    }

    public Realm getRealm() {
        return realm;
    }

    public Row getRow() {
        return row;
    }
}
