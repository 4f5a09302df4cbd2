/*
 * Background task for a map fragment with two modes. Mode 0 gathers the annotations to show: the
 * tappable markers already on the map, plus a fresh marker for each loaded POI. Marker views are
 * built once per symbol and cached on the map view, and the finished list is queued to the map
 * view as a DispatchRunnable. Any other mode looks up the trip item for the tapped annotation and
 * opens a POI dialog for it. Each onPostExecute branch first checks whether the fragment is still
 * usable.
 */
package app.map.base;

import app.map6.BaseMapFragment;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKAnnotation;

import app.poi2.MapAnnotation;
import app.poi2.Poi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.database.TravelDatabase;

import app.util5.AppUtils;
import app.trip.model.TripItem;
import app.travel.util.TravelUtils;
import app.poi.ui.PoiDialogFragment;
import app.trip.TripQueries;

public final class MarkerLoadTask extends BaseTask {
    /**
     * 0 rebuilds the marker list; any other value handles a tapped annotation.
     */
    private final int mode;
    public final SKBaseMapFragment fragment;

    public MarkerLoadTask(SKBaseMapFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public Object doInBackground() {
        switch (mode) {
            case 0: {
                BaseMapFragment f = fragment;

                // 200 is only a starting capacity, and the list grows past it.
                List itemList = new ArrayList(200);

                for (SKAnnotation simpleAnnotation : ((SKMapSurfaceViewIMap)f.mapView).getAllAnnotations()) {
                    // Checked on every pass so that a detached fragment ends the work early with a
                    // null result.
                    if (TravelUtils.isFragmentUnavailable(f)) {
                        return null;
                    }
                    // Only tappable MapAnnotations are kept, flagged for refresh; every other
                    // annotation is left out of the list.
                    if (simpleAnnotation instanceof MapAnnotation && ((MapAnnotation) simpleAnnotation).tappable) {
                        ((MapAnnotation) simpleAnnotation).refresh = true;
                        itemList.add(simpleAnnotation);
                    }
                }

                List poiList = (ArrayList<Poi>) Poi.loadPois(true, true, null, TravelDatabase.getInstance(f.getContext()));

                for (Object entry : poiList) {
                    Poi poi = (Poi) entry;
                    SKMapSurfaceViewIMap mapView = (SKMapSurfaceViewIMap) f.mapView;
                    // Marker views are cached per symbol on the map view
                    HashMap markerViews = mapView.markerViews;
                    View markerView;
                    // Without a cache map, each marker gets a null view.
                    if (markerViews == null) {
                        markerView = null;
                    } else {
                        markerView = (View) markerViews.get(poi.symbol);
                        // If two POIs share a symbol, the first creates and stores the view and
                        // the second reuses that same View instance.
                        if (markerView == null) {
                            markerView = TripQueries.createMarkerView(poi.mainColor, poi.symbol, 0.0F, null, R.layout.marker_layout, mapView.getContext());
                            markerViews.put(poi.symbol, markerView);
                        }
                    }
                    MapAnnotation ann = AppUtils.createMarker(poi.poiId2, poi.latitude, poi.longitude, false, -1,
                                                              markerView, poi.symbol);
                    // Marks the new markers as tappable, so they pass the filter above if they are
                    // among the map's annotations on a later run.
                    ann.tappable = true;

                    itemList.add(ann);
                }
                // Existing annotations come first in the list, followed by the new POI markers.
                return itemList;
            }
            default: {
                SKBaseMapFragment f = fragment;
                // The result is cast to TripItem in onPostExecute.
                return Poi.loadPoiItem(f.tapAnnotation.b, -1, -1, TravelDatabase.getInstance(f.getContext()));
            }
        }
    }

    @Override
    public void onPostExecute(Object res) {
        switch (mode) {
            case 0: {
                ArrayList itemList = (ArrayList) res;
                BaseMapFragment f = fragment;
                // Checked again because the fragment may have detached while the background work
                // ran.
                if (TravelUtils.isFragmentUnavailable(f)) {
                    return;
                }
                SKMapSurfaceViewIMap view = (SKMapSurfaceViewIMap) f.mapView;
                // The list is handed to the map view's event queue, not applied to the map here.
                view.queueEvent(new DispatchRunnable(this, itemList, 0));
                return;
            }
            default: {
                TripItem item = (TripItem)res;
                SKBaseMapFragment f = fragment;
                if (TravelUtils.isFragmentUnavailable(f)) {
                    return;
                }

                // A null item, meaning nothing was found, shows no dialog.
                if (item != null) {
                    int poiId = f.tapAnnotation.b;
                    // The child manager ties the dialog to this map fragment.
                    FragmentManager manager = f.getChildFragmentManager();

                    PoiDialogFragment.showSubject(11000, poiId, item.tripId, -1, item.hasPicture, -1, item.subjectType, manager);
                }
                return;
            }
        }
    }
}
