package common;

/**
 * The text helpers of app.util5.AppUtils (blank checks, HTML, colours, date and time formatters)
 * under this package's name.
 */
public abstract class StringUtils extends app.util5.AppUtils {
}
