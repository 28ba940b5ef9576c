// Stand-in for the maker's core library: a process-wide bus of named events. It calls the
// @ReceiveEvents methods (private and inherited ones too) of every registered object on the main
// thread, with (), (data) or (String name, data); a method whose parameter does not take the
// payload's type is skipped. A sticky event is also kept and handed to objects that register later,
// until it is cleared. The base screens register themselves.
package com.nd.up91.core.bus;

import android.os.Handler;
import android.os.Looper;

import com.nd.up91.core.annotation.bus.ReceiveEvents;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBus {
    /** Registered objects, in the order they registered. */
    private static final List<Object> RECEIVERS = new ArrayList<Object>();
    /** The last payload of each sticky event. */
    private static final Map<String, Object> STICKY = new LinkedHashMap<String, Object>();
    private static final Map<Class<?>, List<Method>> METHODS = new HashMap<Class<?>, List<Method>>();

    public static void register(final Object receiver) {
        final Map<String, Object> sticky;
        synchronized (EventBus.class) {
            for (Object r : RECEIVERS) {
                if (r == receiver) {
                    return;
                }
            }
            RECEIVERS.add(receiver);
            sticky = new LinkedHashMap<String, Object>(STICKY);
        }
        if (sticky.isEmpty()) {
            return;
        }
        // After the caller's own start-up step, and only if it is still registered then.
        mainHandler().post(() -> {
            for (Map.Entry<String, Object> event : sticky.entrySet()) {
                if (isRegistered(receiver)) {
                    deliver(receiver, event.getKey(), event.getValue());
                }
            }
        });
    }

    public static void unregister(Object receiver) {
        synchronized (EventBus.class) {
            for (int i = 0; i < RECEIVERS.size(); i++) {
                if (RECEIVERS.get(i) == receiver) {
                    RECEIVERS.remove(i);
                    return;
                }
            }
        }
    }

    public static void postEvent(String name) {
        postEvent(name, null);
    }

    public static void postEvent(final String name, final Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(name, data);
        } else {
            mainHandler().post(() -> dispatch(name, data));
        }
    }

    public static void postEventSticky(String name, Object data) {
        synchronized (EventBus.class) {
            STICKY.put(name, data);
        }
        postEvent(name, data);
    }

    public static void clearStickyEvents(String... names) {
        synchronized (EventBus.class) {
            STICKY.keySet().removeAll(Arrays.asList(names));
        }
    }

    private static synchronized boolean isRegistered(Object receiver) {
        for (Object r : RECEIVERS) {
            if (r == receiver) {
                return true;
            }
        }
        return false;
    }

    private static void dispatch(String name, Object data) {
        List<Object> receivers;
        synchronized (EventBus.class) {
            receivers = new ArrayList<Object>(RECEIVERS);
        }
        for (Object receiver : receivers) {
            // A receiver that an earlier one unregistered is skipped.
            if (isRegistered(receiver)) {
                deliver(receiver, name, data);
            }
        }
    }

    private static void deliver(Object receiver, String name, Object data) {
        for (Method method : receiverMethods(receiver.getClass())) {
            if (!Arrays.asList(method.getAnnotation(ReceiveEvents.class).name()).contains(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args;
            if (types.length == 0) {
                args = new Object[0];
            } else if (types.length == 1 && accepts(types[0], data)) {
                args = new Object[]{data};
            } else if (types.length == 2 && types[0] == String.class && accepts(types[1], data)) {
                args = new Object[]{name, data};
            } else {
                continue;
            }
            try {
                method.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

    private static boolean accepts(Class<?> type, Object data) {
        if (data == null) {
            return !type.isPrimitive();
        }
        return box(type).isInstance(data);
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    /** The @ReceiveEvents methods of a class and its superclasses; an overridden one counts once. */
    private static synchronized List<Method> receiverMethods(Class<?> cls) {
        List<Method> methods = METHODS.get(cls);
        if (methods == null) {
            methods = new ArrayList<Method>();
            Set<String> seen = new HashSet<String>();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(ReceiveEvents.class) && (Modifier.isPrivate(m.getModifiers())
                            || seen.add(m.getName() + Arrays.toString(m.getParameterTypes())))) {
                        m.setAccessible(true);
                        methods.add(m);
                    }
                }
            }
            METHODS.put(cls, methods);
        }
        return methods;
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
