package app.reflection;

import app.records.AccessHelper;

import java.lang.reflect.Constructor;

/**
 * Reflection helpers for the JSON serializers.
 */
public final class ReflectionSupport {
    public static final AccessHelper accessHelper = new AccessHelper();

    /** The constructor as its class name and parameter types, e.g. "com.example.Point(int, int)". */
    public static String describe(Constructor constructor) {
        StringBuilder builder = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class[] parameterTypes = constructor.getParameterTypes();
        for (int i = 0; i < parameterTypes.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(parameterTypes[i].getSimpleName());
        }
        return builder.append(')').toString();
    }
}
