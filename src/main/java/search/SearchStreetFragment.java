/*
 * Dialog fragment for searching streets. It reads an initial query and an auto-focus flag from its
 * arguments, then inflates a list and search field and hooks a text watcher, a clear button and a
 * trip view-model observer to helpers that receive this fragment. Queries go through
 * setSearchQuery, which debounces by reposting one runnable on a Handler, so only the last input
 * within 200 ms triggers the delayed work. onDestroy releases the loader and nulls views and
 * helpers, and setSearchQuery checks for those nulls so late calls do nothing.
 */
package search;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.InputTextWatcher;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.anim.DotAnimator;
import app.guide.ListDataLoader;
import app.guide.ResultCallback;
import app.location5.BaseDialogFragment;
import app.recycler.MultiTypeAdapter;
import app.route2.SwitchingObserver;
import app.trip.viewmodel.TripViewModel;
import app.trip.viewmodel.TripViewModelFactory;
import app.ui2.ClickDispatcher;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.travel.util.TravelUtils;

public class SearchStreetFragment extends BaseDialogFragment {

    public EditText searchField;
    public View progressBar;
    public String message;
    public View cleanButton;
    public boolean autoFocus;
    /**
     * Created with the fragment, attached to the adapter and list in onViewCreated, and released
     * in onDestroy.
     */
    public ListDataLoader delayedSearch = new ListDataLoader(this, 4);
    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the
     * fragment.
     */
    public Handler handler = new Handler();
    public DotAnimator searchRunnable = new DotAnimator(this, 5);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = TravelUtils.getStringCompat(getArguments(), "msg");
        Bundle args = getArguments();
        // Defaults to false when arguments are missing or lack the key.
        autoFocus = args != null ? args.getBoolean("K_I_D_M", false) : false;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_street_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked because onDestroy sets the loader to null and could run after it was already
        // cleared.
        if (delayedSearch != null) {
            delayedSearch.release();
        }
        delayedSearch = null;
        message = null;
        cleanButton = null;
        progressBar = null;
        handler = null;
        searchRunnable = null;
        searchField = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewList);
        MultiTypeAdapter adapter =
                new MultiTypeAdapter(new ResultCallback(this, 3), 3);
        delayedSearch.attach(
                adapter,
                recyclerView,
                getViewLifecycleOwner());
        progressBar = view.findViewById(R.id.waitingProgressBar);
        searchField = view.findViewById(R.id.searchEditText);
        cleanButton = view.findViewById(R.id.cleanITV);
        cleanButton.setOnClickListener(new ClickDispatcher(this, 21));
        cleanButton.setVisibility(View.GONE);
        searchField.addTextChangedListener(new InputTextWatcher(this, 9));

        // The watcher is attached before the text is set, so a prefilled query goes through the
        // same watcher path as typed input.
        if (!AppUtils.isBlank(message)) {
            searchField.setText(message);
        }

        // The observer is registered with the activity as lifecycle owner, so it follows the
        // activity's lifecycle rather than the fragment view's.
        SwitchingObserver observer = new SwitchingObserver(this, 2);
        FragmentActivity activity = getActivity();
        ((TripViewModel) TravelUtils.getViewModel(TripViewModelFactory.class, activity).liveData)
                .observe(activity, observer);
        EventReporter.logActivityView(getContext(), "Search street");
    }

    public final void setSearchQuery(String keywords) {
        // A query arriving while the fragment is unavailable is dropped.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }

        message = keywords;
        // Both can be null after onDestroy. Removing then reposting restarts the 200 ms timer:
        // typing "a", "ab", "abc" less than 200 ms apart runs searchRunnable once, 200 ms after
        // "abc", with message holding "abc".
        if (handler != null && searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 200);
        }
    }
}
