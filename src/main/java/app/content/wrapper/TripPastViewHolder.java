package app.content.wrapper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.database.DelegatingHandler;
import app.travel.util.TravelUtils;
import app.trip.ui3.VoyageDialogLauncher;
import app.util5.AppUtils;

/**
 * A trip card of the trip list. itemId and container are set on bind; a tap on the card opens the
 * trip (or starts its download) and the more button opens the voyage dialog.
 */
public class TripPastViewHolder extends RecyclerView.ViewHolder {
    public int itemId;
    public TripRole container;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView riskView;
    public final DelegatingHandler photoCard;

    public TripPastViewHolder(VoyageDialogLauncher launcher, View view) {
        super(view);
        this.titleView = view.findViewById(R.id.titleNameTV);
        this.subtitleView = view.findViewById(R.id.subtitleTV);
        this.riskView = view.findViewById(R.id.statusTV);
        ImageViewWithCallBack image = view.findViewById(R.id.travelImg);
        this.photoCard = new DelegatingHandler(AppUtils.getFloatResource(R.dimen.pictureBrowserPercentWidth, view.getContext()),
                AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, view.getContext()), image);
        View moreButton = view.findViewById(R.id.moreSettingBtn);
        if (moreButton != null) {
            moreButton.setOnClickListener(v -> launcher.showVoyageDialog(itemId));
        }
        view.setOnClickListener(v -> {
            // The card bounces before the trip is opened or its download starts.
            AppUtils.bounceView(v);
            TravelUtils.openTripOrDownload(itemId, launcher.fragment.getActivity(), container);
        });
    }
}
