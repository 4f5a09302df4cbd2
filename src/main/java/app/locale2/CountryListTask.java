/*
 * Loads, for a view model, the ISO countries as LanguageItems and marks the one matching the
 * requested country code, falling back to the device locale's country through stringOrDefault.
 * Items are numbered from 1 in ISO list order and then sorted by a country-name key, so ids keep
 * the ISO order. On any exception, the list built so far is returned, unsorted if the failure came
 * before the sort.
 */
package app.locale2;

import android.app.Application;

import app.language.LanguageItem;
import app.util5.AppUtils;
import app.viewmodel5.ReloadViewModelFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryListTask extends ReloadViewModelFactory {
    public CountryListTask(Application application) {
        super(application);
    }

    @Override
    public final Object loadValue(Object value, Application application) {
        String str = (String) value;
        List<LanguageItem> dbElements = new ArrayList<>();
        try {
            String countryName = AppUtils.stringOrDefault(str, Locale.getDefault().getCountry());
            String[] languages = Locale.getISOCountries();
            int counter = 1;
            for (String item : languages) {
                Locale loc = new Locale("", item);
                // The comparison ignores case, so "de" matches "DE".
                boolean isActive = countryName.equalsIgnoreCase(loc.getCountry());
                dbElements.add(new LanguageItem(counter++, loc, isActive));
            }
            dbElements.sort(Comparator.comparing(new org.jsoup.nodes.CountryNameKey(3)));
        } catch (Exception ignored) {
        }
        return dbElements;
    }
}
