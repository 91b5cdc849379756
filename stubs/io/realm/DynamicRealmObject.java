package io.realm;

// Stand-in for Realm's io.realm.DynamicRealmObject: an object of a migration, its values by field
// name.

import java.util.HashMap;
import java.util.Map;

public class DynamicRealmObject {
    private final Map<String, Object> values = new HashMap<>();

    public void set(String fieldName, Object value) {
        values.put(fieldName, value);
    }
}
