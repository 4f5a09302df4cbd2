/*
 * Holds a mutable count and loading flag with no logic of its own.
 */
package journal;

public final class LoadState {
    public int count;
    public boolean loading;
}
