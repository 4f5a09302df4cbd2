package camera;

/** A value handed to a camera observer (DispatchRunnable kind 11); its users read no member of it. */
public final class OpeningPeriod {
}
