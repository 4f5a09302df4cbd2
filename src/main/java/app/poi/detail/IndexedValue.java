/*
 * Immutable pair holding an arbitrary object together with an integer index.
 */
package app.poi.detail;

public final class IndexedValue {

    public IndexedValue(Object obj, int index) {
        this.index = index;
        this.value = obj;
    }

    public final int index;
    public final Object value;
}
