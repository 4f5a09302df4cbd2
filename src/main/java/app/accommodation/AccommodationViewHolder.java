/*
 * Holds the views of one accommodation row, looked up once by id in the constructor so that each
 * bind can set them directly. It also keeps the click callback that the adapter passes to the link
 * spans in the comment view.
 */
package app.accommodation;

import android.view.View;
import android.widget.TextView;

import app.dispatch.RegistrationCallback;

import com.alivetravel.app.R;
import com.google.android.flexbox.FlexboxLayout;

import app.viewholder.ItemViewHolder;

public final class AccommodationViewHolder extends ItemViewHolder {

    public final TextView checkInText;
    public final TextView checkInRefText;
    public final TextView checkOutText;
    public final TextView checkOutRefText;
    public final TextView checkInTimeRefText;
    public final TextView checkOutTimeRefText;
    public final TextView nightsText;
    public final TextView commentRefText;
    public final FlexboxLayout tagLayout;
    /**
     * Given to htmlToSpanned when the comment text is bound, so taps on links in that text report
     * here.
     */
    public final RegistrationCallback clickListener;

    public AccommodationViewHolder(View itemView, RegistrationCallback clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        // The root view is set visible whenever a holder is created.
        itemView.setVisibility(View.VISIBLE);
        this.checkInText = itemView.findViewById(R.id.checkInTV);
        this.checkInRefText = itemView.findViewById(R.id.checkInRefTV);
        this.checkOutText = itemView.findViewById(R.id.checkOutTV);
        this.checkOutRefText = itemView.findViewById(R.id.checkOutRefTV);
        this.nightsText = itemView.findViewById(R.id.numberNightTV);
        this.commentRefText = itemView.findViewById(R.id.commentRefTV);
        this.tagLayout = itemView.findViewById(R.id.tagFL);
        this.checkInTimeRefText = itemView.findViewById(R.id.checkInTimeRefTV);
        this.checkOutTimeRefText = itemView.findViewById(R.id.checkOutTimeRefTV);
    }
}
