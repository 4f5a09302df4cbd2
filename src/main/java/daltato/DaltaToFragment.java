/*
 * Dialog fragment that runs a three-step address search (city, then street, then house number)
 * through an SKSearchManager that reports back to this fragment. Text watchers, click and touch
 * listeners call searchCity, searchStreet and searchHouseNumber. The street search needs the city
 * result kept as cityEdit's view tag, and the house search needs the street result kept as
 * streetEdit's tag. These tags are the shared state of the whole flow. Results come back in
 * onReceivedSearchResults and are posted to the UI thread. The search button hands the deepest
 * tagged result to selectResult.
 */
package daltato;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.search.AddressProvider;
import app.executor2.BackgroundExecutor;
import app.location5.BaseDialogFragment;
import app.helpers.TaskDispatcher;
import app.messages2.ViewUtils;
import app.route2.SwitchingObserver;
import app.search2.SearchEntry;
import app.tasks.DispatchRunnable;
import app.travel.util.TravelUtils;
import app.viewmodel4.TripViewModelFactory;
import app.trip.viewmodel.TripViewModel;
import app.util5.EventReporter;

import com.alivetravel.app.R;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.zentatec.ngx.search.SKMultiStepSearchSettings;
import com.zentatec.ngx.search.SKSearchListener;
import com.zentatec.ngx.search.SKSearchManager;
import com.zentatec.ngx.search.SKSearchResult;

import java.util.List;

import static util.AppUtils.hideView;
import static util.AppUtils.isBlank;
import static util.AppUtils.isEmptySequence;
import static util.AppUtils.resetRecyclerView;

public class DaltaToFragment extends BaseDialogFragment implements SKSearchListener {
    public EditText cityEdit;
    public EditText houseNumberEdit;
    public StickyListHeadersRecyclerGridView resultsList;
    public SKSearchManager searchManager;
    public View cityLayout;
    public View cleanCityButton;
    public View cleanHouseButton;
    public View cleanStreetButton;
    public View houseLayout;
    public EditText streetEdit;
    public View streetLayout;

    public String message;
    public String region;

    /**
     * Read from the "K_I_D_M" argument; when true, choosing a result also dismisses the dialog.
     */
    public boolean returnResult;
    public View searchButton;

