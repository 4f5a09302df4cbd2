/*
 * Loads, for a view model, the app's language codes from the database settings as LanguageItems
 * numbered from 1. It marks the code that equals, ignoring case, the SelectedLanguage passed in; a
 * null selection marks none. Automatic refresh is turned off, and any exception returns the items
 * built so far.
 */
package app.locale2;

import android.app.Application;

import app.poi2.AppSettings;

import app.database.TravelDatabase;

import app.language.LanguageItem;

import app.viewmodel5.ReloadViewModelFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageListTask extends ReloadViewModelFactory {
    public LanguageListTask(Application application) {
        super(application);
    }

    @Override
    public final boolean shouldAutoRefresh() {
        return false;
    }

    @Override
    public final Object loadValue(Object value, Application application) {
        SelectedLanguage defLanguage = (SelectedLanguage) value;
        List<LanguageItem> dbElements = new ArrayList<>();
        try {
            int counter = 1;
            for (String item : AppSettings.getLanguageCodes(TravelDatabase.getInstance(application))) {
                boolean isActive = defLanguage != null && item.equalsIgnoreCase(defLanguage.languageCode);
                dbElements.add(new LanguageItem(counter++, new Locale(item), isActive));
            }
        } catch (Exception ignored) {
        }
        return dbElements;
    }
}
