/*
 * Holds the views of a cruise row and wires their clicks and image callbacks once, at
 * construction, so later work only fills in data and calls applyStyle. Clicks on the booking
 * details, map button and excursions button go to CruiseClickListener with codes 0, 1 and 2, each
 * holding this holder and the result handler. The map area starts hidden, with its height fixed to
 * a share of the screen height.
 */
package app.trip.ui2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.bridge.TaskHolder;
import app.database.DelegatingHandler;
import app.itinerary2.Cruise;
import app.reminder.TripEntryResultHandler;
import app.ui.ActionDispatcher;
import app.ui.callback.MultiCallback;
import app.util5.AppUtils;
import app.util5.DeviceInfo;

public final class CruiseViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Not set here, so it stays null until assigned from outside.
	 */
	public Cruise tripInfo;	
	
	public final View mapItemLayout;
	public final View depArrTimeLayout;
	public final View contentLayout;
	public final TextView cruiseNameView;
	public final TextView departureArrivalView;
	public final TextView dateView;	
	public final ImageViewWithCallBack cruiseLogoView;
	public final DelegatingHandler photoHolder;
    public final DelegatingHandler airportPhotoHolder;
    public final View excursionsButton;
    public final TextView iconExcursionView;
    public final TextView bookYourHotelView;

	public CruiseViewHolder(View parent, TripEntryResultHandler activity) {
		super(parent);

		mapItemLayout = parent.findViewById(R.id.map_item_ll);
        // Starts hidden; it must be shown from outside when a map should appear.
        mapItemLayout.setVisibility(View.GONE);

		depArrTimeLayout = parent.findViewById(R.id.depArrTimeLL);
		contentLayout = parent.findViewById(R.id.contentItemLL);
		 
		cruiseNameView = parent.findViewById(R.id.cruiseNameTV);		
		departureArrivalView = parent.findViewById(R.id.departureArrivalTV);
		 
		parent.findViewById(R.id.bookingDetailsRL).setOnClickListener(new CruiseClickListener(this, activity, 0));
		
		final Context context = parent.getContext();
		dateView = parent.findViewById(R.id.dateTV);

		cruiseLogoView = parent.findViewById(R.id.cruiseLogoIV);

		// Width factor 1.0 and a height factor read from the large-picture dimension resource.
		photoHolder = new DelegatingHandler(1.0f, AppUtils.getFloatResource(R.dimen.appLargePicturePercentHeight, parent.getContext()), (ImageViewWithCallBack) parent.findViewById(R.id.photoIV));
		photoHolder.setImageCallback(new TaskHolder(this, context, false, 14));
		cruiseLogoView.setImageCallBack(new MultiCallback(this, 17));   
		
		parent.findViewById(R.id.show_map_btn).setOnClickListener(new CruiseClickListener(this, activity, 1));

        final float percentHeight = AppUtils.getFloatResource(R.dimen.mapPicturePercentHeight, parent.getContext());
		airportPhotoHolder = new DelegatingHandler(1.0f, percentHeight, (ImageViewWithCallBack) parent.findViewById(R.id.photo_airport_dep_iv));
        // Height in pixels is the screen height times the map share, truncated by the int cast;
        // e.g. 1920 px at 0.3 gives 576.
        mapItemLayout.getLayoutParams().height = (int) (DeviceInfo.getInstance(parent.getContext()).screenHeight * percentHeight);
        // The departure airport photo starts hidden as well.
        airportPhotoHolder.setVisibilityState(View.GONE);
        airportPhotoHolder.setImageCallback(new ActionDispatcher(this, 15));

        excursionsButton = parent.findViewById(R.id.excursionsBtn);
        excursionsButton.setOnClickListener(new CruiseClickListener(this, activity, 2));
        iconExcursionView = parent.findViewById(R.id.iconExcursionTV);

        bookYourHotelView = parent.findViewById(R.id.bookYourHotelTv);
	}

	/**
	 * Applies one color scheme: the text color goes to the date, route and name views, and the
	 * background color to the content area.
	 */
	public final void applyStyle(int textColor, int backgroundColor, boolean showShadowBackground) {
		contentLayout.setBackgroundColor(backgroundColor);
		dateView.setTextColor(textColor);
		departureArrivalView.setTextColor(textColor);
		cruiseNameView.setTextColor(textColor);
		
		// With the flag set, the name and time strip get shadow drawables. Without it, both
		// backgrounds are set transparent, so no shadow from an earlier call remains on a recycled
		// row.
		if (showShadowBackground) {
			cruiseNameView.setBackgroundResource(R.drawable._bkg_shadow_gray_to_translucent1);
			depArrTimeLayout.setBackgroundResource(R.drawable._bkg_shadow_dark_to_translucent_2);
		} else {
			cruiseNameView.setBackgroundColor(Color.TRANSPARENT);
			depArrTimeLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		
	}
		
}
