/*
 * Binds one flight segment into a recycled list row: the departure and arrival cities and codes,
 * times, duration, a live status badge, the carrier logo and optional action rows. The constructor
 * looks up every child view once, sets up the click areas and resolves the badge colours. bind
 * then refreshes all of this from each TravelSegment it is given. Because rows are reused, bind
 * first resets most visibilities and then turns parts back on, so each row shows only what its
 * current flight supports.
 */
package app.trip.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ActionDispatcher;
import app.itinerary2.FlightItem;
import app.compat.ColorUtils;
import app.travel.util.AppContextHelper;
import app.travel.segment.TravelSegment;

import time.DateUtils;
import app.links.TransportBase;
import app.reminder.TripEntryResultHandler;
import ui.ImageLoader;
import utils.AppUtils;
import app.util5.FontLoader;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

public class FlightViewHolder extends RecyclerView.ViewHolder
{
	public final TextView departureText;
	public final TextView arrivalText;
	public final TextView dateText;

	public final TextView timeDepartureText;
	public final TextView timeArrivalText;

	public final TextView jetLagCountText;

	public final TextView codeDepartureTitleText;
	public final TextView codeArrivalTitleText;

	public final View mapRouteButton;

	public final TextView iconSubject1Text;
	public final View flightDataContainer;
	public final TextView transportDurationText;
	public final TextView durationTitleText;

	public final TextView iconTransportText;
	public final ImageViewWithCallBack headerTransportLogo;
	public final View loadingView;

	public final TextView transportNumberValueText;

	public final TextView iconBookAirportTransferText;
	public final View bookYourAirportLayout;

	public final View rowVeriFLYCard;
	public final TextView iconVeriFLYText;
	public final TextView showVeriFLYText;

	public final TextView checkInText;
	public final TextView goToAirportText;

	public final View checkInLayout;
	public final TextView cancelledText;

	/**
	 * Resolved once in the constructor so that bind can colour the status badge without looking up
	 * resources for every row.
	 */
	public final int greenColor;
	public final int closedTodayColor;
	public final int closedTomorrowColor;

	public final View spaceButton;
	public final LinearLayout othersServiceCard;
	public final LinearLayout othersServiceLayoverCard;

	/**
	 * Replaced on every bind with the segment's pickupInfo; the click listeners hold this holder
	 * rather than a segment, so any row data they need has to come through this field.
	 */
	public FlightItem flightInfo;
	/**
	 * Reset to -1 on every bind, so a recycled row never keeps a selection from the flight it
	 * showed before.
	 */
	public int selectedIndex;

	public FlightViewHolder(View itemView, final TripEntryResultHandler navigator)
	{
		super(itemView);

		departureText = itemView.findViewById(R.id.departureTV);
		arrivalText = itemView.findViewById(R.id.arrivalTV);
		Context context = itemView.getContext();
		dateText = itemView.findViewById(R.id.dateTV);

		timeDepartureText = itemView.findViewById(R.id.timeDepartureTV);
		timeArrivalText = itemView.findViewById(R.id.timeArrivalTV);
		jetLagCountText = itemView.findViewById(R.id.jetLagCountTV);

		codeDepartureTitleText = itemView.findViewById(R.id.codeDepartureTitleTV);
		codeArrivalTitleText = itemView.findViewById(R.id.codeArrivalTitleTV);

		mapRouteButton = itemView.findViewById(R.id.mapRouteBtn);
		transportDurationText = itemView.findViewById(R.id.transportDurationTV);
		durationTitleText = itemView.findViewById(R.id.durationTitleTV);
		iconSubject1Text = itemView.findViewById(R.id.iconSubject1ITV);
		iconTransportText = itemView.findViewById(R.id.iconTransportTV);
		iconTransportText.setVisibility(View.VISIBLE);
		headerTransportLogo = itemView.findViewById(R.id.headerTransportLogoIV);
		loadingView = itemView.findViewById(R.id.loadingViewProgress);
		// The logo view reports its image load through an ActionDispatcher that holds this holder.
		headerTransportLogo.setImageCallBack(new ActionDispatcher(this, 18));
		transportNumberValueText = itemView.findViewById(R.id.transportNumberValueTV);

		flightDataContainer = itemView.findViewById(R.id.flightDataContainerLL);
		// Each tappable area gets its own CardClickListener index (0 to 4). The index is the
		// only thing that tells the handlers apart, so it must stay unique per area.
		flightDataContainer.setOnClickListener(new CardClickListener(this, navigator, 0));

		iconBookAirportTransferText = itemView.findViewById(R.id.iconBookAirportTransferTV);
		iconBookAirportTransferText.setTypeface(FontLoader.getAncillariesTypeface(context));
		bookYourAirportLayout = itemView.findViewById(R.id.bookYourAirportLL);
		bookYourAirportLayout.setOnClickListener(new CardClickListener(this, navigator, 1));

		rowVeriFLYCard = itemView.findViewById(R.id.rowVeriFLYCV);
		iconVeriFLYText = itemView.findViewById(R.id.iconVeriFLYTV);
		showVeriFLYText = itemView.findViewById(R.id.showVeriFLYTV);
		rowVeriFLYCard.setOnClickListener(new CardClickListener(this, navigator, 2));

		TextView bookAnAirportTransferText = itemView.findViewById(R.id.bookAnAirportTransferTV);

		checkInText = itemView.findViewById(R.id.checkInTV);
		goToAirportText = itemView.findViewById(R.id.goToAirportTV);
		checkInLayout = itemView.findViewById(R.id.checkInLL);
		checkInLayout.setOnClickListener(new CardClickListener(this, navigator, 3));

		cancelledText = itemView.findViewById(R.id.cancelledTV);

		greenColor = ColorUtils.getColor(context, R.color.green);
		closedTodayColor = ColorUtils.getColor(context, R.color.closedTodayColor);
		closedTomorrowColor = ColorUtils.getColor(context, R.color.closedTomorrowColor);

		mapRouteButton.setOnClickListener(new CardClickListener(this, navigator, 4));
		othersServiceCard = itemView.findViewById(R.id.othersServiceCV);
		othersServiceLayoverCard = itemView.findViewById(R.id.othersServiceLayoverCV);

		spaceButton = itemView.findViewById(R.id.spaceButton);

		Resources resources = context.getResources();
		resources.getDimension(R.dimen.fake_separator_margin);
		resources.getDimension(R.dimen.md_card_start_margin);
	}

