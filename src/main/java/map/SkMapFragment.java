/*
 * Trip map fragment on an SK map surface, wired like the Google variant. mapObserver (mode 0) gets
 * cursors and schedules loads into routeFuture, and routeObserver (mode 1) gets the Trip.
 * onDestroy passes both to observeBase, cancels routeFuture and clears the state. Route updates
 * and annotation taps both end in showNumberedMarker, which clears annotations and draws a
 * highlighted marker for one group. A tap also selects the page for the tapped annotation.
 */
package map;

import android.graphics.Typeface;
import android.location.Location;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCoordinateRegion;

import app.compat.ColorUtils;
import app.database2.TravelDataHelper;
import app.detail.MapDetailViewModel;
import app.detail.MapDetailViewModelFactory;
import app.executor2.BackgroundExecutor;
import app.picture.viewmodel.PictureViewModel;
import app.poi2.MapAnnotation;
import app.poi2.TravelGroup;
import app.poi2.Trip;
import app.map8.MapAnnotationLoader;
import app.travel.util.TravelUtils;
import app.viewmodel3.TripViewModelProvider;
import app.util5.AppUtils;
import app.util5.FontLoader;
import util.LocationUtils;
import viewmodel.base.LiveDataViewModel;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class SkMapFragment extends MapAnnotationLoader
{
	/**
	 * Colour of the numbered marker. It is resolved in onViewReady and stays 0 until then.
	 */
	public int highlightColor;

	@Override
	public final String getScreenName()
	{
		return "Map-Trip-SK";
	}

	@Override
	public final boolean isRouteMode()
	{
		return true;
	}

	@Override
	public final int getLayoutResId()
	{
		return R.layout.map_view_sk_new;
	}

	@Override
	public final void setupViews()
	{
	}

	/**
	 * The update is packed into a TravelGroup: start holds colorId and count holds markerType, and
	 * showNumberedMarker later uses count as the labeled marker's colour. capacity is parsed with
	 * 1 as the fallback passed to parseIntOr, giving the marker number.
	 */
	@Override
	public final void notifyRouteUpdate(int dayId, Location location, int colorId, int markerType, String caption, boolean selected, String capacity, int locations, boolean addMarker)
	{
		if(!LocationUtils.isValidLocation(location))
		{
			return;
		}
		TravelGroup group = new TravelGroup();
		group.groupId = dayId;
		group.latitude = location.getLatitude();
		group.longitude = location.getLongitude();
		group.start = colorId;
		group.count = markerType;
		group.address = caption;
		final int index = AppUtils.parseIntOr(1, capacity);
		showNumberedMarker(group, index);
	}

	@Override
	public final void scheduleRefresh(boolean adjustNextDay)
	{
	}

	@Override
	public final void onViewReady()
	{
		highlightColor = ColorUtils.getColor(getContext(), R.color.gh_subject_un_selected_center);
	}

	public Future routeFuture = null;
	public TripDataObserver mapObserver = new TripDataObserver(this, 0);
	public TripDataObserver routeObserver = new TripDataObserver(this, 1);
	public PictureViewModel routeLoader;
	public MapDetailViewModelFactory controller;

	@Override
	public final void initControllers()
	{
		super.initControllers();
		TripDataObserver observer = mapObserver;
		FragmentActivity activity = getActivity();
		MapDetailViewModelFactory c = TravelUtils.getActivityViewModel(MapDetailViewModelFactory.class, activity);
		((MapDetailViewModel)c.getLiveData(true)).observe(activity, observer);
		controller = c;
		routeLoader = PictureViewModel.observePictures(routeObserver, getActivity());
	}

	public Trip tripData;

	@Override
	public final void onAnnotationSelected(SKAnnotation annotation)
	{
		if(annotation != null && mapView != null)
		{
			// Skipped when the fragment can no longer use its host, and when no callout view
			// exists.
			if(!TravelUtils.isFragmentUnavailable(this))
			{
				if(calloutView != null)
				{
					// The same annotation.b value loads the group and selects the page. The cast
					// assumes every selected annotation is a MapAnnotation.
					TravelGroup t = TravelDataHelper.loadPoi(annotation.b, this.getDatabase(), false);
					showNumberedMarker(t, ((MapAnnotation)annotation).index);
					TripViewModelProvider.selectPage(annotation.b, getActivity());
				}
			}
		}
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		if(tapAnnotation != null)
		{
			tapAnnotation = null;
		}
		if(markerIds != null)
		{
			markerIds.clear();
			markerIds = null;
		}
		LiveDataViewModel.observeBase(controller, mapObserver);
		controller = null;
		mapObserver = null;
		LiveDataViewModel.observeBase(routeLoader, routeObserver);
		routeLoader = null;
		routeObserver = null;
		tripData = null;
		BackgroundExecutor.cancelFuture(routeFuture);
		routeFuture = null;
	}

	public ArrayList markerIds = new ArrayList();

	@Override
	public final void showNumberedMarker(TravelGroup group, int index)
	{
		// Runs before the null check, so a null group only clears the map.
		clearAnnotations();
		if(group == null)
		{
			return;
		}
		// Any annotation already using this group id is removed before a new one is added.
		mapView.deleteAnnotation(group.groupId);
		Typeface typeface;
		String text;
		int color;
		int id = group.groupId;
		double latitude = group.latitude;
		double longitude = group.longitude;
		color = highlightColor;
		// For an id in markerIds, the text is the group address and the subjects font is used.
		// Otherwise the text is the localized index number and the typeface is null.
		if(markerIds.contains(id))
		{
			text = group.address;
		}
		else
		{
			text = AppUtils.getArabicNumber(index, getContext());
		}
		if(markerIds.contains(group.groupId))
		{
			typeface = FontLoader.getSubjectsTypeface(getContext());
		}
		else
		{
			typeface = null;
		}
		MapAnnotation skAnnotation = AppUtils.createItineraryMarker(latitude, longitude, id, color, getContext(), typeface, text, false);
		skAnnotation.highlighted = true;
		skAnnotation.index = index;
		// The numbered annotation is kept in numberAnnotation and is not added to mapView here.
		numberAnnotation = skAnnotation;
		id = group.groupId;
		latitude = group.latitude;
		longitude = group.longitude;
		// The second marker uses group.count as its colour, the address as its text and the
		// subjects font, with the last flag set to true.
		color = group.count;
		String str1 = group.address;
		Typeface typeface2 = FontLoader.getSubjectsTypeface(getContext());
		MapAnnotation skAnnotation2 = AppUtils.createItineraryMarker(latitude, longitude, id, color, getContext(), typeface2, str1, true);
		skAnnotation2.highlighted = true;
		skAnnotation2.index = index;
		mapView.addAnnotation(skAnnotation2);
	}

	@Override
	public final void onMapRegionChanged(SKCoordinateRegion region)
	{
	}

	@Override
	public final void onMapRegionChangeStarted(SKCoordinateRegion region)
	{
	}

	@Override
	public final void onMapRegionChangeEnded(SKCoordinateRegion region)
	{
	}

	@Override
	public final void onPrepareData()
	{
		// calloutView must not be null here. It is hidden when nothing is selected.
		if(tapAnnotation == null)
		{
			// With no tapped annotation, the callout is hidden and no background task starts.
			calloutView.setVisibility(View.GONE);
		}
		else
		{
			startBackgroundTask();
		}
	}
}
