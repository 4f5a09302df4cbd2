/*
 * HashMap whose get returns zero for absent keys according to defaultType: 0 gives Double 0.0, 1
 * gives Integer 0, and any other value behaves as a plain HashMap.
 */
package app.poi2;

import java.util.HashMap;

public final class DefaultingMap
        extends HashMap<Object, Object>
{
    public final int defaultType;

    public DefaultingMap(final int defaultType) {
        super();
        this.defaultType = defaultType;
    }

    // The flag is ignored; this map always falls back to Integer zero.
    public DefaultingMap(final boolean flag) {
        super();
        this.defaultType = 1;
    }

    public Double getDouble(final Object key) {
        Double d = (Double) super.get(key);
        if (d != null)
            return d;
        return 0.0;
    }

    public int getInt(final Object key) {
        return getInteger(key);
    }

    public Integer getInteger(final Object key) {
        Integer i = (Integer) super.get(key);
        if (i != null)
            return i;
        return 0;
    }

    @Override
    public Object get(final Object key) {
        if (defaultType == 0)
            return getDouble(key);
        if (defaultType == 1)
            return getInteger(key);
        return super.get(key);
    }
}
