package text;

/**
 * The string helpers of app.compat3.StringUtils under this package's name.
 */
public abstract class Texts extends app.compat3.StringUtils {
}
