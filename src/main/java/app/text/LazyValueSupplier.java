/*
 * Computes a value on demand, chosen by kind. Kind 0 treats value as a LocalDateTime array and end
 * as a LocalDateTime. An empty array gives 1, end before the first element gives 0, and otherwise
 * the result is length plus one, so three dates give 4. Other kinds format value with end as
 * arguments, or return value as is when end is null or empty.
 */
package app.text;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.function.Supplier;

import org.apache.commons.lang3.ArrayUtils;

public final class LazyValueSupplier implements Supplier {
    public final Serializable value;
    public final int kind;
    public final Serializable end;

    public LazyValueSupplier(final Serializable value, final Serializable end, final int kind) {
        this.kind = kind;
        this.value = value;
        this.end = end;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: {
                final LocalDateTime[] a = (LocalDateTime[]) value;

                Integer result;
                if (a.length > 0) {
                    final LocalDateTime b = a[0];

                    result = ((LocalDateTime)end).isBefore(b) ? 0 : a.length + 1;
                } else {
                    result = 1;
                }
                return result;
            }
        }
        return ArrayUtils.isEmpty((Object[]) end) ? (String) value : String.format((String) value, (Object[]) end);
    }
}
