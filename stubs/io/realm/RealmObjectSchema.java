package io.realm;

// Stand-in for Realm's io.realm.RealmObjectSchema: one class's fields (type, nullable, primary
// key, index) and its objects, as a migration edits them.

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final String className;
    private final Map<String, RealmFieldType> types = new LinkedHashMap<>();
    private final Set<String> nullable = new HashSet<>();
    private final Set<String> indexed = new HashSet<>();
    private final List<DynamicRealmObject> objects = new ArrayList<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (types.containsKey(fieldName))
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        types.put(fieldName, RealmFieldType.of(fieldType));
        List<FieldAttribute> list = Arrays.asList(attributes);
        if (!fieldType.isPrimitive() && !list.contains(FieldAttribute.REQUIRED))
            nullable.add(fieldName);
        if (list.contains(FieldAttribute.PRIMARY_KEY))
            addPrimaryKey(fieldName);
        if (list.contains(FieldAttribute.INDEXED))
            addIndex(fieldName);
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkField(fieldName);
        types.remove(fieldName);
        nullable.remove(fieldName);
        indexed.remove(fieldName);
        if (fieldName.equals(primaryKey))
            primaryKey = null;
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        checkField(fieldName);
        if (primaryKey != null)
            throw new IllegalStateException("A primary key is already defined");
        primaryKey = fieldName;
        return this;
    }

    /**
     * A field that is already indexed is accepted silently here, where Realm throws
     * IllegalStateException.
     */
    public RealmObjectSchema addIndex(String fieldName) {
        checkField(fieldName);
        indexed.add(fieldName);
        return this;
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(types.keySet());
    }

    public RealmFieldType getFieldType(String fieldName) {
        checkField(fieldName);
        return types.get(fieldName);
    }

    public boolean isNullable(String fieldName) {
        checkField(fieldName);
        return nullable.contains(fieldName);
    }

    public RealmObjectSchema setNullable(String fieldName, boolean isNullable) {
        checkField(fieldName);
        if (isNullable)
            nullable.add(fieldName);
        else
            nullable.remove(fieldName);
        return this;
    }

    /**
     * objects is never filled in this class, so transform calls the function on no object, while
     * Realm's transform runs it on every object of the class.
     */
    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject object : objects)
            function.apply(object);
        return this;
    }

    private void checkField(String fieldName) {
        if (!types.containsKey(fieldName))
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
    }
}
