/*
 * Background task that prepares a city search for DaltaToFragment. doInBackground builds search
 * parameters from the fragment's settings helper. onPostExecute takes its argument as the query
 * string. A blank query only marks the fragment's search as pending. Any other query starts a
 * city-level multistep search with the same settings values searchCity uses.
 */
package daltato;

import androidx.camera.core.impl.BaseTask;

import app.poi2.AppSettings;

import com.zentatec.ngx.search.SKMultiStepSearchSettings;
import com.zentatec.ngx.search.SKSearchManager;

import static util.AppUtils.isBlank;

public final class CitySearchTask extends BaseTask {
    public final DaltaToFragment fragment;

    public CitySearchTask(DaltaToFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The cast assumes the background result is a String; anything else throws ClassCastException
     * here.
     */
    @Override
    public final void onPostExecute(Object object) {
        final String query = (String) object;
        // Blank or null input starts no search, leaving searchPending true for the fragment.
        if (isBlank(query)) {
            fragment.searchPending = true;
            return;
        }

        DaltaToFragment ff = fragment;
        SKMultiStepSearchSettings searchSettings = new SKMultiStepSearchSettings();
        searchSettings.d = query;
        searchSettings.c = -1;
        // Reads the fragment's current region at post time, so a region set after the task began
        // is still used.
        searchSettings.b = ff.region;
        searchSettings.a = SKSearchManager.SKListLevel.SK_LIST_LEVEL_CITY;
        ff.searchManager.multistepSearch(searchSettings);
    }

    @Override
    public final Object doInBackground() {
        return AppSettings.createSearchParams(false, fragment.getSettingsHelper());
    }
}
