/*
 * Implements y0_2 and declares no members of its own.
 */
package app.camera.config;

import androidx.camera.core.impl.y0_2;

public class FallbackCameraConfig implements y0_2 {
}
