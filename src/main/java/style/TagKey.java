/*
 * Names a feature tag by its string hash code. fromName returns one of three shared instances.
 * findMatchingId uses the hash to pick, from a feature's key ids, the one the registry maps to
 * this tag.
 */
package style;

import android.util.SparseIntArray;

import paint.StyleRegistry;

public final class TagKey {
    public static final TagKey ELEVATION = new TagKey("ele");
    public static final TagKey NAME = new TagKey("name");
    public static final TagKey REF = new TagKey("ref");

    public static TagKey fromName(String name) {

        if ("ele".equals(name)) {
            return ELEVATION;
        } else if ("name".equals(name)) {
            return NAME;
        } else if ("ref".equals(name)) {
            return REF;
        } else {
            throw new IllegalArgumentException("invalid key: " + name);
        }
    }

    public final int hash;

    public TagKey(String tag) {
        // This hash must equal the values stored in the registry's keyIds for findMatchingId to
        // match.
        this.hash = tag.hashCode();
    }

    /**
     * @param keys key ids to search
     * @return the matching key or -1 if no match was found
     */
    public final int findMatchingId(int[] keys) {
        for (int i = 0, n = keys.length; i < n; i++) {
            int keyIndex = ((SparseIntArray) StyleRegistry.getInstance().keyIds).indexOfKey(keys[i]);
            // Keys the registry doesn't know are skipped; the first match wins, and the feature's
            // own key id is returned rather than the hash.
            if (keyIndex >= 0) {
                int keyId = ((SparseIntArray) StyleRegistry.getInstance().keyIds).valueAt(keyIndex);
                if (this.hash == keyId)
                    return keys[i];
            }
        }
        return -1;
    }
}
