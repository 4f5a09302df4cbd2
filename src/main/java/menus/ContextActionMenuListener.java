package menus;

/** A screen whose items open a context action menu. */
public interface ContextActionMenuListener {
}
