// Stand-in for the maker's core library: fills the @InjectView fields of an object (and of its
// superclasses, static ones too) with the views of the given ids under a root view, and fields of
// a Fragment type with the fragment of that id in the given FragmentManagers. An id that is not
// found leaves the field as it is.
package com.nd.up91.core.view.inject;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.up91.core.annotation.inject.InjectView;

import java.lang.reflect.Field;

public final class ViewInjectUtils {
    private ViewInjectUtils() {
    }

    public static void inject(View root, Object target) {
        inject(root, target, new FragmentManager[0]);
    }

    public static void inject(View root, Object target, FragmentManager... managers) {
        for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject == null) {
                    continue;
                }
                Object value = Fragment.class.isAssignableFrom(field.getType())
                        ? findFragment(inject.id(), managers)
                        : root == null ? null : root.findViewById(inject.id());
                if (value == null) {
                    continue;
                }
                if (!field.getType().isInstance(value)) {
                    throw new IllegalStateException("@InjectView " + c.getName() + "." + field.getName()
                            + " is a " + field.getType().getName() + " but the id gives a " + value.getClass().getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Fragment findFragment(int id, FragmentManager[] managers) {
        for (FragmentManager manager : managers) {
            Fragment fragment = manager == null ? null : manager.findFragmentById(id);
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
