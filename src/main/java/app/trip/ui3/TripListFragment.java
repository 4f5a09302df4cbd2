/*
 * Base for the screens that show a sticky-header grid of trips, with a status text and an empty
 * view. Subclasses supply the adapter, the view model and a preferences key. onViewCreated wires
 * up the list, adapter, empty view, view model and an ActivityLauncher registration in that order,
 * and onDestroy releases them and nulls every field. onPause saves the first visible position
 * under the subclass key, and the status text depends on whether this instance is a
 * CtfScrollStateFragment.
 */
package app.trip.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;

import launcher.ActivityLauncher;
import app.list.adapter.BaseListAdapter;
import app.datepicker.TripUtils;
import app.locale.UserPrefs;
import app.location5.BaseDialogFragment;
import app.route2.SwitchingObserver;
import app.scrollstate.CtfScrollStateFragment;
import app.util5.AppUtils;

public abstract class TripListFragment<VIEW_MODEL extends androidx.lifecycle.ViewModel, ADAPTER extends BaseListAdapter> extends BaseDialogFragment {

    public StickyListHeadersRecyclerGridView recyclerView;
    public BaseListAdapter adapter;
    public CharSequence title;
    public TextView statusTextView;
    public ActivityLauncher loadingController;
    public androidx.lifecycle.ViewModel viewModel;
    public VoyageDialogLauncher dialogLauncher;

    public TripListFragment() {
        super();
        // Created in the constructor, so it exists before onCreate runs; onDestroy clears it.
        this.dialogLauncher = new VoyageDialogLauncher(this);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The title starts empty on every creation, and nothing here restores it from the bundle.
        this.title = "";
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.trip_coming_past_fragment, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is reset before its reference is dropped, and the adapter's loader is released
        // before the adapter itself is cleared.
        AppUtils.resetRecyclerView(this.recyclerView);
        this.recyclerView = null;
        AppUtils.releaseLoader(this.adapter);
        this.adapter = null;
        this.dialogLauncher = null;
        this.statusTextView = null;
        this.viewModel = null;
        this.title = null;
        // Drops the registration made in onViewCreated before the field is cleared.
        ActivityLauncher.unregister(this.loadingController);
        this.loadingController = null;
    }

    public abstract void refreshData();

    @Override
    public final void onPause() {
        super.onPause();
        // Skipped before the view exists and after onDestroy has nulled the list.
        if (this.recyclerView != null) {
            final BaseTask prefs = UserPrefs.getInstance(getContext());
            final String key = this.getSavedStateKey();
            // Stores the first visible position under the subclass key; for example, if item 12 is
            // at the top, 12 is saved.
            prefs.putInt(this.recyclerView.findFirstVisibleItem(), key);
        }
    }

    public abstract String getSavedStateKey();

    public abstract BaseListAdapter createAdapter();

    public void onTripsChanged() {
        this.updateStatusText();
    }

    public abstract androidx.lifecycle.ViewModel createViewModel();

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The list must be found and set up first, because the adapter and the empty view are
        // attached to it below.
        TripUtils.setupRecyclerView(this.recyclerView = view.findViewById(R.id.recyclerViewList), false, 34, this.getContext());
        this.statusTextView = view.findViewById(R.id.tripTextStatusTV);
        // Runs before the adapter exists, since it needs only the status view.
        this.updateStatusText();
        this.adapter = this.createAdapter();
        this.recyclerView.setAdapter(this.adapter);
        final StickyListHeadersRecyclerGridView recyclerView2 = this.recyclerView;
        final View emptyView = view.findViewById(R.id.emptyView);
        // The list gets the empty view even when the layout has none, in which case it receives
        // null.
        recyclerView2.emptyView = emptyView;
        if (emptyView != null) {
            // 8 is View.GONE, so the empty view takes no layout space at first.
            emptyView.setVisibility(8);
        }
        this.viewModel = this.createViewModel();
        // Registered last, replacing any earlier registration; onDestroy unregisters it.
        ActivityLauncher.unregister(this.loadingController);
        this.loadingController = ActivityLauncher.register(new SwitchingObserver(this, 8), this.getActivity());
    }

    public final void updateStatusText() {
        // Does nothing while the status view is null, that is, before onViewCreated and after
        // onDestroy.
        if (this.statusTextView != null) {
            CharSequence text;
            // CtfScrollStateFragment instances show the no-coming-trips text, and every other
            // subclass shows the no-past-trips text.
            if (this instanceof CtfScrollStateFragment) {
                text = this.getString(R.string.You_have_no_coming_trips);
            }
            else {
                text = this.getString(R.string.No_past_trips);
            }
            this.statusTextView.setText(text);
        }
    }
}
