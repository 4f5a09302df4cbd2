package compat;

/** The platform-specific implementation that AppUtils keeps once it has been picked. */
public abstract class CompatDelegate {
}
