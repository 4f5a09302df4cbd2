package sets;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Collection helpers. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** An unmodifiable copy of the items as a set, in their order; the shared empty set for none. */
    @SuppressWarnings("unchecked")
    public static <T> Set<T> toSet(Collection<?> items) {
        if (items.isEmpty()) {
            return Collections.emptySet();
        }
        return Collections.unmodifiableSet(new LinkedHashSet<>((Collection<T>) items));
    }
}
