/*
 * Receives the Locale chosen in a language picker dialog.
 */
package app.language;

import java.util.Locale;

public interface LanguageSelectionListener {
    void onLocaleSelected(Locale locale);
}
