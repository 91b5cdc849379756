package io.realm;

// Stand-in for Realm's io.realm.RealmSchema: the class schemas of a Realm by name.

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    void add(RealmObjectSchema schema) {
        classes.put(schema.getClassName(), schema);
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public Set<RealmObjectSchema> getAll() {
        return new LinkedHashSet<>(classes.values());
    }
}
