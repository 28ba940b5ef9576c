// Stand-in for the maker's core library: fills and saves the @Restore fields of the base screens.
package com.nd.up91.core.view;

import android.os.Bundle;
import android.os.Parcelable;

import com.nd.up91.core.data.Restore;

import java.io.Serializable;
import java.lang.reflect.Field;

final class RestoreFields {
    private RestoreFields() {
    }

    /** Sets each @Restore field whose key the bundle holds with a value the field can take. */
    static void restore(Object target, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null) {
                    continue;
                }
                Object value = bundle.get(key(restore, field));
                if (value != null && box(field.getType()).isInstance(value)) {
                    try {
                        field.setAccessible(true);
                        field.set(target, value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Writes each non-null @Restore field into the bundle under its key. */
    static void save(Object target, Bundle out) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(target);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                String key = key(restore, field);
                if (value instanceof String[]) {
                    out.putStringArray(key, (String[]) value);
                } else if (value instanceof Parcelable) {
                    out.putParcelable(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    // Strings and boxed primitives too: Bundle.get gives them back as they were.
                    out.putSerializable(key, (Serializable) value);
                }
            }
        }
    }

    private static String key(Restore restore, Field field) {
        return restore.value().isEmpty() ? field.getName() : restore.value();
    }

    private static Class<?> box(Class<?> type) {
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        return type;
    }
}
