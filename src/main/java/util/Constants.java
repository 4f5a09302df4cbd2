package util;

/**
 * The constants of app.util5.TimeConstants under this package's name.
 */
public abstract class Constants extends app.util5.TimeConstants {
}
