/*
 * Builds the menu entry list as the load step of a reload view model: an extra entry for logged-in
 * users, one fixed entry, then one per legal link stored in the database.
 */
package app.menu2;

import android.app.Application;

import app.database.TravelDatabase;
import app.poi2.LegalLink;
import app.poi2.MenuItem2;
import app.util5.SessionStore;
import app.viewmodel5.ReloadViewModelFactory;

import java.util.ArrayList;
import java.util.List;

public class MenuItemsProvider extends ReloadViewModelFactory {

    public MenuItemsProvider(Application app) {
        super(app);
    }

    @Override
    public final Object loadValue(Object o, Application app) {
        String titleSeparator = (String) o;
        List<Object> items = new ArrayList<>();
        if (SessionStore.isLoggedIn(app)) {
            items.add(new MenuItem2(-10003, " 3 ", null, titleSeparator));
        }
        items.add(new MenuItem2(-100, " 1 ", null, titleSeparator));

        TravelDatabase db = TravelDatabase.getInstance(app);
        List<LegalLink> links = LegalLink.loadLegalLinks(db);
        for (LegalLink ll : links) {
            // Key terms_conditions (any case) gets id -1002 and every other key -1000; only
            // privacy_policy gets the different leading string, e.g. key imprint gives id -1000
            // with " r ".
            items.add(new MenuItem2("terms_conditions".equalsIgnoreCase(ll.key)
                    ? -1002 : -1000,
                    "privacy_policy".equalsIgnoreCase(ll.key) ? " \u0111 " : " r ", ll.label, titleSeparator));
        }

        return items;
    }
}