	public void bind(TravelSegment segment)
	{
		getClass().toString();
		// Any later read of flightInfo or transport assumes that the segment carries pickupInfo
		// with a transport descriptor.
		flightInfo = segment.pickupInfo;
		Context context = itemView.getContext();

		// These resets come first so that state from a previous flight cannot leak into a reused
		// row; the badge stays hidden for untracked flights.
		cancelledText.setVisibility(View.GONE);
		dateText.setVisibility(View.VISIBLE);

		othersServiceCard.setVisibility(View.GONE);
		othersServiceLayoverCard.setVisibility(View.GONE);


		TransportBase descriptor = flightInfo.transport;

		// Badge order for tracked flights is cancelled, then early or delayed, then on time. For
		// example, with departure "10:00" and estimated "10:45", and departsEarly false, the badge
		// reads Delayed on the tomorrow colour. A blank estimate, or one equal to departure
		// ignoring case, gives On Time in green.
		if(descriptor.tracked)
		{
			if(descriptor.cancelled)
			{
				cancelledText.setText(context.getString(R.string.Cancelled));
				cancelledText.setBackgroundColor(closedTodayColor);
				cancelledText.setVisibility(View.VISIBLE);
			}
			else
			{
				String estimated = descriptor.estimatedDeparture;

				if(!AppUtils.isBlank(estimated) && !estimated.equalsIgnoreCase(descriptor.departure))
				{
					if(descriptor.departsEarly)
					{
						cancelledText.setText(context.getString(R.string.Early_departure));
						cancelledText.setBackgroundColor(closedTomorrowColor);
						cancelledText.setVisibility(View.VISIBLE);
					}
					else if(!AppUtils.isBlank(estimated) && !estimated.equalsIgnoreCase(descriptor.departure))
					{
						cancelledText.setText(context.getString(R.string.Delayed));
						cancelledText.setBackgroundColor(closedTomorrowColor);
						cancelledText.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					cancelledText.setText(context.getString(R.string.On_Time));
					cancelledText.setBackgroundColor(greenColor);
					cancelledText.setVisibility(View.VISIBLE);
				}
			}
		}

		iconTransportText.setVisibility(View.VISIBLE);

		String transportType = descriptor.transportType;

		iconTransportText.setText(AppUtils.getTransportSymbol(transportType));

		boolean privateFlight = "Private Flight".equalsIgnoreCase(transportType);

		// Private flights never show a carrier logo, even when one is set.
		if(privateFlight || AppUtils.isBlank(descriptor.companyLogo))
		{
			headerTransportLogo.setVisibility(View.GONE);
		}
		else
		{
			// The cache key is the prefix plus the lowercased file name taken from the logo URL,
			// so two URLs ending in the same file name share one cached image.
			ImageLoader.loadImageWithPath("picture_company_logo_img_" + AppUtils.getFileNameFromUrl(descriptor.companyLogo).toLowerCase(), descriptor.companyLogo, AppContextHelper.getInstance(context).getImageCache(), headerTransportLogo);
		}

		String flightNumber = descriptor.flightNumber;

		if(AppUtils.isBlank(flightNumber))
		{
			transportNumberValueText.setVisibility(View.GONE);
			iconSubject1Text.setVisibility(View.GONE);
		}
		else
		{
			transportNumberValueText.setText(flightNumber);
			transportNumberValueText.setVisibility(View.VISIBLE);
			iconSubject1Text.setText(flightInfo.transportType);
			iconSubject1Text.setVisibility(View.VISIBLE);
		}

		String departureIata = descriptor.departureIata;
		String arrivalIata = descriptor.arrivalIata;

		// Private flights hide the code views when there is no code. Other flights always set
		// text, with an empty string in place of a missing code, so the views keep their place.
		if("Private Flight".equalsIgnoreCase(transportType))
		{
			AppUtils.setTextOrHide(codeDepartureTitleText, departureIata);
			AppUtils.setTextOrHide(codeArrivalTitleText, arrivalIata);
		}
		else
		{
			codeDepartureTitleText.setText(AppUtils.stringOrDefault(departureIata, ""));
			codeArrivalTitleText.setText(AppUtils.stringOrDefault(arrivalIata, ""));
		}

		// Both service cards were hidden above, so only the card for this segment's kind, layover
		// or not, is passed on to be filled.
		LinearLayout otherServiceCard = descriptor.fromLayover ? othersServiceLayoverCard : othersServiceCard;

		app.helpers.AppUtils.bindOtherServices(descriptor, otherServiceCard);


		// The && is evaluated before ?:, so the spacer is hidden only when the segment is from a
		// layover and also has services; in every other case it stays visible.
		int spacerVisible = !AppUtils.isEmptyList(descriptor.services) && descriptor.fromLayover ? View.GONE : View.VISIBLE;

		spaceButton.setVisibility(spacerVisible);

		String departureCity = flightInfo.departureCity;
		departureText.setText(departureCity);
		String arrivalCity = flightInfo.arrivalCity;
		arrivalText.setText(arrivalCity);


		// All time and duration views start hidden. The arrival-side fields come back only when
		// the arrival has a time, while the departure time is always offered to setTextOrHide.
		jetLagCountText.setVisibility(View.GONE);
		timeDepartureText.setVisibility(View.GONE);
		timeArrivalText.setVisibility(View.GONE);
		transportDurationText.setVisibility(View.GONE);
		durationTitleText.setVisibility(View.GONE);

		if(descriptor.arrivalHasTime)
		{
			if(!AppUtils.isBlank(descriptor.duration))
			{
				AppUtils.setTextOrHide(transportDurationText, descriptor.duration);
				durationTitleText.setVisibility(View.VISIBLE);
			}

			AppUtils.setTextOrHide(jetLagCountText, flightInfo.durationText);
			AppUtils.setTextOrHide(timeArrivalText, flightInfo.endDateText);
		}

		AppUtils.setTextOrHide(timeDepartureText, flightInfo.startDateText);

		dateText.setText(flightInfo.dateRange);

		checkInLayout.setVisibility(View.GONE);

		FlightItem flight = flightInfo;

		if(flight.hasCheckIn)
		{
			// Hours until departure are worked out from whole minutes; for example, 90 minutes
			// gives 1.5. The check-in row appears only when this is above zero and at most
			// displayMode, so past flights never show it.
			double hours = DateUtils.durationFromNow(flight.startWithZone).toMinutes() / 60.0;

			if(hours > 0 && hours <= descriptor.displayMode)
			{
				checkInLayout.setVisibility(View.VISIBLE);
			}
		}

		// The map route button is offered only for flights marked withinDay.
		int visibility = flightInfo.withinDay ? View.VISIBLE : View.GONE;
		mapRouteButton.setVisibility(visibility);

		iconBookAirportTransferText.setText("i");
		bookYourAirportLayout.setVisibility(View.GONE);
		selectedIndex = -1;

		// The subtitle only decides whether this row appears; its text comes from tag and remark.
		if(AppUtils.isBlank(flightInfo.subtitle))
		{
			rowVeriFLYCard.setVisibility(View.GONE);
		}
		else
		{
			rowVeriFLYCard.setVisibility(View.VISIBLE);
			String tag = flightInfo.tag;
			iconVeriFLYText.setText(tag);
			String remark = flightInfo.remark;
			showVeriFLYText.setText(remark);
		}

		checkInText.setText(R.string.Check_in);
		goToAirportText.setText(R.string.Go_to_Airport);
	}
}
