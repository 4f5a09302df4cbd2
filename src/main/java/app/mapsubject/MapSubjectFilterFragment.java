/*
 * Dialog listing every subject from the database as a selectable filter row. A favourite switch is
 * backed by the SHOW_FAVORITE preference, and taps are passed to background tasks. getItems builds
 * the rows from a cursor. onViewCreated wires the switch and fetches the activity-scoped
 * TripStateProvider. onDestroyView drops those references.
 */
package app.mapsubject;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.velbevik.view.component.SwitchButton;

import app.dialog2.ItemListFragment;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;

import app.poi2.SubjectItem2;

import app.anim.DotAnimator;

import java.util.ArrayList;
import java.util.List;

import app.travel.util.TravelUtils;

import app.trip.state.TripStateProvider;

import app.database.TravelDatabase;

import app.database2.TravelDataHelper;

import app.locale.UserPrefs;

import app.util5.AppUtils;
import app.util5.EventReporter;
import app.util5.TimeConstants;

import list.model.SelectableRow;

import app.recycler2.ItemViewHolder;

import app.helpers.TaskDispatcher;

import app.executor2.BackgroundExecutor;

import settings.SettingsCheckedListener;

public class MapSubjectFilterFragment extends ItemListFragment<Void, SelectableRow> {
    public SwitchButton favoriteSwitch;
    public Handler handler = new Handler();
    public DotAnimator refreshTask = new DotAnimator(this, 9);
    public TripStateProvider mapHost;

    @Override
    public final List<SelectableRow> getItems() {
        // Rows start selected only when the switch exists and is off. Before the view is created,
        // or after it is destroyed, the switch is null and every row starts unselected.
        boolean isSelected = false;
        if (favoriteSwitch != null) {
            isSelected = !favoriteSwitch.isChecked();
        }

        TravelDatabase db = getRequestManager();
        List<SelectableRow> subjectFilters = new ArrayList();
        try {
            Cursor result = TravelDataHelper.querySubjects(db);
            try {
                // A row that throws while being read is skipped, and the loop carries on with the
                // next row.
                while (result != null && result.moveToNext()) {
                    try {
                        String colorStr = TravelDataHelper.getStringColumn("ZA_MAINCOLOR", result);
                        String symbol = TravelDataHelper.getStringColumn("ZSYMBOL", result);

                        SubjectItem2 subject = new SubjectItem2();
                        // A missing symbol falls back to TimeConstants.UNICODE_MARKER.
                        subject.symbol = AppUtils.stringOrDefault(symbol, TimeConstants.UNICODE_MARKER);
                        subject.title = TravelDataHelper.getStringColumn("ZSUBJECT_TRANSLATION", result);
                        subject.id = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", result);
                        subject.section = 0;
                        // A parsable value such as "#FF0000" sets the colour. A null or unparsable
                        // value leaves the colour at its default.
                        if(colorStr !=null) {
                            try {
                                int color = Color.parseColor(colorStr);
                                subject.color = color;
                            } catch (Exception excep) {
                                // Ignore invalid color.
                            }
                        }

                        // Only a stored value of exactly 1 counts as shown on the map; 0,
                        // null-read or any other value does not.
                        boolean viewOnMap = TravelDataHelper.getIntColumn("ZSHOW_ON_MAP", result) == 1;
                        SelectableRow selectable = new SelectableRow(subject, viewOnMap);
                        selectable.selected = isSelected;
                        subjectFilters.add(selectable);
                    } catch (Exception ex) {
                        continue;
                    }
                }
            } catch(Exception e) {
                // Ignore
            } finally {
                // The cursor is closed even when reading fails part way. Any error escaping this
                // block is caught below, and the rows built so far are returned.
                result.close();
            }
        } catch (Exception e) {
            // Ignore
        }

        return subjectFilters;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback callback) {
        View view = TravelUtils.inflateView(parent, R.layout.list_view_v3_item_subject);
        return new SubjectViewHolder(view, callback);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.map_subject_filter_dialog;
    }

    @Override
    public final void onItemClick(final SelectableRow itemData) {
        final SelectableRow subjectItem = itemData;

        // The tapped row is handed to a TaskDispatcher with code 28 on the render executor, not
        // handled on the UI thread.
        BackgroundExecutor.runOnRender(new TaskDispatcher(this, subjectItem, 28));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Clearing the switch makes getItems treat later calls as if no switch existed.
        favoriteSwitch = null;
        handler = null;
        refreshTask = null;
        mapHost = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        favoriteSwitch = view.findViewById(R.id.favoriteSB);
        // The switch starts from the saved SHOW_FAVORITE value, which defaults to false. This is
        // done before the listener is attached, so restoring the state does not pass through that
        // listener.
        favoriteSwitch.setChecked(UserPrefs.getInstance(getContext()).getBoolean("SHOW_FAVORITE", false));
        favoriteSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 1));

        // The TripStateProvider is scoped to the activity, so it is the same instance the hosting
        // screen uses.
        mapHost = TravelUtils.getActivityViewModel(TripStateProvider.class, getActivity());

        EventReporter.logActivityView(getContext(), "Show map subject");
    }
}
