/*
 * Shows a cruise booking in a dialog fragment built on TransportDetailFragment.
 * bindTransportDetails reads the trip JSON and fills the ship and cruise names, supplier logo,
 * night count and header image. It also fills the embarkation and disembarkation places, dates and
 * times, the booking reference and the comments, hiding what is blank. The header image goes
 * through shipHeaderMap, a DelegatingHandler created during binding. resetHeaderBackground resets
 * it when there is no usable image URL, and onDestroy clears it. Any exception during binding
 * dismisses the dialog.
 */
package app.flight2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import org.json.JSONObject;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import app.database.DelegatingHandler;
import app.executor2.BackgroundExecutor;
import app.guide.map.MultiTypeHandler;
import app.locate.MultiTask;
import app.reminder.TripTransitionListener;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;
import ui.ImageLoader;
import com.bumptech.glide.d_2;
import com.bumptech.glide.Priority;

public class CruiseDetailDialog extends TransportDetailFragment {
    /**
     * Created in bindTransportDetails around the header image view. resetHeaderBackground relies
     * on it being set, and onDestroy clears its image and drops it.
     */
    public DelegatingHandler shipHeaderMap;

    /**
     * Called to create the view for this fragment.
     *
     * <p>Inflates the cruise transport layout {@code trip_cruise_dialog.xml} into the specified container.</p>
     *
     * @param inflater           LayoutInflater used to inflate the view
     * @param container          ViewGroup to attach the inflated view to
     * @param savedInstanceState Bundle containing saved state (may be null)
     * @return The inflated View for this fragment's UI
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_cruise_dialog, container, false);
    }

    /**
     * Called when the fragment is destroyed.
     *
     * <p>Releases the header image handler.</p>
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Still null if binding never reached the point where the handler is created.
        if (shipHeaderMap != null) {
            shipHeaderMap.clearImage();
            shipHeaderMap = null;
        }
    }

    /**
     * Populates UI with cruise transport details from JSONObject.
     *
     * @param aRoot Root view containing the layout
     * @param dbo   TransportTrip data containing cruise info
     */
    @Override
    public final void bindTransportDetails(View aRoot, JSONObject dbo) {
        try {
            Context context = aRoot.getContext();
            // Hide share button for cruises
            View shareBtn = aRoot.findViewById(R.id.shareBtn);
            shareBtn.setVisibility(View.GONE);

            TextView shipNameTV = aRoot.findViewById(R.id.shipNameTV);
            JSONObject shipBO = dbo.optJSONObject("ship");
            // Starts true and is cleared only when the booking reference is blank, so in the end
            // it means a reference is shown.
            boolean hasTransport = true;
            boolean hasShipName = false;
            // A missing ship object or a blank name hides the ship name view.
            if (shipBO != null && !AppUtils.isBlank(shipBO.optString("name"))) {
                hasShipName = true;
                shipNameTV.setVisibility(View.VISIBLE);
                shipNameTV.setText(AppUtils.stringOrDefault(shipBO.optString("name"), ""));
            } else {
                shipNameTV.setVisibility(View.GONE);
            }

            AppUtils.setTextOrHideWith((TextView) aRoot.findViewById(R.id.cruiseNameTV), dbo.optString("name"), View.INVISIBLE);

            JSONObject supplierBO = dbo.optJSONObject("supplier");
            // The id is -1 without a supplier object and 0 when external_id is missing; only a
            // positive id loads a logo.
            int supplierId = supplierBO != null ? supplierBO.optInt("external_id") : -1;
            boolean hasLogo = false;
            if (supplierId > 0) {
                hasLogo = true;
                // For id 42, the image is fetched as 42.jpg under the cruise logo path and cached
                // under "picture_cruise_logo_img_42.jpg.png".
                String logoUrl = "https://cdn.travel-media.example/assets/images/manage/cruises-tours/" + supplierId + ".jpg";
                String fileName = supplierId + ".jpg";
                String cachedName = "picture_cruise_logo_img_" + fileName + ".png";

                ImageView logoIV = aRoot.findViewById(R.id.logoIV);
                ImageLoader.loadImage(cachedName, logoUrl, AppContextHelper.getInstance(context).getLogoCache(),
                        Priority.IMMEDIATE, logoIV);
            } else {
                aRoot.findViewById(R.id.logoIV).setVisibility(View.GONE);
            }

            TextView durationTV = aRoot.findViewById(R.id.nightDurationTV);
            int nbNights = dbo.optInt("nb_nights");
            // One night uses the singular string, and 3 nights gives STRING_nights filled with
            // "3". Zero, negative or missing counts leave the text empty.
            if (nbNights == 1) {
                durationTV.setText(R.string._1_night);
            } else if (nbNights > 0) {
                durationTV.setText(getString(R.string.STRING_nights, String.valueOf(nbNights)));
            } else {
                durationTV.setText("");
            }

            // A new handler wraps the header view each time the details are bound.
            shipHeaderMap = new DelegatingHandler(0.5F, 0.3F, (ImageViewWithCallBack) aRoot.findViewById(R.id.travelHeaderIV));
            shipHeaderMap.setVisibilityState(View.VISIBLE);
            String shipHeaderUrl = dbo.optString("cruise_image_url");
            // A valid URL loads into the handler's target view with callback mode 29 and a cache
            // name taken from the URL's file name. Anything else resets the header.
            if (AppUtils.isValidHttpUrl(shipHeaderUrl)) {
                shipHeaderMap.setImageCallback(new MultiTypeHandler(this, 29));
                String shipHeaderUrlName = AppUtils.getFileNameFromUrl(shipHeaderUrl);
                ImageViewWithCallBack headerIV = (ImageViewWithCallBack) shipHeaderMap.target;
                ImageLoader.loadImage(shipHeaderUrlName, shipHeaderUrl, AppContextHelper.getInstance(context).getImageCache(),
                        Priority.IMMEDIATE, headerIV);
            } else {
                // Reached only after shipHeaderMap has been created, which resetHeaderBackground
                // needs.
                resetHeaderBackground();
            }

            motionLayout.setTransitionListener(new TripTransitionListener(this, 2));

            ((TextView) aRoot.findViewById(R.id.embarkationTitleTv)).setText(AppUtils.stringOrDefault(dbo.optString("departure_city", "-"), ""));
            ((TextView) aRoot.findViewById(R.id.disembarkationTitleTV)).setText(AppUtils.stringOrDefault(dbo.optString("arrival_city", "-"), ""));
            AppUtils.setTextOrHide((TextView) aRoot.findViewById(R.id.embarkationAddressTv), dbo.optString("departure_address"));
            AppUtils.setTextOrHide((TextView) aRoot.findViewById(R.id.disembarkationAddressTv), dbo.optString("arrival_address"));
            OffsetDateTime estimatedDepartDate = d_2.parseUtcDateTime(dbo.optString("estimated_departure"));
            OffsetDateTime departureDate = d_2.parseUtcDateTime(dbo.optString("departure"));
            DateTimeFormatter dateFormatter = AppUtils.getMediumDateFormatter(context);
            DateTimeFormatter timeFormatter = AppUtils.getTimeFormatter(getContext());
            // The departure time prefers the estimated departure. Without it, the scheduled
            // departure is shown only if departure_has_time is true; otherwise the time view is
            // hidden.
            boolean departTimeValid = !AppUtils.isNullOrEmpty(estimatedDepartDate);
            if (departTimeValid) {
                TextView timeDepartureTV = aRoot.findViewById(R.id.timeDepartureTV);
                timeDepartureTV.setText(estimatedDepartDate.format(timeFormatter));
                aRoot.findViewById(R.id.timeDepartureTV).setVisibility(View.VISIBLE);
            } else {
                if (departureDate != null && dbo.optBoolean("departure_has_time")) {
                    TextView timeDepartureTV = aRoot.findViewById(R.id.timeDepartureTV);
                    timeDepartureTV.setText(departureDate.format(timeFormatter));
                    aRoot.findViewById(R.id.timeDepartureTV).setVisibility(View.VISIBLE);
                } else {
                    aRoot.findViewById(R.id.timeDepartureTV).setVisibility(View.GONE);
                }
            }

            // The embarkation date always comes from the scheduled departure, never from the
            // estimate.
            TextView departureDateTV = aRoot.findViewById(R.id.embarkationDateTV);
            if (departureDate == null) {
                departureDateTV.setVisibility(View.GONE);
            } else {
                departureDateTV.setText(departureDate.format(dateFormatter));
                departureDateTV.setVisibility(View.VISIBLE);
            }

            TextView arrivalDateTV = aRoot.findViewById(R.id.disembarkationDateTV);
            OffsetDateTime estimatedArrivalDate = d_2.parseUtcDateTime(dbo.optString("estimated_arrival"));
            OffsetDateTime arrivalDate = d_2.parseUtcDateTime(dbo.optString("arrival"));
            boolean haEstimatedArrivalDate = estimatedArrivalDate != null;
            String arrivalTime = "";
            // The scheduled arrival time counts only when arrival_has_time is true; otherwise it
            // stays empty.
            if (arrivalDate != null && dbo.optBoolean("arrival_has_time")) {
                arrivalTime = arrivalDate.format(timeFormatter);
            }
            if (arrivalDate == null) {
                arrivalDateTV.setVisibility(View.GONE);
            } else {
                arrivalDateTV.setText(arrivalDate.format(dateFormatter));
                arrivalDateTV.setVisibility(View.VISIBLE);
            }
            String estimatedTime;
            // Tracing the branches, estimatedTime is the formatted estimated arrival whenever that
            // estimate exists and arrival_has_time is true, whatever departTimeValid says. In
            // every other case it is empty.
            if (!haEstimatedArrivalDate || !departTimeValid || !dbo.optBoolean("arrival_has_time")) {
                if (!haEstimatedArrivalDate || !dbo.optBoolean("arrival_has_time")) {
                    estimatedTime = "";
                } else {
                    estimatedTime = estimatedArrivalDate.format(timeFormatter);
                }
            } else {
                estimatedTime = estimatedArrivalDate.format(timeFormatter);
            }

            TextView estimatedArrivalTimeTV = aRoot.findViewById(R.id.disembarkationTimeTV);
            // The estimated arrival time wins over the scheduled one. With an estimate of 14:30
            // and a schedule of 14:00 it shows 14:30; with no estimate, the 14:00 schedule is
            // shown.
            if (!AppUtils.isBlank(estimatedTime) && !AppUtils.isBlank(arrivalTime)) {
                estimatedArrivalTimeTV.setText(estimatedTime);
                estimatedArrivalTimeTV.setVisibility(View.VISIBLE);
            } else if (!AppUtils.isBlank(estimatedTime)) {
                estimatedArrivalTimeTV.setText(estimatedTime);
                estimatedArrivalTimeTV.setVisibility(View.VISIBLE);
            } else if (!AppUtils.isBlank(arrivalTime)) {
                estimatedArrivalTimeTV.setText(arrivalTime);
                estimatedArrivalTimeTV.setVisibility(View.VISIBLE);
            } else {
                estimatedArrivalTimeTV.setVisibility(View.GONE);
            }
            boolean hasDepArrDet = true;
            // Runs task mode 6 on the IO executor with the trip and a fixed true flag.
            BackgroundExecutor.runOnIo(new MultiTask(this, dbo, hasDepArrDet, 6));

            // A blank reference hides both the title and the value, and clears hasTransport.
            String reservationRef = compat.AppUtils.getReservationRef(dbo);
            if (AppUtils.isBlank(reservationRef)) {
                aRoot.findViewById(R.id.reservationRefTV).setVisibility(View.GONE);
                aRoot.findViewById(R.id.booking_title_tv).setVisibility(View.GONE);
                hasTransport = false;
            } else {
                aRoot.findViewById(R.id.booking_title_tv).setVisibility(View.VISIBLE);
                TextView reservationRefTV = aRoot.findViewById(R.id.reservationRefTV);
                reservationRefTV.setVisibility(View.VISIBLE);
                reservationRefTV.setText(reservationRef);
                // Mode 1 routes the long-press copy through the cruise branch of
                // CopyTextLongClickListener.
                reservationRefTV.setOnLongClickListener(new CopyTextLongClickListener(this, reservationRefTV, 1));
            }

            JSONObject userInfos = dbo.optJSONObject("user_infos");
            String commentText = "";
            // The user's comments are taken only from a non-empty user_infos object. If they end
            // up blank, additional_infos is used instead.
            if (userInfos != null && userInfos.length() > 0) {
                commentText = userInfos.optString("comments");
            }
            if (AppUtils.isBlank(commentText)) {
                commentText = AppUtils.stringOrDefault(dbo.optString("additional_infos"), "");
            }
            String description = dbo.optString("description");
            if (!AppUtils.isBlank(description)) {
                // The description is appended after a "<br><br>" break when text already exists.
                // For example, "Dress code" plus "Buffet" becomes "Dress code<br><br>Buffet",
                // which is then rendered as HTML.
                commentText += (AppUtils.isBlank(commentText) ? "" : "<br><br>") + description;
            }
            if (AppUtils.isBlank(commentText)) {
                aRoot.findViewById(R.id.comments_ll).setVisibility(View.GONE);
            } else {
                ((TextView) aRoot.findViewById(R.id.commentsTV)).setText(AppUtils.htmlToSpanned(commentText, false, null, null));
            }

            // The info card stays visible if any of ship name, logo or booking reference was
            // shown.
            aRoot.findViewById(R.id.cruiseInfoCV).setVisibility(hasShipName || hasLogo || hasTransport ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // Any binding failure closes the dialog rather than showing partial details.
            dismiss();
        }
    }


    /**
     * Shows the fallback header. The shadow over the header becomes transparent, the handler's
     * bitmap is dropped, and a fixed drawable resource becomes its background. The fragment's view
     * and shipHeaderMap must both exist.
     */
    public final void resetHeaderBackground() {
        getView().findViewById(R.id.shadowCruiseHeaderView).setBackgroundColor(Color.TRANSPARENT);
        shipHeaderMap.clearBitmap();
        shipHeaderMap.setVisibilityState(View.VISIBLE);
        shipHeaderMap.setBackgroundRes(2131231360);
    }
}
