/*
 * Builds the ordered list of menu entries for one subject string, using the travel database to
 * decide which optional entries apply. Each entry is a MenuItem2 that carries a numeric id, a
 * short label, an optional extra string and the subject. Some entries are added every time. Others
 * depend on a database file being present, on two stored currencies differing, on a description
 * count and on the stored legal links.
 */
package app.menu3;

import android.app.Application;
import android.database.Cursor;

import com.velbevik.view.BaseInAppActivity;

import app.database.TravelDatabase;
import app.poi2.Currency2;
import app.poi2.LegalLink;
import app.poi2.MenuItem2;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.viewmodel5.ReloadViewModelFactory;

import java.util.ArrayList;

public class GuideMenuLoader extends ReloadViewModelFactory {

    public GuideMenuLoader(Application application) {
        super(application);
    }

	

	/**
	 * The incoming value must be a String, or the cast throws ClassCastException.
	 */
	@Override
	public final Object loadValue(Object value, Application application) {
		String subject = (String) value;
		ArrayList<MenuItem2> items = new ArrayList<>();
		items.add(new MenuItem2(-107, "", null, subject));
		final TravelDatabase db = TravelDatabase.getInstance(application);
		if(TravelUtils.hasDatabaseFile(db))
            items.add(new MenuItem2(-3, " \u00d8 ", null, subject));
		Currency2 selectedCurrency = Currency2.getSelectedCurrency(db);
		Currency2 cachedCurrency = Currency2.getCachedCurrency(db);
		
		// The entry appears only when both currencies exist and are unequal; a null on either side
		// hides it.
		if(selectedCurrency != null && cachedCurrency != null &&
			 !cachedCurrency.equals(selectedCurrency)) {
            items.add(new MenuItem2(-5, " \ue600 ", null, subject));
		}
        // The id depends on preview mode, and the third argument carries the last update text.
        items.add(new MenuItem2(BaseInAppActivity.isPreview(application) ? -1067 : -106,
				" N ", AppUtils.getLastUpdateText(db).toString(), subject));
        items.add(new MenuItem2(-100, " 1 ", null, subject));
		// -1 means the first query gave no cursor, so the second one is asked
		int descriptionCount;
		try(Cursor c = MenuItem2.queryDescriptionCursor(db)) {
			descriptionCount = c != null ? c.getCount() : -1;
		} catch(Throwable e) {
			descriptionCount = -1;
		}
		// The fallback query runs only when the first gave no cursor or threw; a null cursor here
		// counts as zero, so the entry is skipped.
		if(descriptionCount < 0) try(Cursor c = MenuItem2.queryTranslatedDescriptions(db)) {
			descriptionCount = c != null ? c.getCount() : 0;
		} catch(Throwable e) {
			descriptionCount = 0;
		}
		if(descriptionCount > 0)
            items.add(new MenuItem2(22, " q ", null, subject));
        items.add(new MenuItem2(409, " u ", null, subject));
         items.add(new MenuItem2(6, " t ", null, subject));
		// Each legal link adds one entry: the key chooses the id, and a separate key test chooses
		// the label, both ignoring case. For example, key "Privacy_Policy" gets id -1000 with
		// label " đ ".
		for(LegalLink legalLink: LegalLink.loadLegalLinks(db)) {
			int nId = "terms_conditions".equalsIgnoreCase(legalLink.key) ?
					-1002 :
					-1000;
			final String cTest = "privacy_policy".equalsIgnoreCase(legalLink.key)?" đ ":" r ";
			items.add(new MenuItem2(nId, cTest, legalLink.url, subject));
		}
		return items;
	}
}
