package camera;

/** One use of the camera that is bound to a lifecycle, such as a preview. */
public abstract class UseCase {
}
