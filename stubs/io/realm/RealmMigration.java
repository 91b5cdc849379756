package io.realm;

// Stand-in for Realm's io.realm.RealmMigration. The in-memory stores start empty at the
// configured schema version, so no migration is ever run.

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
