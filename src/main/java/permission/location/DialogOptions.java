package permission.location;

/**
 * What a {@link LocationPermissionFlow} does once a step ends: proceed when permission is granted
 * and location is on, confirm when the user declines (or asked not to be asked again), dismiss
 * when its dialog closes. Each is a no-op unless the implementer overrides it.
 */
public interface DialogOptions {

    default void proceed() {
    }

    default void confirm() {
    }

    default void dismiss() {
    }
}
