/*
 * Base dialog for transport detail screens. onViewCreated binds the toolbar buttons, reads the
 * transport JSON from the "mess" argument, caches the departure and arrival names and locations,
 * then hands the view and JSON to the subclass's bindTransportDetails. The static and instance
 * bind helpers each fill one part of the layout from that JSON, hiding views whose data is blank
 * and often returning whether anything is shown. The button fields and cached locations are shared
 * state: bindViews and onViewCreated must set them before bindEditDeleteButtons,
 * applyButtonColors, hasDepartureData or bindMapRouteButton read them. Location requests create a
 * permission flow that receives the dialog button results, and a received location opens a ride
 * deep link towards the departure point.
 */
package app.flight2;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.list.LinearLayoutListView;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.fragment.weather.WeatherView;

import org.json.JSONArray;
import org.json.JSONObject;

import geo.GeoPoint;
import ui.ImageLoader;
import app.compat3.StringUtils;
import app.config.ImageUrls;
import app.dispatch.CallbackDispatcher;
import app.dispatch.RegistrationCallback;
import app.util5.AppUtils;
import app.util5.MapUtils;
import app.util5.SessionStore;
import app.travel.util.TravelUtils;
import app.travel.util.AppContextHelper;
import app.travellers.TravellerAdapter;
import app.traveler.TravelerItem;
import app.media.CreatorInfoView;
import app.map6.ActionClickListener;
import app.db.stmt.ActionDispatcher;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.journal2.TargetUpdater;
import app.dialog2.LifecycleDialog;
import app.content.ContentLoader;
import permission.location.DialogOptions;
import permission.location.LocationPermissionFlow;
import app.compat.ColorUtils;
import app.adapter.TravellerListenerFactory;
import app.compat3.ErrorCodes;
import app.layout.LayoutUtils;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

