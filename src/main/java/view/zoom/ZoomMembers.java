package view.zoom;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reaches the imagezoom views' protected members by name, from the listeners outside the library's package. */
final class ZoomMembers {

    private ZoomMembers() {
    }

    private static Field field(Object view, String name) throws ReflectiveOperationException {
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Object get(Object view, String name) {
        try {
            return field(view, name).get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object view, String name, Object value) {
        try {
            field(view, name).set(view, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object call(Object view, String name, Class<?>[] types, Object... args) {
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(view, args);
            } catch (NoSuchMethodException e) {
                // declared higher up
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException(name);
    }
}
