package chatstate;

import java.util.HashMap;

/**
 * The chat users known so far, keyed by uid.
 */
public final class UserIndex {
    public final HashMap index = new HashMap();
}