public abstract class TransportDetailFragment
extends LifecycleDialog {
    public String arrivalAirport;
    /**
     * Built in onViewCreated from getArrivalCoordinates, which can carry the -500 fallback values
     * when no coordinates exist.
     */
    public Location arrivalLocation;
    public TextView backButton;
    public CreatorInfoView creatorInfo;
    public String departureAirport;
    /**
     * Set in onViewCreated from getDepartureCoordinates. hasDepartureData, bindMapRouteButton and
     * the ride link in onLocationReceived all read it.
     */
    public Location departureLocation;
    public TextView deleteButton;
    public int darkGreyColor;
    public TextView editButton;
    public MotionLayout motionLayout;
    /**
     * Permission flow created by requestLocation. The three dialog button callbacks forward to it,
     * and onDestroy releases its launchers. It stays null before requestLocation runs and in
     * TransferTripFragment.
     */
    public LocationPermissionFlow countdownTimer;
    public TextView shareButton;
    public int ultraLightGreyColor;
    public int viewState;
    /** Request codes of the location flows, moved on by 10 for each new flow. */
    public static int requestCodeCounter;
    /** Height of the status bar, applied to the toolbar background of both motion states. */
    public int topInset;

    /**
     * Compares transport_type against three values, ignoring case. A missing key yields
     * optString's empty string and therefore false.
     */
    public static boolean isPrivateAircraft(JSONObject json) {
        String transportType = json.optString("transport_type");
        return "Helicopter".equalsIgnoreCase(transportType) || "Private Flight".equalsIgnoreCase(transportType) || "Sea Plane".equalsIgnoreCase(transportType);
    }

    /**
     * Shows the small company logo only when its URL passes isValidHttpUrl. The image is cached
     * under a key built from the URL's lower-cased file name in the app image path. Returns true
     * only when the logo is shown.
     */
    public static boolean bindCompanyLogo(View view, JSONObject json) {
        String logoUrl = json.optString("company_logo_small");
        ImageView imageView = view.findViewById(R.id.headerTransportLogoIV);
        if (AppUtils.isValidHttpUrl(logoUrl)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithPath(StringUtils.concat("picture_company_logo_img_", AppUtils.getFileNameFromUrl(logoUrl).toLowerCase()), logoUrl, AppContextHelper.getInstance(view.getContext()).getImagePath(), imageView);
            return true;
        }
        imageView.setVisibility(View.GONE);
        return false;
    }

    /**
     * True when the cached departure location is valid or the cached airport name is non-blank, so
     * it gives a real answer only after onViewCreated has filled both fields.
     */
    public final boolean hasDepartureData() {
        if (!MapUtils.isValidLocation(this.departureLocation)) {
            if (AppUtils.isBlank(this.departureAirport)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts with the whole row, the number container and both texts visible, then hides views
     * case by case. With both values present it shows both; with both blank it hides the row and
     * returns false; with only the company it hides the number container; with only the number it
     * hides the company text. Returns whether anything is shown.
     */
    public static boolean bindCompanyAndNumber(View view, JSONObject json) {
        String company = json.optString("airline_company");
        boolean companyBlank = AppUtils.isBlank(company);
        String transportNumber = json.optString("transport_number");
        boolean numberBlank = AppUtils.isBlank(transportNumber);
        View numberContainer = view.findViewById(R.id.transportNumberContainer);
        numberContainer.setVisibility(View.VISIBLE);
        TextView numberTextView = view.findViewById(R.id.transportNumberValueTV);
        numberTextView.setVisibility(View.VISIBLE);
        TextView companyTextView = view.findViewById(R.id.companyValueTV);
        companyTextView.setVisibility(View.VISIBLE);
        View companyNumberLayout = view.findViewById(R.id.compNumberTL);
        companyNumberLayout.setVisibility(View.VISIBLE);
        if (!companyBlank) {
            if (!numberBlank) {
                numberTextView.setText(transportNumber);
                companyTextView.setText(company);
                return true;
            }
        }
        if (AppUtils.isBlank(company)) {
            if (AppUtils.isBlank(transportNumber)) {
                companyNumberLayout.setVisibility(View.GONE);
                numberContainer.setVisibility(View.GONE);
                return false;
            }
        }
        if (!companyBlank) {
            numberContainer.setVisibility(View.GONE);
            companyTextView.setText(company);
            return true;
        }
        if (numberBlank) return false;
        // By now the company is blank and the number is not, because both blank returned earlier,
        // so the number is shown alone.
        companyTextView.setVisibility(View.GONE);
        numberTextView.setText(transportNumber);
        return true;
    }

    /**
     * Shows the arrival in one of three forms. With arrival_has_time it shows a short date-time,
     * or, when estimated_arrival is set, the estimate as date-time plus the scheduled time as
     * "was" text. Without the flag it shows a long date-only pattern. With no parsed date it shows
     * nothing. Any exception during parsing or formatting leaves the views as they were.
     */
    public static void bindArrivalDate(View view, JSONObject json) {
        Context context = view.getContext();
        try {
            OffsetDateTime offsetDateTime;
            // Parsing is skipped only when arrival is blank and arrival_has_time is false, which
            // leaves offsetDateTime null so no date is set.
            if (!AppUtils.isBlank(json.optString("arrival")) || json.optBoolean("arrival_has_time")) {
                offsetDateTime = com.bumptech.glide.d_2.parseUtcDateTime(json.optString("arrival"));
            } else {
                offsetDateTime = null;
            }
            TextView textView = view.findViewById(R.id.dateArrivalTV);
            if (json.optBoolean("arrival_has_time") && offsetDateTime != null) {
                if (AppUtils.isBlank(json.optString("estimated_arrival"))) {
                    textView.setText(offsetDateTime.format(AppUtils.getShortDateTimeFormatter(context)));
                    textView.setVisibility(View.VISIBLE);
                } else {
                    // show the scheduled time as "was ..." next to the estimated one
                    view.findViewById(R.id.wasDateArrivalTV).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.wasDateArrivalTV)).setText((CharSequence)context.getString(R.string.was_STRING, new Object[]{offsetDateTime.format(AppUtils.getTimeFormatter(context))}));
                    textView.setText(com.bumptech.glide.d_2.parseUtcDateTime(json.optString("estimated_arrival")).format(AppUtils.getShortDateTimeFormatter(context)));
                    textView.setVisibility(View.VISIBLE);
                }
            } else if (offsetDateTime != null) {
                textView.setText(offsetDateTime.format(AppUtils.getLongDatePatternFormatter(context)));
                textView.setVisibility(View.VISIBLE);
            }
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * The button starts hidden and is shown only when user_transport_amenities holds a non-empty
     * amenity_covids array. Its click listener receives that array and the fragment manager.
     */
    public static void bindCovidInfoButton(JSONObject json, final View view, final FragmentManager fragmentManager) {
        View covidButton = view.findViewById(R.id.checkOutCovidInfoBtn);
        covidButton.setVisibility(View.GONE);
        if (!json.has("user_transport_amenities")) return;
        JSONObject amenities = json.optJSONObject("user_transport_amenities");
        if (amenities == null || !amenities.has("amenity_covids")) return;
        JSONArray covidAmenities = amenities.optJSONArray("amenity_covids");
        if (covidAmenities == null || covidAmenities.length() == 0) return;
        covidButton.setVisibility(View.VISIBLE);
        covidButton.setOnClickListener(new app.listener.ActionClickListener(covidAmenities, fragmentManager, 21));
    }

    /**
     * Uses the same display forms as bindArrivalDate for the departure fields, except that the
     * departure string is always parsed, with no blank check first.
     */
    public static void bindDepartureDate(View view, JSONObject json) {
        Context context = view.getContext();
        try {
            OffsetDateTime offsetDateTime = com.bumptech.glide.d_2.parseUtcDateTime(json.optString("departure"));
            TextView textView = view.findViewById(R.id.dateDepartureTV);
            if (json.optBoolean("departure_has_time") && offsetDateTime != null) {
                String estimatedDeparture = json.optString("estimated_departure");
                if (AppUtils.isBlank(estimatedDeparture)) {
                    textView.setText(offsetDateTime.format(AppUtils.getShortDateTimeFormatter(context)));
                } else {
                    TextView wasTextView = view.findViewById(R.id.wasDateDepartureTV);
                    wasTextView.setVisibility(View.VISIBLE);
                    wasTextView.setText(context.getString(R.string.was_STRING, new Object[]{offsetDateTime.format(AppUtils.getTimeFormatter(context))}));
                    textView.setText(com.bumptech.glide.d_2.parseUtcDateTime(estimatedDeparture).format(AppUtils.getShortDateTimeFormatter(context)));
                }
                textView.setVisibility(View.VISIBLE);
            } else if (offsetDateTime != null) {
                textView.setText(offsetDateTime.format(AppUtils.getLongDatePatternFormatter(context)));
                textView.setVisibility(View.VISIBLE);
            }
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * transport_duration is scaled by 1000 before formatting, so 5400 is passed on as 5400000. A
     * missing key gives 0 from optLong, and the view is then hidden.
     */
    public static void bindTransportDuration(View view, JSONObject json) {
        long duration = json.optLong("transport_duration");
        // only shown when both ends have a time, or neither has
        if (duration > 0 && (json.optBoolean("departure_has_time") && json.optBoolean("arrival_has_time") || !json.optBoolean("departure_has_time") && !json.optBoolean("arrival_has_time"))) {
            TextView textView = view.findViewById(R.id.transportDurationRefTV);
            textView.setText((CharSequence)AppUtils.formatDuration(duration * 1000, textView.getContext()).trim());
            return;
        }
        // Reached for a zero or negative duration, or when only one end has a time.
        view.findViewById(R.id.transportDurationRefTV).setVisibility(View.GONE);
    }

    /**
     * Prefers the arrival airport's coordinates when isValidCoordinate accepts them. Otherwise it
     * falls back to arrival_lat and arrival_lng, each -500 when absent.
     */
    public static GeoPoint getArrivalCoordinates(JSONObject json) {
        JSONObject airport = json.optJSONObject("transport_arrival_airport");
        if (airport != null) {
            // -500 marks a missing coordinate
            double latitude = airport.optDouble("latitude", -500.0);
            double longitude = airport.optDouble("longitude", -500.0);
            if (TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                return new GeoPoint(latitude, longitude);
            }
        }
        return new GeoPoint(json.optDouble("arrival_lat", -500.0), json.optDouble("arrival_lng", -500.0));
    }

    /**
     * Like getArrivalCoordinates, but the airport's values use optDouble's own default, NaN, when
     * missing, and isValidCoordinate decides before the flat departure_lat/departure_lng fallback.
     */
    public static GeoPoint getDepartureCoordinates(JSONObject json) {
        JSONObject airport = json.optJSONObject("transport_departure_airport");
        if (airport != null) {
            double latitude = airport.optDouble("latitude");
            double longitude = airport.optDouble("longitude");
            if (TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                return new GeoPoint(latitude, longitude);
            }
        }
        return new GeoPoint(json.optDouble("departure_lat", -500.0), json.optDouble("departure_lng", -500.0));
    }

    /**
     * Reparses the "mess" argument on every call, so each caller gets its own JSONObject.
     */
    public final JSONObject getMessageJson() {
        return AppUtils.parseJsonOrEmpty(TravelUtils.getStringCompat(this.getArguments(), "mess"));
    }

    /**
     * True when the JSON has a non-blank departure airport or address, or when the cached fields
     * pass hasDepartureData.
     */
    public boolean hasDepartureInfo(JSONObject json) {
        return !AppUtils.isBlank(json.optString("departure_airport")) || !AppUtils.isBlank(json.optString("departure_address")) || this.hasDepartureData();
    }

    /**
     * Must run before bindEditDeleteButtons and applyButtonColors, which read the button fields
     * set here; onViewCreated calls it first. The back button gets FlightClickListener kind 0.
     */
    public void bindViews(View view) {
        this.motionLayout = view.findViewById(R.id.transportMotionLayout);
        view.findViewById(R.id.backBtn).setOnClickListener(new FlightClickListener(this, 0));
        this.backButton = view.findViewById(R.id.backBtn);
        this.shareButton = view.findViewById(R.id.shareBtn);
        this.editButton = view.findViewById(R.id.editBtn);
        this.deleteButton = view.findViewById(R.id.deleteBtn);
    }

    /**
     * Creates the creator view once per fragment and then hides its root view (8 is View.GONE).
     */
    public final void bindCreatorType(View view, JSONObject json) {
        if (this.creatorInfo == null) {
            this.creatorInfo = new CreatorInfoView(view, 1);
        }
        CreatorInfoView creatorInfoView = this.creatorInfo;
        json.optString("creator_type");
        creatorInfoView.rootView.setVisibility(8);
    }

    /**
     * Hides the edit, delete and waiting-delete buttons first and shows them again only for the
     * creator. The edit listener is built with the transport type and JSON, and the waiting button
     * gets a task built with this fragment, the JSON and the context.
     */
    public final void bindEditDeleteButtons(View view, JSONObject json) {
        Context context = view.getContext();
        this.editButton.setVisibility(View.GONE);
        this.deleteButton.setVisibility(View.GONE);
        WaitingButton waitingDeleteButton = view.findViewById(R.id.waitingDeleteBtn);
        waitingDeleteButton.setVisibility(View.GONE);
        // only the creator may edit or delete the transport
        if (!json.has("hk_and_creator_id")) return;
        // The key check above matters because optInt gives 0 for a missing key, which would match
        // a share id of 0.
        if (json.optInt("hk_and_creator_id") != SessionStore.getShareId(context)) return;
        String transportType = json.optString("transport_type");
        this.editButton.setVisibility(View.VISIBLE);
        this.deleteButton.setVisibility(View.VISIBLE);
        waitingDeleteButton.setVisibility(View.VISIBLE);
        this.editButton.setOnClickListener(new ActionClickListener(this, transportType, json, 2));
        waitingDeleteButton.setWaitingTask(new io.grpc.okhttp.internal.f_2(this, json, context, false, 20));
    }

    /**
     * Hides the whole departure block when there is nothing to show. Otherwise it shows the
     * airport name and the address, each hidden when blank, and the address also hidden when it
     * equals the airport name ignoring case.
     */
    public void bindDepartureInfo(View view, JSONObject json) {
        if (!this.hasDepartureInfo(json)) {
            view.findViewById(R.id.depInfoLL).setVisibility(View.GONE);
            return;
        }
        String airport = json.optString("departure_airport");
        String address = json.optString("departure_address");
        boolean airportBlank = AppUtils.isBlank(airport);
        boolean addressBlank = AppUtils.isBlank(address);
        // With both strings blank, hasDepartureInfo was true only through hasDepartureData.
        // Coordinates alone, for example, therefore hide the block here.
        if (airportBlank && addressBlank && this.hasDepartureData()) {
            view.findViewById(R.id.depInfoLL).setVisibility(View.GONE);
            return;
        }
        if (!airportBlank) {
            ((TextView)view.findViewById(R.id.departureCityNameTV)).setText((CharSequence)airport);
        } else {
            view.findViewById(R.id.departureCityNameTV).setVisibility(View.GONE);
        }
        if (addressBlank) {
            view.findViewById(R.id.departureTerminalNumberTV).setVisibility(View.GONE);
            return;
        }
        // For example, airport "Oslo" with address "oslo" hides the terminal line, while address
        // "Terminal 2" is shown.
        if (!(!airportBlank && airport.equalsIgnoreCase(address))) {
            ((TextView)view.findViewById(R.id.departureTerminalNumberTV)).setText((CharSequence)address);
            return;
        }
        view.findViewById(R.id.departureTerminalNumberTV).setVisibility(View.GONE);
    }

    /**
     * Shows transport_craft in the model row when it is non-blank and returns whether the row is
     * visible.
     */
    public boolean bindCarModel(View view, JSONObject json) {
        String craft = json.optString("transport_craft");
        boolean craftBlank = AppUtils.isBlank(craft);
        View modelLayout = view.findViewById(R.id.modelCarLL);
        if (!craftBlank) {
            modelLayout.setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.carModelTV)).setText((CharSequence)craft);
            return true;
        }
        modelLayout.setVisibility(View.GONE);
        return false;
    }

    public void onLoadingChanged(boolean loading) {
    }

    /**
     * Builds the traveller list and returns whether any traveller is listed, or false when the
     * view or context is gone. The own block (header, own item, then booking conditions unless
     * this is a cruise) is added for private aircraft or JSON with user_infos. Each entry of
     * other_user_infos then gets an item at the next position.
     */
    public boolean bindTravellers(JSONObject json, Boolean skipOwnInfo) {
        View view = this.getView();
        if (view == null) {
            return false;
        }
        Context context = this.getContext();
        if (context == null) {
            return false;
        }
        boolean isCruise = this instanceof CruiseDetailDialog;
        FragmentManager fragmentManager = this.getChildFragmentManager();
        LinearLayoutListView linearLayoutListView = view.findViewById(R.id.travelerContainerLinearLayoutListView);
        View loadingView = view.findViewById(R.id.travellerLoadingViewProgress);
        ArrayList<TravelerItem> arrayList = new ArrayList<TravelerItem>();
        boolean ownInfoShown = false;
        int position = 1;
        // Only an explicit FALSE adds the own block. A null skipOwnInfo behaves like TRUE.
        if ((TransportDetailFragment.isPrivateAircraft(json) || json.has("user_infos")) && skipOwnInfo != null && !skipOwnInfo.booleanValue()) {
            boolean isFlight = "Plane".equalsIgnoreCase(json.optString("transport_type")) || TransportDetailFragment.isPrivateAircraft(json);
            JSONObject userInfos = json.optJSONObject("user_infos");
            JSONArray otherUsers = json.optJSONArray("other_user_infos");
            boolean hasOtherUsers = otherUsers != null && otherUsers.length() > 0;
            arrayList.add(new TravelerItem(1, hasOtherUsers));
            String reference = compat.AppUtils.getReservationRef(json);
            arrayList.add(new TravelerItem(2, true, isFlight, userInfos, reference, context));
            if (userInfos != null && userInfos.length() > 0 && !isCruise) {
                String baggageAllowance = userInfos.optString("baggage_allowance");
                String benefits = userInfos.optString("benefits");
                String cancellationConditions = userInfos.optString("cancellation_conditions");
                com.bumptech.glide.e_2.showBookingConditions(baggageAllowance, benefits, cancellationConditions, view);
            }
            // Other users continue after header 1 and own item 2. Without the own block they get
            // their own header at 1 and start at 2.
            position = 3;
            ownInfoShown = true;
        }
        JSONArray otherUserInfos = json.optJSONArray("other_user_infos");
        boolean isFlight = "Plane".equalsIgnoreCase(json.optString("transport_type")) || TransportDetailFragment.isPrivateAircraft(json);
        String reference = compat.AppUtils.getReservationRef(json);
        boolean hasTravellers = ownInfoShown || otherUserInfos != null && otherUserInfos.length() > 0;
        if (!ownInfoShown && otherUserInfos != null && otherUserInfos.length() > 0) {
            // The second argument is true only when there is more than one other user.
            arrayList.add(new TravelerItem(position, otherUserInfos.length() > 1));
            ++position;
        }
        int index = 0;
        while (otherUserInfos != null) {
            if (index >= otherUserInfos.length()) break;
            // optJSONObject gives null for an entry that is not an object, and that null is passed
            // into the item as it is.
            JSONObject otherUser = otherUserInfos.optJSONObject(index);
            arrayList.add(new TravelerItem(position, false, isFlight, otherUser, reference, context));
            ++index;
            ++position;
        }
        // at most 10 items are shown at first
        List<TravelerItem> list = arrayList.subList(0, Math.min(10, arrayList.size()));
        TravellerListenerFactory travellerListenerFactory = new TravellerListenerFactory(json, fragmentManager, 8);
        TravellerAdapter travellerAdapter = new TravellerAdapter(list, travellerListenerFactory, 1);
        linearLayoutListView.setAdapter(travellerAdapter);
        // Visibility and the call below use the full list, while the adapter holds at most its
        // first 10 items.
        int visibility = AppUtils.isEmptyList(arrayList) ? View.GONE : View.VISIBLE;
        linearLayoutListView.setVisibility(visibility);
        com.bumptech.glide.e_2.bindMoreTravellersLabel(arrayList, view, travellerAdapter, linearLayoutListView);
        loadingView.setVisibility(View.GONE);
        return hasTravellers;
    }

    /**
     * Prefers user_infos.comments and falls back to the top-level comments field. Non-blank text
     * goes to a background dispatcher and true is returned. Otherwise comments_ll is hidden, or
     * commentsTV when that layout is absent.
     */
    public final boolean bindComments(final View view, JSONObject json) {
        String comments;
        JSONObject userInfos = json.optJSONObject("user_infos");
        if (userInfos != null && userInfos.length() > 0) {
            comments = userInfos.optString("comments");
        } else {
            comments = null;
        }
        if (AppUtils.isBlank(comments)) {
            comments = json.optString("comments");
        }
        // XOR with true negates, so hasComments is true exactly for non-blank text.
        boolean hasComments = AppUtils.isBlank(comments) ^ true;
        if (hasComments) {
            BackgroundExecutor.runOnDecode(new CallbackDispatcher(this, comments, new RegistrationCallback(0, this.getActivity()), 13));
            return hasComments;
        }
        View commentsLayout = view.findViewById(R.id.comments_ll);
        if (commentsLayout != null) {
            commentsLayout.setVisibility(View.GONE);
            return hasComments;
        }
        view.findViewById(R.id.commentsTV).setVisibility(View.GONE);
        return hasComments;
    }

    /**
     * Called last in onViewCreated, after the airport and location fields are cached, so
     * implementations can rely on hasDepartureData and those fields.
     */
    public abstract void bindTransportDetails(View view, JSONObject json);

    /**
     * Needs a valid point and a non-blank city name. The city becomes a lower-case key with
     * underscores, for example "New York" to "new_york". That key and the location are stored on
     * the weather view with auto location turned off, and loading then runs on the IO executor.
     */
    public final void loadWeather(GeoPoint geoPoint, String cityName, int weatherViewId) {
        if (!geoPoint.isValid()) return;
        if (AppUtils.isBlank(cityName)) return;
        WeatherView weatherView = this.getView().findViewById(weatherViewId);
        if (!AppUtils.isBlank(cityName)) {
            cityName = cityName.replace(" ", "_").toLowerCase();
        }
        Location location = geoPoint.toLocation();
        weatherView.lastQuery = cityName;
        weatherView.lastLocation = location;
        weatherView.isAutoLocation = false;
        BackgroundExecutor.runOnIo(new ContentLoader(weatherView, location, false, cityName));
    }

    /**
     * Shows the route button only for a valid cached departure location, with FlightClickListener
     * kind 1 as its click action.
     */
    public final void bindMapRouteButton(View view) {
        view = view.findViewById(R.id.mapRouteBtn);
        if (MapUtils.isValidLocation(this.departureLocation)) {
            view.setOnClickListener(new FlightClickListener(this, 1));
            view.setVisibility(View.VISIBLE);
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Copies the back button's text colours to the delete and share buttons. backButton must
     * already be set by bindViews, while the other two are skipped when null.
     */
    public void applyButtonColors() {
        ColorStateList colorStateList = this.backButton.getTextColors();
        TextView textView = this.deleteButton;
        if (textView != null) {
            textView.setTextColor(colorStateList);
        }
        if ((textView = this.shareButton) == null) return;
        textView.setTextColor(colorStateList);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = this.getContext();
        ColorUtils.getColor(this.getContext(), R.color.darkGreyColor_shadow);
        ColorUtils.getColor(context, R.color.bottomBarTextIconColor);
        ColorUtils.getColor(context, R.color.bottomBarTextIconColor_pressed);
        // Resolved once in onCreate, before any view exists.
        this.ultraLightGreyColor = ColorUtils.getColor(context, R.color.ultraLightGreyColor);
        this.darkGreyColor = ColorUtils.getColor(context, R.color.darkGreyColor);
    }

    /**
     * Drops the view, location and creator references. The flow's launchers are released before
     * the field is nulled, so the release call still receives the flow.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.backButton = null;
        this.editButton = null;
        this.shareButton = null;
        this.deleteButton = null;
        this.departureLocation = null;
        this.arrivalLocation = null;
        this.departureAirport = null;
        this.arrivalAirport = null;
        this.creatorInfo = null;
        LocationPermissionFlow.releaseLaunchers(this.countdownTimer);
        this.countdownTimer = null;
        this.motionLayout = null;
    }

    /**
     * Acts only on request code 740. The link is built with ImageUrls.locale, so the decimal
     * separator follows that locale, and %f gives six decimals: 59.9139 becomes 59.913900.
     */
    @Override
    public void onLocationReceived(int requestCode, Location location) {
        if (requestCode != 740) return;
        // Lyft deep link from the current position to the departure location
        String url = String.format(ImageUrls.locale, "lyft://?id=lyft&pickup[latitude]=%f&pickup[longitude]=%f&destination[latitude]=%f&destination[longitude]=%f", new Object[]{location.getLatitude(), location.getLongitude(), this.departureLocation.getLatitude(), this.departureLocation.getLongitude()});
        FragmentActivity fragmentActivity = this.getActivity();
        // Stops when the activity is unavailable, because it is needed both to start the intent
        // and for the store fallback.
        if (TravelUtils.isActivityUnavailable(fragmentActivity)) {
            return;
        }
        if (AppUtils.isBlank(url)) {
            return;
        }
        try {
            // The intent is limited to the app's package. If starting it throws, for example
            // because that app is not installed, the catch opens the app's store page instead.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.setPackage("me.lyft.android");
            fragmentActivity.startActivity(intent);
            return;
        }
        catch (Exception exception) {
            AppUtils.openPlayStore(fragmentActivity, "me.lyft.android");
        }
    }

    /**
     * Negative result: the base class handles it first, then handleResult gets the click code and
     * the current flow, which is null if requestLocation never created one.
     */
    @Override
    public void onNegativeBtnClick(int n, String tag, Object payload) {
        super.onNegativeBtnClick(n, tag, payload);
        LocationPermissionFlow.handleResult(n, this, this.countdownTimer);
    }

    /**
     * Neutral result: after the base class, it goes to handleDenied with the same code and flow.
     */
    @Override
    public void onNeutralBtnClick(int n, String tag, Object payload) {
        super.onNeutralBtnClick(n, tag, payload);
        LocationPermissionFlow.handleDenied(n, this, this.countdownTimer);
    }

    /**
     * Positive result: after the base class, it goes to handleAnyResult with the same code and
     * flow.
     */
    @Override
    public void onPositiveBtnClick(int n, String tag, Object payload) {
        super.onPositiveBtnClick(n, tag, payload);
        LocationPermissionFlow.handleAnyResult(n, this, this.countdownTimer);
    }

    /**
     * Runs in a fixed order: bind the button fields, apply insets, read the JSON, cache the
     * departure and arrival data, then let the subclass bind. Being final, subclasses cannot
     * reorder these steps.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.bindViews(view);
        LayoutUtils.applyInsets(this.getView(), new ActionDispatcher(this, 6));
        JSONObject json = this.getMessageJson();
        this.departureAirport = json.optString("departure_airport");
        this.departureLocation = TransportDetailFragment.getDepartureCoordinates(json).toLocation();
        this.arrivalAirport = json.optString("arrival_airport");
        this.arrivalLocation = TransportDetailFragment.getArrivalCoordinates(json).toLocation();
        this.bindTransportDetails(view, json);
    }

    @Override
    public final DialogOptions createLocationConfig() {
        // Supplies the location dialog options as FlightActionTask kind 1, while requestLocation
        // uses kind 0 for the flow itself.
        return new FlightActionTask(this, 1);
    }

    /**
     * TransferTripFragment gets no flow. Every other subclass advances the static counter shared
     * by all instances by 10 before use, so the first flow gets 10 and the next gets 20.
     */
    @Override
    public void requestLocation() {
        super.requestLocation();
        if (this instanceof TransferTripFragment) return;
        this.countdownTimer = new LocationPermissionFlow(requestCodeCounter += 10, 2460000, false, new FlightActionTask(this, 0), this);
    }

    /**
     * Only results containing code 815, 819 or 811 start a TargetUpdater on the IO executor; any
     * other result is ignored.
     */
    @Override
    public void handleResult(ErrorCodes errorCodes) {
        if (!ErrorCodes.hasCode(errorCodes, 815, 819, 811)) return;
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 23));
    }
}
