/*
 * Holds the key that LookupLoader uses to find a stored entry.
 */
package app.lookup;

public final class LookupRequest {
    public String key;
}
