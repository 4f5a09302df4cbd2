// Plain stand-in for camera-core's internal StreamSharing use case, named by app/dispatch2/CameraConfigHolder
// as a target class only: the app never builds it.
package camera;

public abstract class StreamUseCase extends UseCase {
}
