/*
 * Holds a trip row with a photo and routes container, guide and map taps to CruiseClickListener2
 * codes 0, 1 and 2. Two fields are assigned from outside: state, which gates container taps, and
 * enabled, which isEmpty returns. The photo is sized by width and height factors read from
 * dimension resources.
 */
package app.trip.ui2;

import app.view.ImageSlot;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.IconImageView;

import java.util.ArrayList;

import app.database.DelegatingHandler;
import app.itinerary2.PoiItem;
import app.reminder.TripEntryResultHandler;
import app.ui.callback.MultiCallback;
import app.util5.AppUtils;

public final class TripViewHolder extends ProgressHolder {

    public int position;
    public boolean enabled;
    public int photoCount;
    public int dayCount;
    public boolean expanded;
    /**
     * Read by CruiseClickListener2; container taps act only when it is non-null and editable.
     */
    public PoiItem state;
    public ArrayList items;

    public final View containerLayout;
    public final View guideLayout, mapLayout;

    public final TextView titleView;
    public final TextView dateView;
    public final DelegatingHandler photoHolder;
    public final ImageSlot imageSlot;

    public TripViewHolder(View parent, TripEntryResultHandler activity) {
        super(parent, activity);

        titleView = parent.findViewById(R.id.titleNameTV);
        dateView = parent.findViewById(R.id.dateTV);

        final IconImageView photoView = parent.findViewById(R.id.travelImg);
        // Unlike the fixed 1.0 by 0.4 of the other row holders, both factors here come from
        // resources.
        photoHolder = new DelegatingHandler(AppUtils.getFloatResource(R.dimen.pictureBrowserPercentWidth, parent.getContext()), AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, parent.getContext()), photoView);
        photoView.setNoImageIcon("~");
        imageSlot = new ImageSlot(photoView);
        photoHolder.setImageCallback(new MultiCallback(this, 18));

        containerLayout = parent.findViewById(R.id.trip_container_o_trips_2);
        containerLayout.setOnClickListener(new CruiseClickListener2(this, activity, 0));

        guideLayout = parent.findViewById(R.id.guideRL);
        guideLayout.setOnClickListener(new CruiseClickListener2(this, activity, 1));

        mapLayout = parent.findViewById(R.id.mapRL);
        mapLayout.setOnClickListener(new CruiseClickListener2(this, activity, 2));
    }

    @Override
    public final boolean isEmpty() {
        // Returns enabled as assigned from outside.
        return enabled;
    }

}
