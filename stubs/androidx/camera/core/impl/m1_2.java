// Stand-in for a CameraX event source (m1_2): a tells it an event of a type with its value.
package androidx.camera.core.impl;

public interface m1_2 {
    void a(l1_2 type, long value);
}
