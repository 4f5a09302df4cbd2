// Stand-in for CameraX's Preview use case class (camera-core is not on the class path): the session's surface
// ordering only compares an owner class against it; the app never builds it.
package util;

public final class FallbackCodec {
    private FallbackCodec() {
    }
}
