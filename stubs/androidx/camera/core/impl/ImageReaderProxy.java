// SKELETON
package androidx.camera.core.impl;

public class ImageReaderProxy {
}
