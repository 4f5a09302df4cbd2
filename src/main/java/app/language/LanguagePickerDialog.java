/*
 * Dialog listing languages for the user to pick. Its CountryListTask view model is scoped to this
 * fragment, and the string under "langKey" in the arguments is passed as its input. A tapped row's
 * locale goes to the first LanguageSelectionListener found, and then the dialog closes.
 */
package app.language;

import androidx.recyclerview.widget.RecyclerView;

import app.country.select.CheckRowAdapter;
import app.dialog2.BaseAdapterFragment;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ItemCallback;
import app.locale2.CountryListTask;
import app.travel.util.TravelUtils;

import java.util.ArrayList;

public class LanguagePickerDialog extends BaseAdapterFragment<String, LanguageItem, ArrayList<LanguageItem>, CountryListTask, CheckRowAdapter, RecyclerView> {
    @Override
    public final CheckRowAdapter createAdapter(ItemCallback itemCallback) {
        // Passes true to CheckRowAdapter, where MorePanelPickerDialog passes false.
        return new CheckRowAdapter(true, (BaseAdapterFragment) itemCallback);
    }

    @Override
    public final Class getViewModelClass() {
        return CountryListTask.class;
    }

    @Override
    public final void accept(Object o) {
        LanguageItem languageItem = (LanguageItem) o;

        // The parent fragment takes precedence over the activity. If neither implements the
        // listener, the choice is dropped, but the dialog still closes.
        if (getParentFragment() instanceof LanguageSelectionListener) {
            ((LanguageSelectionListener) getParentFragment()).onLocaleSelected(languageItem.locale);
        } else if (getActivity() instanceof LanguageSelectionListener) {
            ((LanguageSelectionListener) getActivity()).onLocaleSelected(languageItem.locale);
        }

        dismiss();
    }

    @Override
    public final boolean usesActivityViewModel() {
        return false;
    }

    @Override
    public final String getInputData() {
        return TravelUtils.getStringCompat(getArguments(), "langKey");
    }
}
