package app.locale;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.database.TravelDatabase;
import app.detail.AppDetailViewModel;
import app.detail.MapDetailViewModel;
import app.guide3.LoginViewActions;
import app.live.ActiveGatedLiveData;
import app.locate.AddPoiDialog;
import app.poi2.Poi;
import app.poi2.Trip;
import app.poi2.TripVisits;
import app.travel.util.TravelUtils;
import app.viewmodel5.ReloadViewModel;

import android.graphics.Color;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.map.google.GoogleMtripMap;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnnotation;

import app.article.list.ArticleItem;
import app.dispatch.WebViewDialogFragment;
import app.guide.GuideSearchArticleFragment;
import app.guide.articles.ArticleListFragment;
import app.poi2.ArticleDescription;
import app.poi2.MenuItem2;
import app.travel.util.AppContextHelper;
import app.util5.AnalyticsLogger;
import app.database2.TravelDataHelper;
import app.map7.BoundsAndMarkers;
import app.map7.MapUtils;
import app.route.model.PolylineRoute;
import app.route3.RouteCalculator;
import app.trip.TripQueries;
import app.util5.FontLoader;
import map.SkMapFragment;
import app.map6.BaseMapFragment;
import util.MarkerBitmaps;

import java.util.ArrayList;
import java.io.InputStream;

/**
 * Background work for the screens, switched on kind: target is the screen or model that asked
 * for it, data what it handed over. doInBackground runs in the background, onPostExecute on the main thread.
 */
public final class MapDataTask extends BaseTask {
    public final int kind;
    public final Object target;
    public final Object fragment;
    public final Object data;

    public MapDataTask(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.fragment = target;
        this.data = data;
    }

    @Override
    public final void onPreExecute() {
        if (kind == 0) {
            ((LoginViewActions) target).showLoading();
        }
    }

