/*
 * One click listener class serves every button and field of DaltaToFragment, with the action code
 * given at construction choosing what a click does. Codes 0 to 2 clear the city, street or house
 * level together with every level below it, then focus that field. Codes 3 to 5 rerun the matching
 * search when the field's text is not blank. Any other code, 6 in practice, passes the most
 * specific tagged result to selectResult.
 */
package daltato;

import android.view.View;

import com.zentatec.ngx.search.SKSearchResult;

import static util.AppUtils.focusEditText;
import static util.AppUtils.isBlank;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final DaltaToFragment fragment;

    public SearchClickListener(DaltaToFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Clearing the city also resets street and house, because both searches depend on the
            // city tag. The tag is cleared before setText(""), so the city watcher sees empty text
            // and starts no search. resetHouseNumber runs last and hides the search button, since
            // no city is tagged.
            case 0: {
                DaltaToFragment ff = fragment;
                ff.cityEdit.setTag(null);
                ff.cityEdit.setText("");
                ff.streetLayout.setVisibility(View.VISIBLE);
                ff.cityLayout.setVisibility(View.VISIBLE);
                ff.houseLayout.setVisibility(View.VISIBLE);
                ff.cleanCityButton.setVisibility(View.INVISIBLE);
                ff.searchButton.setVisibility(View.GONE);
                ff.resetStreet();
                ff.resetHouseNumber();
                focusEditText(ff.cityEdit);
                break;
            }
            // Clears the street and the house level that depends on it; the city tag stays.
            case 1: {
                DaltaToFragment ff = fragment;
                ff.resetStreet();
                ff.resetHouseNumber();
                focusEditText(ff.streetEdit);
                break;
            }
            case 2: {
                DaltaToFragment ff = fragment;
                ff.resetHouseNumber();
                focusEditText(ff.houseNumberEdit);
                break;
            }
            // Lets a tap rerun a search, though searchCity still skips text that equals the tagged
            // result.
            case 3: {
                DaltaToFragment ff = fragment;
                if (!isBlank(ff.cityEdit.getText().toString()))
                    ff.searchCity(ff.cityEdit.getText().toString());
                break;
            }
            case 4: {
                DaltaToFragment ff = fragment;
                if (!isBlank(ff.streetEdit.getText().toString()))
                    ff.searchStreet(ff.streetEdit.getText().toString());
                break;
            }
            case 5: {
                DaltaToFragment ff = fragment;
                if (!isBlank(ff.houseNumberEdit.getText().toString()))
                    ff.searchHouseNumber(ff.houseNumberEdit.getText().toString());
                break;
            }
            // Picks the house result first, then the street, then the city. With no tag set, the
            // click does nothing.
            default: {
                DaltaToFragment ff = fragment;
                SKSearchResult result = (SKSearchResult) ff.houseNumberEdit.getTag();
                if (result != null)  {
                    ff.selectResult(result, ff.message);
                }
                else {
                    result = (SKSearchResult) ff.streetEdit.getTag();
                    if (result != null)
                        ff.selectResult(result, ff.message);
                    else {
                        result = (SKSearchResult) ff.cityEdit.getTag();
                        if (result != null)
                            ff.selectResult(result, ff.message);
                    }
                }

                break;
            }
         }
    }
}
