/*
 * Base for flight detail screens that bind amenity icons and photos, the baggage claim, layover or
 * arrival details, and the check-in and manage-flight buttons from a transport JSON object into
 * views under a given root. Subclasses supply publishActionState, which bindManageFlightActions
 * calls last with the button flags it has set. The photo RecyclerView is held from
 * setupPictureAmenities until onDestroy detaches it. A location result with code 732, as requested
 * by FlightActionTask for action 0, opens a route to the departure airport, and result code 89
 * closes the fragment.
 */
package app.flight2;

import static app.util5.AppUtils.dpToPx;
import static app.util5.AppUtils.formatDurationLong;
import static app.util5.AppUtils.formatLocalized;
import static app.util5.AppUtils.getFileNameFromUrl;
import static app.util5.AppUtils.isBlank;
import static app.util5.AppUtils.isValidHttpUrl;
import static app.util5.FontLoader.defaultTypeface;
import static support.AppUtils.getCheckInLink;
import static app.util3.AppUtils.safeDuration;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.stmt.ActionDispatcher;
import app.gallery4.NearbyThumbnailAdapter;
import app.itinerary.DividerDecoration;
import app.database2.TravelDataHelper;
import app.listener.ActionClickListener;
import app.locale.UserPrefs;
import app.util5.AppSettings;
import app.util5.AppUtils;
import androidx.core.widget.TextViewCompat;
import androidx.core.widget.AutoSizeableTextView;
import app.compat3.ErrorCodes;
import app.executor2.BackgroundExecutor;
import app.reminder.TripItemTask;
import list.model.ContactInfo;

import com.alivetravel.app.R;

import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.Temporal;
import java.util.ArrayList;

public abstract class FlightBaseFragment extends TransportDetailFragment 
{	 
	/**
	 * Receives the check-in and manage flags; bindManageFlightActions calls it once at its end,
	 * even when the bundle has no manage-flight data.
	 */
	public abstract void publishActionState(FlightActionState state);

