// Plain stand-in for CameraX's internal SafeCloseImageReaderProxy, named by app/bridge/TaskHolder,
// which the app never builds.
package app.util;

public final class SafeImageReader {
    public int a;
    public final Object c = new Object();
    public Object d;
}
