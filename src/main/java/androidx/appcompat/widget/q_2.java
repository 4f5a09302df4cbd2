package androidx.appcompat.widget;

/** Marker for the click listener an action menu view hands its item clicks to. */
public interface q_2 {
}
