/*
 * Uses reflection on an object's class chain, stopping before Object. newInstance calls the no-arg
 * constructor even when it is private. getProperties gathers instance field names and values,
 * subclass fields first. setFieldValue writes the first field of the given name found from the
 * object's own class upward. Failures are logged rather than thrown.
 */
package com.bellalia.common.utils;

import android.util.Log;

import com.bellalia.common.bean.SingleMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Reflection on plain data objects: create one, list its fields, set a field.
 */
public class ObjectUtils {
    private static final String TAG = "ObjectUtils";

    /** A new instance through the no-arg constructor, or null when that fails. */
    public static <T> T newInstance(Class<T> cls) {
        try {
            java.lang.reflect.Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            Log.w(TAG, "newInstance: " + cls, e);
            return null;
        }
    }

    /**
     * Name and value of every instance field of obj, its superclasses' included; fields named in
     * filterNames are left out.
     */
    public static LinkedList<SingleMap<String, Object>> getProperties(Object obj, String... filterNames) {
        LinkedList<SingleMap<String, Object>> result = new LinkedList<>();
        if (obj == null) return result;
        // A null varargs array, as from getProperties(obj, (String[]) null), filters nothing.
        List<String> filter = filterNames == null ? java.util.Collections.<String>emptyList() : Arrays.asList(filterNames);
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields and compiler-made synthetic fields, such as an inner class's
                // reference to its outer instance, are never listed.
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || filter.contains(f.getName())) continue;
                try {
                    f.setAccessible(true);
                    // Primitive values come back boxed from f.get, so an int field gives an
                    // Integer.
                    result.add(new SingleMap<String, Object>(f.getName(), f.get(obj)));
                } catch (Exception e) {
                    Log.w(TAG, "getProperties: " + f.getName(), e);
                }
            }
        }
        return result;
    }

    /** Sets the instance field named key (in obj's class or a superclass); unknown names are ignored. */
    public static void setFieldValue(Object obj, String key, Object value) {
        if (obj == null || key == null) return;
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(key);
                // A static field of that name ends the search without setting anything, even if a
                // superclass has an instance field of the same name.
                if (Modifier.isStatic(f.getModifiers())) return;
                f.setAccessible(true);
                f.set(obj, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // A value of the wrong type throws here and stops the search without setting the
                // field.
                Log.w(TAG, "setFieldValue: " + key, e);
                return;
            }
        }
    }
}
