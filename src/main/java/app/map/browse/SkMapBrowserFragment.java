/*
 * Shows one subject's points of interest on a map surface view. loadPoiData keeps annotations
 * already on the map that lie outside the current tile, then queries the remaining points in the
 * tile, excluding ids already shown. applyLoadedData passes the result to the GL thread. Selecting
 * an annotation shows a numbered or highlighted marker and asks the host activity to show the
 * matching page. HeaderWriter and pending query are released in onDestroy.
 */
package app.map.browse;

import android.database.Cursor;
import android.os.Handler;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCoordinateRegion;

import app.airport.AirportTask;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.guide7.CityBounds;
import app.map.base.DispatchRunnable;
import app.map8.MapAnnotationLoader;
import app.poi2.MapAnnotation;
import app.poi2.TravelGroup;
import app.style.HeaderWriter;
import app.task4.TaskChangeObserver;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.viewmodel3.TripViewModelProvider;
import app.compat.ColorUtils;
import mapview.MapArgs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Fragment used to display the ZentatecMapView on browser-maps (Subject)
 *
 */
public class SkMapBrowserFragment extends MapAnnotationLoader {
	public HeaderWriter pendingTask;
	public int subjectId;
	public Future pendingQuery;
	public int unselectedColor;
	public boolean followLocation = true;
	/** True until the first route is drawn, which fits the camera to it once. */
	public boolean zoomPending = true;

