package io.realm.internal;

// Stand-in for Realm's io.realm.internal.OsObjectSchemaInfo: a class name and its stored fields.

import java.util.Collections;
import java.util.List;

/**
 * Keeps only a class name and its field names, unlike Realm's class, whose properties also carry
 * types; the caller's list is wrapped, not copied.
 */
public final class OsObjectSchemaInfo {
    private final String className;
    private final List<String> fieldNames;

    public OsObjectSchemaInfo(String className, List<String> fieldNames) {
        this.className = className;
        this.fieldNames = Collections.unmodifiableList(fieldNames);
    }

    public String getClassName() {
        return className;
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }
}
