// Stand-in for camera-camera2's internal SurfaceSorter, named by androidx/camera/core/impl/ValidatingSessionConfigBuilder: plain holder.
package ordering;

public final class SortPolicy {
    public final int kind;
    /** Whether session outputs are put in the device's preferred order (the quirk is present). */
    public boolean enabled;

    public SortPolicy(int kind) {
        this.kind = kind;
    }
}
