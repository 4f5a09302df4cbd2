/*
 * Shows the details of one trip activity in a dialog fragment built on TransportDetailFragment.
 * bindTransportDetails reads the nested "activities" object of the trip JSON. It fills the title,
 * dates, venue, address, map, contact and note blocks, and hides each optional block whose data is
 * blank. When the activity has valid coordinates, it stores them with the name in location and
 * eventName. onLocationReceived later uses them to open a route for request 732, and onDestroy
 * clears both. Edit and delete controls appear only for the trip's creator.
 */
package app.flight2;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import org.json.JSONObject;

import java.time.OffsetDateTime;
import java.util.regex.Pattern;

import app.bridge.GuideViews;
import app.database2.TravelDataHelper;
import app.map6.ActionClickListener;
import app.text.TextFormatUtils;
import app.util5.AppUtils;
import app.util5.SessionStore;
import com.bumptech.glide.d_2;
import geo.GeoPoint;
import app.compat3.ErrorCodes;

/**
 * Dialog dédié à l'affichage des détails d'une activité de voyage.
 * <p>
 * Ce dialogue affiche les informations suivantes si disponibles :
 * - Nom de l'activité
 * - Type de créateur
 * - Dates de début et fin
 * - Lieu (venue) et adresse
 * - Informations de contact (téléphone, email, site web)
 * - Commentaire
 * - Actions de navigation (itinéraire, édition, suppression)
 */
public class ActivityDetailDialog extends TransportDetailFragment {

    /**
     * Activity name used for the route request. It is set in bindTransportDetails only when the
     * coordinates are valid, and is null before that and after onDestroy.
     */
    public String eventName;
    /**
     * Destination for the route opened in onLocationReceived. It stays null until
     * bindTransportDetails finds valid coordinates.
     */
    public Location location;

    /**
     * Ouvre l'itinéraire vers l'activité quand la position demandée (code 732) est reçue.
     */
    @Override
    public final void onLocationReceived(int requestId, @Nullable Location currentLocation) {
        // The parent handler runs first for every request code, before the activity-specific route
        // case.
        super.onLocationReceived(requestId, currentLocation);
        if (requestId == 732) {
            // Opens a route from the device position to the stored activity location. location and
            // eventName are still null if the activity had no valid coordinates.
            TravelDataHelper.openRouteInMaps(currentLocation, location, eventName, this);
        }
    }

    /**
     * Ferme le dialogue pour le code 821, sinon délègue au parent.
     */
    @Override
    public final void handleResult(ErrorCodes code) {
        // Result 821 closes the dialog; every other code keeps the parent's handling.
        if (ErrorCodes.hasCode(code, 821)) {
            dismiss();
        } else {
            super.handleResult(code);
        }
    }

    /**
     * Crée la vue à partir du layout de l'activité.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_activity_dialog, container, false);
    }

    /**
     * Libère la position et le nom de l'événement.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        location = null;
        eventName = null;
    }

    /**
     * Fills the dialog from the trip JSON. If the "activities" object is missing, the first
     * optString call on it throws, and the catch logs it. The edit and delete controls then stay
     * hidden, and the rest of the layout stays as inflated.
     */
    @Override
    public final void bindTransportDetails(View view, JSONObject dbo) {
        try {
            JSONObject activity = dbo.optJSONObject("activities");

            // Edit, delete and the waiting delete button start hidden and are shown below only for
            // the creator.
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            WaitingButton waitingBtn = view.findViewById(R.id.waitingDeleteBtn);
            waitingBtn.setVisibility(View.GONE);
            Context context = getContext();
            String activityType = activity.optString("activity_type");
            // The has() check matters because optInt returns 0 for a missing key, which would
            // otherwise match a share id of 0.
            if (dbo.has("hk_and_creator_id") && dbo.optInt("hk_and_creator_id") == SessionStore.getShareId(context)) {
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                waitingBtn.setVisibility(View.VISIBLE);

                editButton.setOnClickListener(
                        new ActionClickListener(this, activityType, dbo, 3));
                // The waiting delete button runs a GuideViews task that carries this fragment, the
                // trip, the nested activity and the context.
                GuideViews interaction = new GuideViews();
                interaction.fragment = this;
                interaction.trip = dbo;
                interaction.activity = activity;
                interaction.context = context;
                waitingBtn.setWaitingTask(interaction);
            }
            ((TextView) view.findViewById(R.id.titleTV)).setText(AppUtils.stringOrDefault(activity.optString("name"), getString(R.string.New_event)));
            bindCreatorType(view, dbo);

            // Set when the venue, address or coordinates give the route section something to show.
            // It is read at the end to hide that section otherwise.
            boolean hasContent = false;
            TextView dateTV = view.findViewById(R.id.dateTV);
            // Index 0 holds the start and index 1 the end; both go to the date formatter together.
            OffsetDateTime[] times = d_2.parseStartAndEndDates(activity);
            dateTV.setText(util.AppUtils.formatDateTime(times[0], times[1], true, dateTV.getContext()));

            String address = activity.optString("address");
            String venue = activity.optString("venue");
            boolean venueValid = !AppUtils.isBlank(venue);
            // The venue is shown only when it adds something. A venue equal to the address
            // ignoring case, e.g. "Louvre" against "louvre", hides venueLL while the address still
            // appears.
            if (venueValid && !venue.equalsIgnoreCase(address)) {
                ((TextView) view.findViewById(R.id.venueTV)).setText(venue);
                hasContent = true;
            } else {
                view.findViewById(R.id.venueLL).setVisibility(View.GONE);
            }

            if (!AppUtils.isBlank(address)) {
                hasContent = true;
                view.findViewById(R.id.contactInfoInc).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.contactInfo)).setText(address);
            } else {
                view.findViewById(R.id.contactInfoInc).setVisibility(View.GONE);
            }

