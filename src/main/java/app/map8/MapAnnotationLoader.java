/*
 * Builds the annotation list for the current map tile on a loader path and hands it to the map's
 * event queue through applyLoadedData. Existing map annotations are kept or dropped depending on
 * navigation mode, zoom, the SHOW_FAVORITE preference and the subject ids read from the database.
 * More POIs are then added, either by a bounds query for the favourites mode or by a subject query
 * for the tile. In navigation mode, big markers for poiFirst, poiSecond and selectedPoi are
 * appended last. Most database failures are swallowed, and if the fragment becomes unavailable the
 * method returns null.
 */
package app.map8;

import android.database.Cursor;

import app.compat3.LoadedDataTask;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.guide7.CityBounds;
import app.locale.UserPrefs;
import app.map.base.SKBaseMapFragment;
import app.poi2.MapAnnotation;
import app.poi2.SubjectItem2;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;
import app.util5.AppUtils;

import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnnotation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

public abstract class MapAnnotationLoader extends SKBaseMapFragment<ArrayList<MapAnnotation>> {
    public Future annotationFuture;

    @Override
    public ArrayList loadPoiData() {
        // 200 only sets the starting capacity; the list grows past it.
        final ArrayList points = new ArrayList(200);
        final boolean navigationMode;
        try {
            final CityBounds currentTileDef = this.mapView.getCurrentTileDef();
            Objects.toString(currentTileDef);
            final TravelDatabase database = this.getDatabase();
            final List<SKAnnotation> allAnnotations = this.mapView.getAllAnnotations();
            // The returned ids are treated as already handled: annotations with those ids are
            // skipped below, and the ids are still appended to the id string.
            final ArrayList pois = this.loadPoiMarkers(points, true);
            final float zoomLevel = this.mapView.getZoomLevel();
            AppSettings.getInstance(this.getContext());
            int n = 0;
            navigationMode = this.isNavigationMode();
            // n set to 1 turns off the in-tile subject filter and the subject query. In navigation
            // mode at zoom 15.5, every remaining MapAnnotation is kept and no subject POIs are
            // queried, while zoom 16.0 keeps n at 0.
            if (navigationMode && zoomLevel < 16.0f) {
                n = 1;
            }
            final ArrayList<Integer> list = new ArrayList<Integer>();
            // The preference, false by default, picks the branch. When it is true, the subject ids
            // are not read and the bounds query runs instead of the subject query.
            final boolean boolean1 = UserPrefs.getInstance(this.getContext()).getBoolean("SHOW_FAVORITE", false);
            if (!boolean1) {
                final Cursor mapSubjects = SubjectItem2.queryMapSubjects(database);
                try {
                    // Reading stops early when the fragment becomes unavailable, which leaves a
                    // partial subject list.
                    while (mapSubjects != null && mapSubjects.moveToNext() && !TravelUtils.isFragmentUnavailable(this)) {
                        list.add(TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", mapSubjects));
                    }
                } catch (Throwable t) {
                    // On any failure the cursor is closed and a close failure is attached as
                    // suppressed before rethrowing. The outer catch then returns the points
                    // gathered so far.
                    try {
                        mapSubjects.close();
                    } catch (Throwable t2) {
                        t.addSuppressed(t2);
                    }
                    throw t;
                }
                if (mapSubjects != null) {
                    mapSubjects.close();
                }
            }
            // Collects the ids of annotations that reach the end of the loop, each followed by a
            // comma. Ids 12 and 40 give "12,40,".
            String trimAfterLast = "";
            for (Object o : allAnnotations) {
                final SKAnnotation skAnnotation = (SKAnnotation) o;
                if (pois == null || !pois.contains(skAnnotation.b)) {
                    final SKCoordinate coordinate = skAnnotation.e;
                    final double latitude = coordinate.latitude;
                    final double longitude = coordinate.longitude;
                    if (skAnnotation instanceof MapAnnotation) {
                        o = (MapAnnotation) skAnnotation;
                    }
                    // In navigation mode the start, end and selected POIs are skipped here and
                    // re-added as big markers after the queries.
                    if (navigationMode) {

                        if (this.poiFirst != null && this.poiFirst.poiId2 == skAnnotation.b) {
                            continue;
                        }

                        if (this.poiSecond != null && this.poiSecond.poiId2 == skAnnotation.b) {
                            continue;
                        }

                        if (this.selectedPoi != null && this.selectedPoi.groupId == skAnnotation.b) {
                            continue;
                        }
                    }
                    if (o instanceof MapAnnotation) {
                        // A colour of 0 or less is always dropped inside the tile. With subject
                        // ids [3, 7], colour 5 is kept and colours 7 and 0 are dropped. Outside
                        // the tile, when n is 1 or in favourites mode, every MapAnnotation is
                        // kept.
                        if (n == 0 && !boolean1 && currentTileDef.contains(latitude, longitude)) {
                            final int color = ((MapAnnotation) o).color;
                            // inside the tile only annotations of subjects not shown on the map are kept
                            if (color > 0 && !list.contains(color)) {
                                ((MapAnnotation) o).visible = true;
                                points.add(o);
                            }
                        } else {
                            ((MapAnnotation) o).visible = true;
                            points.add(o);
                        }
                    }
                    // Annotations skipped by the navigation checks never get here, so their ids
                    // are left out. Annotations dropped by the colour filter are still listed.
                    trimAfterLast += skAnnotation.b + ",";
                }
            }
            if (pois != null) {
                for (final Integer n2 : (ArrayList<Integer>)pois) {
                    trimAfterLast = trimAfterLast + n2 + ",";
                }
            }
            if (boolean1) {
                try {
                    // The id string goes through AppUtils.trimAfterLast before the query. Column 0
                    // is the id, columns 1 and 2 the coordinates, column 3 the marker type, and
                    // columns 6 and 7 the colour string and the third marker argument. A colour
                    // that does not parse falls back to 0.
                    final Cursor cursor = TravelDataHelper.queryPoisInBounds(AppUtils.trimAfterLast(",", trimAfterLast), currentTileDef, database);
                    if (TravelUtils.isFragmentUnavailable(this)) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // If the fragment became unavailable during the query, the cursor is
                        // closed and no list is delivered.
                        return null;
                    }
                    try {
                        while (cursor != null) {
                            if (!cursor.moveToNext() || TravelUtils.isFragmentUnavailable(this)) {
                                break;
                            }
                            final int int1 = cursor.getInt(3);
                            points.add(AppUtils.createMarker(cursor.getInt(0), cursor.getDouble(1), cursor.getDouble(2), false, int1, this.mapView.getMarkerView(int1, AppUtils.parseColorOr(0, cursor.getString(6)), cursor.getString(7)), null));
                        }
                    } catch (Throwable t3) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable t4) {
                                t3.addSuppressed(t4);
                            }
                        }
                        throw t3;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception ex) {
                }
            } else {
                // The subject query runs only when the filter is on (n is 0) and the fragment is
                // still available.
                if (!TravelUtils.isFragmentUnavailable(this) && n == 0) {
                    Objects.toString(currentTileDef);
                    try {
                        final Cursor cursor = TravelDataHelper.queryPoisForSubjects(currentTileDef, list, database);
                        try {
                            if (cursor != null) {
                                cursor.getCount();
                            }
                            // This query's layout differs from the bounds query: the colour is in
                            // column 5 and the marker text in column 6.
                            while (cursor != null && cursor.moveToNext()) {
                                final int int2 = cursor.getInt(0);
                                // The start and end POIs are skipped because they are added as big
                                // markers at the end.
                                if (navigationMode) {

                                    if (this.poiFirst != null && this.poiFirst.poiId2 == int2) {
                                        continue;
                                    }
                                    if (this.poiSecond != null && this.poiSecond.poiId2 == int2) {
                                        continue;
                                    }
                                }
                                final int int3 = cursor.getInt(3);
                                // The tapped annotation's POI gets a big marker without a label.
                                // Every other POI gets a normal marker labelled with its marker
                                // type as text.
                                if (this.tapAnnotation != null && int2 == this.tapAnnotation.b) {
                                    points.add(AppUtils.createMarker(int2, cursor.getDouble(1), cursor.getDouble(2), navigationMode, int3, this.mapView.getBigMarkerView(cursor.getInt(3), AppUtils.parseColorOr(0, cursor.getString(5)), cursor.getString(6), null), null));
                                } else {
                                    points.add(AppUtils.createMarker(int2, cursor.getDouble(1), cursor.getDouble(2), navigationMode, int3, this.mapView.getMarkerView(int3, AppUtils.parseColorOr(0, cursor.getString(5)), cursor.getString(6)), int3 + ""));
                                }
                            }
                            TravelUtils.isFragmentUnavailable(this);
                        } catch (Throwable t5) {
                            if (cursor != null) {
                                try {
                                    cursor.close();
                                } catch (Throwable t6) {
                                    t5.addSuppressed(t6);
                                }
                            }
                            throw t5;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception ex) {
                    }
                }
                if (TravelUtils.isFragmentUnavailable(this)) {
                    return null;
                }
            }
        } catch (Exception ex) {
            // A failure anywhere in the main block returns the partial list and skips the
            // navigation markers.
            return points;
        }
        try {
            // Each big marker is appended only if the list does not already contain an equal one.
            if (!TravelUtils.isFragmentUnavailable(this) && navigationMode) {
                if (this.poiFirst != null) {
                    final MapAnnotation marker = AppUtils.createMarker(this.poiFirst.poiId2, this.poiFirst.latitude, this.poiFirst.longitude, false, -1, this.mapView.getBigMarkerView(this.poiFirst.markerType, this.poiFirst.markerColor, this.poiFirst.markerIcon, null), null);
                    if (!points.contains(marker)) {
                        points.add(marker);
                    }
                }
                if (this.poiSecond != null) {
                    final MapAnnotation marker2 = AppUtils.createMarker(this.poiSecond.poiId2, this.poiSecond.latitude, this.poiSecond.longitude, false, -1, this.mapView.getBigMarkerView(this.poiSecond.markerType, this.poiSecond.markerColor, this.poiSecond.markerIcon, null), null);
                    if (!points.contains(marker2)) {
                        points.add(marker2);
                    }
                }

                if (this.selectedPoi != null) {
                    final MapAnnotation marker3 = AppUtils.createMarker(this.selectedPoi.groupId, this.selectedPoi.latitude, this.selectedPoi.longitude, false, -1, this.mapView.getBigMarkerView(this.selectedPoi.start, this.selectedPoi.count, this.selectedPoi.address, null), null);
                    if (!points.contains(marker3)) {
                        points.add(marker3);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return points;
    }

    @Override
    public final void onResumeMap() {

    }

    @Override
    public void enableLocationTracking() {
        this.mapView.setEnableMyLocation(true);
        AppSettings.getInstance(this.getContext());
        // scheduleRefresh runs on the map's event queue; initialize is called right after queuing,
        // on the current thread.
        this.mapView.queueEvent(() -> scheduleRefresh(false));
        initialize();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending annotation load keeps it from finishing after the fragment is
        // destroyed.
        BackgroundExecutor.cancelFuture(this.annotationFuture);
        this.annotationFuture = null;
    }


    @Override
    public void applyLoadedData(Object loadedArr, boolean isTileRequest) {
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        // The result is applied on the map's event queue through LoadedDataTask with code 10, and
        // is dropped if the fragment is already unavailable.
        this.mapView.queueEvent(new LoadedDataTask(this, loadedArr, 10));
    }

}
