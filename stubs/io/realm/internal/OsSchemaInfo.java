package io.realm.internal;

// Stand-in for Realm's io.realm.internal.OsSchemaInfo: the class schemas of one Realm by name.

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class OsSchemaInfo {
    private final Map<String, OsObjectSchemaInfo> byName = new HashMap<>();

    public OsSchemaInfo(Collection<OsObjectSchemaInfo> objectSchemas) {
        for (OsObjectSchemaInfo info : objectSchemas)
            byName.put(info.getClassName(), info);
    }

    public OsObjectSchemaInfo getObjectSchemaInfo(String className) {
        OsObjectSchemaInfo info = byName.get(className);
        if (info == null)
            throw new IllegalStateException("Class '" + className + "' is not in the schema");
        return info;
    }
}
