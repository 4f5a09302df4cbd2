/*
 * A guide-subject list that loads subjects from the travel database and forwards user actions to
 * its parent page. getSubjects turns each cursor row into a SubjectItem2 with id, colour, symbol
 * and position. createSubjectAdapter builds a PoiListFragment for one subject, taking gate, IATA
 * and arrival flag from the arguments. Selection, dismissal and location events go to the parent
 * only when it implements PoiFragmentCallbacks, and onFilterChanged scrolls the adapter's list to
 * the filter's group.
 */
package app.airport;

import android.database.Cursor;
import android.os.BaseBundle;

import com.alivetravel.app.R;

import app.compat.ColorUtils;
import app.database2.TravelDataHelper;
import geo.GeoPoint;
import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import app.poi2.SubjectItem2;
import app.poi8.PoiFragmentCallbacks;
import app.poi8.PoiListFragment;
import app.util5.AppUtils;
import app.util5.TimeConstants;

import java.util.ArrayList;

public class GuideListFragment extends GuideSubjectFragment {

    /**
     * The instanceof check is false for a null parent or any other parent type, so the event is
     * then dropped; the same holds for the other relays.
     */
    @Override
    public final void onDismiss2() {
        if (getParentFragment() instanceof PoiFragmentCallbacks) {
            ((PoiFragmentCallbacks) getParentFragment()).onDismiss2();
        }
    }

    /**
     * Returns a list, possibly empty: a row that throws is skipped, and a failing query ends
     * loading with the rows read so far. The cursor is closed by try-with-resources.
     */
    @Override
    public final ArrayList<SubjectItem2> getSubjects() {
        ArrayList<SubjectItem2> dbElements = new ArrayList<>();
        try (Cursor query = TravelDataHelper.querySubjectsForMap(getDatabase())) {
            if (query != null) {
                if (query.getCount() > 0) {
                    while (query.moveToNext()) {
                        int i;
                        try {
                            SubjectItem2 subject = new SubjectItem2();
                            i = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", query);
                            String stringColumn = TravelDataHelper.getStringColumn("ZA_MAINCOLOR", query);
                            String stringColumn2 = TravelDataHelper.getStringColumn("ZSYMBOL", query);
                            // A blank colour falls back to the ultra-light grey resource;
                            // otherwise the string is parsed with 0 passed as the fallback.
                            int orLightgrey = AppUtils.isBlank(stringColumn) ? ColorUtils.getColor(getContext(), R.color.ultraLightGreyColor) : AppUtils.parseColorOr(0, stringColumn);
                            subject.symbol = AppUtils.stringOrDefault(stringColumn2, TimeConstants.UNICODE_MARKER);
                            subject.section = orLightgrey;
                            // Each subject gets its own index in the returned list.
                            subject.position = dbElements.size();
                            subject.id = i;
                            // Because position is taken before the add, a skipped row leaves no
                            // gap: if the second of three rows fails, the other two get positions
                            // 0 and 1.
                            dbElements.add(subject);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return dbElements;
    }

    @Override
    public final PoiListFragment createSubjectAdapter(SubjectItem2 subjectItem) {
        // Without arguments, empty gate and IATA strings and a false arrival flag are passed.
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            return PoiListFragment.newInstance(subjectItem.id, subjectItem.count, subjectItem.symbol, bundle.getString("gate"), bundle.getString("iata"), bundle.getBoolean("is_arrival"));
        } else {
            return PoiListFragment.newInstance(subjectItem.id, subjectItem.count, subjectItem.symbol, "", "", false);
        }
    }

    @Override
    public final void onItemSelected(int i, int id) {
        if (getParentFragment() instanceof PoiFragmentCallbacks) {
            ((PoiFragmentCallbacks) getParentFragment()).onItemSelected(i, id);
        }
    }

    /**
     * A filter scrolls to its groupId, and a null filter passes -1. Nothing happens before the
     * adapter and its list exist.
     */
    @Override
    public final void onFilterChanged(AirportPoi airportPoiModel) {
        int i;
        if (airportPoiModel != null) {
            i = airportPoiModel.groupId;
            if (adapter != null && adapter.poiList != null) {
                adapter.poiList.scrollToRowId(i);
                return;
            }
            return;
        }
        if (adapter != null && adapter.poiList != null) {
            adapter.poiList.scrollToRowId(-1);
        }
    }

    /**
     * Returns the inherited locationChecker, while the parent page returns null.
     */
    @Override
    public final CityBounds getLocationProvider() {
        return locationChecker;
    }

    @Override
    public final void onLocationSelected(GeoPoint geoPointModel) {
        if (getParentFragment() instanceof PoiFragmentCallbacks) {
            ((PoiFragmentCallbacks) getParentFragment()).onLocationSelected(geoPointModel);
        }
    }
}
