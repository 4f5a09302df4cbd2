package androidx.appcompat.widget;

/** Marker for the item-click listener a toolbar keeps for its menu. */
public interface j3_2 {
}