    @Override
    public final Object doInBackground() {
        switch (kind) {
            case 0: {
                FragmentActivity activity = (FragmentActivity) data;
                UserPrefs.logout(activity.getApplicationContext());
                return null;
            }
            case 6: {
                AddPoiDialog dialog = (AddPoiDialog) target;
                int poiId = TravelUtils.getIntCompat(dialog.getArguments(), "ID_POI_KEY");
                return Poi.loadPoiFull(poiId, TravelDatabase.getInstance(dialog.getContext()));
            }
            case 7: {
                // The picked picture, decoded for the form's preview.
                Context context = ((AddPoiDialog) target).getContext();
                if (context == null || data == null) {
                    return null;
                }
                try (InputStream in = context.getContentResolver().openInputStream((Uri) data)) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return null;
                }
            }
            case 5: {
                // The one article a guide search found, opened as the search screen opens any
                // article.
                GuideSearchArticleFragment f = (GuideSearchArticleFragment) target;
                return ArticleDescription.findWithFallback(((MenuItem2) data).id, f.getDatabase());
            }
            case 1:
            case 21:
                return routeFromVisits((Cursor) data, (Fragment) target);
            case 4:
                return skRouteFromVisits((Cursor) data, (Fragment) target, ((app.map.SkMapFragment) target).selectedColor);
            case 22:
                return skRouteFromVisits((Cursor) data, (Fragment) target, ((SkMapFragment) target).highlightColor);
            case 19:
                return visitItems((Trip) data, ((AppDetailViewModel) target).application);
            case 20:
                return loadVisits((Trip) data, ((MapDetailViewModel) target).application);
            case 11: {
                // Every stop of the trip (or the cruise) as a numbered marker, keyed as the page
                // of the stop draws it, so paging to a stop swaps its marker for the big one.
                app.cruise.map.SkCruiseMapFragment f = (app.cruise.map.SkCruiseMapFragment) target;
                ArrayList markers = new ArrayList();
                int index = 0;
                for (Object stop : ((app.trip.timeline.TripTimelineData) data).stops) {
                    app.poi2.ParcelablePoint point = (app.poi2.ParcelablePoint) stop;
                    app.poi2.MapAnnotation marker = app.util5.AppUtils.createTextMarker(point.latitude, point.longitude,
                            point.placeId, f.themeColor, f.getContext(), android.graphics.Typeface.DEFAULT, point.note, false);
                    marker.label = point.note;
                    marker.index = index++;
                    markers.add(marker);
                }
                return markers;
            }
            case 23: {
                ReloadViewModel viewModel = (ReloadViewModel) target;
                return viewModel.factory.loadValue(data, viewModel.application);
            }
            case 25: {
                // "Add it anyway" for a place closed in the trip's current slot: the row id (the
                // dialog's name) is added there, as the browse map does; null when not added.
                app.browse.DravoLiaBaseFragment f = (app.browse.DravoLiaBaseFragment) target;
                Trip trip = f.mapHelper;
                if (trip == null || TravelUtils.isFragmentUnavailable(f)) {
                    return null;
                }
                TravelDatabase db = TravelDatabase.getInstance(f.getContext());
                if (!TripVisits.addVisitNearby(app.util5.AppUtils.parseIntObject(data), trip.currentDayNumber, trip.currentPeriod, trip.id, db)) {
                    return null;
                }
                return app.datepicker.TripUtils.isCloseAfterSelection(trip.currentPeriod, db);
            }
            case 28: {
                // Smart Order without an accommodation: the trip's visits are reordered from the
                // location the order screen received, as the reorder dialog does from its own.
                app.itinerary.order.TripOrderDialog dialog = (app.itinerary.order.TripOrderDialog) target;
                app.datepicker.DbUtils.syncVisitsForDays(dialog.currentDay, new geo.GeoPoint((android.location.Location) data), TravelDatabase.getInstance(dialog.getContext()));
                return null;
            }
            default:
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0:
                ((LoginViewActions) target).hideLoading();
                return;
            case 8:
                // The locate map's centre-location wait, shown before the task started, ends with it.
                ((View) data).setVisibility(View.GONE);
                return;
            case 28:
                // The reordered trip is loaded again, for the order screen and the itinerary.
                app.picture.viewmodel.PictureViewModel.refreshIfAttached(((Fragment) target).getActivity());
                return;
            case 25: {
                // As an add that needs no confirmation: the slot's last choice closes the list,
                // any other reloads it.
                app.browse.DravoLiaBaseFragment f = (app.browse.DravoLiaBaseFragment) target;
                if (result == null || TravelUtils.isFragmentUnavailable(f)) {
                    return;
                }
                if ((Boolean) result) {
                    app.guide.action.NavigationHelper.scheduleTask(f.getActivity());
                } else {
                    f.refreshAdapter();
                }
                return;
            }
            case 26: {
                // The first trip value starts the browse list: its subject and stored sort are
                // read, and the rows load under that sort.
                app.browse.DravoLiaBaseFragment f = (app.browse.DravoLiaBaseFragment) target;
                if (TravelUtils.isFragmentUnavailable(f)) {
                    return;
                }
                f.readArguments();
                f.adapter = f.createAdapter();
                f.layoutManager = new androidx.recyclerview.widget.StaggeredGridLayoutManager(f.getColumnCount(),
                        androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL);
                f.listView.setLayoutManager(f.layoutManager);
                f.listView.setAdapter(f.adapter);
                f.onBindHeader(f.listHeaderView);
                f.onBindFooter(f.listFooterView);
                f.applySort(f.preferences.q0(f.getCompKey(), "popularityRank"), f.startDate, f.endDate, false);
                return;
            }
            case 6: {
                // The place being edited fills the form, and only then can it be deleted.
                AddPoiDialog dialog = (AddPoiDialog) target;
                Poi poi = (Poi) result;
                if (TravelUtils.isFragmentUnavailable(dialog) || poi == null) {
                    return;
                }
                dialog.presenter = poi;
                dialog.nameField.setText(poi.name);
                dialog.addressField.setText(poi.street);
                dialog.phoneField.setText(poi.phone);
                dialog.emailField.setText(poi.email);
                dialog.descriptionField.setText(poi.description);
                dialog.placeLatitude = poi.latitude;
                dialog.placeLongitude = poi.longitude;
                dialog.shareSwitch.setChecked(!poi.isPrivate);
                View deleteButton = (View) data;
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(dialog.clickListener);
                return;
            }
            case 7: {
                AddPoiDialog dialog = (AddPoiDialog) target;
                if (TravelUtils.isFragmentUnavailable(dialog) || result == null) {
                    return;
                }
                dialog.pictureView.setImageBitmap((Bitmap) result);
                return;
            }
            case 19:
            case 20:
            case 23:
                ((ActiveGatedLiveData) target).setValue(result);
                return;
            case 5: {
                GuideSearchArticleFragment f = (GuideSearchArticleFragment) target;
                if (TravelUtils.isFragmentUnavailable(f)) {
                    return;
                }
                ArticleDescription desc = (ArticleDescription) result;
                MenuItem2 item = (MenuItem2) data;
                // Without a description the page opens with no text, titled with the item.
                String title = desc == null ? item.title : desc.subject;
                AnalyticsLogger.logItemView(f.getContext(), item.id, title);
                WebViewDialogFragment.showDialogWithHeader(title, desc == null ? null : desc.textHtml,
                        "file://" + AppContextHelper.instance(f.getContext()).getBasePath(), false, false,
                        f.getActivity().getSupportFragmentManager());
                return;
            }
            case 10: {
                ArticleListFragment f = (ArticleListFragment) target;
                if (!TravelUtils.isFragmentUnavailable(f)) {
                    f.openItem((ArticleItem) data);
                }
                return;
            }
            case 1: {
                // The trip's route on the "on my way" map: the new markers and line replace the
                // previous ones, and the camera fits them once, while autoCenter is still set.
                app.map.GoogleMapFragment f = (app.map.GoogleMapFragment) target;
                PolylineRoute route = (PolylineRoute) result;
                if (route == null || TravelUtils.isFragmentUnavailable(f) || f.mapView == null) {
                    return;
                }
                GoogleMtripMap map = f.mapView;
                if (f.pendingRoute != null && f.pendingRoute.markers != null) {
                    for (Object marker : f.pendingRoute.markers) {
                        ((Marker) marker).remove();
                    }
                }
                ArrayList markers = MapUtils.addMarkersWithZIndex(route.markers, f.autoCenter, 200, map);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Object options : route.markers) {
                    builder.include(((MarkerOptions) options).getPosition());
                }
                f.pendingRoute = new BoundsAndMarkers(builder, markers);
                f.autoCenter = false;
                if (f.routeLine != null) {
                    f.routeLine.remove();
                    f.routeLine = null;
                }
                if (route.hasMultiplePoints()) {
                    f.routeLine = map.googleMap.addPolyline(route.polyline);
                }
                return;
            }
            case 21: {
                // The trip map takes the markers and the line through applyResult.
                map.GoogleMapFragment f = (map.GoogleMapFragment) target;
                PolylineRoute route = (PolylineRoute) result;
                if (route == null || TravelUtils.isFragmentUnavailable(f) || f.mapView == null) {
                    return;
                }
                ArrayList polylines = new ArrayList();
                if (route.hasMultiplePoints()) {
                    polylines.add(route.polyline);
                }
                f.applyResult(new Object[]{route.markers, polylines});
                return;
            }
            case 11: {
                // The stops are drawn on the map's thread and the map fits them.
                app.cruise.map.SkCruiseMapFragment f = (app.cruise.map.SkCruiseMapFragment) target;
                ArrayList markers = (ArrayList) result;
                if (TravelUtils.isFragmentUnavailable(f) || f.mapView == null || markers.isEmpty()) {
                    return;
                }
                SKMapSurfaceViewIMap map = f.mapView;
                f.cruiseBounds = app.guide7.CityBounds.boundingBoxOfItems(markers);
                map.queueEvent(() -> {
                    for (Object marker : markers) {
                        map.addAnnotation((SKAnnotation) marker);
                    }
                    f.setMapStyle(0);
                });
                return;
            }
            case 4:
            case 22: {
                // The SK maps draw the route on their own thread, like the other annotation loads.
                BaseMapFragment f = (BaseMapFragment) target;
                Object[] route = (Object[]) result;
                if (route == null || TravelUtils.isFragmentUnavailable(f) || f.mapView == null) {
                    return;
                }
                SKMapSurfaceViewIMap map = (SKMapSurfaceViewIMap) f.mapView;
                map.queueEvent(() -> {
                    if (kind == 22) {
                        // The itinerary map shows only the reloaded day: a deleted visit loses its marker.
                        map.clearAllItemsMap(true);
                    }
                    for (Object annotation : (ArrayList) route[0]) {
                        map.addAnnotation((SKAnnotation) annotation);
                    }
                    if (((ArrayList) route[1]).size() > 1) {
                        map.addPolyline(RouteCalculator.createRoutePolyline((ArrayList) route[1]));
                    }
                });
                return;
            }
            default:
                return;
        }
    }

    /**
     * A marker numbered by row (the row position plus one) and a route point for every visit with
     * valid coordinates that is not an accommodation. Stops early once the fragment is gone.
     */
    private static PolylineRoute routeFromVisits(Cursor cursor, Fragment f) {
        ArrayList<MarkerOptions> options = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions().color(Color.argb(100, 255, 0, 0)).width(5.0f).visible(true);
        Context context = f.getContext();
        TravelDatabase.resetCursor(cursor);
        while (cursor != null && cursor.moveToNext() && !TravelUtils.isFragmentUnavailable(f)) {
            double latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
            double longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
            if (!TravelDataHelper.isValidCoordinate(latitude, longitude)
                    || TravelDataHelper.getIntColumn("ZPERIODTYPE_ZISACCOMMODATION", cursor) == 1) {
                continue;
            }
            LatLng latLng = new LatLng(latitude, longitude);
            polylineOptions.add(latLng);
            String label = String.valueOf(cursor.getPosition() + 1);
            options.add(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.drawTextOnBitmap(TripQueries.createItineraryMarkerBitmap(context), label, (int) app.util5.AppUtils.dpToPx(20, f.getResources().getDisplayMetrics()))))
                    .snippet(TravelDataHelper.getIntColumn("_id", cursor) + "," + TravelDataHelper.getFloatColumn("ZA_ZRATING", cursor) + "," + TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor) + ",0," + TravelDataHelper.getStringColumn("ZSYMBOL", cursor))
                    .title(TravelDataHelper.getStringColumn("ZA_ZNAME", cursor)).anchor(0.5F, 1.0F).infoWindowAnchor(0.5F, 1.0F));
        }
        return new PolylineRoute(options, polylineOptions);
    }

    /** The same route for the SK map: numbered annotations and the coordinates of the line. */
    private static Object[] skRouteFromVisits(Cursor cursor, Fragment f, int color) {
        ArrayList annotations = new ArrayList();
        ArrayList points = new ArrayList();
        Context context = f.getContext();
        TravelDatabase.resetCursor(cursor);
        while (cursor != null && cursor.moveToNext() && !TravelUtils.isFragmentUnavailable(f)) {
            double latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
            double longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
            if (!TravelDataHelper.isValidCoordinate(latitude, longitude)
                    || TravelDataHelper.getIntColumn("ZPERIODTYPE_ZISACCOMMODATION", cursor) == 1) {
                continue;
            }
            annotations.add(app.util5.AppUtils.createItineraryMarker(latitude, longitude, TravelDataHelper.getIntColumn("_id", cursor),
                    color, context, FontLoader.getSubjectsTypeface(context), String.valueOf(cursor.getPosition() + 1), false));
            points.add(new SKCoordinate(latitude, longitude));
        }
        return new Object[]{annotations, points};
    }

    /** The day's visits as the itinerary map's pager lists them. */
    private static ArrayList<app.visit.VisitItem> visitItems(Trip trip, Application application) {
        ArrayList<app.visit.VisitItem> items = new ArrayList<>();
        try (Cursor cursor = loadVisits(trip, application)) {
            while (cursor != null && cursor.moveToNext()) {
                app.visit.VisitItem item = new app.visit.VisitItem(trip.currentDayNumber, 1, items.size(), false, false, false, cursor, application);
                if (item.poiId2 > 0) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    private static Cursor loadVisits(Trip trip, Application application) {
        if (trip == null) {
            return null;
        }
        return TripVisits.queryVisitDetails(trip.currentDayNumber, trip.id, TravelDatabase.getInstance(application));
    }
}
