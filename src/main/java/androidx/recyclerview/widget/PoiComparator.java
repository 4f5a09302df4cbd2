package androidx.recyclerview.widget;

import java.util.Comparator;

import app.poi2.Poi;

/** Comparators of the app's lists; kind picks the order. */
public final class PoiComparator implements Comparator {
    public final int kind;

    public PoiComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Places come in the order of the first day they are open.
        return ((Poi) first).createdAt2.compareTo(((Poi) second).createdAt2);
    }
}
