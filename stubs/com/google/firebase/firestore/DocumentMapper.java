// Part of the Firestore stand-in: turns the code's objects into stored values and stored values into its classes.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentMapper {
    private DocumentMapper() {
    }

    /** A value as the store keeps it: longs, doubles, Timestamps, maps, lists; FieldValues are left for the writer. */
    static Object encode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Timestamp || value instanceof FieldValue
                || value instanceof DocumentReference) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), encode(e.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Collection<?>) value) {
                list.add(encode(o));
            }
            return list;
        }
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(encode(Array.get(value, i)));
            }
            return list;
        }
        return encodeBean(value);
    }

    private static Map<String, Object> encodeBean(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || Modifier.isTransient(mod) || map.containsKey(f.getName())) {
                    continue;
                }
                try {
                    Object v = f.get(bean);
                    map.put(f.getName(), v == null && f.isAnnotationPresent(ServerTimestamp.class) ? FieldValue.serverTimestamp() : encode(v));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        for (Method m : bean.getClass().getMethods()) {
            String name = propertyOfGetter(m);
            if (name == null || containsIgnoreCase(map, name)) {
                continue;
            }
            try {
                Object v = m.invoke(bean);
                map.put(name, v == null && m.isAnnotationPresent(ServerTimestamp.class) ? FieldValue.serverTimestamp() : encode(v));
            } catch (Exception ignored) {
            }
        }
        return map;
    }

    private static String propertyOfGetter(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class
                || m.getReturnType() == void.class) {
            return null;
        }
        String n = m.getName();
        String p;
        if (n.startsWith("get") && n.length() > 3) {
            p = n.substring(3);
        } else if (n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            p = n.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(p.charAt(0)) + p.substring(1);
    }

    private static boolean containsIgnoreCase(Map<String, Object> map, String key) {
        for (String k : map.keySet()) {
            if (k.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        return (T) convert(data, type);
    }

    static Object convert(Object value, Type type) {
        Class<?> raw = rawClass(type);
        if (value == null) {
            return raw.isPrimitive() ? convertPrimitive(0L, raw) : null;
        }
        if (raw == Object.class) {
            return value;
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class || raw == Character.class) {
            return convertPrimitive(value, raw);
        }
        if (raw == String.class) {
            return value instanceof String ? value : String.valueOf(value);
        }
        if (raw == Date.class) {
            return value instanceof Timestamp ? ((Timestamp) value).toDate() : value;
        }
        if (raw == Timestamp.class) {
            return value instanceof Date ? new Timestamp((Date) value) : value;
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value)) {
                    return constant;
                }
            }
            return null;
        }
        if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
            Type valueType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), convert(e.getValue(), valueType));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(raw) && value instanceof List) {
            Type itemType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(convert(o, itemType));
            }
            return list;
        }
        if (raw.isInstance(value)) {
            return value;
        }
        if (value instanceof Map) {
            return toBean((Map<?, ?>) value, raw);
        }
        throw new RuntimeException("Could not convert a value of type " + value.getClass().getName() + " to " + raw.getName());
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Object convertPrimitive(Object value, Class<?> raw) {
        if (raw == boolean.class || raw == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.FALSE;
        }
        if (raw == char.class || raw == Character.class) {
            return value instanceof String && !((String) value).isEmpty() ? ((String) value).charAt(0) : (char) 0;
        }
        Number n = value instanceof Number ? (Number) value : Long.valueOf(0L);
        if (raw == int.class || raw == Integer.class) return n.intValue();
        if (raw == long.class || raw == Long.class) return n.longValue();
        if (raw == double.class || raw == Double.class) return n.doubleValue();
        if (raw == float.class || raw == Float.class) return n.floatValue();
        if (raw == short.class || raw == Short.class) return n.shortValue();
        if (raw == byte.class || raw == Byte.class) return n.byteValue();
        return n;
    }

    private static Object toBean(Map<?, ?> data, Class<?> type) {
        Object bean;
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Class " + type.getName() + " does not define a no-argument constructor", e);
        }
        for (Map.Entry<?, ?> e : data.entrySet()) {
            String key = String.valueOf(e.getKey());
            Method setter = findSetter(type, key);
            try {
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = findField(type, key);
                if (field != null) {
                    field.set(bean, convert(e.getValue(), field.getGenericType()));
                }
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException("Could not set property " + key + " of " + type.getName(), ex);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> type, String key) {
        for (Method m : type.getMethods()) {
            if (m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers()) && m.getName().length() > 3
                    && m.getName().startsWith("set") && m.getName().substring(3).equalsIgnoreCase(key)) {
                return m;
            }
        }
        return null;
    }

    private static Field findField(Class<?> type, String key) {
        Field loose = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                if (f.getName().equals(key)) {
                    return f;
                }
                if (loose == null && f.getName().equalsIgnoreCase(key)) {
                    loose = f;
                }
            }
        }
        return loose;
    }
}