	/**
	 * With isAutoSize, API 27 and later use TextViewCompat, while older views get auto-size only
	 * if they implement AutoSizeableTextView, else the text is set plainly; 1 is the uniform
	 * auto-size type.
	 */
	public static void setAutoSizedText(String text, boolean isAutoSize, int viewId, View root) 
	{ 
		var tv = (TextView) root.findViewById(viewId);
		
		if (isAutoSize) 
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) 
            {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, 1);
            }
            else if (tv instanceof AutoSizeableTextView) 
            {
                ((AutoSizeableTextView) tv).setAutoSizeTextTypeWithDefaults(1);
            }
        }
        tv.setText(text);
	} 
	
	/**
	 * True only when from_layover is true and next_flight_id is positive; a missing key reads as
	 * false or 0, so the result is then false.
	 */
	public static boolean hasNextFlight(JSONObject jsonTransport)
	{
		return jsonTransport.optBoolean("from_layover") && jsonTransport.optInt("next_flight_id") > 0; 
	}
	
	/**
	 * Draws one amenity glyph in the icon font, dark grey when available and ultra-light grey
	 * otherwise; it does nothing while the fragment has no view.
	 */
	public final void setAmenityIcon(final int id, String icon, boolean isAvailable)
	{
		var root = getView();
		
		if (root == null) return;
		
		var tv = (TextView) root.findViewById(id);

		var ctx = getContext();
		
		// The typeface is a shared static loaded on first use; if loading fails it stays null and
		// the load is tried again on the next call.
		if (defaultTypeface == null) 
		{ 
			try
			{
				defaultTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/flight-amenities.ttf");
			}
			catch(Exception e)
			{}
		}
		
		tv.setTypeface(defaultTypeface); 
		
		tv.setText(icon);
		
		tv.setTextColor(isAvailable ? darkGreyColor : ultraLightGreyColor);
	}
	
	/**
	 * Returns true only when the on-board section is shown; it is hidden first, so every early
	 * false return leaves it hidden.
	 */
	public final boolean bindAmenities(View root, JSONObject json)
	{
		var onBoardLayout = root.findViewById(R.id.on_board_layout);
		
		onBoardLayout.setVisibility(View.GONE);
		
		if (!json.has("user_transport_amenities")) return false;
		
		var amenities = json.optJSONObject("user_transport_amenities");
		
		if (amenities == null || amenities.length() <= 0) return false;

		// The four icons are set before the text check, so they remain set on the hidden layout
		// when every text is blank.
		setAmenityIcon(R.id.amenities_wifi_tv, "f", amenities.optBoolean("has_wifi"));
		
		setAmenityIcon(R.id.amenities_food_tv, "e", amenities.optBoolean("has_fresh_food"));
		
		setAmenityIcon(R.id.amenities_power_tv, "h", amenities.optBoolean("has_power"));

		setAmenityIcon(R.id.amenities_entertainment_tv, "c", amenities.optBoolean("has_entertainment"));
		
		if (isBlank(amenities.optString("wifi_text")) && isBlank(amenities.optString("fresh_food_text")) &&
			isBlank(amenities.optString("power_text")) && isBlank(amenities.optString("entertainment_text")) &&
			isBlank(amenities.optString("seat_text"))
		)
		{
			return false;
		}
		
		root.findViewById(R.id.seeDetailAmenitiesTV).setOnClickListener(new ActionClickListener(this, json, 19));
		
		onBoardLayout.setVisibility(View.VISIBLE);

		return true;
	}
	
	public RecyclerView pictureAmenitiesRV;
	
	/**
	 * Shows the photo strip only when amenity_photos is a non-empty array; otherwise the list view
	 * is left untouched.
	 */
	public final void setupPictureAmenities(View root, JSONObject json)
	{
		if (!json.has("user_transport_amenities"))
		{
			return;
		}
						
		var amenities = json.optJSONObject("user_transport_amenities");

		if (amenities == null)
		{
			return;
		}
		
		if (!amenities.has("amenity_photos")) 
		{
			return;
		}
		
		var photoThumbnails = amenities.optJSONArray("amenity_photos");
		
		if (photoThumbnails == null || photoThumbnails.length() == 0) 
		{
			return;
		}
		
		pictureAmenitiesRV = root.findViewById(R.id.pictureAmenitiesRV);
				
		final int padding = (int) getResources().getDimension(R.dimen.md_default_margin_in_card);
		
		final int paddingEdge = (int) dpToPx(6, getResources().getDisplayMetrics()); 
		
		// Uses the card margin and a 6 dp edge; the -1 index appends this decoration after any
		// already on the list.
		pictureAmenitiesRV.addItemDecoration(new DividerDecoration(padding, paddingEdge, 3), -1);
				
		pictureAmenitiesRV.setVisibility(View.VISIBLE);
		
		var rv = pictureAmenitiesRV;

		var contacts = new ArrayList<ContactInfo>();

		for (var index = 0; index < photoThumbnails.length(); index++)
		{
			var o = photoThumbnails.optJSONObject(index); 
			
			if (o == null) continue;
			
			var c = new ContactInfo(1 + index);
			
			// the large picture url is kept and used as fallback for the thumbnail
			var url = o.optString("thumb_url", c.lastName = o.optString("large_url"));
			
			// Example: an entry with only large_url reads that url as its thumbnail, and lastName
			// holds large_url in either case.
			if (isValidHttpUrl(url))
			{
				c.email = url;
			}
			
			// Only entries whose email holds a valid http url are listed, with firstName taken
			// from that url's file name; other entries are skipped.
			if (isValidHttpUrl(c.email))
			{
				c.firstName = getFileNameFromUrl(c.email);
				
				contacts.add(c);
			}			
		}
				
		var handler = new ActionDispatcher(this, 5);
		
		var nti_a = new NearbyThumbnailAdapter(contacts, handler);
		
		rv.setAdapter(nti_a);				
	}
	
	public static String getBaggageClaim(JSONObject json)
	{
        // Passes the estimated claim first and the plain baggage_claim second; a missing key reads
        // as an empty string.
        return AppUtils.stringOrDefault(json.optString("estimated_baggage_claim"), json.optString("baggage_claim"));
    }

	public final void bindBaggageClaim(final View root, JSONObject json)
	{		
		var baggageClaim = getBaggageClaim(json);
		
		View baggageClaimLayout = root.findViewById(R.id.baggageClaimLL);
		
		if (isBlank(baggageClaim))
		{
			baggageClaimLayout.setVisibility(View.GONE);
		}
		else
		{
			baggageClaimLayout.setVisibility(View.VISIBLE);

			TextView tv = root.findViewById(R.id.baggageClaimTitleTV);
			tv.setText(getString(R.string.Baggage_claim) + ":");
			tv.setVisibility(View.VISIBLE);

			tv = (TextView) root.findViewById(R.id.baggageClaimTV);
			tv.setVisibility(View.VISIBLE);
			tv.setText(baggageClaim);
		}
	}

	/**
	 * Shows array[index] as a whole percent, so 0.456 becomes 45.6 and renders as 46 %; a null
	 * array, an index out of range or a null entry gives 0 %.
	 */
	public void setPercentageText(int viewId, int index, JSONArray array, View root) 
	{ 
		var tv = (TextView) root.findViewById(viewId);

		var ctx = root.getContext();

		double percent = 0.0;
		
		if (array != null)
		{
			Number number = (Number) array.opt(index);
			
			if (number != null)
			{
				percent = number.doubleValue();
			}
			
			percent *= 100.0;
		}
		
		tv.setText(formatLocalized(ctx, "%.0f %%", percent));
	}
	
	/**
	 * Shows either the layover block or the arrival block, never both; with a next transport, a
	 * tap on the next-flight row opens the leg passed as id.
	 */
	public final void bindConnectionInfo(final int id, boolean hasNextTransport, String arrivalCityName, JSONObject json, View root) 
	{ 
		if (hasNextTransport)
		{
			long connectionDurationInMillis = json.optLong("to_layover_remaining_time");

			TextView tv = root.findViewById(R.id.connexion_time_tv);

			// The remaining time is multiplied by 1000 before formatting, so 5400 becomes 5400000;
			// zero or a negative value hides the connection text.
			if (connectionDurationInMillis > 0)
			{
				tv.setVisibility(View.VISIBLE);

				tv.setText(getString(R.string.Your_connection_time_is_STRING__, formatDurationLong(connectionDurationInMillis * 1000L, getContext())));
			}
			else
			{
				tv.setVisibility(View.GONE);
			}
			
			root.findViewById(R.id.layover_layout).setVisibility(View.VISIBLE);

			root.findViewById(R.id.arrival_layout).setVisibility(View.GONE);
			
			root.findViewById(R.id.go_to_next_flight_layout).setOnClickListener(v -> onNextFlightTitleClick(id));
		}
		else
		{
			root.findViewById(R.id.layover_layout).setVisibility(View.GONE);

			root.findViewById(R.id.arrival_layout).setVisibility(View.VISIBLE);

			loadWeather(getArrivalCoordinates(json), arrivalCityName, R.id.weatherArrivalView);
		}
	}
	
	/**
	 * Matches case-insensitively, so low or Low give the low-risk label; null or any other value
	 * gives the unknown label.
	 */
	public static String getRiskLevelLabel(Context ctx, String riskLevel)
	{
		if ("LOW".equalsIgnoreCase(riskLevel))
		{
			return ctx.getString(R.string.LOW_RISK);
		}
		
		if ("MODERATE".equalsIgnoreCase(riskLevel))
		{
			return ctx.getString(R.string.MODERATE_RISK);
		}
		
		if ("HIGH".equalsIgnoreCase(riskLevel))
		{
			return ctx.getString(R.string.HIGH_RISK);
		}
		
		if ("SEVERE".equalsIgnoreCase(riskLevel))
		{
			return ctx.getString(R.string.SEVERE_RISK);
		}
		
		if ("EXTREME".equalsIgnoreCase(riskLevel))
		{
			return ctx.getString(R.string.EXTREME_RISK);
		}
		
		return ctx.getString(R.string.UNKNOWN_RISK);
	}
	
	/**
	 * Hides both buttons first, then shows each only if the manage-flight data allows it, a link
	 * exists and departure is at least an hour away.
	 */
	public final void bindManageFlightActions(OffsetDateTime depDate, String depTZ, JSONObject json, AncillaryLoadResult bundle, FlightActionState actionState, View root, Context cxt)
    { 
		root.findViewById(R.id.flightCheckingLL).setVisibility(View.GONE);
		
		var manageFlightTV = (TextView) root.findViewById(R.id.manageFlightBtn); 
		
		manageFlightTV.setVisibility(View.GONE);

		if (bundle.manageFlight != null)
		{
			if (bundle.manageFlight.canOnlineCheckIn)
	        {
                final var checkInLink = getCheckInLink(json, cxt);

                boolean showCheckInBtn = !isBlank(checkInLink);

                if (showCheckInBtn)
                {
                    // With a time zone the departure is moved to that zone at the same instant;
                    // without one the offset date is used as given.
                    Temporal flightDate = isBlank(depTZ) ? depDate : depDate.atZoneSameInstant(ZoneId.of(depTZ));

                    // toHours truncates, so 59 minutes before departure gives 0 and the button
                    // stays hidden.
                    Duration durationBeforeFlight = safeDuration(Instant.now().atOffset(ZoneOffset.UTC), flightDate);

                    //Only set the flight check button if there are at least 1 hour between now and the flight date
                    if (durationBeforeFlight.toHours() > 0)
                    {
                        View llFlightChecking = root.findViewById(R.id.flightCheckingLL);
                        llFlightChecking.setVisibility(View.VISIBLE);

                        View checkInBtn = root.findViewById(R.id.flightCheckBtn);
                        checkInBtn.setOnClickListener(new TripClickListener(this, json, durationBeforeFlight, checkInLink, cxt, 0));

                        showCheckInBtn = true;
                    }
                    else
                    {
                        showCheckInBtn = false;
                    }
                }

                // Written only when online check-in is offered; otherwise the flag keeps whatever
                // value actionState already had.
                actionState.checkButtonVisible = showCheckInBtn;
            }	
			
			if (bundle.manageFlight.canManageFlight)
			{
				String link = null;
				
				// A custom_website location uses the stored website as is; otherwise the link
				// comes from the airline url map, chosen by language.
				if ("custom_website".equalsIgnoreCase(bundle.manageFlight.manageFlightLocation))
				{
					link = bundle.manageFlight.manageFlightWebsite;
				}
				else if (json.has("transport_airline_manage_flight_url")) 
				{ 
					// Language order is the user locale, then the app default language, then en; a
					// French user with no fr or default entry gets the en link.
					var firstAvailableLang = UserPrefs.getInstance(cxt).locale.getLanguage();

					var jsonLinks = json.optJSONObject("transport_airline_manage_flight_url"); 
					
					link = jsonLinks.optString(firstAvailableLang);
					
					if (isBlank(link)) 
					{ 
						link = jsonLinks.optString(AppSettings.getInstance(cxt).defaultLang);
					}
					
					if (isBlank(link)) 
					{ 
						link = jsonLinks.optString("en");
					}
				} 
				
				boolean showManageTripBtn = !isBlank(link);
				
				if (showManageTripBtn)
				{
					Temporal flightDate = !isBlank(depTZ) ? depDate.atZoneSameInstant(ZoneId.of(depTZ)) : depDate;
					
					Duration durationBeforeFlight = safeDuration(Instant.now().atOffset(ZoneOffset.UTC), flightDate);
                    
					//Only set the manage button if there are at least 1 hour between now and the flight date
					if (durationBeforeFlight.toHours() > 0) 
					{			
						manageFlightTV.setVisibility(View.VISIBLE);
						
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) 
                        {
                        	TextViewCompat.setAutoSizeTextTypeWithDefaults(manageFlightTV, 1);
                        }
                        else if (manageFlightTV instanceof AutoSizeableTextView) 
                        {
                            ((AutoSizeableTextView) manageFlightTV).setAutoSizeTextTypeWithDefaults(1);
                        }

						manageFlightTV.setOnClickListener(new androidx.media3.ui.FlightActionClickListener(this, json, link, cxt, 2));

						showManageTripBtn = true;
					}
					else
					{
						showManageTripBtn = false;
					}
				}				

				actionState.manageButtonVisible = showManageTripBtn;
			}
		}
				
		publishActionState(actionState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (pictureAmenitiesRV != null) 
		{ 
			pictureAmenitiesRV.setAdapter(null); 
			pictureAmenitiesRV = null;
		}
	} 		

	/** Opens the detail of the next leg, read from the same voyage. */
	public final void onNextFlightTitleClick(int nextFlightId)
	{
		BackgroundExecutor.runOnRender(new TripItemTask(getActivity(), nextFlightId, getMessageJson().optInt("voyage_id"), 0));
	}

    @Override
    public final void onLocationReceived(int requestCode, Location location)  
	{
		super.onLocationReceived(requestCode, location);
		
		// Only code 732 opens a route from the received location to the departure airport; other
		// codes, such as 740, are left to the superclass.
		if (requestCode == 732)
		{ 
			TravelDataHelper.openRouteInMaps(location, departureLocation, departureAirport, this);			
		}		
	}
	
	@Override
	public final void handleResult(ErrorCodes result)
	{
		// Result code 89 closes the fragment and skips the superclass handling; any other result
		// is passed on.
		if (ErrorCodes.hasCode(result, 89))
		{
			dismiss();
		}
		else
		{
			super.handleResult(result);			
		}
	}
}
