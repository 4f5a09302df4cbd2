/*
 * Dialog fragment that searches points of interest and lists the results in a RecyclerView driven
 * by listController. scheduleSearch stores the query and debounces it: it cancels any pending
 * searchRunnable and reposts it 200 ms later. The search is rescheduled with the stored text
 * whenever the activity's selection state changes, and trip data is observed for the view's
 * lifetime. onDestroy releases the loader and nulls the handler and runnable, which is why
 * scheduleSearch checks each one before posting.
 */
package app.search3;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.InputTextWatcher;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.anim.DotAnimator;
import app.guide.ListDataLoader;
import app.guide.activity.GuideActivityAdapter;
import app.locate.AddPoiDialog;
import app.location5.BaseDialogFragment;
import app.ui2.ClickDispatcher;
import app.subject.SubjectPickerDialog;
import app.subject.SubjectSelectionListener;
import app.travel.util.TravelUtils;
import app.trip.viewmodel.TripViewModel;
import app.trip.viewmodel.TripViewModelFactory;
import app.util5.EventReporter;
import app.viewmodel.SelectionController;

import com.alivetravel.app.R;

public class SearchPoiFragment extends BaseDialogFragment implements ui.subject.SubjectSelectionListener, SubjectSelectionListener {

    public String searchText;
    public EditText searchEditText;
    /**
     * Created along with the fragment and released then nulled in onDestroy, so it is usable only
     * between construction and destruction.
     */
    public ListDataLoader listController = new ListDataLoader(this, 3);
    /**
     * Set in onCreate from the "K_I_D_M" argument, and false when there is no arguments bundle or
     * the key is absent.
     */
    public boolean isKidMode;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * scheduleSearch posts on it.
     */
    public Handler handler = new Handler();

    public View cleanButton;

    public View waitingProgressBar;
    /**
     * The delayed task posted by scheduleSearch; once onDestroy nulls it, scheduleSearch only
     * stores the text and posts nothing.
     */
    public DotAnimator searchRunnable = new DotAnimator(this, 2);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();

        this.isKidMode = arguments != null ? arguments.getBoolean("K_I_D_M", false) : false;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(R.layout.search_poi_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.listController != null) {
            listController.release();
        }
        this.listController = null;

        this.searchText = null;
        this.handler = null;
        this.searchRunnable = null;
    }

    @Override
    public final void onItemSelected(int startDay, int i, boolean z) {
        // Opens the add-POI dialog with startDay and i passed through; the other arguments are
        // fixed at -1 and false.
        AddPoiDialog.showDialog(-1, startDay, i, false, -1, getChildFragmentManager());
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        SearchPoiHolder holder = new SearchPoiHolder(this);

        // The view lifecycle owner ties the list to the view, which can be destroyed and recreated
        // while the fragment lives on.
        this.listController.attach(new GuideActivityAdapter(holder, 5), (RecyclerView) view.findViewById(R.id.recyclerViewList), getViewLifecycleOwner());

        this.waitingProgressBar = view.findViewById(R.id.waitingProgressBar);

        this.searchEditText = view.findViewById(R.id.searchEditText);
        this.cleanButton = view.findViewById(R.id.cleanITV);

        this.cleanButton.setOnClickListener(new ClickDispatcher(this, 15));
        // The clear button starts hidden and is not shown by any code in this method.
        this.cleanButton.setVisibility(View.GONE);

        this.searchEditText.addTextChangedListener(new InputTextWatcher(this, 7));

        // The mode 0 observer reruns the current query each time the shared selection changes.
        SelectionController.attachTo(new SearchPoiObserver(this, 0), getActivity());

        SearchPoiObserver tripObserver = new SearchPoiObserver(this, 1);
        FragmentActivity activity = getActivity();
        TripViewModelFactory tripViewModelFactory = TravelUtils.getActivityViewModel(TripViewModelFactory.class, activity);
        TripViewModel viewModel = (TripViewModel) tripViewModelFactory.liveData;
        // The fragment's view is the lifecycle owner here, not the activity.
        viewModel.observe(getViewLifecycleOwner(), tripObserver);
        EventReporter.logActivityView(getContext(), "Search POI");
    }

    @Override
    public final void onSubjectSelected(int i) {
        SubjectPickerDialog.showForSubject(i, getChildFragmentManager());
    }

    public final void scheduleSearch(String str) {
        // When the fragment is unavailable, the new text is not even stored, so a later reschedule
        // reuses the previous query.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        this.searchText = str;
        Handler handler = this.handler;
        if (handler != null) {
            DotAnimator animationDrawable = this.searchRunnable;
            if (animationDrawable != null) {
                // Removing before reposting keeps at most one run pending: calls at 0 ms and 150
                // ms give a single run at 350 ms.
                handler.removeCallbacks(animationDrawable);
                this.handler.postDelayed(this.searchRunnable, 200L);
            }
        }
    }
}
