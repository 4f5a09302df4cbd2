package pois;

import java.util.LinkedHashMap;

/** The capture surfaces of a session, by key. */
public final class SurfaceRegistry extends LinkedHashMap<Object, Object> {
}
