// Plain stand-in for camera-core's internal effect use case, named by app/dispatch2/CameraConfigHolder
// as a target class only: the app never builds it.
package effects;

import camera.UseCase;

public abstract class EffectUseCase extends UseCase {
}
