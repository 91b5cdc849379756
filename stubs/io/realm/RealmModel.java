package io.realm;

// Stand-in for Realm's io.realm.RealmModel: the marker of classes a Realm can store.

public interface RealmModel {
}
