/*
 * Shows the subject's annotations on the SK map view and opens a callout for selected ones.
 * setupViews records the subject id from a BaseDravoLiaMapActivity host. scheduleRefresh, limited
 * to one run per second, hands the current tile definition to a background TaskDispatcher and
 * keeps the returned Future so onDestroy can cancel it. setupListeners inflates the balloon that
 * initialize gives the callout as its custom view. Selecting an annotation loads its TravelGroup
 * and shows either a numbered marker or a highlight.
 */
package app.guide.map2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKMapSurfaceView;

import app.agenda.ActionClickListener;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.guide7.CityBounds;
import app.helpers.TaskDispatcher;
import app.poi2.MapAnnotation;
import app.poi2.TravelGroup;
import app.trip.TripQueries;
import app.trip.ui2.ProgressClickListener;
import app.util5.FontLoader;
import app.viewmodel3.TripViewModelProvider;

import java.util.concurrent.Future;

import app.map8.MapAnnotationLoader;

public class GuideBrowseSkMapFragment extends MapAnnotationLoader {

	public Future loadFuture;

	public int poiId;

	@Override
	public final String getScreenName() {
		return "Map-Browser-SK";
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.map_view_sk_new;
	}

	@Override
	public final void setupViews() {
		int poiId = getActivity() instanceof BaseDravoLiaMapActivity ? ((BaseDravoLiaMapActivity) getActivity()).subjectId : 0;
		this.poiId = poiId;
	}

	@Override
	public final void scheduleRefresh(boolean reloadData) {
		if (mapView == null) {
			return;
		}
		// A lastLocationTime below 1 skips the check. Otherwise a call within 1000 ms of the last
		// run is dropped: after a run at 5000, a call at 5800 returns, and one at 6100 runs.
		if (lastLocationTime >= 1L) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastLocationTime <= 1000L) {
				return;
			}
		}
		lastLocationTime = System.currentTimeMillis();
		CityBounds params = mapView.getCurrentTileDef();
		loadFuture = BackgroundExecutor.replacePrefetch(new TaskDispatcher(this, params, 11), null);
	}

	@Override
	public final void initialize() {
		super.initialize();
		calloutView.setCustomView(contentView);
	}

	@Override
	public final void setupListeners(View mapView) {
		super.setupListeners(mapView);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View balloonView = inflater.inflate(R.layout.custom_balloon_overlay_osm, null);
		View arrow = balloonView.findViewById(R.id.arrowBalloon1);
		// The balloon's arrow is hidden, and a tap on its main view is handled by
		// ActionClickListener with action 7.
		arrow.setVisibility(View.GONE);
		View mainView = balloonView.findViewById(R.id.mainViewBubble);
		ActionClickListener clickListener = new ActionClickListener(this, 7);
		mainView.setOnClickListener(clickListener);
		contentView = balloonView;
		mapView.setOnClickListener(new ProgressClickListener(1));
	}

	@Override
	public final void onAnnotationSelected(SKAnnotation annotation) {
		// annotation.b is the id used both to load the poi and, below, to select the page.
		TravelGroup poi = TravelDataHelper.loadPoi(annotation.b, getDatabase(), false);
		boolean isCenterMarker = false;
		if (annotation instanceof MapAnnotation) {
			boolean isNumbered = ((MapAnnotation) annotation).highlighted;
			// The flag only records that the annotation is a MapAnnotation, for the callout check
			// below.
			isCenterMarker = true;
			if (isNumbered) {
				showNumberedMarker(poi, ((MapAnnotation) annotation).index);
			} else {
				showHighlight(poi);
			}
		} else {
			showHighlight(poi);
		}

		// Page selection happens only inside a BaseDravoLiaMapActivity, and the callout opens
		// only for highlighted MapAnnotations.
		if (getActivity() instanceof BaseDravoLiaMapActivity) {
			TripViewModelProvider.selectPage(annotation.b, getActivity());
			if (isCenterMarker) {
				if (!((MapAnnotation) annotation).highlighted) {
					return;
				}
				Context ctx = getContext();
				// 128 px scaled by density and capped at 128, a quarter of it, back in dp
				calloutView.d = Math.min((int) (ctx.getResources().getDisplayMetrics().density * 128.0F), 128) / 4
						/ getResources().getDisplayMetrics().density;
				calloutView.showAtLocation(annotation.e, true, (SKMapSurfaceView) mapView);
				Typeface typeface = FontLoader.getSubjectsTypeface(ctx);
				TripQueries.bindSubjectView(poi, typeface, calloutView.getRootView());
			}
		}
	}

	@Override
	public final void onPrepareData() {
		// Without a selected poi the callout is hidden; otherwise the background task is started.
		if (selectedPoi == null) {
			calloutView.setVisibility(View.GONE);
		} else {
			startBackgroundTask();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		selectedPoi = null;
		// Cancels any refresh still pending from scheduleRefresh.
		BackgroundExecutor.cancelFuture(loadFuture);
		loadFuture = null;
	}
}
