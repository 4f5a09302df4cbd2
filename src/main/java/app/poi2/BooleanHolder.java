/*
 * Immutable holder of a single boolean, fixed when constructed.
 */
package app.poi2;

public final class BooleanHolder {
    public final boolean value;

    public BooleanHolder(final boolean value) {
        this.value = value;
    }
}
