/*
 * Abstract fragment that lays out a row of subject tabs, a ViewPager of POI lists and two linked
 * toggle buttons, while subclasses supply the subjects and a list fragment for each one. It keeps
 * the latest accepted location in mLocation. After each update it enables the first toggle only
 * when a CityBounds checker contains that location, and otherwise forces the second toggle on.
 * onViewCreated wires the views and creates the view model provider and the permission flow when
 * they are absent, and onDestroy drops these references again. refreshSubjects reloads the current
 * list and then tells a PoiFragmentCallbacks parent which location, if any, to use.
 */
package app.airport;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alivetravel.app.R;
import com.velbevik.view.LabeledItem;

import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import app.location3.LocationUtils;
import app.location4.LocationCache;
import app.location5.Activatable;
import app.location5.LocationBaseFragment;
import app.poi2.SubjectItem2;
import app.poi8.BasePoiListFragment;
import app.poi8.PoiFragmentCallbacks;
import app.poi8.PoiListFragment;
import app.poi.model2.PoiViewModelProvider;
import app.compat3.CategoryTabHelper;
import app.executor2.BackgroundExecutor;
import app.list.MultiTouchListener;
import androidx.camera.core.impl.BaseTask;
import app.locale.UserPrefs;
import app.route.LocationRequestTask;
import app.route2.SwitchingObserver;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.TimeConstants;
import app.compat.ColorUtils;
import geo.GeoPoint;
import journal.JournalTask;
import permission.location.LocationPermissionFlow;
import androidx.core.util.Pair;

import java.util.ArrayList;

public abstract class GuideSubjectFragment extends LocationBaseFragment implements LabeledItem, Activatable, PoiFragmentCallbacks
{
	/**
	 * Filled lazily by getFilter from the fragment arguments; it stays null while the "gate"
	 * argument is blank, so each later call tries the lookup again.
	 */
	public AirportPoi route;
	/**
	 * Handed to PoiViewModelProvider.create in onViewCreated and passed to the provider again in
	 * onDestroy.
	 */
	public final SwitchingObserver refreshListener = new SwitchingObserver(this, 27);
	public HorizontalScrollView scrollView;
	public SubjectPagerAdapter adapter;
	public LocationPermissionFlow gateTracker;
	public ViewPager viewPager;
	public ViewGroup subjectsLayout;
	/**
	 * Starts false; it gates the view lookups in onViewCreated and the heading updates in
	 * updateHeading.
	 */
	public boolean ready = false;
	/**
	 * Stays -1 until updateHeading accepts an offset.
	 */
	public float lastOffset = -1;
	public PoiViewModelProvider locationHelper;
	/**
	 * Holds the first and second toggle buttons in that order; it is null before onViewCreated
	 * finds the views and after onDestroy, and updateToggleButtons checks for that.
	 */
	public Pair toggleButtons;
	public CityBounds locationChecker;
	/**
	 * Seeded from LocationCache in onCreate; onLocationReceived always replaces it, but
	 * updateLocation replaces it only after a far enough move.
	 */
	public Location mLocation;
	public BaseTask preferences;
	public abstract ArrayList getSubjects();

	/**
	 * The key joins the concrete subclass name with CategoryTabHelper.category, which is read
	 * after getInstance, so each subclass and category pair gets its own key.
	 */
	@Override
	public final String getSubtitle()
	{
		CategoryTabHelper.getInstance(getContext());
		return "KY_CURRENT_SUBJECT_" + getClass().getName() + "_" + CategoryTabHelper.category;
	}

	@Override
	public final String getDescription()
	{
		CategoryTabHelper.getInstance(getContext());
		return "id_poi_key_of_br_" + getClass().getName() + "_" + CategoryTabHelper.category;
	}

	@Override
	public final boolean handleBackPressed()
	{
		// Drops the stored pager position for the current category when back is pressed, so the
		// next visit does not reuse it.
		preferences.removeKey(buildPositionKey(getContext()));
		return false;
	}

	/**
	 * The key is built from GuideListFragment's class name rather than the caller's class, so
	 * every subclass shares one position key per category.
	 */
	public static String buildPositionKey(final Context context)
	{
		CategoryTabHelper.getInstance(context);
		return "CURRENT_POSITION_POI_" + GuideListFragment.class.getName() + "_" + CategoryTabHelper.category;
	}

