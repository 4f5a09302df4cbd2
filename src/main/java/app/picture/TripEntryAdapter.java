/*
 * Turns a list of TravelSegment items into one RecyclerView row per item, each with a
 * type-specific view holder. getItemViewType returns each segment's kind code. createViewHolder
 * picks the holder class and layout for that code. onBindViewHolder works out the same code again,
 * casts the holder back to the matching class and copies segment fields into its views. All three
 * methods must agree on the code-to-holder mapping, or the casts in onBindViewHolder fail. The
 * public closed flag is shared between clearItems and onBindViewHolder and stops all binding once
 * the list is cleared.
 */
package app.picture;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.bumptech.glide.Priority;
import com.velbevik.view.component.IconImageView;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.waiting.CircularDownloadProgressView;

import app.reminder.TripEntryResultHandler;

import app.list.adapter.BaseListAdapter;

import app.poi2.AppSettings;
import app.poi2.Poi;

import app.trip.ui2.AccommodationHolder;
import app.trip.ui2.CardViewHolder;
import app.trip.ui2.CruiseViewHolder;
import app.trip.ui2.DatePickerViewHolder;
import app.trip.ui2.EventHolder;
import app.trip.ui2.FlightHolder;
import app.trip.ui2.FlightViewHolder;
import app.trip.ui2.GuideViewHolder;
import app.trip.ui2.ItineraryHolder;
import app.trip.ui2.ItineraryViewHolder;
import app.trip.ui2.MyTripViewHolder;
import app.trip.ui2.PlaceHolder;
import app.trip.ui2.SurveyHolder;
import app.trip.ui2.TopCardViewHolder;
import app.trip.ui2.TransportHolder;
import app.trip.ui2.TripCardViewHolder;
import app.trip.ui2.TripOverviewHolder;
import app.trip.ui2.TripSummaryHolder;
import app.trip.ui2.TripViewHolder;

import app.itinerary2.Accommodation;
import app.itinerary2.Cruise;
import app.itinerary2.DayItem;
import app.itinerary2.PoiItem;
import app.itinerary2.SummaryItem;
import app.itinerary2.TransportItem;
import app.itinerary2.TravelDayItem;
import app.itinerary2.TravelItem;
import app.itinerary2.VisitItem;

import java.util.ArrayList;
import java.util.Locale;

import app.travel.util.TravelUtils;
import app.travel.util.AppContextHelper;

import app.travel.segment.TravelSegment;

import app.service.ServiceItemViews;
import app.service.ServiceViewHolder;

import app.links.TransportBase;

import app.model3.Place2;

import app.config.ImageUrls;


import app.style.HeaderWriter;

import app.compat3.StringUtils;

import app.database.DelegatingHandler;

import app.util5.AppUtils;

import ui.ImageLoader;

/**
 * Adapter whose items are TravelSegment objects taken from BaseListAdapter.getItem. Row kinds are
 * told apart only by integer codes compared inline, so a new kind needs matching branches in
 * createViewHolder and onBindViewHolder.
 */
public final class TripEntryAdapter extends BaseListAdapter {
    /**
     * Set to true by clearItems, and nothing in this class sets it back to false. While it is
     * true, onBindViewHolder returns at once and leaves every view as it was.
     */
    public boolean closed;

    /**
     * Hands the argument unchanged to the BaseListAdapter constructor.
     */
    public TripEntryAdapter(Object obj) {
        super(obj);
    }

    /**
     * Picks one of four flight layouts, with each layover layout reachable from two codes (the
     * 4414xx and 4415xx pair). For example, 441451 or 441551 gives the top layover layout, and
     * 441552 gives the middle one. Any other code, transit or not, gets the plain flight layout,
     * so 441450 maps to trip_entry_flight_holder.
     */
    public static int layoutForViewType(int i) {
        return (i == 441451 || i == 441551) ? R.layout.trip_entry_flight_from_layover_top_holder : (i == 441452 || i == 441552) ? R.layout.trip_entry_flight_both_layover_middle_holder : (i == 441453 || i == 441553) ? R.layout.trip_entry_flight_to_layover_bottom_holder : R.layout.trip_entry_flight_holder;
    }

