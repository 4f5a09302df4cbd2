/*
 * Immutable holder for the language code that LanguageListTask marks as active.
 */
package app.locale2;

public final class SelectedLanguage {
    // Fields
    public final String languageCode;

    public SelectedLanguage(String languageCode) {
        this.languageCode = languageCode;
    }
}
