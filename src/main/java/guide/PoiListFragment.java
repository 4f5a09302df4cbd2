/*
 * Base screen that pages through points of interest in a ViewPager2 beneath a horizontal icon row.
 * Subclasses supply the list, the refresh and one page fragment per SubjectItem2, which
 * PoiPagerAdapter requests through createPoiFragment. The starting page comes from the
 * CURRENT_POSITION_POI argument and is stored in currentPosition, which TabSelectTask later
 * applies to the pager. View setup also starts a TaskDispatcher on the IO executor.
 */
package guide;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.viewpager2.widget.ViewPager2;

import com.alivetravel.app.R;

import app.poi2.SubjectItem2;
import app.poi5.AbstractPoiListFragment;
import app.location5.Activatable;
import app.location5.BaseScreenFragment;
import app.heading.HeadingModelFactory;
import app.ui2.ClickDispatcher;
import app.guide2.ActionClickListener;
import app.executor2.BackgroundExecutor;
import app.task2.PagerPageChangeListener;
import app.travel.util.TravelUtils;
import app.guide.TaskDispatcher;

import java.util.ArrayList;

public abstract class PoiListFragment extends BaseScreenFragment implements Activatable {
    public ViewGroup iconsContainer;
    public HorizontalScrollView scrollView;
    public ViewPager2 viewPager;
    public Location lastLocation;
    public PoiPagerAdapter pagerAdapter;
    public HeadingModelFactory viewModel;
    public int currentPosition;
    public boolean initialized = false;
    public final PagerPageChangeListener uiTask = new PagerPageChangeListener(this, 3);

    public PoiListFragment() {
        super();
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view exists, so the page can be selected once the pager has been set up.
        currentPosition = TravelUtils.getIntCompat(getArguments(), "CURRENT_POSITION_POI");
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_near_by_activity, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the location and view references when destroyed; viewPager and pagerAdapter are
        // not cleared here.
        this.lastLocation = null;

        if (this.iconsContainer != null) {
            this.iconsContainer.removeAllViews();
            this.iconsContainer = null;
        }
        this.scrollView = null;
        viewModel = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wiring runs only while initialized is false, but viewModel below is fetched on every
        // view creation.
        if (!initialized) {

            final View root = this.getView();

            if (root != null) {
                root.findViewById(R.id.backBtn).setOnClickListener(new ClickDispatcher(this, 10));
                iconsContainer = root.findViewById(R.id.icon_subjects_list);
                // The icon row's direction follows the isRtl resource rather than the direction it
                // inherits.
                iconsContainer.setLayoutDirection(iconsContainer.getContext().getResources().getBoolean(R.bool.isRtl) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
                scrollView = root.findViewById(R.id.horizontalScrollView);
                final Context context = this.getContext();
                viewPager = root.findViewById(R.id.viewpager);

                // Pages are child fragments of this screen, and the adapter gets the view's
                // lifecycle rather than the fragment's.
                pagerAdapter = new PoiPagerAdapter(this, getChildFragmentManager(), getViewLifecycleOwner().getLifecycle());
                viewPager.setAdapter(pagerAdapter);
                root.findViewById(R.id.mapBtn).setOnClickListener(new ActionClickListener(this, context, 26));
                // Starts a TaskDispatcher with code 23 on the IO executor only after the pager and
                // its adapter exist.
                BackgroundExecutor.runOnIo(new TaskDispatcher(this, 23));
            }
        }

        // Looked up for the current activity through TravelUtils and set back to null in
        // onDestroy.
        viewModel = TravelUtils.getActivityViewModel(HeadingModelFactory.class, getActivity());
    }

    public void onPoiChanged() {
    }

    public abstract ArrayList getPoiList();

    public abstract void refreshList();

    /**
     * Called by PoiPagerAdapter for each page position, with the item at that position.
     */
    public abstract AbstractPoiListFragment createPoiFragment(SubjectItem2 item);
}
