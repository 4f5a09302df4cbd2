package camera;

/**
 * An image reader handed to its image-available listener (DispatchRunnable kind 11); its users
 * read no member of it.
 */
public abstract class OpeningPeriod implements androidx.camera.core.impl.n0_2 {
}
