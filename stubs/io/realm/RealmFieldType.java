package io.realm;

// Stand-in for Realm's io.realm.RealmFieldType (migration schema edits).

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    BINARY,
    DOUBLE,
    LIST;

    static RealmFieldType of(Class<?> type) {
        if (type == String.class) return STRING;
        if (type == byte[].class) return BINARY;
        if (type == boolean.class || type == Boolean.class) return BOOLEAN;
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return DOUBLE;
        if (RealmList.class.isAssignableFrom(type)) return LIST;
        // Float maps to DOUBLE and any other type to INTEGER here; Realm has FLOAT, DATE and
        // OBJECT types.
        return INTEGER;
    }
}
