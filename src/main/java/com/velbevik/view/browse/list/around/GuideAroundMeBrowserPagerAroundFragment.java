/*
 * Category tabs for points of interest around a location passed in the LOCATION_KEY argument.
 * getPoiList first checks that the area query finds any points and only then reads category rows,
 * turning each into a SubjectItem2 with an id, a color in section and a symbol. createPoiFragment
 * turns a chosen category into a NearbyPoiListFragment whose arguments carry its id, symbol and
 * count. refreshList opens the map in the around-me nearby mode rather than reloading data.
 */
package com.velbevik.view.browse.list.around;

import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;

import poi.LocationRepository;

import com.alivetravel.app.R;

import geo.GeoPoint;

import app.guide.action.NavigationHelper;

import app.poi2.SubjectItem2;

import guide.PoiListFragment;

import java.util.ArrayList;

import itinerary.model.MapMode;

import app.poi5.AbstractPoiListFragment;
import app.poi5.NearbyPoiListFragment;

import app.compat.ColorUtils;

import app.database.TravelDatabase;

import app.database2.TravelDataHelper;

import app.travel.util.TravelUtils;

import util.AppUtils;
import util.Constants;

public class GuideAroundMeBrowserPagerAroundFragment extends PoiListFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lastLocation is the inherited field read by getPoiList; if it is null, both queries
        // there receive a null GeoPoint.
        lastLocation = TravelUtils.getParcelableCompat(getArguments(), "LOCATION_KEY", Location.class);
    }

    @Override
    public final AbstractPoiListFragment createPoiFragment(SubjectItem2 selectedSubject) {
        final int categoryId = selectedSubject.id;
        final String cateCode = selectedSubject.symbol;
        // getPoiList in this class does not set count, so ZCATEGORY_COUNT carries whatever value
        // the item held otherwise.
        final int categoryCount = selectedSubject.count;

        NearbyPoiListFragment nearbyPoiFragment = new NearbyPoiListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KY_CURRENT_SUBJECT", categoryId);
        bundle.putString("SUBJECT_SYMBOL", cateCode);
        bundle.putInt("ZCATEGORY_COUNT", categoryCount);
        nearbyPoiFragment.setArguments(bundle);

        return nearbyPoiFragment;
    }

    @Override
    public final void refreshList() {
        NavigationHelper.openMapMode(MapMode.LOCATE_POI_FROM_POI_DETAIL_NEAR_BY_AROUND_ME, true, getActivity());
    }

    @Override
    public final ArrayList<SubjectItem2> getPoiList() {
        ArrayList<SubjectItem2> categories = new ArrayList<>();
        // Categories are only listed when there are points of interest around the location
        Cursor pois = LocationRepository.queryPoisInArea(-1, lastLocation == null ? null : new GeoPoint(lastLocation), -1, -1, TravelDatabase.getInstance(getContext()));
        // A null or empty point result skips the category query entirely, and the method returns
        // an empty list.
        if (pois != null && pois.getCount() > 0) {
            try {
                Cursor cursor = null;
                Throwable exc = null;
                try {
                    cursor = SubjectItem2.queryCategorySubjects(lastLocation == null ? null : new GeoPoint(lastLocation), getDatabase());
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            // Each row is built inside its own try, so a row that throws is
                            // skipped and the loop continues with the next one.
                            while (cursor.moveToNext()) {
                                try {
                                    SubjectItem2 category = new SubjectItem2();
                                    int categoryId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                                    String keyColor = TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor);
                                    String symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                                    // A blank main color falls back to the ultra light grey
                                    // resource; otherwise the string goes to parseColorOr with 0
                                    // as its first argument.
                                    int color = AppUtils.isBlank(keyColor) ? ColorUtils.getColor(getContext(), R.color.ultraLightGreyColor) :
                                            AppUtils.parseColorOr(0, keyColor);
                                    category.symbol = AppUtils.stringOrDefault(symbol, Constants.UNICODE_MARKER);     // Null case
                                    category.section = color;
                                    category.id = categoryId;
                                    categories.add(category);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                } catch (Throwable failure) {
                    // Recording the failure lets the finally block attach a close error as
                    // suppressed instead of losing the original.
                    exc = failure;
                    throw failure;
                } finally {
                    if (cursor != null) {
                        if (exc != null) {
                            try {
                                cursor.close();
                            } catch (Throwable closeFailure) {
                                exc.addSuppressed(closeFailure);
                            }
                        } else {
                            cursor.close();
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        // The point cursor is closed here on both the empty and the non-empty path, after the
        // category cursor has been closed.
        if (pois != null) {
            pois.close();
        }
        // Any failure in the category query is swallowed by the outer catch, so the list holds the
        // rows read before it, or none.
        return categories;
    }
}
