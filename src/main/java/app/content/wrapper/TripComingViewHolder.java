package app.content.wrapper;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.bumptech.glide.Priority;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.helpers2.AppHelpers;
import app.model3.Place2;
import app.trip.ui3.VoyageDialogLauncher;
import app.util5.AppUtils;
import travel.diff.TravelItem;
import ui.ImageLoader;

/** The card of a coming trip: the past-trip card plus the trip's dates. */
public class TripComingViewHolder extends TripPastViewHolder {
    public final TextView dateView;

    public TripComingViewHolder(VoyageDialogLauncher launcher, View view) {
        super(launcher, view);
        this.dateView = view.findViewById(R.id.dateTV);
    }

    public void bindItem(TravelItem item) {
        itemId = item.itemId;
        container = item.container;
        titleView.setText(item.title);
        AppUtils.setTextOrHide(subtitleView, item.subtitle);
        AppUtils.setTextOrHide(dateView, item.date);
        Place2 place = item.status;
        // Without a place name no image is requested, and the photo card is told it is detached.
        if (Place2.hasName(place)) {
            ImageLoader.loadImage(place.name, place.region, place.code, Priority.NORMAL, (ImageViewWithCallBack) photoCard.target);
        } else {
            photoCard.notifyDetached();
        }
        AppHelpers.setRiskStatus(riskView, item.location);
    }
}
