package theme;

/**
 * Marks the attribute sets read from a render-theme element.
 */
public interface ThemeAttributes {
}
