package adapter.json;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.PrivilegedAction;
import java.util.ArrayList;

/** Collects the constant fields of an enum class, made accessible so their values can be read. */
public final class PlaybackState2 implements PrivilegedAction<Field[]> {
    public final Class enumClass;

    public PlaybackState2(Class enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public Field[] run() {
        ArrayList<Field> constants = new ArrayList<>();
        for (Field field : enumClass.getDeclaredFields()) {
            if (field.isEnumConstant()) {
                constants.add(field);
            }
        }
        Field[] fields = constants.toArray(new Field[0]);
        AccessibleObject.setAccessible(fields, true);
        return fields;
    }
}
