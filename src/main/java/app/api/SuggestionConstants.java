/*
 * Holds one shared, fixed-size list of five two-letter code strings.
 */
package app.api;

import java.util.Arrays;
import java.util.List;

public abstract class SuggestionConstants {

  public static final List shortCodes = Arrays.asList("AA", "EI", "BA", "IB", "JL");
}