	@Override public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mLocation = LocationCache.instance.getRecentLocation();
		preferences = UserPrefs.getInstance(getContext());
		// The boolean result of hasCompassAndLocation is not kept.
		app.util3.AppUtils.hasCompassAndLocation(getContext());
	}

	@Override
	final public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.airport_guide_list_fragment, container, false);
	}

	@Override
	final public void onDestroy()
	{
		super.onDestroy();
		mLocation = null;
		if(subjectsLayout != null)
		{
			subjectsLayout.removeAllViews();
			subjectsLayout = null;
		}
		scrollView = null;
		toggleButtons = null;
		locationChecker = null;
		if(locationHelper != null)
		{
			locationHelper.observe(refreshListener);
			locationHelper = null;
		}
		LocationPermissionFlow.releaseLaunchers(gateTracker);
		gateTracker = null;
	}

	@Override
	final public void onDestroyView()
	{
		// The pager's adapter is detached before the base view teardown runs.
		if(viewPager != null)
		{
			viewPager.setAdapter(null);
		}
		super.onDestroyView();
	}

	@Override
	public final void updateLocation(int type, final Location location)
	{
		super.updateLocation(type, location);
		// Small moves are passed to the base class but leave mLocation and the toggles unchanged.
		if(LocationUtils.isMovedFar(mLocation, location, this))
		{
			mLocation = location;
			updateToggleButtons();
		}
	}

	@Override
	final public void onLocationReceived(final int type, final Location location)
	{
		// A location delivered directly is always adopted, with no distance check.
		mLocation = location;
		updateToggleButtons();
	}

	public final void updateToggleButtons()
	{
		if(toggleButtons == null)
		{
			return;
		}

		// The location is out of range when the checker or the location is null, so before both
		// are known the first toggle is disabled.
		boolean isLocationInRange = locationChecker != null && mLocation != null && locationChecker.containsLocation(mLocation);
		((ToggleButton) toggleButtons.first).setEnabled(isLocationInRange);
		// Out of range, the selection is forced onto the second toggle so the disabled first one
		// is never left checked.
		if(!isLocationInRange)
		{
			((ToggleButton) toggleButtons.first).setChecked(false);
			((ToggleButton) toggleButtons.second).setChecked(true);
		}
	}

	@Override
	public final void onNeutralBtnClick(final int id, final String title, final Object payload)
	{
		// The neutral button goes straight to the permission flow and does not call the base
		// handler, unlike the positive and negative buttons.
		LocationPermissionFlow.handleDenied(id, this, gateTracker);
	}

	@Override
	public final void onPositiveBtnClick(final int id, final String title, final Object payload)
	{
		super.onPositiveBtnClick(id, title, payload);
		LocationPermissionFlow.handleAnyResult(id, this, gateTracker);
	}

	@Override
	public final void onNegativeBtnClick(final int id, final String title, final Object payload)
	{
		super.onNegativeBtnClick(id, title, payload);
		LocationPermissionFlow.handleResult(id, this, gateTracker);
	}


	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// View lookups and touch listeners run only while ready is false. The view model and the
		// permission flow below are created once and kept while the fragment lives.
		if(!ready)
		{
			final View root = getView();
			if(root != null)
			{
				final Bundle args = getArguments();
				// hasGate is true only when the "estimated_departureGate" argument is non-blank;
				// it is passed to the JournalTask run on the IO executor.
				boolean hasGate = !AppUtils.isBlank(TravelUtils.getStringCompat(args, "estimated_departureGate"));

				subjectsLayout = root.findViewById(R.id.icon_subjects_list);
				scrollView = root.findViewById(R.id.horizontalScrollView);
				viewPager = root.findViewById(R.id.viewpager);
				// Each toggle's touch listener gets both buttons, so pressing one can affect the
				// pair; the DistanceUnitClickListener index is 0 for the first toggle and 1 for
				// the second.
				toggleButtons = new Pair(root.findViewById(R.id.around_me_tb), root.findViewById(R.id.near_my_gate_btn));
				((ToggleButton) toggleButtons.first).setOnTouchListener(new MultiTouchListener(toggleButtons, new DistanceUnitClickListener(this, 0), 2));
				((ToggleButton) toggleButtons.second).setOnTouchListener(new MultiTouchListener(toggleButtons, new DistanceUnitClickListener(this, 1), 1));
				BackgroundExecutor.runOnIo(new JournalTask(5, this, hasGate));
			}
		}
		if(locationHelper == null)
		{
			locationHelper = PoiViewModelProvider.create(refreshListener, getActivity());
		}
		if(gateTracker == null)
		{
			gateTracker = new LocationPermissionFlow(240, 2460000, false, new LocationRequestTask(this, 14), this);
		}
	}

	/**
	 * Colours the tab whose Subject tag equals subjectId with its sticky colour, greys every other
	 * TextView tab, and scrolls to the match; -1 or an unavailable fragment leaves the row
	 * untouched.
	 */
	public static void highlightSubject(final GuideSubjectFragment fragment, int subjectId)
	{
		if(subjectId == -1 || TravelUtils.isFragmentUnavailable(fragment))
		{
			return;
		}
		boolean isSubjectSelected = false;
		int c = fragment.subjectsLayout.getChildCount();
		for(int index = 0; index < c; index++)
		{
			View child = fragment.subjectsLayout.getChildAt(index);
			if(!(child instanceof TextView))
			{
				continue;
			}
			TextView subjectBtn = (TextView) child;
			// The Subject tag is an int unboxed here, as set by createSubjectView.
			boolean isButtonSelected = (int) subjectBtn.getTag(R.string.Subject) == subjectId;

			if(isButtonSelected)
			{
				isSubjectSelected = true;
			}

			subjectBtn.setTextColor(isButtonSelected ? (Integer) subjectBtn.getTag(R.string.hack_tag_sticky) : ColorUtils.getColor(fragment.getContext(), R.color.ultraLightGreyColor));
			if(isButtonSelected)
			{
				// The scroll position assumes equal tab widths: with tabs 120 px wide, a match at
				// index 3 scrolls to x = 360 and keeps the current y.
				fragment.scrollView.scrollTo(subjectBtn.getMeasuredWidth() * index, fragment.scrollView.getScrollY());
			}
		}

		// c > 0 keeps the fallback from reading child 0 of an empty row.
		if(!isSubjectSelected && c > 0)
		{
			//no category selected for current Guide so highlight first element
			TextView subjectBtn = (TextView) fragment.subjectsLayout.getChildAt(0);
			subjectBtn.setTextColor((Integer) subjectBtn.getTag(R.string.hack_tag_sticky));
			fragment.scrollView.scrollTo(0, fragment.scrollView.getScrollY());
		}
	}

	/**
	 * Builds one tab for categoryList[index] without attaching it; only the tab at currentSubject
	 * gets its section colour, and every tab stays grey while viewPager is still null.
	 */
	public final TextView createSubjectView(ArrayList categoryList, final int currentSubject, final int index)
	{
		SubjectItem2 subject = (SubjectItem2) categoryList.get(index);

		final int subject_id = subject.id;
		final String subjectTitle = subject.symbol;
		final TextView subjectBtn = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.guide_browser_around_subject, subjectsLayout, false);
		subjectBtn.setBackgroundColor(0);
		subjectBtn.setTextColor(viewPager == null ? ColorUtils.getColor(getContext(), R.color.ultraLightGreyColor) : (index == currentSubject ? subject.section : ColorUtils.getColor(getContext(), R.color.ultraLightGreyColor)));
		// A missing title falls back to TimeConstants.UNICODE_MARKER.
		subjectBtn.setText(AppUtils.stringOrDefault(subjectTitle, TimeConstants.UNICODE_MARKER));
		subjectBtn.setId(subject.position);
		String elementId = "CONF_SUBJECT_" + subject_id;
		subjectBtn.setOnClickListener(new TabClickListener(this, subject_id, index));
		// The plain tag is the lower-cased element id, for example subject id 12 gives
		// "conf_subject_12"; the keyed tags hold the id and colour that highlightSubject reads
		// back.
		subjectBtn.setTag(elementId.toLowerCase());
		subjectBtn.setTag(R.string.Subject, subject_id);
		subjectBtn.setTag(R.string.hack_tag_sticky, subject.section);
		return subjectBtn;
	}

	public abstract PoiListFragment createSubjectAdapter(final SubjectItem2 subject);

	/**
	 * Does nothing without a pager or an adapter; any other adapter type skips the reload but
	 * still notifies the parent.
	 */
	public final void refreshSubjects()
	{
		if(viewPager == null)
		{
			return;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		if(adapter == null)
		{
			return;
		}

		// Only a SubjectPagerAdapter reloads. If it has no list fragment yet, the parent is not
		// notified either.
		if(adapter instanceof SubjectPagerAdapter)
		{
			BasePoiListFragment listFragment = ((SubjectPagerAdapter) adapter).poiList;
			if(listFragment == null)
			{
				return;
			}
			listFragment.loaderHelper.load();
		}

		if(getParentFragment() instanceof PoiFragmentCallbacks)
		{
			Location recentLocation = LocationCache.instance.getRecentLocation();
			// Checked in order: with "distance_unit_key2" on and a cached location the parent gets
			// that point; if key2 is on but nothing is cached, "distance_unit_key3" is tried next;
			// otherwise the parent is dismissed.
			if(UserPrefs.getInstance(getContext()).getBoolean("distance_unit_key2", false) && recentLocation != null)
			{
				((PoiFragmentCallbacks) getParentFragment()).onLocationSelected(new GeoPoint(recentLocation));
			}
			else if(UserPrefs.getInstance(getContext()).getBoolean("distance_unit_key3", false))
			{
				((PoiFragmentCallbacks) getParentFragment()).onLocationSelected(((PoiFragmentCallbacks) getParentFragment()).getFilter());
			}
			else
			{
				((PoiFragmentCallbacks) getParentFragment()).onDismiss2();
			}
		}
	}

	/**
	 * Needs non-null arguments, since it reads "gate" from them on every call while route is still
	 * null.
	 */
	@Override
	public final AirportPoi getFilter()
	{
		if(route == null)
		{
			final Bundle arguments = getArguments();
			String gateName = arguments.getString("gate");
			if(!AppUtils.isBlank(gateName))
			{
				route = AirportPoi.findAirport(gateName, arguments.getString("iata"), arguments.getString("terminal"), arguments.getBoolean("is_arrival"), getDatabase());
			}
		}
		return route;
	}

	/**
	 * The offset is stored only once the fragment is ready, has a location and holds location
	 * permission; otherwise lastOffset keeps its old value.
	 */
	@Override
	public final void updateHeading(float offset)
	{
		if(ready && mLocation != null && app.util3.AppUtils.hasLocationPermission(getContext()))
		{
			lastOffset = offset;
		}
	}
}
