/*
 * Language picker dialog backed by a fragment-scoped LanguageListTask view model. Its input is a
 * SelectedLanguage wrapping the "langKey" argument. After the view is created, it also queues a
 * MapDataTask on the image pool for the ReloadViewModel held as the view model's live data, with
 * the same selected language. A tapped row's locale goes to the parent fragment or activity that
 * implements LanguageSelectionListener, preferring the fragment, and then the dialog closes.
 */
package app.language;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.BaseAdapterFragment;
import app.executor2.BackgroundExecutor;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ItemCallback;
import app.locale.MapDataTask;
import app.country.select.CheckRowAdapter;
import app.locale2.LanguageListTask;
import app.locale2.SelectedLanguage;
import app.travel.util.TravelUtils;
import app.viewmodel5.ReloadViewModel;

import com.velbevik.view.more.MorePanelListActivity;

import java.util.ArrayList;

public class MorePanelPickerDialog extends BaseAdapterFragment<SelectedLanguage, LanguageItem, ArrayList<LanguageItem>, LanguageListTask, CheckRowAdapter, RecyclerView> {
    @Override
    public final CheckRowAdapter createAdapter(ItemCallback itemCallback) {
        return new CheckRowAdapter(false, (BaseAdapterFragment) itemCallback);
    }

    @Override
    public final Class getViewModelClass() {
        return LanguageListTask.class;
    }

    @Override
    public final void accept(Object o) {
        LanguageItem languageItem = (LanguageItem) o;

        // If neither the parent fragment nor the activity implements the listener, the selection
        // is lost, but dismiss still runs.
        if (getParentFragment() instanceof LanguageSelectionListener) {
            ((LanguageSelectionListener) getParentFragment()).onLocaleSelected(languageItem.locale);
        } else if (getActivity() instanceof LanguageSelectionListener) {
            ((LanguageSelectionListener) getActivity()).onLocaleSelected(languageItem.locale);
        }

        dismiss();
    }

    @Override
    public final SelectedLanguage getInputData() {
        boolean md = getActivity() instanceof MorePanelListActivity;
        // Built from the same argument as the task queued in onViewCreated, so both see the same
        // language.
        String lang = TravelUtils.getStringCompat(getArguments(), "langKey");
        return new SelectedLanguage(lang);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean md = getActivity() instanceof MorePanelListActivity;
        String lang = TravelUtils.getStringCompat(getArguments(), "langKey");
        SelectedLanguage selectedLanguage = new SelectedLanguage(lang);
        // The cast throws ClassCastException unless the live data is a ReloadViewModel. The
        // getClass call throws NullPointerException when it is null, before any task is queued.
        ReloadViewModel ivm = (ReloadViewModel) viewModel.liveData;
        ivm.getClass();
        // Passes 23 as given. The task runs off the main thread on the image pool.
        MapDataTask task = new MapDataTask(ivm, selectedLanguage, 23);
        BackgroundExecutor.runOnImagePool(task);
    }

    @Override
    public final boolean usesActivityViewModel() {
        return false;
    }

}
