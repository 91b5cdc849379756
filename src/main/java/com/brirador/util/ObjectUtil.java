/*
 * Builds a new instance of an object's class and fills it through that class's public setters,
 * with values read from its matching getters by reflection. Static, final and @Ignore fields are
 * skipped. For a RealmObject, the fields and accessors come from the superclass of the runtime
 * class. Any reflection failure prints its stack trace and returns null.
 */
package com.brirador.util;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ObjectUtil {

    public static <T> T copy(T o) {
        try {
            Class type = o.getClass();
            // For a RealmObject the runtime class is swapped for its superclass, so the copy is an
            // instance of that class rather than of the runtime class.
            if (o instanceof RealmObject) {
                type = type.getSuperclass();
            }
            Object copy = type.newInstance();
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                if (f.isAnnotationPresent(Ignore.class)) continue;
                // Both primitive boolean and Boolean fields are read through an "is" getter, so a
                // Boolean field that only has "get" throws NoSuchMethodException.
                boolean isBoolean = f.getType().getName().contains("boolean") || f.getType().getName().contains("Boolean");
                boolean isRealmList = f.getType().isAssignableFrom(RealmList.class);
                String name = f.getName();
                // A field named "price" becomes "Price", which gives setPrice(type) and
                // getPrice().
                String capName = name.substring(0, 1).toUpperCase() + name.substring(1);
                Method setMethod = type.getMethod("set" + capName, f.getType());
                Method getMethod = type.getMethod((isBoolean ? "is" : "get") + capName);
                Object value = getMethod.invoke(o);
                // The getter's result goes straight into the setter.
                setMethod.invoke(copy, value);
            }
            return (T) copy;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached when a public accessor or no-arg constructor is missing, or when a call throws.
        return null;
    }
}
