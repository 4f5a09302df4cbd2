/*
 * Holds the survey label of a survey row. When a handler is given, clicks on the satisfaction
 * survey button go to a ClickDispatcher in mode 7.
 */
package app.trip.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.reminder.TripEntryResultHandler;
import app.ui2.ClickDispatcher;

public final class SurveyHolder extends RecyclerView.ViewHolder {
    public final TextView surveyLabel;

    public SurveyHolder(View itemView, TripEntryResultHandler tripEntryHandler) {
        super(itemView);
        this.surveyLabel = itemView.findViewById(R.id.surveyBtnTv);
        // With a null handler the button gets no listener, so taps on it do nothing.
        if (tripEntryHandler != null) {
            itemView.findViewById(R.id.satisfactionSurveyBtn)
                    .setOnClickListener(new ClickDispatcher(tripEntryHandler, 7));
        }
    }


}