	@Override public final boolean isRouteMode() {
		return true;
	}
	@Override public final void setMapStyle(int style) {
		CityBounds bounds = mapView.getMapDef();
		if (bounds == null) {
			return;
		}
		// Fits the camera to the map definition's bounding box with the style value in both
		// arguments, then reloads; it does nothing without a definition.
		super.fitBoundingBox2(bounds.toBoundingBox(), style, style);
		scheduleRefresh(false);
	}
	@Override public final void setupViews() {
		subjectId = getActivity() instanceof BaseDravoLiaMapActivity ? ((BaseDravoLiaMapActivity) getActivity()).subjectId : 0;
	}
	@Override public final int getLayoutResId() {
		return R.layout.map_view_sk_new;
	}
	@Override public final void onViewReady() {
		unselectedColor = ColorUtils.getColor(getContext(), R.color.gh_subject_un_selected_center);
	}
	@Override public final String getScreenName() {
		return "Map-Browser-SK";
	}
	@Override public final void enableLocationTracking() {
		// enable tracking
		mapView.setEnableMyLocation(true);
		mapView.onResume();
		// AirportTask with code 5 runs one second after tracking is enabled, after initialize is
		// called: it opens the map on the guide's area and refreshes the places around it.
		new Handler().postDelayed(new AirportTask(this, 5), 1_000L);
		initialize();
	}
	@Override public final void initControllers() {
		super.initControllers();
		pendingTask = new HeaderWriter(new TaskChangeObserver(this, 4), getActivity());
	}
	@Override public final void onAnnotationSelected(SKAnnotation skAnnotation) {
		// The point is loaded by the annotation's b value, the same value later passed to
		// selectPage.
		TravelGroup airportPoi = TravelDataHelper.loadPoi(skAnnotation.b, getDatabase(), false);
		if (skAnnotation instanceof MapAnnotation) {
			MapAnnotation group = (MapAnnotation) skAnnotation;
			// A highlighted MapAnnotation keeps its numbered look by using its index; every other
			// annotation gets a plain highlight.
			if (group.highlighted) {
				showNumberedMarker(airportPoi, group.index);
			} else {
				showHighlight(airportPoi);
			}
		} else {
			showHighlight(airportPoi);
		}
		// request page focus from hosting activity
		if (getActivity() instanceof BaseDravoLiaMapActivity) {
			TripViewModelProvider.selectPage(skAnnotation.b, getActivity());
		}
	}
	@Override public final void onMapRegionChangeEnded(SKCoordinateRegion skCoordinateRegion) {
		if (mapView != null && !TravelUtils.isFragmentUnavailable(this)) {
			scheduleRefresh(false);
		}
	}
	@Override public final void onPrepareData() {
		// no code required here
	}
	@Override public final ArrayList loadPoiData() {
		ArrayList mapResolver = new ArrayList<>(200);
		MapArgs args = mapView;
		if (args == null) {
			return mapResolver;
		}
		List annotations = ((SKMapSurfaceViewIMap) args).getAllAnnotations();
		CityBounds bounds = mapView.getCurrentTileDef();
		StringBuilder skipIds = new StringBuilder();
		for (Object annotation : annotations) {
			// Any annotation that is not a MapAnnotation, or a fragment that becomes unusable
			// during the loop, makes the whole load return null.
			if (!TravelUtils.isFragmentUnavailable(this) && annotation instanceof MapAnnotation) {
				MapAnnotation annotation2 = (MapAnnotation) annotation;
				// Highlighted, tappable and visible annotations are kept out of the query through
				// skipIds. Hidden ones are kept only when they lie off the current tile, flagged
				// through a and added as they are. For example, id 5 highlighted and id 9 hidden
				// off-tile give skipIds "5," with annotation 9 in the result.
				if (annotation2.highlighted || annotation2.tappable) {
					skipIds.append(((SKAnnotation) annotation).b).append(",");
				} else if (annotation2.visible) {
					skipIds.append(((SKAnnotation) annotation).b).append(",");
				} else {
					SKCoordinate skCoordinate = ((SKAnnotation) annotation).e;
					// if offTile -> show outside marker
					if (!bounds.contains(skCoordinate.latitude, skCoordinate.longitude)) {
						annotation2.a = true;
						mapResolver.add(annotation);
					} else {
						// Hidden annotations inside the tile are also excluded, so the query never
						// returns an id that already has an annotation.
						skipIds.append(((SKAnnotation) annotation).b).append(",");
					}
				}
			} else {
				return null;
			}
		}
		if (TravelUtils.isFragmentUnavailable(this)) {
			return null;
		}
		// load POIs normally
		try {
			TravelDatabase db = TravelDatabase.getInstance(getContext());
			// skipIds goes through trimAfterLast with a comma before being used as the exclusion
			// list.
			try (Cursor cursor = TravelDataHelper.queryPoisInSubject(subjectId, AppUtils.trimAfterLast(",", skipIds.toString()), bounds, db)) {
				while (cursor != null && cursor.moveToNext() && !TravelUtils.isFragmentUnavailable(this)) {
					int subject = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
					// Each row becomes a marker view drawn in the unselected-subject colour with
					// the row's symbol, tagged with its subject id as text.
					mapResolver.add(AppUtils.createMarker(TravelDataHelper.getIntColumn("_id", cursor), TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor), TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor), false, -1, mapView.getMarkerView(subject, ColorUtils.getColor(getContext(), R.color.gh_subject_un_selected_center), TravelDataHelper.getStringColumn("ZSYMBOL", cursor)), "" + subject));
				}
			}
		} catch (Exception ignored) {
		}
		return mapResolver;
	}
	@Override public final void applyLoadedData(Object loaded, boolean bl) {
		ArrayList source = (ArrayList) loaded;
		if (TravelUtils.isFragmentUnavailable(this)) {
			return;
		}
		// execute on the GL-Thread
		mapView.queueEvent(new DispatchRunnable(this, source, 22));
	}
	/**
	 * Clears the inherited annotationFuture reference, cancels the pending query and disposes the
	 * change observer.
	 */
	@Override public final void onDestroy() {
		super.onDestroy();
		annotationFuture = null;
		BackgroundExecutor.cancelFuture(pendingQuery);
		pendingQuery = null;
		if (pendingTask != null) {
			pendingTask.dispose();
			pendingTask = null;
		}
	}
}
