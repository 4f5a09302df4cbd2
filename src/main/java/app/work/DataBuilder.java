package app.work;

import androidx.work.Data;

import java.util.LinkedHashMap;
import java.util.Map;

import workdata.DataSupplier;

/** Collects the key-value pairs of a worker's input or progress data. */
public final class DataBuilder implements DataSupplier {
    public final int kind;
    public final Map<String, Object> values = new LinkedHashMap<>();

    public DataBuilder(int kind) {
        this.kind = kind;
    }

    public final void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public final void putInt(int value, String key) {
        values.put(key, value);
    }

    public final void putString(String key, String value) {
        values.put(key, value);
    }

    public final Data build() {
        return new Data.Builder().putAll(values).build();
    }

    @Override
    public Data provideData() {
        return build();
    }
}
