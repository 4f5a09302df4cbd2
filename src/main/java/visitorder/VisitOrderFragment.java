/*
 * Shows one itinerary day's visit order as a sticky-header grid with an ItemTouchHelper. onCreate
 * reads the day number. onViewCreated builds the list, adapter, pinned header decoration and touch
 * helper, then subscribes dayObserver to AppViewModelFactory's live data and helperCallback to
 * picture updates. onDestroy resets the list and releases the adapter loader. It passes each view
 * model with its observer to observeBase, cancels loadFuture and nulls every held reference.
 */
package visitorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.alivetravel.app.R;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;

import app.ui.bindings.ViewUpdateObserver;
import app.viewmodel7.AppViewModel;
import app.viewmodel7.AppViewModelFactory;
import app.executor2.BackgroundExecutor;
import app.travel.list.ChangeObserver;
import viewmodel.base.LiveDataViewModel;
import app.picture.viewmodel.PictureViewModel;
import app.datepicker.TripUtils;
import app.location5.BaseDialogFragment;
import app.sticky.PinnedHeaderDecoration;
import app.travel.util.TravelUtils;
import app.poi2.Trip;
import util.AppUtils;
import app.visitorder.MixedListAdapter;
import app.visitorder.VisitOrderTouchCallback;

import java.util.concurrent.Future;

public class VisitOrderFragment extends BaseDialogFragment {
    public int currentDayNumber;
    public Trip itinerary;
    public StickyListHeadersRecyclerGridView recyclerView;
    public MixedListAdapter adapter;
    public AppViewModelFactory itineraryViewModel;
    public PinnedHeaderDecoration decoration;
    public ItemTouchHelper snapHelper;
    public VisitOrderCallbacks callbacks;
    public PictureViewModel scrollHelper;
    public Future loadFuture;
    /**
     * Field initializers run before the constructor body, so both observers exist before
     * onViewCreated subscribes them.
     */
    public ViewUpdateObserver dayObserver = new ViewUpdateObserver(this, 6);
    public ChangeObserver helperCallback = new ChangeObserver(this, 29);

    public VisitOrderFragment() {
        // Created once per instance and handed to the adapter in onViewCreated.
        this.callbacks = new VisitOrderCallbacks(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // A missing bundle and a missing key both fall back to day 1.
        this.currentDayNumber = arguments != null ? arguments.getInt("currentDayNumber", 1) : 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visit_order_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppUtils.resetRecyclerView(this.recyclerView);
        this.recyclerView = null;
        AppUtils.releaseLoader(this.adapter);
        this.adapter = null;
        this.callbacks = null;
        this.snapHelper = null;
        this.itinerary = null;
        this.decoration = null;
        // observeBase receives the view model together with the observer subscribed in
        // onViewCreated before both fields are cleared; the same pairing is used for the picture
        // model below.
        LiveDataViewModel.observeBase(this.itineraryViewModel, this.dayObserver);
        this.itineraryViewModel = null;
        this.dayObserver = null;
        LiveDataViewModel.observeBase(this.scrollHelper, this.helperCallback);
        this.scrollHelper = null;
        this.helperCallback = null;
        // Any pending load is cancelled before the reference is dropped.
        BackgroundExecutor.cancelFuture(this.loadFuture);
        this.loadFuture = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StickyListHeadersRecyclerGridView listView = view.findViewById(R.id.recyclerViewList);
        this.recyclerView = listView;
        TripUtils.setupRecyclerView(listView, true, 2, this.getContext());
        // A null item animator turns off the RecyclerView's change animations.
        this.recyclerView.setItemAnimator(null);
        this.adapter = new MixedListAdapter(this.callbacks, 0);
        this.recyclerView.setAdapter(this.adapter);
        // Drops a decoration left from an earlier view so that only one pinned header decoration
        // stays attached when the view is recreated.
        if (this.decoration != null) {
            this.recyclerView.removeItemDecoration(this.decoration);
            this.decoration = null;
        }

        this.decoration = new PinnedHeaderDecoration(this.adapter, this.getResources().getDimension(R.dimen.edge_length), 783);
        this.recyclerView.removeItemDecoration(this.decoration);
        // Index 0 places the pinned header decoration ahead of any others on the list.
        this.recyclerView.addItemDecoration(this.decoration, 0);
        this.snapHelper = new ItemTouchHelper(new VisitOrderTouchCallback(this.adapter));
        this.snapHelper.attachToRecyclerView(this.recyclerView);
        ViewUpdateObserver observer = this.dayObserver;
        AppViewModelFactory viewModel = TravelUtils.getFragmentViewModel(AppViewModelFactory.class, this);
        ((AppViewModel)viewModel.getLiveData(true)).observe(this.getViewLifecycleOwner(), observer);
        this.itineraryViewModel = viewModel;
        // The returned model is kept so that onDestroy can pass it back with helperCallback.
        PictureViewModel pictureViewModel = PictureViewModel.observePictures(this.helperCallback, this.getActivity());
        this.scrollHelper = pictureViewModel;
    }
}