    /**
     * Set to true by CitySearchTask when its query comes back blank.
     */
    public boolean searchPending = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        searchManager = new SKSearchManager(this);
        message = TravelUtils.getStringCompat(getArguments(), "msg");
        Bundle arguments = getArguments();
        returnResult = arguments != null ? arguments.getBoolean("K_I_D_M", false) : false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_street_sk_fragment, container, false);
    }

    /**
     * Drops the message and the list and edit-text references, resetting the result list before
     * its reference is cleared.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        message = null;
        resetRecyclerView(resultsList);
        resultsList = null;
        cityEdit = null;
        streetEdit = null;
        houseNumberEdit = null;
    }

    /**
     * Nothing is delivered once TravelUtils reports the fragment unavailable. Otherwise the
     * results go to a DispatchRunnable (action 23) run on the activity's UI thread, where list
     * views may be touched.
     */
    @Override
    public final void onReceivedSearchResults(List results, boolean success) {
        if (TravelUtils.isFragmentUnavailable(this))
            return;

        final Activity a = getActivity();
        a.runOnUiThread( new DispatchRunnable(this, results, 23) );
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context context = getContext();
        resultsList = view.findViewById(R.id.recyclerViewList);
        ViewUtils.setupRecyclerView(resultsList, false, 1, context);
        cityEdit = view.findViewById(R.id.searchCityEditText);
        cleanCityButton = view.findViewById(R.id.cleanCityITV);
        streetEdit = view.findViewById(R.id.searchStreetEditText);
        cleanStreetButton = view.findViewById(R.id.cleanStreetITV);
        houseNumberEdit = view.findViewById(R.id.searchHouseNumberEditText);
        cleanHouseButton = view.findViewById(R.id.cleanHouseNumberITV);
        searchButton = view.findViewById(R.id.searchBtn);
        cityLayout = view.findViewById(R.id.cityLL);
        streetLayout = view.findViewById(R.id.streetLL);
        houseLayout = view.findViewById(R.id.houseLL);
        // Click action codes: 0 to 2 clear city, street and house; 3 to 5 rerun the search for the
        // city, street and house fields; 6 is the search button (see SearchClickListener).
        cleanCityButton.setOnClickListener(new SearchClickListener(this, 0));
        cleanStreetButton.setOnClickListener(new SearchClickListener(this, 1));
        cleanHouseButton.setOnClickListener(new SearchClickListener(this, 2));
        cleanCityButton.setVisibility(View.INVISIBLE);
        cleanStreetButton.setVisibility(View.INVISIBLE);
        cleanHouseButton.setVisibility(View.INVISIBLE);
        // The city watcher is added before the prefill below, so a prefilled city starts a city
        // search at once. The street and house watchers are added only after their fields are
        // filled, so those prefills start no search.
        cityEdit.addTextChangedListener(new SearchTextWatcher(this, 0));
        cityEdit.setOnClickListener(new SearchClickListener(this, 3));

        AddressProvider addressProvider = getActivityCallback();
        if (addressProvider != null) {
            // The provider's postal code fills the city field and its country fills the
            // house-number field; blank values leave a field empty.
            final String cityEditText = addressProvider.getPostalCode();
            if (!isBlank(cityEditText))
                cityEdit.setText(cityEditText);

            final String streetEditText = addressProvider.getStreetName();
            if (!isBlank(streetEditText))
                streetEdit.setText(streetEditText);

            final String houseEditText = addressProvider.getCountry();
            if (!isBlank(houseEditText))
                houseNumberEdit.setText(houseEditText);
        }

        streetEdit.addTextChangedListener(new SearchTextWatcher(this, 1));
        streetEdit.setOnTouchListener(new SearchTouchListener(this, 0));
        streetEdit.setOnClickListener(new SearchClickListener(this, 4));
        houseNumberEdit.addTextChangedListener(new SearchTextWatcher(this, 2));
        houseNumberEdit.setOnTouchListener(new SearchTouchListener(this, 1));
        houseNumberEdit.setOnClickListener(new SearchClickListener(this, 5));
        searchButton.setOnClickListener(new SearchClickListener(this, 6));

        BackgroundExecutor.runOnIo(new TaskDispatcher(this, context, 15));

        // Observes the activity-scoped trip view model with the activity as lifecycle owner, so
        // the observer follows the activity's lifecycle rather than this fragment's view.
        SwitchingObserver observer = new SwitchingObserver(this, 4);
        Class viewModelClass = app.trip.viewmodel.TripViewModelFactory.class;
        FragmentActivity activity = getActivity();
        ((TripViewModel) ((app.trip.viewmodel.TripViewModelFactory) TravelUtils.getActivityViewModel(viewModelClass, activity)).liveData).observe(activity, observer);
        EventReporter.logActivityView(context, "Search Street SK");
    }

    /**
     * Clears the house tag before clearing the text, so the house watcher then sees empty input
     * and only hides the clear button. The search button stays visible only while both a city and
     * a street result are tagged.
     */
    public final void resetHouseNumber() {
        houseNumberEdit.setTag(null);
        houseNumberEdit.setText("");
        resultsList.setAdapter(null);
        streetLayout.setVisibility(View.VISIBLE);
        cityLayout.setVisibility(View.VISIBLE);
        houseLayout.setVisibility(View.VISIBLE);
        cleanHouseButton.setVisibility(View.INVISIBLE);
        searchButton.setVisibility(cityEdit.getTag() != null && streetEdit.getTag() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves the house field and the result list alone, so callers follow it with
     * resetHouseNumber.
     */
    public final void resetStreet() {
        streetEdit.setTag(null);
        streetEdit.setText("");
        streetLayout.setVisibility(View.VISIBLE);
        cityLayout.setVisibility(View.VISIBLE);
        houseLayout.setVisibility(View.VISIBLE);
        cleanStreetButton.setVisibility(View.INVISIBLE);
        searchButton.setVisibility(View.GONE);
    }

    /**
     * Publishes the choice as a SearchEntry through the activity-scoped view model from
     * app.viewmodel4, which is a different class from the one observed in onViewCreated.
     */
    public final void selectResult(final SKSearchResult result, String message) {
        TripViewModelFactory factory = TravelUtils.getActivityViewModel(TripViewModelFactory.class, getActivity());
        SearchEntry searchEntry = new SearchEntry(result, message, returnResult);
        factory.setValue(searchEntry);
        if (returnResult)
            dismissSearchDialog();
    }

    /**
     * Empty input only hides the clear button. Text equal, ignoring case, to the c value of the
     * result already tagged on cityEdit starts no new search. Example: with a tagged c of "Paris",
     * typing "paris" stops here. Otherwise the street, house and button views are hidden while
     * city matches are listed.
     */
    public final void searchCity(CharSequence cityInput) {
        boolean empty = isEmptySequence(cityInput);
        cleanCityButton.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        if (empty)
            return;

        SKSearchResult result = (SKSearchResult) cityEdit.getTag();
        if (result != null && result.c.equalsIgnoreCase(cityInput.toString()))
            return;

        hideView(streetLayout);
        hideView(houseLayout);
        hideView(searchButton);
        SKMultiStepSearchSettings searchSettings = new SKMultiStepSearchSettings();
        searchSettings.d = cityInput.toString();
        searchSettings.c = -1;
        searchSettings.b = region;
        searchSettings.a = SKSearchManager.SKListLevel.SK_LIST_LEVEL_CITY;
        searchManager.multistepSearch(searchSettings);
    }

    /**
     * Needs a STREET result tagged on streetEdit; without one, typing a house number only toggles
     * the clear button. The street result's a value is passed into the house-number search.
     */
    public final void searchHouseNumber(CharSequence houseInput) {
        boolean empty = isEmptySequence(houseInput);
        cleanHouseButton.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        if (empty)
            return;

        SKSearchResult result = (SKSearchResult) houseNumberEdit.getTag();
        if (result != null && result.c.equalsIgnoreCase(houseInput.toString()))
            return;

        result = (SKSearchResult) streetEdit.getTag();
        if (result == null || result.b != SKSearchResult.SKSearchResultType.STREET)
            return;

        hideView(cityLayout);
        hideView(streetLayout);
        hideView(searchButton);
        SKMultiStepSearchSettings searchSettings = new SKMultiStepSearchSettings();
        searchSettings.d = houseInput.toString();
        searchSettings.c = result.a;
        searchSettings.b = region;
        searchSettings.a = SKSearchManager.SKListLevel.SK_LIST_LEVEL_HOUSENUMBER;
        searchManager.multistepSearch(searchSettings);
    }

    /**
     * The street tag is checked before the city tag, so matching text returns early even when no
     * city is tagged. A new search needs a CITY result tagged on cityEdit, whose a value is passed
     * into the street search.
     */
    public final void searchStreet(CharSequence streetInput) {
        boolean empty = isEmptySequence(streetInput);
        cleanStreetButton.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        if (empty)
            return;

        SKSearchResult result = (SKSearchResult) cityEdit.getTag();
        SKSearchResult tag = (SKSearchResult) streetEdit.getTag();
        if (tag != null && tag.c.equalsIgnoreCase(streetInput.toString()))
            return;

        if (result == null || result.b != SKSearchResult.SKSearchResultType.CITY)
            return;

        hideView(cityLayout);
        hideView(houseLayout);
        hideView(searchButton);
        SKMultiStepSearchSettings searchSettings = new SKMultiStepSearchSettings();
        searchSettings.d = streetInput.toString();
        searchSettings.c = result.a;
        searchSettings.b = region;
        searchSettings.a = SKSearchManager.SKListLevel.SK_LIST_LEVEL_STREET;
        searchManager.multistepSearch(searchSettings);
    }
}
