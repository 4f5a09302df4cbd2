package androidx.appcompat.widget;

/** Marker for callbacks handed to an appcompat widget. */
public interface v0_2 {
}