    /**
     * The code returned here is the key for both createViewHolder and onBindViewHolder. A null
     * item maps to 148148, and any non-null segment returns its own kind field unchanged.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        TravelSegment travelSegment = (TravelSegment) getItem(i);
        return travelSegment == null ? 148148 : travelSegment.kind;
    }

    /**
     * Builds a holder for the view type chosen by getItemViewType, inflating a layout through
     * TravelUtils.inflateView into the parent group.
     */
    @Override // app.list.adapter.BaseListAdapter
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int i, Object obj) {
        // The extra argument is cast to TripEntryResultHandler and passed to every holder except
        // ServiceViewHolder, which takes only the view.
        TripEntryResultHandler tripEntryResultHandler = (TripEntryResultHandler) obj;
        // The ternary chain is tested in order, so explicit codes listed before the isTransitKind
        // test take priority over it. Inside the transit arm, 441453/441553 build a CardViewHolder
        // with flag 1, 441451/441551 a TopCardViewHolder, and 441452/441552 a CardViewHolder with
        // flag 0. Any other transit code builds a FlightViewHolder, and each gets its layout from
        // layoutForViewType. Some layouts are shared: 142232 and 1481492 both use the organize
        // destination layout, 1481493 and 14223231 the organize_2 layout, and 1481491 and the
        // final fallback the destination layout.
        return i == 1433239 ? new ItineraryHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_macro_map_holder), tripEntryResultHandler) : i == 14165 ? new ServiceViewHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_other_service_holder)) : i == 14145 ? new PlaceHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_activity_holder), tripEntryResultHandler) : i == 14146 ? new EventHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_main_screen_visit_holder), tripEntryResultHandler) : (i == 1433238 || i == 1433237) ? new DatePickerViewHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_document_holder), tripEntryResultHandler) : i == 144 ? new AccommodationHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_accommodation_holder), tripEntryResultHandler) : i == 14154 ? new CruiseViewHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_cruise_holder), tripEntryResultHandler) : i == 1415423 ? new TripOverviewHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_cruise_stop_holder), tripEntryResultHandler) : TravelSegment.isTransitKind(i) ? (i == 441453 || i == 441553) ? new CardViewHolder(TravelUtils.inflateView(viewGroup, layoutForViewType(i)), tripEntryResultHandler, 1) : (i == 441451 || i == 441551) ? new TopCardViewHolder(TravelUtils.inflateView(viewGroup, layoutForViewType(i)), tripEntryResultHandler) : (i == 441452 || i == 441552) ? new CardViewHolder(TravelUtils.inflateView(viewGroup, layoutForViewType(i)), tripEntryResultHandler, 0) : new FlightViewHolder(TravelUtils.inflateView(viewGroup, layoutForViewType(i)), tripEntryResultHandler) : i == 41414 ? new TransportHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_transport_holder), tripEntryResultHandler) : i == 14155 ? new FlightHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_transfer_holder), tripEntryResultHandler) : i == 1410 ? new SurveyHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_satisfaction_survey_holder), tripEntryResultHandler) : i == 142232 ? new TripSummaryHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_organize_trip_destination_holder), tripEntryResultHandler) : i == 1481492 ? new GuideViewHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_organize_trip_destination_holder), tripEntryResultHandler) : i == 1481493 ? new TripCardViewHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_organize_2_trip_destination_holder), tripEntryResultHandler) : i == 14223231 ? new TripViewHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_organize_2_trip_destination_holder), tripEntryResultHandler) : i == 1481491 ? new MyTripViewHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_destination_holder), tripEntryResultHandler) : new ItineraryViewHolder(TravelUtils.inflateView(viewGroup, R.layout.trip_entry_destination_holder), tripEntryResultHandler);
    }

    /**
     * Empties the list and then blocks further binding.
     */
    @Override // app.list.adapter.BaseListAdapter
    public final void clearItems() {
        // submitList runs before closed is set, so any bind the list change triggers still happens
        // while closed is false.
        submitList(null, null);
        this.closed = true;
    }

    /**
     * Dispatches on the view type for this position. Each branch casts the holder to the class
     * createViewHolder built for that code, writes the segment's data into it and returns. Codes
     * that match no branch fall to the final block, which binds an ItineraryViewHolder.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // After clearItems no row is bound again, even if new items are later submitted.
        if (this.closed) {
            return;
        }
        TravelSegment travelSegment = (TravelSegment) getItem(i);
        TripEntryAdapter.class.toString();
        // Calls getItemViewType again rather than reading the holder, so for a non-null segment
        // the code is always travelSegment.kind.
        int itemViewType = getItemViewType(i);
        // Map row: extraInfo is stored on the holder as photoTask, and its target is read as a
        // Place2. The row is shown (0 is View.VISIBLE) with the map image loaded at IMMEDIATE
        // priority only when Place2.hasName accepts the place. Otherwise the whole row is set to 8
        // (View.GONE).
        if (itemViewType == 1433239) {
            ItineraryHolder itineraryHolder = (ItineraryHolder) viewHolder;
            itineraryHolder.getClass();
            Place2 place2 = (Place2) (itineraryHolder.photoTask = travelSegment.extraInfo).getTarget();
            if (Place2.hasName(place2)) {
                ImageViewWithCallBack target = (ImageViewWithCallBack) itineraryHolder.photoLoader.target;
                ImageLoader.loadImage(place2.name, place2.region, place2.code, Priority.IMMEDIATE, target);
                itineraryHolder.itemView.setVisibility(0);
                itineraryHolder.defaultText.setText(R.string.Itinerary_Map);
                return;
            } else {
                itineraryHolder.itemView.setVisibility(8);
                return;
            }
        }
        // The service row is made visible on every bind, so a recycled holder is always shown
        // before its binder fills it from rideInfo.
        if (itemViewType == 14165) {
            ServiceItemViews serviceItemViews = ((ServiceViewHolder) viewHolder).binder;
            serviceItemViews.itemView.setVisibility(0);
            serviceItemViews.bind(travelSegment.rideInfo);
            return;
        }
        // Empty fallback text for null Spanned values, used by the place row and the cruise row
        // below.
        CharSequence emptyText = "";
        // Place row fed from walkInfo. A null dateSpan shows as empty text, and the address label
        // is filled or hidden by setTextOrHide.
        if (itemViewType == 14145) {
            PlaceHolder placeHolder = (PlaceHolder) viewHolder;
            placeHolder.getClass();
            Spanned dateText = (placeHolder.accommodationData = travelSegment.walkInfo).dateSpan;
            CharSequence charSequence = dateText != null ? dateText : emptyText;
            placeHolder.dateLabel.setText(charSequence);
            placeHolder.nameLabel.setText(placeHolder.accommodationData.name);
            placeHolder.iconLabel.setText(placeHolder.accommodationData.activityType);
            AppUtils.setTextOrHide(placeHolder.addressLabel, placeHolder.accommodationData.address);
            // The separator and the map route button are both shown or both hidden, depending only
            // on whether the place has a location. Setting them in both directions keeps a
            // recycled row from showing a stale button.
            boolean z = placeHolder.accommodationData.location != null;
            View view = placeHolder.separatorRow;
            View view2 = placeHolder.mapRouteButton;
            if (z) {
                view2.setVisibility(0);
                view.setVisibility(0);
                return;
            } else {
                view2.setVisibility(8);
                view.setVisibility(8);
                return;
            }
        }
        // Event row fed from carInfo, which is stored on the holder as eventData. A null
        // description becomes "" before it goes into the date label.
        if (itemViewType == 14146) {
            EventHolder eventHolder = (EventHolder) viewHolder;
            eventHolder.getClass();
            CharSequence charSequence = (eventHolder.eventData = travelSegment.carInfo).description;
            TextView textView2 = eventHolder.dateLabel;
            if (charSequence == null) {
                charSequence = "";
            }
            textView2.setText(charSequence);
            Poi poi = eventHolder.eventData.place;
            CircularDownloadProgressView circularDownloadProgressView = eventHolder.progressView;
            TextView textView3 = eventHolder.iconLabel;
            TextView textView4 = eventHolder.nameLabel;
            TextView textView5 = eventHolder.addressLabel;
            // With no place, the progress view is reset and the name, icon and address labels are
            // blanked. With a place, the progress view is hidden and the labels are filled. The
            // icon text comes from stringOrDefault with caption first and symbol as the fallback
            // argument.
            if (poi == null) {
                circularDownloadProgressView.resetProgress();
                textView4.setText("");
                textView3.setText("");
                textView5.setText("");
            } else {
                circularDownloadProgressView.setVisibility(8);
                textView4.setText(poi.name);
                textView3.setText(AppUtils.stringOrDefault(poi.caption, poi.symbol));
                String description = poi.getDescription();
                // The address label is hidden both for a blank description and for one made only
                // of whitespace. Any other description is rendered from HTML into a Spanned.
                if (AppUtils.isBlank(description) || description.trim().isEmpty()) {
                    textView5.setVisibility(8);
                } else {
                    textView5.setVisibility(0);
                    textView5.setText(AppUtils.htmlToSpanned(description, false, null, null));
                }
            }
            // The document icon is GONE (8) when hasDocument is false and VISIBLE otherwise.
            eventHolder.documentIcon.setVisibility(!eventHolder.eventData.hasDocument ? 8 : 0);
            VisitItem visitItem = eventHolder.eventData;
            String startTimeText = visitItem.startTimeText;
            AppUtils.isBlank(visitItem.endTimeText);
            AppUtils.isBlank(startTimeText);
            AppUtils.isBlank(visitItem.durationText);
            // The banner row is hidden on every bind of this row type.
            eventHolder.bannerRow.setVisibility(8);
            return;
        }
        if (itemViewType == 1433238 || itemViewType == 1433237) {
            DatePickerViewHolder datePickerViewHolder = (DatePickerViewHolder) viewHolder;
            // Codes 1433238 and 1433237 share one holder and layout; only 1433238 sets isBefore.
            datePickerViewHolder.isBefore = itemViewType == 1433238;
            // Both date-picker codes show the same trip-information label text.
            datePickerViewHolder.nameView.setText(R.string.button_text_trip_information);
            return;
        }
        // Survey row: the remark goes into the label, with "" as the stringOrDefault fallback.
        if (itemViewType == 1410) {
            SurveyHolder surveyHolder = (SurveyHolder) viewHolder;
            surveyHolder.getClass();
            String strStringOrDefault = AppUtils.stringOrDefault(travelSegment.remark, "");
            surveyHolder.surveyLabel.setText(strStringOrDefault);
            return;
        }
        // Accommodation row fed from bikeInfo. The accommodation object is dereferenced without a
        // null check, so this code must always carry bikeInfo.
        if (itemViewType == 144) {
            AccommodationHolder accommodationHolder = (AccommodationHolder) viewHolder;
            accommodationHolder.getClass();
            Accommodation accommodation = travelSegment.bikeInfo;
            accommodationHolder.accommodationData = accommodation;
            String code = accommodationHolder.code = accommodation.code;
            // Java evaluates arguments left to right. So eventIndex and progressCount are assigned
            // from id and typeCode before updateProgress runs, and it gets view type 144 together
            // with those values, the code and the locked flag.
            accommodationHolder.updateProgress(itemViewType, accommodationHolder.eventIndex = accommodation.id, accommodationHolder.progressCount = accommodation.typeCode, code, accommodation.locked);
            accommodationHolder.addressLabel.setText(accommodationHolder.accommodationData.address);
            accommodationHolder.nameLabel.setText(accommodationHolder.accommodationData.name);
            AppUtils.setTextOrHide(accommodationHolder.dateLabel, accommodationHolder.accommodationData.dateRangeText);
            // The note field serves as the chain code for the header logo. When it is blank, the
            // logo view is GONE and no image is requested.
            String chainCode = accommodationHolder.accommodationData.note;
            ImageViewWithCallBack headerLogo = accommodationHolder.headerLogo;
            if (AppUtils.isBlank(chainCode)) {
                headerLogo.setVisibility(8);
            } else {
                // The file name takes the note lower-cased in the default locale, before any URL
                // encoding.
                String fileName = android.support.v4.media.StringHelpers.wrap("picture_acco_logo_img_", chainCode.toLowerCase(), ".png");
                // Upper-casing for the URL uses ImageUrls.locale rather than the device default,
                // so the path does not change with the user's language settings.
                Locale locale = ImageUrls.locale;
                // The logo URL is this base path plus the upper-cased code plus ".png". For a note
                // such as abc that encodeUrlPath leaves unchanged, the URL ends in ABC.png and the
                // file name is built from abc.
                StringBuilder builder = new StringBuilder("https://cdn.travelapp.example/assets/images/manage/hotel-logos/");
                try {
                    chainCode = ImageUrls.encodeUrlPath(chainCode);
                } catch (Exception e) {
                    // the unconverted code is used for the logo path
                }
                // If encodeUrlPath throws, the URL uses the raw code in upper case; the file name
                // built above never uses the normalized form.
                ImageLoader.loadImageWithPath(fileName, builder.append(chainCode.toUpperCase(locale)).append(".png").toString(), AppContextHelper.getInstance(headerLogo.getContext()).getDefaultSize(), headerLogo);
            }
            // When the accommodation has a location, the route is set with true as the third flag
            // and the map button is shown. Otherwise the flag is false and the button is GONE. In
            // both cases position is copied from accommodationId.
            Accommodation accommodation2 = accommodationHolder.accommodationData;
            accommodationHolder.location = accommodation2.location;
            HeaderWriter headerWriter = accommodationHolder.transportOptions;
            View view3 = accommodationHolder.mapRouteButton;
            if (accommodation2.hasLocation) {
                // travelSegment.bikeInfo is the same object already stored as accommodationData,
                // so reading directions from either gives the same value.
                Accommodation accommodation3 = travelSegment.bikeInfo;
                accommodationHolder.position = accommodation3.accommodationId;
                headerWriter.setRoute(accommodation3.directions, true, true);
                view3.setVisibility(0);
            } else {
                Accommodation accommodation4 = travelSegment.bikeInfo;
                accommodationHolder.position = accommodation4.accommodationId;
                headerWriter.setRoute(accommodation4.directions, true, false);
                view3.setVisibility(8);
            }
            return;
        }
        // Trip row fed from origin and transferItems. Its enabled flag is set to hasNoLabels(),
        // and origin is dereferenced without a null check.
        if (itemViewType == 14223231) {
            TripViewHolder tripViewHolder = (TripViewHolder) viewHolder;
            tripViewHolder.getClass();
            tripViewHolder.items = travelSegment.transferItems;
            tripViewHolder.enabled = travelSegment.hasNoLabels();
            PoiItem poiItem = travelSegment.origin;
            tripViewHolder.state = poiItem;
            tripViewHolder.position = poiItem.tripId;
            tripViewHolder.dayCount = poiItem.dayNumber;
            String code = tripViewHolder.code = poiItem.code;
            tripViewHolder.photoCount = poiItem.travelType;
            tripViewHolder.label = poiItem.label;
            int state = tripViewHolder.progressCount = poiItem.typeCode;
            tripViewHolder.expanded = poiItem.hasFlag;
            // updateProgress receives the view type 14223231 and the origin's id, typeCode (just
            // copied to progressCount), code and locked flag.
            tripViewHolder.updateProgress(itemViewType, poiItem.id, state, code, poiItem.locked);
            boolean zHasLocation = travelSegment.hasLocation();
            DelegatingHandler photoLoader = tripViewHolder.photoHolder;
            // If hasLocation is true but getLocation returns null, neither a load nor a clear
            // happens for this bind.
            if (zHasLocation) {
                Place2 location = travelSegment.getLocation();
                if (location != null) {
                    ImageLoader.loadImageFromItem(location, (ImageViewWithCallBack) photoLoader.target);
                }
            } else {
                ImageLoader.clearImage((ImageViewWithCallBack) photoLoader.target);
            }
            // The local named collapsed holds enabled, which is hasNoLabels(). When it is true,
            // the guide layout is INVISIBLE (4), keeping its space, and the map layout is visible
            // only when origin.hasFlag is set. Otherwise both layouts are visible.
            boolean collapsed = tripViewHolder.enabled;
            View mapLayout = tripViewHolder.mapLayout;
            View guideLayout = tripViewHolder.guideLayout;
            if (collapsed) {
                guideLayout.setVisibility(4);
                mapLayout.setVisibility(tripViewHolder.expanded ? 0 : 4);
            } else {
                guideLayout.setVisibility(0);
                mapLayout.setVisibility(0);
            }
            // The enabled state does not depend on visibility. The guide layout is enabled only
            // when the origin's typeCode is 10, and the map layout only when its sortIndex is 10.
            guideLayout.setEnabled(tripViewHolder.state.typeCode == 10);
            mapLayout.setEnabled(tripViewHolder.state.sortIndex == 10);
            tripViewHolder.titleView.setText(tripViewHolder.state.addressText);
            AppUtils.setTextOrHide(tripViewHolder.dateView, tripViewHolder.state.dateRange);
            // The container is clickable exactly when the origin is marked editable.
            tripViewHolder.containerLayout.setClickable(tripViewHolder.state.isEditable);
            return;
        }
        // Summary row: copies serviceInfo fields to the holder, then derives a state code, a
        // progress value and the guide and map button states. It does this by scanning the
        // segment's item lists before falling back to the main item.
        if (itemViewType == 142232) {
            TripSummaryHolder tripSummaryHolder = (TripSummaryHolder) viewHolder;
            tripSummaryHolder.itemView.setVisibility(0);
            SummaryItem summaryItem = travelSegment.serviceInfo;
            tripSummaryHolder.detailInfo = summaryItem;
            tripSummaryHolder.rowState = summaryItem.tripId;
            tripSummaryHolder.code = summaryItem.code;
            tripSummaryHolder.tripIndex = summaryItem.dayNumber;
            tripSummaryHolder.label = summaryItem.label;
            tripSummaryHolder.eventIndex = summaryItem.id;
            ArrayList summaryItems = travelSegment.serviceItems;
            tripSummaryHolder.summaryItems = summaryItems;
            // isExpanded is the negation of hasNoLabels(), the opposite of how the trip row above
            // uses the same call for its enabled flag.
            tripSummaryHolder.isExpanded = !travelSegment.hasNoLabels();
            ArrayList transferItems = travelSegment.transferItems;
            // kind is the segment's own kind, which for a non-null segment is the view type that
            // selected this branch.
            int kind = travelSegment.kind;
            // the first item that is not downloaded decides the state, else the main item does
            int downloadState = 10;
            // Example for the 142232 arm: summaryItems with typeCodes 10, 3, 7 give state 3. An
            // empty list or all 10s gives serviceInfo.typeCode. The starting value 10 survives
            // only when the fallback item is null.
            if (kind == 14223231) {
                boolean found = false;
                for (Object item : transferItems) {
                    int itemState = ((PoiItem) item).typeCode;
                    if (itemState != 10) {
                        downloadState = itemState;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    PoiItem origin = travelSegment.origin;
                    if (origin != null) {
                        downloadState = origin.typeCode;
                    }
                }
            } else if (kind == 142232) {
                boolean found = false;
                for (Object item : summaryItems) {
                    int itemState = ((SummaryItem) item).typeCode;
                    if (itemState != 10) {
                        downloadState = itemState;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    TravelItem serviceInfo = travelSegment.serviceInfo;
                    if (serviceInfo != null) {
                        downloadState = serviceInfo.typeCode;
                    }
                }
            } else if (travelSegment.isServiceType()) {
                TravelItem serviceInfo = travelSegment.serviceInfo;
                if (serviceInfo != null) {
                    downloadState = serviceInfo.typeCode;
                }
            } else {
                TravelItem destination = travelSegment.taxiInfo;
                if (destination != null) {
                    downloadState = destination.typeCode;
                }
            }
            tripSummaryHolder.stateCode = downloadState;
            // Progress starts at 100 and is taken from the same first item whose typeCode is not
            // 10, using categoryId for PoiItem and subtype for other items. So state and progress
            // always describe the same item.
            int progress = 100;
            if (kind == 14223231) {
                boolean found = false;
                for (Object item : transferItems) {
                    PoiItem travelItem = (PoiItem) item;
                    if (travelItem.typeCode != 10) {
                        progress = travelItem.categoryId;
                        found = true;
                        break;
                    }
                }
                // The main item sets progress only when its own typeCode is not 10. For example,
                // serviceInfo with typeCode 5 and subtype 40 gives 40, and typeCode 10 leaves 100.
                if (!found) {
                    PoiItem origin = travelSegment.origin;
                    if (origin != null && origin.typeCode != 10) {
                        progress = origin.categoryId;
                    }
                }
            } else if (kind == 142232) {
                boolean found = false;
                for (Object item : summaryItems) {
                    TravelItem travelItem = (SummaryItem) item;
                    if (travelItem.typeCode != 10) {
                        progress = travelItem.subtype;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    TravelItem serviceInfo = travelSegment.serviceInfo;
                    if (serviceInfo != null && serviceInfo.typeCode != 10) {
                        progress = serviceInfo.subtype;
                    }
                }
            } else if (travelSegment.isServiceType()) {
                TravelItem serviceInfo = travelSegment.serviceInfo;
                if (serviceInfo != null && serviceInfo.typeCode != 10) {
                    progress = serviceInfo.subtype;
                }
            } else {
                TravelItem destination = travelSegment.taxiInfo;
                if (destination != null && destination.typeCode != 10) {
                    progress = destination.subtype;
                }
            }
            tripSummaryHolder.progressValue = progress;
            String code = tripSummaryHolder.code;
            int itemId = tripSummaryHolder.eventIndex;
            int state = tripSummaryHolder.stateCode;
            boolean locked = tripSummaryHolder.detailInfo.locked;
            // updateProgress gets the kind, the summary id, the derived state, the code and the
            // locked flag. The state field must therefore be assigned before this call.
            tripSummaryHolder.updateProgress(travelSegment.kind, itemId, state, code, locked);
            boolean zHasLocation = travelSegment.hasLocation();
            DelegatingHandler photoLoader = tripSummaryHolder.photoLoader;
            if (zHasLocation) {
                ImageLoader.loadImageFromItem(travelSegment.getLocation(), (ImageViewWithCallBack) photoLoader.target);
            } else {
                ImageLoader.clearImage((ImageViewWithCallBack) photoLoader.target);
            }
            // guideAvailable copies hasMap and later controls the map button in the collapsed
            // layout.
            tripSummaryHolder.guideAvailable = tripSummaryHolder.detailInfo.hasMap;
            tripSummaryHolder.myTripLabel.setText(R.string.button_text_visits);
            tripSummaryHolder.guideLabel.setText(R.string.Guide);
            tripSummaryHolder.mapLabel.setText(R.string.Map);
            View visitsButton = tripSummaryHolder.myTripRow;
            // The visits button is VISIBLE or INVISIBLE by the visible flag and is always enabled
            // for this row type.
            visitsButton.setVisibility(tripSummaryHolder.detailInfo.visible ? 0 : 4);
            visitsButton.setEnabled(true);
            boolean collapsed = !tripSummaryHolder.isExpanded;
            View extraButton = tripSummaryHolder.extraButton;
            View guideButton = tripSummaryHolder.guideRow;
            View mapButton = tripSummaryHolder.mapRow;
            // Collapsed: the extra button is hidden, the guide button is INVISIBLE and its enabled
            // state is not touched, and the map button is visible only when guideAvailable is
            // true. The extra button field can be null, hence the checks.
            if (collapsed) {
                if (extraButton != null) {
                    extraButton.setVisibility(8);
                }
                guideButton.setVisibility(4);
                if (tripSummaryHolder.guideAvailable) {
                    mapButton.setVisibility(0);
                } else {
                    mapButton.setVisibility(4);
                }
            } else {
                if (extraButton != null) {
                    extraButton.setVisibility(8);
                }
                mapButton.setVisibility(0);
                guideButton.setVisibility(0);
                // the guide is usable once the main item or any item is downloaded
                boolean guideEnabled = false;
                // Unlike the state scan above, this test looks for an item whose typeCode is
                // exactly 10. The main item is checked first: serviceInfo with typeCode 3 and list
                // typeCodes 3 and 10 enables the guide, while typeCodes 3 and 5 do not.
                if (kind == 14223231) {
                    PoiItem origin = travelSegment.origin;
                    guideEnabled = origin != null && origin.typeCode == 10;
                    if (!guideEnabled) {
                        for (Object item : transferItems) {
                            if (((PoiItem) item).typeCode == 10) {
                                guideEnabled = true;
                                break;
                            }
                        }
                    }
                } else if (kind == 142232) {
                    TravelItem serviceInfo = travelSegment.serviceInfo;
                    guideEnabled = serviceInfo != null && serviceInfo.typeCode == 10;
                    if (!guideEnabled) {
                        for (Object item : summaryItems) {
                            if (((SummaryItem) item).typeCode == 10) {
                                guideEnabled = true;
                                break;
                            }
                        }
                    }
                } else if (travelSegment.isServiceType()) {
                    TravelItem serviceInfo = travelSegment.serviceInfo;
                    guideEnabled = serviceInfo != null && serviceInfo.typeCode == 10;
                } else {
                    TravelItem destination = travelSegment.taxiInfo;
                    guideEnabled = destination != null && destination.typeCode == 10;
                }
                guideButton.setEnabled(guideEnabled);
            }
            // the map is usable once any item or the main item has its map
            boolean mapEnabled = false;
            // Map enabled is computed in both layouts. It is true when any list item or the main
            // item has a value of 10 in visitOrder (PoiItem) or sortIndex (other items). An empty
            // list with a main item sortIndex of 4 leaves the button disabled.
            if (kind == 14223231) {
                for (Object item : transferItems) {
                    if (((PoiItem) item).visitOrder == 10) {
                        mapEnabled = true;
                        break;
                    }
                }
                if (!mapEnabled) {
                    PoiItem origin = travelSegment.origin;
                    mapEnabled = origin != null && origin.visitOrder == 10;
                }
            } else if (kind == 142232) {
                for (Object item : summaryItems) {
                    if (((SummaryItem) item).sortIndex == 10) {
                        mapEnabled = true;
                        break;
                    }
                }
                if (!mapEnabled) {
                    TravelItem serviceInfo = travelSegment.serviceInfo;
                    mapEnabled = serviceInfo != null && serviceInfo.sortIndex == 10;
                }
            } else if (travelSegment.isServiceType()) {
                TravelItem serviceInfo = travelSegment.serviceInfo;
                mapEnabled = serviceInfo != null && serviceInfo.sortIndex == 10;
            } else {
                TravelItem destination = travelSegment.taxiInfo;
                mapEnabled = destination != null && destination.sortIndex == 10;
            }
            mapButton.setEnabled(mapEnabled);
            SummaryItem summaryItem2 = tripSummaryHolder.detailInfo;
            String summary = summaryItem2.subtitle2;
            // The title falls back to "" and takes the item's titleFont. The subtitle label is
            // filled or hidden by setTextOrHide.
            String title = AppUtils.stringOrDefault(summaryItem2.title2, "");
            TextView titleLabel = tripSummaryHolder.titleLabel;
            titleLabel.setText(title);
            titleLabel.setTypeface(tripSummaryHolder.detailInfo.titleFont);
            tripSummaryHolder.detailInfo.getClass();
            AppUtils.setTextOrHide(tripSummaryHolder.dateLabel, tripSummaryHolder.detailInfo.subtitle2);
            // The whole row is clickable only when the summary item is visible, the same flag that
            // shows the visits button.
            tripSummaryHolder.itemView.setClickable(tripSummaryHolder.detailInfo.visible);
            return;
        }
        // Every transit kind, layover codes included, binds through FlightViewHolder.bind with the
        // whole segment.
        if (TravelSegment.isTransitKind(itemViewType)) {
            ((FlightViewHolder) viewHolder).bind(travelSegment);
            return;
        }
        // Transport row fed from lineInfo. The start-time label is made visible and the extra
        // views are hidden first, so each bind starts from the same baseline and only the checks
        // below re-show views.
        if (itemViewType == 41414) {
            TransportHolder transportHolder = (TransportHolder) viewHolder;
            transportHolder.getClass();
            TransportHolder.class.toString();
            TransportItem transportItem = transportHolder.transportData = travelSegment.lineInfo;
            transportHolder.dateLabel.setText(transportItem.summary);
            TextView referenceLabel = transportHolder.startTimeLabel;
            referenceLabel.setVisibility(0);
            LinearLayout linearLayout = transportHolder.otherServices;
            linearLayout.setVisibility(8);
            TextView fromLabel = transportHolder.departureLabel;
            fromLabel.setVisibility(8);
            TextView toLabel = transportHolder.arrivalLabel;
            toLabel.setVisibility(8);
            TextView platformLabel = transportHolder.jetLagLabel;
            platformLabel.setVisibility(8);
            TextView companyLabel = transportHolder.durationLabel;
            companyLabel.setVisibility(8);
            View companyRow = transportHolder.durationTitleLabel;
            companyRow.setVisibility(8);
            TransportItem transportItem2 = transportHolder.transportData;
            TransportBase transportBase = transportItem2.tripInfo;
            // The departure city label is shown whenever either city is non-blank, even if
            // departureCity itself is blank. The arrival label, duration row and day-count label
            // are added only when the trip info reports an arrival time. For example, departure
            // "A" with a blank arrival and no arrival time shows only the departure label.
            if (!AppUtils.isBlank(transportItem2.departureCity) || !AppUtils.isBlank(transportHolder.transportData.arrivalCity)) {
                if (transportBase.arrivalHasTime) {
                    String name = transportBase.duration;
                    if (!AppUtils.isBlank(name)) {
                        companyLabel.setText(name);
                        companyRow.setVisibility(0);
                        companyLabel.setVisibility(0);
                    }
                    if (!AppUtils.isBlank(transportHolder.transportData.dayCountText)) {
                        platformLabel.setText(transportHolder.transportData.dayCountText);
                        platformLabel.setVisibility(0);
                    }
                    toLabel.setVisibility(0);
                    toLabel.setText(transportHolder.transportData.arrivalCity);
                }
                fromLabel.setVisibility(0);
                fromLabel.setText(transportHolder.transportData.departureCity);
            }
            // Without a company logo URL, a text symbol for the transport type stands in and the
            // logo view is GONE. Otherwise the logo loads under a file name built from the prefix
            // and the lower-cased file name of the URL.
            boolean noLogo = AppUtils.isBlank(transportBase.companyLogo);
            ImageViewWithCallBack logoView = transportHolder.transportLogo;
            if (noLogo) {
                TextView typeIcon = transportHolder.iconLabel;
                typeIcon.setVisibility(0);
                typeIcon.setText(AppUtils.getTransportSymbol(transportHolder.transportData.transportType));
                logoView.setVisibility(8);
            } else {
                transportHolder.iconLabel.setVisibility(8);
                logoView.setVisibility(0);
                ImageLoader.loadImageWithPath(StringUtils.concat("picture_company_logo_img_", AppUtils.getFileNameFromUrl(transportBase.companyLogo).toLowerCase()), transportBase.companyLogo, AppContextHelper.getInstance(transportHolder.itemView.getContext()).getDefaultSize(), logoView);
            }
            // Other services are bound into the LinearLayout that was set GONE above, so its final
            // visibility is left to bindOtherServices.
            app.helpers.AppUtils.bindOtherServices(transportBase, linearLayout);
            // Both time labels are filled through setTextOrHideWith with 4, the value of
            // View.INVISIBLE.
            AppUtils.setTextOrHideWith(referenceLabel, transportHolder.transportData.startDateText, 4);
            String note = transportHolder.transportData.endDateText;
            AppUtils.setTextOrHideWith(transportHolder.endTimeLabel, note, 4);
            // The map route button depends on tripInfo.location, not on the transport item itself.
            transportHolder.mapRouteButton.setVisibility(transportHolder.transportData.tripInfo.location != null ? 0 : 8);
            return;
        }
        // Transfer row fed from stopInfo. The departure city label is forced visible first, then
        // setTextOrHide decides its final state from departureCity.
        if (itemViewType == 14155) {
            FlightHolder flightHolder = (FlightHolder) viewHolder;
            flightHolder.getClass();
            FlightHolder.class.toString();
            flightHolder.flightData = travelSegment.stopInfo;
            TextView providerLabel = flightHolder.departureCityLabel;
            providerLabel.setVisibility(0);
            String title = AppUtils.stringOrDefault(flightHolder.flightData.summary, "");
            flightHolder.dateLabel.setText(title);
            AppUtils.setTextOrHide(flightHolder.departureLabel, flightHolder.flightData.departurePlace);
            AppUtils.setTextOrHide(flightHolder.arrivalLabel, flightHolder.flightData.arrivalPlace);
            AppUtils.setTextOrHide(providerLabel, flightHolder.flightData.departureCity);
            AppUtils.setTextOrHide(flightHolder.arrivalCityLabel, flightHolder.flightData.arrivalCity);
            return;
        }
        // Cruise row fed from routeInfo. A cruiseId below 1, for example 0 or -1, hides the whole
        // row and skips all other binding.
        if (itemViewType == 14154) {
            CruiseViewHolder cruiseViewHolder = (CruiseViewHolder) viewHolder;
            cruiseViewHolder.getClass();
            CruiseViewHolder.class.toString();
            if ((cruiseViewHolder.tripInfo = travelSegment.routeInfo).cruiseId < 1) {
                cruiseViewHolder.itemView.setVisibility(8);
                return;
            }
            cruiseViewHolder.itemView.setVisibility(0);
            TextView companyLabel = cruiseViewHolder.cruiseNameView;
            // The company name label starts hidden and is shown only when details exist and
            // cruiseName is non-blank.
            companyLabel.setVisibility(8);
            app.links.TransportItem cruiseCompany = cruiseViewHolder.tripInfo.details;
            if (cruiseCompany != null) {
                String name = cruiseViewHolder.tripInfo.cruiseName;
                if (!AppUtils.isBlank(name)) {
                    companyLabel.setVisibility(0);
                    companyLabel.setText(name);
                }
                // The logo needs both a non-blank URL (seatNumber) and a non-blank file name
                // (bookingReference). If either is blank, the photo holder is set to 8. When
                // details is null, the photo holder's visibility is not touched.
                String logoUrl = cruiseCompany.seatNumber;
                boolean noLogo = AppUtils.isBlank(logoUrl);
                DelegatingHandler logoTarget = cruiseViewHolder.photoHolder;
                if (!noLogo) {
                    String logoFileName = cruiseCompany.bookingReference;
                    if (!AppUtils.isBlank(logoFileName)) {
                        logoTarget.setVisibilityState(0);
                        ImageLoader.loadImageWithPath(logoFileName, logoUrl, AppContextHelper.getInstance(cruiseViewHolder.itemView.getContext()).getLargeSize(), (ImageViewWithCallBack) logoTarget.target);
                    } else {
                        logoTarget.setVisibilityState(8);
                    }
                } else {
                    logoTarget.setVisibilityState(8);
                }
            }
            AppUtils.setTextOrHide(cruiseViewHolder.departureArrivalView, cruiseViewHolder.tripInfo.route);
            Spanned itineraryText = cruiseViewHolder.tripInfo.dateText;
            AppUtils.setTextOrHide(cruiseViewHolder.dateView, itineraryText);
            // The map image area is shown and loaded at IMMEDIATE priority only when the trip
            // point passes Place2.hasName.
            boolean hasMap = Place2.hasName(cruiseViewHolder.tripInfo.tripPoint);
            View view4 = cruiseViewHolder.mapItemLayout;
            if (hasMap) {
                view4.setVisibility(0);
                Place2 mapImage = cruiseViewHolder.tripInfo.tripPoint;
                ImageViewWithCallBack mapTarget = (ImageViewWithCallBack) cruiseViewHolder.airportPhotoHolder.target;
                ImageLoader.loadImage(mapImage.name, mapImage.region, mapImage.code, Priority.IMMEDIATE, mapTarget);
            } else {
                view4.setVisibility(8);
            }
            // The departure/arrival time layout is hidden and shown again when a route or date
            // text exists. Those two labels are then set again with "" and empty-text fallbacks,
            // over the values setTextOrHide wrote above; setText does not change the visibility
            // that setTextOrHide may have set.
            View view5 = cruiseViewHolder.depArrTimeLayout;
            view5.setVisibility(8);
            Cruise cruise = cruiseViewHolder.tripInfo;
            if (!AppUtils.isBlank(cruise.route) || cruiseViewHolder.tripInfo.dateText != null) {
                view5.setVisibility(0);
                String departure = AppUtils.stringOrDefault(cruiseViewHolder.tripInfo.route, "");
                cruiseViewHolder.departureArrivalView.setText(departure);
                CharSequence arrival = cruiseViewHolder.tripInfo.dateText != null ? cruiseViewHolder.tripInfo.dateText : emptyText;
                cruiseViewHolder.dateView.setText(arrival);
            }
            return;
        }
        // Cruise stop row fed from transferInfo. It is stored as overviewData and passed to
        // bindSafetyData, then its fields are copied and updateProgress runs with the segment
        // kind.
        if (itemViewType == 1415423) {
            TripOverviewHolder tripOverviewHolder = (TripOverviewHolder) viewHolder;
            tripOverviewHolder.itemView.setVisibility(0);
            tripOverviewHolder.bindSafetyData(tripOverviewHolder.overviewData = travelSegment.transferInfo);
            DayItem dayItem = tripOverviewHolder.overviewData;
            String code = tripOverviewHolder.code = dayItem.code;
            tripOverviewHolder.currentPosition = dayItem.dayNumber;
            tripOverviewHolder.label = dayItem.label;
            tripOverviewHolder.scoreCount = dayItem.tripId;
            int itemId = tripOverviewHolder.eventIndex = dayItem.id;
            int state = tripOverviewHolder.progressCount = dayItem.typeCode;
            tripOverviewHolder.isSelected = dayItem.hasMap;
            tripOverviewHolder.updateProgress(travelSegment.kind, itemId, state, code, dayItem.locked);
            tripOverviewHolder.guideLabel.setText(R.string.Guide);
            tripOverviewHolder.mapLabel.setText(R.string.Map);
            View visitsButton = tripOverviewHolder.myTripRow;
            // The visits button is INVISIBLE unless the day is visitable.
            visitsButton.setVisibility(!tripOverviewHolder.overviewData.visitable ? 4 : 0);
            boolean z3 = AppSettings.isMapOnly(tripOverviewHolder.overviewData.code);
            View view7 = tripOverviewHolder.guideRow;
            View view6 = tripOverviewHolder.mapRow;
            // For map-only codes, the guide row is INVISIBLE and the map row is shown and enabled
            // only when hasMap is set. Otherwise the map row is INVISIBLE and its enabled state is
            // left unchanged.
            if (z3) {
                view7.setVisibility(4);
                if (tripOverviewHolder.isSelected) {
                    view6.setVisibility(0);
                    view6.setEnabled(true);
                } else {
                    view6.setVisibility(4);
                }
            } else {
                view7.setVisibility(0);
                view6.setVisibility(0);
                // A typeCode of 10 enables the guide and map rows, and any other value disables
                // both. The visits button follows the same rule, but only when the day has a
                // non-blank code.
                if (tripOverviewHolder.overviewData.typeCode == 10) {
                    view7.setEnabled(true);
                    view6.setEnabled(true);
                    if (!AppUtils.isBlank(tripOverviewHolder.code)) {
                        visitsButton.setEnabled(true);
                    }
                } else {
                    view7.setEnabled(false);
                    view6.setEnabled(false);
                    if (!AppUtils.isBlank(tripOverviewHolder.code)) {
                        visitsButton.setEnabled(false);
                    }
                }
            }
            Place2 image = tripOverviewHolder.overviewData.picture;
            DelegatingHandler photoLoader = tripOverviewHolder.photoLoader;
            // The picture loads only when it exists and has both a non-blank name and a non-blank
            // region. Otherwise the image is cleared so a recycled row does not keep an old
            // picture.
            if (image != null && !AppUtils.isBlank(image.name) && !AppUtils.isBlank(image.region)) {
                ImageLoader.loadImageFromItem(tripOverviewHolder.overviewData.picture, (ImageViewWithCallBack) photoLoader.target);
            } else {
                ImageLoader.clearImage((ImageViewWithCallBack) photoLoader.target);
            }
            String title = AppUtils.stringOrDefault(tripOverviewHolder.overviewData.dayName, "");
            tripOverviewHolder.titleLabel.setText(title);
            AppUtils.setTextOrHide(tripOverviewHolder.dateLabel, tripOverviewHolder.overviewData.dayLabel);
            // Each time label is shown together with its title only when the matching time string
            // is non-blank, and both are GONE otherwise.
            String str12 = tripOverviewHolder.overviewData.startTime;
            boolean zIsBlank4 = AppUtils.isBlank(str12);
            TextView textView12 = tripOverviewHolder.arrTimeLabel;
            TextView textView13 = tripOverviewHolder.arrTimeTitleLabel;
            if (zIsBlank4) {
                textView13.setVisibility(8);
                textView12.setVisibility(8);
            } else {
                textView13.setVisibility(0);
                textView12.setVisibility(0);
                textView12.setText(str12);
                textView13.setText(R.string.Arriving);
            }
            String str13 = tripOverviewHolder.overviewData.endTime;
            boolean zIsBlank5 = AppUtils.isBlank(str13);
            TextView textView14 = tripOverviewHolder.depTimeLabel;
            TextView textView15 = tripOverviewHolder.depTimeTitleLabel;
            if (zIsBlank5) {
                textView15.setVisibility(8);
                textView14.setVisibility(8);
            } else {
                textView15.setVisibility(0);
                textView14.setVisibility(0);
                textView14.setText(str13);
                textView15.setText(R.string.Departing);
            }
            return;
        }
        // Guide row fed from serviceInfo. The visible flag is stored in visitsEnabled, which
        // controls both the visits button and whether the whole row is clickable.
        if (itemViewType == 1481491) {
            MyTripViewHolder myTripViewHolder = (MyTripViewHolder) viewHolder;
            myTripViewHolder.getClass();
            SummaryItem summaryItem = travelSegment.serviceInfo;
            myTripViewHolder.guideInfo = summaryItem;
            myTripViewHolder.selectedIndex = summaryItem.tripId;
            myTripViewHolder.label = summaryItem.label;
            myTripViewHolder.eventIndex = summaryItem.id;
            boolean zHasLocation = travelSegment.hasLocation();
            DelegatingHandler photoLoader = myTripViewHolder.photoHolder;
            if (zHasLocation) {
                ImageLoader.loadImageFromItem(travelSegment.getLocation(), (ImageViewWithCallBack) photoLoader.target);
            } else {
                ImageLoader.clearImage((ImageViewWithCallBack) photoLoader.target);
            }
            myTripViewHolder.myTripText.setText(R.string.button_text_visits);
            myTripViewHolder.guideText.setText(R.string.Guide);
            myTripViewHolder.mapText.setText(R.string.Map);
            int visibility = (myTripViewHolder.visitsEnabled = myTripViewHolder.guideInfo.visible) ? 0 : 4;
            View visitsButton = myTripViewHolder.myTripButton;
            visitsButton.setVisibility(visibility);
            // The info button is GONE (8) unless the item has data.
            myTripViewHolder.infoButton.setVisibility(!myTripViewHolder.guideInfo.hasData ? 8 : 0);
            // Only map-only codes hide the guide and map buttons and enable the visits button. For
            // other codes this branch leaves those buttons as they were.
            if (AppSettings.isMapOnly(myTripViewHolder.guideInfo.code)) {
                myTripViewHolder.guideButton.setVisibility(4);
                myTripViewHolder.mapButton.setVisibility(4);
                visitsButton.setEnabled(true);
            }
            // The currency row is hidden and its icon reset to the default glyph string on every
            // bind. It is shown with the item's name and symbol when currencyId is above 0 or
            // currencyName is non-blank; currencyId 0 with a blank name keeps it hidden.
            View view9 = myTripViewHolder.countRow;
            view9.setVisibility(8);
            TextView textView21 = myTripViewHolder.countIcon;
            textView21.setText("\u1009");
            SummaryItem summaryItem2 = myTripViewHolder.guideInfo;
            if (summaryItem2.currencyId > 0 || !AppUtils.isBlank(summaryItem2.currencyName)) {
                view9.setVisibility(0);
                myTripViewHolder.countLabel.setText(myTripViewHolder.guideInfo.currencyName);
                textView21.setText(myTripViewHolder.guideInfo.currencySymbol);
            }
            String title = AppUtils.stringOrDefault(myTripViewHolder.guideInfo.title, "");
            TextView titleLabel = myTripViewHolder.titleView;
            titleLabel.setText(title);
            titleLabel.setTypeface(myTripViewHolder.guideInfo.titleFont);
            myTripViewHolder.guideInfo.getClass();
            AppUtils.setTextOrHide(myTripViewHolder.dateView, myTripViewHolder.guideInfo.subtitle2);
            myTripViewHolder.itemView.setClickable(myTripViewHolder.visitsEnabled);
            return;
        }
        // Guide-only row: the guide and map buttons are always INVISIBLE and the visits button is
        // always enabled. The visible flag drives both the visits button's visibility and the
        // row's clickability.
        if (itemViewType == 1481492) {
            GuideViewHolder guideViewHolder = (GuideViewHolder) viewHolder;
            guideViewHolder.getClass();
            guideViewHolder.tripInfo = travelSegment.serviceInfo;
            guideViewHolder.itemView.setVisibility(0);
            SummaryItem summaryItem = guideViewHolder.tripInfo;
            guideViewHolder.count = summaryItem.tripId;
            guideViewHolder.position = summaryItem.dayNumber;
            guideViewHolder.rowIndex = summaryItem.travelType;
            boolean zHasLocation = travelSegment.hasLocation();
            DelegatingHandler photoLoader = guideViewHolder.photoHolder;
            if (zHasLocation) {
                ImageLoader.loadImageFromItem(travelSegment.getLocation(), (ImageViewWithCallBack) photoLoader.target);
            } else {
                ImageLoader.clearImage((ImageViewWithCallBack) photoLoader.target);
            }
            guideViewHolder.myTripText.setText(R.string.button_text_visits);
            guideViewHolder.guideText.setText(R.string.Guide);
            guideViewHolder.mapText.setText(R.string.Map);
            View visitsButton = guideViewHolder.myTripButton;
            visitsButton.setVisibility(!guideViewHolder.tripInfo.visible ? 4 : 0);
            guideViewHolder.guideButton.setVisibility(4);
            guideViewHolder.mapButton.setVisibility(4);
            visitsButton.setEnabled(true);
            String title = AppUtils.stringOrDefault(guideViewHolder.tripInfo.title, "");
            TextView titleLabel = guideViewHolder.titleView;
            titleLabel.setText(title);
            titleLabel.setTypeface(guideViewHolder.tripInfo.titleFont);
            guideViewHolder.tripInfo.getClass();
            AppUtils.setTextOrHide(guideViewHolder.dateView, guideViewHolder.tripInfo.subtitle2);
            guideViewHolder.itemView.setClickable(guideViewHolder.tripInfo.visible);
            return;
        }
        // Trip card row: the image goes straight to the IconImageView rather than through a
        // DelegatingHandler. The guide and map layouts are always INVISIBLE.
        if (itemViewType == 1481493) {
            TripCardViewHolder tripCardViewHolder = (TripCardViewHolder) viewHolder;
            tripCardViewHolder.getClass();
            SummaryItem summaryItem = travelSegment.serviceInfo;
            tripCardViewHolder.tripInfo = summaryItem;
            tripCardViewHolder.position = summaryItem.tripId;
            tripCardViewHolder.rowIndex = summaryItem.dayNumber;
            tripCardViewHolder.count = summaryItem.travelType;
            boolean zHasLocation = travelSegment.hasLocation();
            IconImageView photoView = tripCardViewHolder.iconView;
            if (zHasLocation) {
                ImageLoader.loadImageFromItem(travelSegment.getLocation(), photoView);
            } else {
                ImageLoader.clearImage(photoView);
            }
            tripCardViewHolder.guideLayout.setVisibility(4);
            tripCardViewHolder.mapLayout.setVisibility(4);
            // The title is set from title with no "" fallback, unlike the other rows that use
            // stringOrDefault.
            tripCardViewHolder.titleView.setText(tripCardViewHolder.tripInfo.title);
            AppUtils.setTextOrHide(tripCardViewHolder.dateView, tripCardViewHolder.tripInfo.subtitle2);
            tripCardViewHolder.containerLayout.setClickable(tripCardViewHolder.tripInfo.visible);
            return;
        }
        // Fallback for every code not matched above, binding a TravelDayItem taken from taxiInfo.
        ItineraryViewHolder itineraryViewHolder = (ItineraryViewHolder) viewHolder;
        itineraryViewHolder.getClass();
        itineraryViewHolder.bindSafetyData(itineraryViewHolder.tripData = travelSegment.taxiInfo);
        TravelDayItem dayItem = itineraryViewHolder.tripData;
        String code = itineraryViewHolder.code = dayItem.code;
        itineraryViewHolder.rowIndex = dayItem.dayNumber;
        itineraryViewHolder.label = dayItem.guideName;
        itineraryViewHolder.dayCount = dayItem.dayNumber2;
        int itemId = itineraryViewHolder.eventIndex = dayItem.id;
        int state = itineraryViewHolder.progressCount = dayItem.typeCode;
        itineraryViewHolder.progressValue = dayItem.subtype;
        // updateProgress receives the segment kind, the day id, the typeCode just copied to
        // progressCount, the code and the locked flag.
        itineraryViewHolder.updateProgress(travelSegment.kind, itemId, state, code, dayItem.locked);
        boolean zHasLocation = travelSegment.hasLocation();
        DelegatingHandler photoLoader = itineraryViewHolder.photoHolder;
        if (zHasLocation) {
            ImageLoader.loadImageFromItem(travelSegment.getLocation(), (ImageViewWithCallBack) photoLoader.target);
        } else {
            ImageLoader.clearImage((ImageViewWithCallBack) photoLoader.target);
        }
        itineraryViewHolder.hasWeather = itineraryViewHolder.tripData.hasMap;
        itineraryViewHolder.myTripText.setText(R.string.button_text_visits);
        itineraryViewHolder.guideText.setText(R.string.Guide);
        itineraryViewHolder.mapText.setText(R.string.Map);
        View visitsButton = itineraryViewHolder.myTripButton;
        // The available flag drives both the visits button's visibility here and the row's
        // clickability at the end of this method.
        visitsButton.setVisibility(itineraryViewHolder.tripData.available ? 0 : 4);
        itineraryViewHolder.infoButton.setVisibility(!itineraryViewHolder.tripData.hasData ? 8 : 0);
        // A non-blank code is what lets the visits button be disabled below when progressCount is
        // not 10.
        boolean requiresDownload = !AppUtils.isBlank(itineraryViewHolder.tripData.code);
        View extraButton = itineraryViewHolder.weatherButton;
        if (extraButton != null) {
            extraButton.setVisibility(8);
        }
        boolean mapOnly = AppSettings.isMapOnly(itineraryViewHolder.tripData.code);
        View mapButton = itineraryViewHolder.mapButton;
        View guideButton = itineraryViewHolder.guideButton;
        // Map-only codes hide the guide button, show the map button only when hasMap is set, and
        // always enable visits.
        if (mapOnly) {
            guideButton.setVisibility(4);
            if (itineraryViewHolder.tripData.hasMap) {
                mapButton.setVisibility(0);
            } else {
                mapButton.setVisibility(4);
            }
            visitsButton.setEnabled(true);
        } else {
            guideButton.setVisibility(0);
            mapButton.setVisibility(0);
            // Visits is re-enabled on every bind before the check, so a recycled holder that was
            // disabled earlier is restored. It is turned off only when progressCount is not 10 and
            // the code is non-blank.
            visitsButton.setEnabled(true);
            if (itineraryViewHolder.progressCount == 10) {
                guideButton.setEnabled(true);
            } else {
                guideButton.setEnabled(false);
                if (requiresDownload) {
                    visitsButton.setEnabled(false);
                }
            }
        }
        // In both layouts the map button is enabled only when sortIndex is 10.
        mapButton.setEnabled(itineraryViewHolder.tripData.sortIndex == 10);
        // Hotel-booking row: hidden and its icon reset on every bind, then shown with the currency
        // name and symbol when currencyId is above 0 or currencyName is non-blank.
        View view12 = itineraryViewHolder.bookYourHotelButton;
        view12.setVisibility(8);
        TextView textView26 = itineraryViewHolder.hotelIcon;
        textView26.setText("\u1009");
        TravelDayItem dayItem2 = itineraryViewHolder.tripData;
        if (dayItem2.currencyId > 0 || !AppUtils.isBlank(dayItem2.currencyName)) {
            view12.setVisibility(0);
            itineraryViewHolder.bookYourHotelText.setText(itineraryViewHolder.tripData.currencyName);
            textView26.setText(itineraryViewHolder.tripData.currencySymbol);
        }
        // The title falls back to "" and uses the day's titleFont. title3 goes into the date
        // label, which is hidden when blank.
        String title = AppUtils.stringOrDefault(itineraryViewHolder.tripData.dayName, "");
        TextView titleLabel = itineraryViewHolder.titleView;
        titleLabel.setText(title);
        titleLabel.setTypeface(itineraryViewHolder.tripData.titleFont);
        itineraryViewHolder.tripData.getClass();
        AppUtils.setTextOrHide(itineraryViewHolder.dateView, itineraryViewHolder.tripData.title3);
        itineraryViewHolder.itemView.setClickable(itineraryViewHolder.tripData.available);
    }
}
