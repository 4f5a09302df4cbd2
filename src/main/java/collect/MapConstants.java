package collect;

import java.util.Collections;
import java.util.Map;

/**
 * Shared map values.
 */
public final class MapConstants {
    public static final Map<String, String> EMPTY = Collections.emptyMap();

    private MapConstants() {
    }
}
