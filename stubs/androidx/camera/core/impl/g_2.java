// Stand-in for a CameraX scheduled callback (g_2): tells source an event of type with value.
package androidx.camera.core.impl;

public final class g_2 implements Runnable {
    private final m1_2 source;
    private final l1_2 type;
    private final long value;

    public g_2(m1_2 source, l1_2 type, long value) {
        this.source = source;
        this.type = type;
        this.value = value;
    }

    @Override
    public void run() {
        source.a(type, value);
    }
}
