package io.realm;

// Stand-in for Realm's io.realm.DynamicRealm: the Realm a migration edits, through its schema.

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
