package app.action;

import android.view.View;
import android.widget.TextView;

import com.velbevik.view.map.explorer.ExplorerMapFragment;
import com.velbevik.view.map.explorer.FocusAccommodationFragment;

import java.util.ArrayList;

import app.trip.state.ListHolder;
import app.task4.TaskRunner;
import app.trip.filter.FilterState;

/**
 * Kind 7: the focus button of the explorer map steps to the next (or previous) accommodation of
 * the filter state and tells the trip state which one to focus.
 */
public final class ViewClickAction implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final View view;
    public final int kind;

    public ViewClickAction(Object target, Object payload, View view, int kind) {
        this.target = target;
        this.payload = payload;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        ExplorerMapFragment fragment = (ExplorerMapFragment) ((TaskRunner) target).target;
        ArrayList accommodations = ((FilterState) payload).entries;
        int[] r = FocusAccommodationFragment.navigateAccommodation(fragment.selectedPosition, fragment.previousPosition, accommodations, (TextView) view);
        // r[0] is the new position and r[1] the new direction, both kept before the event is posted.
        fragment.selectedPosition = r[0];
        fragment.previousPosition = r[1];
        ListHolder event = new ListHolder(3);
        event.count = r[0];
        event.items = accommodations;
        fragment.presenter.setValue(event);
    }
}
