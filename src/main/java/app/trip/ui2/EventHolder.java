/*
 * Binds the views of one visit row and wires its clicks. The whole row and the document icon each
 * get an EventClickListener, in modes 0 and 1. The download progress view gets a
 * ProgressClickListener in mode 0, whose clicks do nothing. The listeners read eventData only when
 * clicked, so it must be set when the row is bound.
 */
package app.trip.ui2;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.waiting.CircularDownloadProgressView;

import app.guide.list.BaseGuideHolder;
import app.itinerary2.VisitItem;
import app.reminder.TripEntryResultHandler;

/**
 * A holder for a visit item
 */
public final class EventHolder extends BaseGuideHolder {
    public final View documentIcon;
    public final TextView nameLabel;
    public final TextView addressLabel;
    public final TextView dateLabel;
    public final TextView iconLabel;
    public final View separatorLabel;
    public final View bannerRow;
    public final CircularDownloadProgressView progressView;

    public VisitItem eventData;
    /**
     * Constant 0, read by ProgressClickListener in mode 0.
     */
    public static final int defaultColor = 0;


    public EventHolder(View v, TripEntryResultHandler callbacks) {
        super(v);
        v.setOnClickListener(new EventClickListener(this, callbacks, 0));
        this.nameLabel = v.findViewById(R.id.nameTV);
        this.addressLabel = v.findViewById(R.id.addressTV);
        this.dateLabel = v.findViewById(R.id.dateTV);
        this.iconLabel = v.findViewById(R.id.iconSubject1ITV);
        TextView startTimeLabel = v.findViewById(R.id.startTimeTV);
        TextView endTimeLabel = v.findViewById(R.id.endTimeTV);
        this.bannerRow = v.findViewById(R.id.bannerTimeLL);
        this.separatorLabel = v.findViewById(R.id.timeSeparatorTV);
        TextView iconATitle = v.findViewById(R.id.timeStartSeparatorTV);
        this.documentIcon = v.findViewById(R.id.iconDocumentTV);
        // Mode 1 schedules notifications for the event's parent id instead of opening the place
        // dialog.
        documentIcon.setOnClickListener(new EventClickListener(this, callbacks, 1));
        this.progressView = v.findViewById(R.id.circularDownloadProgressView);
        ProgressClickListener progressClickListener = new ProgressClickListener(0);
        // Setting any click listener makes the progress view clickable. A tap on it is then taken
        // by this do-nothing listener and does not reach the row's own listener.
        progressView.setOnClickListener(progressClickListener);
    }

}
