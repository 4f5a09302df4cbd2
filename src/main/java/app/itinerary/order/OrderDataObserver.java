/*
 * Reacts to two LiveData streams feeding TripOrderDialog, selected by kind. Kind 0 receives the
 * selected Trip: the first one loads the day list through dayViewModel, later ones only move the
 * pager, and each updates the map icon and the date labels. Kind 1 receives the day list and
 * submits it to the pager adapter's AsyncListDiffer.
 */
package app.itinerary.order;

import android.view.View;

import androidx.lifecycle.Observer;

import app.adapters.DayPagerAdapter;
import app.poi2.Trip;
import app.util3.AppUtils;

import java.time.OffsetDateTime;
import java.util.ArrayList;

import viewmodels.TaskViewModel;

public final class OrderDataObserver implements Observer {
    public final int kind;
    public final TripOrderDialog dialog;

    public OrderDataObserver(TripOrderDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                final Trip day = (Trip) obj;
                TripOrderDialog dialog = this.dialog;
                // currentDay must be read before it is overwritten below; null means no Trip has
                // arrived yet.
                if (dialog.currentDay == null) {
                    TaskViewModel taskViewModel = dialog.dayViewModel;
                    taskViewModel.load(day);
                } else {
                    dialog.scrollToDay(day);
                }
                dialog.currentDay = day;
                dialog.mapIcon.setVisibility(day != null && day.hasVisitInCd ? View.VISIBLE : View.GONE);
                // The views and formatters are null before onViewCreated and after onDestroy, so
                // the labels are skipped then.
                if (dialog.dateFormatter != null && dialog.weekdayFormatter != null && dialog.dateText != null && dialog.dayNumberText != null) {
                    Trip current = dialog.currentDay;
                    if (current != null) {
                        // Day numbers are 1-based: with a start date truncated to the start of the
                        // 10th and currentDayNumber 3, the shown date is the 12th.
                        OffsetDateTime time = AppUtils.truncateOffsetToDayLocal(current.startDate).plusDays((long) (current.currentDayNumber - 1));
                        if (time != null) {
                            dialog.dateText.setText(time.format(dialog.weekdayFormatter));
                            dialog.dayNumberText.setText(time.format(dialog.dateFormatter));
                        }
                    }
                }
                break;
            }
            default: {
                final DayPagerAdapter adapter = this.dialog.pagerAdapter;
                final androidx.activity.DeferredStep onUpdate = new androidx.activity.DeferredStep(this.dialog, 29);
                // The step runs once the differ has committed the new list, after which the pager
                // holds the new days.
                adapter.differ.submitList((ArrayList) obj, onUpdate);
            }
        }
    }
}
