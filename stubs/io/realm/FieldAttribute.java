package io.realm;

// Stand-in for Realm's io.realm.FieldAttribute (migration schema edits).

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
