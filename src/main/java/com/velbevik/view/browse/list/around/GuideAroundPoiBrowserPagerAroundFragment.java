/*
 * Category tabs for points of interest near one POI whose id arrives in the ID_POI_KEY argument.
 * onCreate keeps only the id, onPoiChanged loads the POI summary from the travel database, and the
 * other methods read that loaded poi. getPoiList turns each category row for the POI and its city
 * into a SubjectItem2, createPoiFragment turns a chosen category into a CityPoiListFragment, and
 * refreshList opens ExplorerMapActivity centered on the POI. Until a poi is loaded,
 * createPoiFragment uses fallback values and refreshList does nothing.
 */
package com.velbevik.view.browse.list.around;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.map.explorer.ExplorerMapActivity;

import app.guide.action.NavigationHelper;

import app.poi2.Poi;
import app.poi2.SubjectItem2;

import guide.PoiListFragment;

import java.util.ArrayList;

import app.poi5.AbstractPoiListFragment;
import app.poi5.CityPoiListFragment;

import app.compat.ColorUtils;

import app.database.TravelDatabase;

import app.database2.TravelDataHelper;

import app.travel.util.TravelUtils;

import util.AppUtils;
import util.Constants;

public class GuideAroundPoiBrowserPagerAroundFragment extends PoiListFragment {
    public int poiId;
    public Poi poi;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        poiId = TravelUtils.getIntCompat(bundle, "ID_POI_KEY");
    }

    @Override
    public final void onPoiChanged() {
        // Replaces poi on every call; if the lookup yields null, the other methods take their
        // no-poi paths.
        poi = Poi.loadPoiSummary(poiId, TravelDatabase.getInstance(getContext()));
    }

    @Override
    public final AbstractPoiListFragment createPoiFragment(SubjectItem2 selectedSubject) {
        final int categoryId = selectedSubject.id;
        // Fallbacks for a poi not yet loaded: with poiId 42 and poi null, ID_M_POI_KEY gets 42
        // while the nearby POI and city ids are 0.
        final int poiId2 = poi != null ? poi.poiId2 : 0;
        final int poiId = poi != null ? poi.poiId : this.poiId;
        final int cityId = poi != null ? poi.cityId : 0;
        final String cateCode = selectedSubject.symbol;
        final int categoryCount = selectedSubject.count;
        CityPoiListFragment cityPoiListFragment = new CityPoiListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KY_CURRENT_SUBJECT", categoryId);
        bundle.putInt("ID_POI_KEY_NEAR_BY", poiId2);
        bundle.putInt("ID_M_POI_KEY", poiId);
        bundle.putInt("ID_CITY_POI_KEY_NEAR_BY", cityId);
        bundle.putString("SUBJECT_SYMBOL", cateCode);
        bundle.putInt("ZCATEGORY_COUNT", categoryCount);
        // Coordinates are added only for a loaded poi, so with no poi the latitude and longitude
        // keys are absent rather than 0.
        if (poi != null) {
            bundle.putDouble("com.velbevik.osm.views.latitude", poi.latitude);
            bundle.putDouble("com.velbevik.osm.views.longitude", poi.longitude);
        }
        cityPoiListFragment.setArguments(bundle);
        return cityPoiListFragment;
    }

    @Override
    public final void refreshList() {
        // With no poi loaded there is no center to show, so nothing is launched.
        if (poi != null) {
            final double latitude = poi.latitude;
            final double longitude = poi.longitude;
            FragmentActivity activity = getActivity();
            Intent intent = new Intent(activity, ExplorerMapActivity.class);
            intent.putExtra("center_latitude_key", latitude);
            intent.putExtra("center_longitude_key", longitude);
            NavigationHelper.launchActivityClearTop(activity, intent, true);
        }
    }

    @Override
    public final ArrayList<SubjectItem2> getPoiList() {
        ArrayList<SubjectItem2> categories = new ArrayList<>();
        try {
            // The poi's ids are read directly, so with no loaded poi this throws, the outer catch
            // swallows it, and an empty list is returned.
            Cursor cursor = SubjectItem2.queryCityPois(poi, poi.poiId2, poi.cityId, getDatabase());
            Throwable poiExc = null;
            try {
                if (cursor != null) {
                    // There is no count check first here, unlike the around-me variant; an empty
                    // cursor simply skips the loop.
                    while (cursor.moveToNext()) {
                        // A row that throws while its columns are read is skipped, and the loop
                        // goes on with the next row.
                        try {
                            SubjectItem2 category = new SubjectItem2();
                            String keyColor = TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor);
                            String symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                            int color = AppUtils.isBlank(keyColor) ? ColorUtils.getColor(getContext(), R.color.ultraLightGreyColor) :
                                    AppUtils.parseColorOr(0, keyColor);
                            category.symbol = AppUtils.stringOrDefault(symbol, Constants.UNICODE_MARKER);     // Null case
                            category.section = color;
                            // Unlike the around-me variant, count is read here, and
                            // createPoiFragment forwards it under the same ZCATEGORY_COUNT key.
                            category.count = TravelDataHelper.getIntColumn("ZCATEGORY_COUNT", cursor);
                            category.id = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                            categories.add(category);
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (Throwable failure) {
                // Kept so the finally block can add a close failure to it as suppressed rather
                // than replace it.
                poiExc = failure;
                throw failure;
            } finally {
                if (cursor != null) {
                    if (poiExc != null) {
                        try {
                            cursor.close();
                        } catch (Throwable closeFailure) {
                            poiExc.addSuppressed(closeFailure);
                        }
                    } else {
                        cursor.close();
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        // Rows read before a failure stay in the list, because the outer catch discards the error
        // instead of clearing the list.
        return categories;
    }
}