            // optDouble yields NaN for a missing key, so the validity check also covers activities
            // without coordinates.
            double latitude = activity.optDouble("latitude");
            double longitude = activity.optDouble("longitude");
            if (TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                hasContent = true;
                // Stored for onLocationReceived, which builds the route from them.
                this.location = GeoPoint.toLocation(latitude, longitude);
                this.eventName = activity.optString("name");

                view.findViewById(R.id.mapRouteBtn).setOnClickListener(
                        new app.agenda.ActionClickListener(this, 16));
                view.findViewById(R.id.mapBtn).setOnClickListener(
                        new MapLinkClickListener(this, latitude, longitude, activityType));
            } else {
                view.findViewById(R.id.mapLL).setVisibility(View.GONE);
            }
            view.findViewById(R.id.routeSectionLL).setVisibility(hasContent ? View.VISIBLE : View.GONE);

            // CONTACT
            boolean hasContact = false;

            // Each contact entry shows its value, sets hasContact and uses ContactClickListener
            // with its own mode: 0 phone, 1 website, 2 email. A blank value hides the button
            // instead.
            String phone = activity.optString("phone");
            if (!AppUtils.isBlank(phone)) {
                hasContact = true;
                view.findViewById(R.id.callBtn).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.visitCallTitleTV)).setText(phone);
                view.findViewById(R.id.callBtn).setOnClickListener(new ContactClickListener(
                        this, phone, 0));
            } else {
                view.findViewById(R.id.callBtn).setVisibility(View.GONE);
            }

            String webSite = activity.optString("website");
            Pattern pattern = TextFormatUtils.HEADING_PATTERN;
            if (!AppUtils.isBlank(webSite) && !webSite.startsWith("http")) {
                webSite = "https://" + webSite;
            }
            if (AppUtils.isValidHttpUrl(webSite)) {
                hasContact = true;
                view.findViewById(R.id.visitWebSiteBtn).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.visitWebsiteTitleTV)).setText(TextFormatUtils.extractHost(webSite, true));
                view.findViewById(R.id.visitWebSiteBtn).setOnClickListener(new ContactClickListener(
                        this, webSite, 1));
            } else {
                view.findViewById(R.id.visitWebSiteBtn).setVisibility(View.GONE);
            }

            String email = activity.optString("email");
            if (!AppUtils.isBlank(email)) {
                hasContact = true;
                view.findViewById(R.id.sendMailBtn).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.visitEmailTitleTV)).setText(email);
                view.findViewById(R.id.sendMailBtn).setOnClickListener(new ContactClickListener(
                        this, email, 2));
            } else {
                view.findViewById(R.id.sendMailBtn).setVisibility(View.GONE);
            }
            // The contact section is hidden when none of phone, website or email was shown.
            view.findViewById(R.id.contactSectionLL).setVisibility(hasContact ? View.VISIBLE : View.GONE);
            String comment = activity.optString("comment");
            if (!AppUtils.isBlank(comment)) {
                view.findViewById(R.id.noteLL).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.noteTV)).setText(comment);
            } else {
                view.findViewById(R.id.noteLL).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure is only logged; the dialog stays open with whatever was bound up to that
            // point.
            Log.e("ActivityDetailDialog", "Failed to bind activity details", e);
        }
    }
}
