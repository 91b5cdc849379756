/*
 * copyOrUpdate does the core work: fromJson builds an unmanaged object and hands it in, insert
 * calls it once per object, and linked models and list elements recurse through the mediator with
 * the same cache, so an object reached twice is copied once. detachedCopy goes the other way, with
 * its own cache keyed by depth. A proxy constructor gets its Realm and row through injectContext,
 * so the thread's object context must be filled first. Field lists are built once per model class
 * and kept under a lock.
 */
package io.realm;

// Part of the Realm stand-in: the one helper behind every proxy class. It reads and writes a
// model's stored fields (the non-static fields without @Ignore) by reflection.

import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

final class ProxyHelper {
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private ProxyHelper() {
    }

    /** The stored fields of a model class (or of the model a proxy extends), in declaration order. */
    static synchronized List<Field> fields(Class<?> clazz) {
        Class<?> model = modelClass(clazz);
        List<Field> fields = FIELDS.get(model);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Field field : model.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Ignore.class))
                    continue;
                field.setAccessible(true);
                fields.add(field);
            }
            FIELDS.put(model, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz))
            if (field.getName().equals(name))
                return field;
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + modelClass(clazz).getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz))
            if (field.isAnnotationPresent(PrimaryKey.class))
                return field;
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> Class<E> modelClass(Class<?> clazz) {
        return (Class<E>) (RealmObjectProxy.class.isAssignableFrom(clazz) ? clazz.getSuperclass() : clazz);
    }

    static ProxyState injectContext() {
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        return new ProxyState((Realm) context.getRealm(), context.getRow());
    }

    static OsObjectSchemaInfo schemaInfo(Class<? extends RealmModel> clazz) {
        List<String> names = new ArrayList<>();
        for (Field field : fields(clazz))
            names.add(field.getName());
        return new OsObjectSchemaInfo(clazz.getSimpleName(), names);
    }

    static ColumnInfo columnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        return new ColumnInfo(schemaInfo.getObjectSchemaInfo(clazz.getSimpleName()));
    }

    /**
     * Copies an unmanaged object into the Realm (models it links to as well). With a primary key an
     * existing row is updated when update is set and refused when not.
     */
    static <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (realm.manages(object))
            return object;
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            @SuppressWarnings("unchecked") E found = (E) cached;
            return found;
        }
        Class<E> clazz = modelClass(object.getClass());
        Field key = primaryKey(clazz);
        if (update && key == null)
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);

        E target = null;
        if (key != null) {
            Object value = get(key, object);
            for (E row : realm.snapshot(clazz)) {
                if (Objects.equals(get(key, row), value)) {
                    if (!update)
                        throw new IllegalArgumentException("Primary key value already exists: " + value + " in " + clazz.getSimpleName());
                    target = row;
                    break;
                }
            }
        }
        boolean created = target == null;
        if (created)
            target = realm.newObject(clazz);
        cache.put(object, (RealmObjectProxy) target);

        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                value = realm.mediator().copyOrUpdate(realm, (RealmModel) value, update, cache);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value)
                    list.add(element instanceof RealmModel ? realm.mediator().copyOrUpdate(realm, (RealmModel) element, update, cache) : element);
                value = list;
            } else if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            }
            set(field, target, value);
        }
        if (created)
            realm.add(target);
        return target;
    }

    static void insert(Realm realm, RealmModel object, boolean update, Map<RealmModel, Long> cache) {
        if (cache.containsKey(object))
            return;
        copyOrUpdate(realm, object, update, new IdentityHashMap<RealmModel, RealmObjectProxy>());
        cache.put(object, (long) cache.size());
    }

    static void insert(Realm realm, Iterator<? extends RealmModel> objects, boolean update, Map<RealmModel, Long> cache) {
        while (objects.hasNext())
            insert(realm, objects.next(), update, cache);
    }

    /** An unmanaged copy of a managed object, following links down to maxDepth. */
    static <E extends RealmModel> E detachedCopy(E object, int depth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (object == null || depth > maxDepth)
            return null;
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(object);
        Class<E> clazz = modelClass(object.getClass());
        if (cached != null && cached.minDepth <= depth)
            return clazz.cast(cached.object);
        E copy;
        try {
            copy = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        cache.put(object, new RealmObjectProxy.CacheData<RealmModel>(depth, copy));
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                value = detachedCopy((RealmModel) value, depth + 1, maxDepth, cache);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = null;
                if (depth < maxDepth) {
                    list = new RealmList<>();
                    for (Object element : (RealmList<?>) value)
                        list.add(element instanceof RealmModel ? detachedCopy((RealmModel) element, depth + 1, maxDepth, cache) : element);
                }
                value = list;
            } else if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            }
            set(field, copy, value);
        }
        return copy;
    }

    /** Creates (or with update, updates) an object from the JSON members named like its fields. */
    static <E extends RealmModel> E fromJson(Realm realm, Class<E> clazz, JSONObject json, boolean update) throws JSONException {
        E object = newUnmanaged(clazz);
        for (Field field : fields(clazz))
            if (json.has(field.getName()))
                set(field, object, json.isNull(field.getName()) ? null : convert(field, json.get(field.getName())));
        return copyOrUpdate(realm, object, update, new IdentityHashMap<RealmModel, RealmObjectProxy>());
    }

    static <E extends RealmModel> E fromJson(Realm realm, Class<E> clazz, JsonReader reader) throws IOException {
        E object = newUnmanaged(clazz);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            Field field = null;
            for (Field candidate : fields(clazz))
                if (candidate.getName().equals(name))
                    field = candidate;
            // Nested objects and arrays are skipped here, so links and lists stay unset; Realm
            // itself reads them into linked objects.
            if (field == null || reader.peek() == JsonToken.BEGIN_ARRAY || reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.skipValue();
            } else if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                set(field, object, null);
            } else if (reader.peek() == JsonToken.BOOLEAN) {
                set(field, object, reader.nextBoolean());
            } else {
                set(field, object, convert(field, reader.nextString()));
            }
        }
        reader.endObject();
        return copyOrUpdate(realm, object, false, new IdentityHashMap<RealmModel, RealmObjectProxy>());
    }

    private static <E extends RealmModel> E newUnmanaged(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convert(Field field, Object value) {
        Class<?> type = field.getType();
        String text = String.valueOf(value);
        if (type == String.class) return text;
        if (type == long.class || type == Long.class) return Long.parseLong(text);
        if (type == int.class || type == Integer.class) return Integer.parseInt(text);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
        if (type == double.class || type == Double.class) return Double.parseDouble(text);
        if (type == byte[].class) return Base64.decode(text, Base64.DEFAULT);
        // A linked model or list member in a JSONObject reaches this line and throws; Realm itself
        // builds the linked objects.
        throw new IllegalArgumentException("Field '" + field.getName() + "' can't be read from JSON");
    }
}
