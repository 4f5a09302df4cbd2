/*
 * Builds RecyclerView rows for many list screens from one adapter. The mode number given to the
 * constructor picks which holder family createViewHolder inflates and how onBindViewHolder fills
 * it. Modes 0 through 12 each have their own branch, and any other mode falls through to a guide
 * timeline section whose rows are keyed by a TimelineItem span. In modes 9, 12 and 13 the row type
 * comes from each item in getItemViewType, and both create and bind switch on that same number, so
 * the three methods must agree on it. The Object callback and each item are cast to the types the
 * mode expects, so the adapter must be built with a matching callback and item list.
 */
package app.guide.activity;

import app.guide2.ActionClickListener2;
import app.guide2.AncillaryRowViewHolder;
import app.guide2.CurrencyConverterViewHolder;
import app.guide2.EmergencyNumbersViewHolder;
import app.guide2.EmptyCardViewHolder;
import app.guide2.GuideChevronRowViewHolder;
import app.guide2.GuideRowHolder;
import app.guide2.GuideRowHolderAlt;
import app.guide2.GuideRowHolderBase;
import app.guide2.GuideRowViewHolder;
import app.guide2.ItemViewHolder;
import app.guide2.LastUpdateViewHolder;
import app.guide2.LinkClickAction;
import app.guide2.PlugInfoViewHolder;
import app.guide2.SwitchRowViewHolder;
import app.guide2.TitleRowViewHolder;
import app.guide2.VaccinationViewHolder;
import app.guide2.WaterTypeViewHolder;
import app.guide2.WeatherViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.alivetravel.app.R;
import com.bumptech.glide.Priority;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.police.WaitingButton;

import app.list.adapter.BaseListAdapter;
import app.list.adapter.ItemCallback;

import app.poi2.Poi;
import app.poi2.TalbeVo;

import app.poi.detail.IndexedValue;
import app.poi.detail.PoiFragmentHolder;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

import app.document.DocumentListDialog;
import app.document.DocumentViewHolder;

import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;

import static app.travel.util.TravelUtils.inflateView;

import app.itinerary4.ItineraryDatesViewHolder;
import app.itinerary4.PlaceholderViewHolder;
import app.itinerary4.SingleTextViewHolder;
import app.itinerary4.SuggestedItineraryClickListener;
import app.itinerary4.SuggestedItineraryViewHolder;
import app.itinerary4.TripCardViewHolder;

import app.util5.AppUtils;
import app.util5.DeviceInfo;
import app.util5.FontLoader;

import app.article.list.ArticleItem;
import app.article.list.ArticleViewHolder;
import app.journal.callbacks.JournalEntryListener;
import app.listener.PoiViewHolder;
import app.nearby.PoiItem;
import app.search3.SearchPoiHolder;
import app.travel.list.MoreListHolder;
import app.tripsummary.TripSummary;
import app.tours.holder.SuggestedTourViewHolder;
import app.itinerary.suggested.SuggestedItineraryListener;
import app.itinerary.intensity.IntensityItem;
import app.itinerary.intensity.IntensityViewHolder;
import app.genius.ActivityHolder;
import app.comment.CommentViewHolder;
import app.trip.diff.DiffItem;
import app.trip.ui3.VoyageDialogLauncher;
import app.content.wrapper.TripComingHighlightViewHolder;
import app.content.wrapper.TripComingViewHolder;
import app.content.wrapper.TripPastViewHolder;
import app.guide13.GeofenceToggle;
import app.model3.Place2;
import app.helpers2.AppHelpers;
import app.database.DelegatingHandler;
import app.covid.amenity.AmenityCovidItem;
import app.message2.NotificationMessage;
import app.locale.UserPrefs;
import app.links.DocumentLink;
import journal2.JournalItem;
import ralmenia.RalmeNiaViewHolder;
import filelist.FileNameViewHolder;
import trips.TripMenuHolder;
import ixnolor.TripItemHolder;
import ui.ImageLoader;
import timeline.TimelineItem;
import travel.diff.TravelItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of BaseListAdapter that supplies item types, holder creation and binding.
 * createViewHolder receives an Object callback, and each mode casts it to its own listener type.
 */
public final class GuideActivityAdapter extends BaseListAdapter {
    /**
     * Adapter mode, fixed at construction and never changed. It is not the per-row view type that
     * RecyclerView passes into createViewHolder. That parameter shadows this name there, so that
     * method reads the mode as this.viewType, while getItemViewType and onBindViewHolder have no
     * such parameter and read the field directly.
     */
    public final int viewType;

    /**
     * The callback goes to the superclass unchanged. The mode decides what type that Object is
     * later cast to in createViewHolder, so a caller must pair each mode with the matching
     * listener type or the cast there throws ClassCastException.
     */
    public GuideActivityAdapter(Object callback, int viewType) {
        super(callback);
        this.viewType = viewType;
    }

    /**
     * Only modes 9, 12 and 13 give per-item row types, read from a field of the item. Every other
     * mode defers to BaseListAdapter. The number returned here comes back as the viewType argument
     * of createViewHolder, and bind calls this method again to choose its branch.
     */
    @Override
    public int getItemViewType(int position) {
        switch (viewType) {
            case 9: {
                // A null item in mode 9 yields -1. That value matches none of the explicit create
                // branches, so it gets a SuggestedItineraryViewHolder, and bind does nothing for
                // it because it matches no bind branch either.
                TripSummary item = (TripSummary) getItem(position);
                return item == null ? -1 : item.state;
            }
            case 12: {
                // In mode 12 a null item also yields -1. Create and bind both send anything other
                // than 1 or 2 to the past-trip holder, whose bind then returns early on the null
                // item.
                TravelItem item = (TravelItem) getItem(position);
                return item == null ? -1 : item.kind;
            }
            case 13: {
                TimelineItem item = (TimelineItem) getItem(position);
                // A null timeline item maps to 18. No create branch handles 18, so it lands in the
                // final else and gets an AncillaryRowViewHolder, and bind skips null items
                // entirely.
                return item == null ? 18 : item.span;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * First switches on the adapter mode (this.viewType), then in modes 9, 12 and the timeline
     * section on the per-row viewType argument. Modes 0 to 12 return from their case. Any other
     * mode runs the code after the switch, which treats the row type as a TimelineItem span. Each
     * holder is built around a view inflated by TravelUtils.inflateView from the parent and a
     * layout resource.
     */
    @Override
    public final ViewHolder createViewHolder(ViewGroup parent, int viewType, Object callback) {
        switch (this.viewType) {
            // Mode 0 takes no callback. Its holder exposes headline, description and photo views
            // that bind fills from an AmenityCovidItem.
            case 0: {
                return new CardViewHolder(inflateView(parent, R.layout.amenity_covid_row));
            }

            case 1: {
                ItemCallback itemCallback = (ItemCallback)callback;
                return new ArticleViewHolder(inflateView(parent, R.layout.more_setting_view_holder), itemCallback);
            }

            case 2: {
                JournalEntryListener entryListener = (JournalEntryListener)callback;
                return new RalmeNiaViewHolder(inflateView(parent, R.layout.journal_main_fragment_holder), entryListener);
            }

            case 3: {
                DocumentListDialog listDialog = (DocumentListDialog)callback;
                return new DocumentViewHolder(listDialog, inflateView(parent, R.layout.document_list_description_row));
            }

            case 4: {
                PoiFragmentHolder poiFragmentHolder = (PoiFragmentHolder)callback;
                return new PoiViewHolder(poiFragmentHolder, inflateView(parent, R.layout.guide_html_poi_coupon_related_poi));
            }

            case 5: {
                SearchPoiHolder searchPoiHolder = (SearchPoiHolder)callback;
                return new app.nearby.PoiViewHolder(inflateView(parent, R.layout.search_poi_view_holder), searchPoiHolder);
            }

            case 6: {
                TripMenuHolder menuHolder = (TripMenuHolder)callback;
                return new TripItemHolder(inflateView(parent, R.layout.recycler_view_dialog_icon_text_row), menuHolder);
            }

            case 7: {
                IndexedValue indexedValue = (IndexedValue)callback;
                return new FileNameViewHolder(inflateView(parent, R.layout.guide_html_row_visit_documents_document_row), indexedValue);
            }

            case 8: {
                PoiFragmentHolder poiFragmentHolder = (PoiFragmentHolder)callback;
                return new SuggestedTourViewHolder(poiFragmentHolder, inflateView(parent, R.layout.guide_html_poi_suggested_tour_row));
            }

            case 9: {
                SuggestedItineraryListener listener = (SuggestedItineraryListener)callback;

                // Mode 9 row types, as set by TripSummary.state: -1001 is a dates card, 0 a text
                // header, -442 a trip card and -441 a placeholder. Any other value, including -443
                // and the -1 used for a null item, becomes a suggested itinerary row.
                ViewHolder viewHolder;
                if (viewType == -1001) {
                    viewHolder = new ItineraryDatesViewHolder(
                            inflateView(parent, R.layout.guide_suggested_no_user_iti),
                            listener
                    );
                } else if (viewType == 0) {
                    viewHolder = new SingleTextViewHolder(
                            inflateView(parent, R.layout.guide_suggested_iti_list_hearder)
                    );
                } else if (viewType == -442) {
                    viewHolder = new TripCardViewHolder(
                            inflateView(parent, R.layout.guide_suggested_itit_itinerary_items),
                            listener
                    );
                } else if (viewType == -441) {
                    viewHolder = new PlaceholderViewHolder(
                            inflateView(parent, R.layout.guide_suggested_itit_itinerary_items_buy_sugg)
                    );
                    // All setup for the -441 row happens here at creation. Its upgrade button is
                    // made visible and given a click listener built from the mode's listener and
                    // the constant 3. findViewById returns null if the layout lacks this id, and
                    // the next line would then throw.
                    View upgradeButton = viewHolder.itemView.findViewById(R.id.upgradeBtn);
                    upgradeButton.setVisibility(View.VISIBLE);
                    upgradeButton.setOnClickListener(new SuggestedItineraryClickListener(listener, 3));
                } else {
                    viewHolder = new SuggestedItineraryViewHolder(
                            inflateView(parent, R.layout.guide_suggested_itit_suggested_items),
                            listener
                    );
                }
                return viewHolder;
            }

            case 10: {
                ActivityHolder activityHolder = (ActivityHolder)callback;
                return new IntensityViewHolder(inflateView(parent, R.layout.itinerary_genius_category_holder), activityHolder);
            }

            case 11: {
                Void voidCallback = (Void)callback;
                return new CommentViewHolder(inflateView(parent, R.layout.guide_users_review_row));
            }

            case 12: {
                VoyageDialogLauncher launcher = (VoyageDialogLauncher)callback;

                ViewHolder viewHolder;
                // Mode 12 row types come from TravelItem.kind: 1 is a highlighted upcoming trip, 2
                // an upcoming trip, and anything else a past trip. Each holder takes the
                // VoyageDialogLauncher first and the inflated view second.
                if (viewType == 1) {
                    viewHolder = new TripComingHighlightViewHolder(
                            launcher,
                            inflateView(parent, R.layout.trip_coming_highlight_holder)
                    );

                    View view = viewHolder.itemView;
                    // The highlight card's minimum height is a fraction of the screen height. The
                    // fraction is read from a dimension resource and truncated to int. For
                    // example, a 2000 px screen with a fraction of 0.4 gives a minimum height of
                    // 800 px. This is set once at creation, so a recycled holder keeps it.
                    float value = AppUtils.getFloatResource(R.dimen.appPicturePercentHeight, view.getContext());
                    ConstraintLayout contentItemLL = view.findViewById(R.id.contentItemLL);
                    int height = DeviceInfo.getInstance(view.getContext()).screenHeight;
                    int minHeight = (int) (height * value);
                    contentItemLL.setMinHeight(minHeight);
                } else if (viewType == 2) {
                    viewHolder = new TripComingViewHolder(
                            launcher,
                            inflateView(parent, R.layout.trip_coming_holder)
                    );
                } else {
                    viewHolder = new TripPastViewHolder(
                            launcher,
                            inflateView(parent, R.layout.trip_past_travel_holder)
                    );
                }
                return viewHolder;
            }
        }

        // Timeline section for every mode not handled above. Every row type here receives the
        // callback as a GeofenceToggle, and the row type is the TimelineItem span. Each branch
        // must match the span case of the same number in onBindViewHolder, because bind casts the
        // holder to the class built here.
        GeofenceToggle geofenceView = (GeofenceToggle)callback;
        ViewHolder viewHolder1;
        // Span 11 is an upgrade card. A click anywhere on the row goes to ActionClickListener2
        // with the toggle and the constant 2, and the title text comes from the Premium_Guide
        // string.
        if (viewType == 11) {
            viewHolder1 = new EmptyCardViewHolder(inflateView(parent, R.layout.guide_activity_upgrade_row));

            View view = viewHolder1.itemView;
            TextView textView = view.findViewById(R.id.guideRowTitleTV);
            TextView textView1 = view.findViewById(R.id.guideRowIconTV);
            view.setOnClickListener(new ActionClickListener2(geofenceView, 2));
            textView.setText(R.string.Premium_Guide);
            // The icon view is drawn with the ancillaries typeface, in white on a transparent
            // background. The single character set on it is therefore rendered by that font, not
            // the default one.
            Typeface typeface = FontLoader.getAncillariesTypeface(view.getContext());
            textView1.setTypeface(typeface);
            textView1.setTextColor(Color.WHITE);
            textView1.setBackgroundColor(Color.TRANSPARENT);
            textView1.setText("8");
        } else if (viewType == 10) {
            viewHolder1 = new SwitchRowViewHolder(
                    inflateView(parent, R.layout.guide_activity_geofence_row),
                    geofenceView
            );
        } else if (viewType == 24) {
            viewHolder1 = new CurrencyConverterViewHolder(
                    inflateView(parent, R.layout.guide_activity_currency_converter_row),
                    geofenceView
            );
        } else if (viewType == 26) {
            viewHolder1 = new MoreListHolder(
                    inflateView(parent, R.layout.guide_activity_top_ten_tour_activities_row),
                    geofenceView
            );
        } else if (viewType == 21) {
            viewHolder1 = new WaterTypeViewHolder(
                    inflateView(parent, R.layout.guide_activity_water_row)
            );
        } else if (viewType == 20) {
            viewHolder1 = new PlugInfoViewHolder(
                    inflateView(parent, R.layout.guide_activity_electricity_row)
            );
        } else if (viewType == 22) {
            viewHolder1 = new EmergencyNumbersViewHolder(
                    inflateView(parent, R.layout.guide_activity_phone_emergencies_row)
            );
        } else if (viewType == 23) {
            viewHolder1 = new VaccinationViewHolder(
                    inflateView(parent, R.layout.guide_activity_vaccination_health_row)
            );
        } else if (viewType == 25) {
            viewHolder1 = new WeatherViewHolder(
                    inflateView(parent, R.layout.guide_activity_weather_row)
            );
        } else if (viewType == 12) {
            viewHolder1 = new LastUpdateViewHolder(
                    inflateView(parent, R.layout.guide_activity_update_row),
                    geofenceView
            );
        } else if (viewType == 13) {
            // Span 13 builds an ItemViewHolder with null as its second argument. Its title view
            // uses the ancillaries typeface with a transparent background.
            ItemViewHolder itemViewHolder = new ItemViewHolder(
                    inflateView(parent, R.layout.guide_activity_article_row),
                    null
            );
            viewHolder1 = itemViewHolder;

            Typeface typeface = FontLoader.getAncillariesTypeface(itemViewHolder.itemView.getContext());
            TextView textView = itemViewHolder.titleView;
            textView.setTypeface(typeface);
            textView.setBackgroundColor(Color.TRANSPARENT);
            // The waiting button's task is attached once, when the holder is created, not on each
            // bind. It is given the holder, the button itself, the toggle and the constant 0.
            WaitingButton waitingButton = viewHolder1.itemView.findViewById(R.id.viewWaitingButton);
            waitingButton.setWaitingTask(new LinkClickAction(itemViewHolder, waitingButton, geofenceView, 0));
        } else if (viewType == 14) {
            // Spans 14, 15, 16, 17, 19 and the fallback all inflate the same guide_activity_row
            // layout. Only the holder class differs, so the span selects behaviour and styling
            // rather than layout.
            viewHolder1 = new GuideRowHolderBase(inflateView(parent, R.layout.guide_activity_row), geofenceView);
        } else if (viewType == 19) {
            viewHolder1 = new GuideRowHolder(inflateView(parent, R.layout.guide_activity_row), geofenceView);
        } else if (viewType == 27) {
            viewHolder1 = new TitleRowViewHolder(inflateView(parent, R.layout.guide_activity_virtual_assistant_row), geofenceView);
        } else if (viewType == 17) {
            viewHolder1 = new GuideRowViewHolder(inflateView(parent, R.layout.guide_activity_row), geofenceView);
        } else if (viewType == 15) {
            GuideRowHolderAlt guideRowHolderAlt;
            // The variable keeps the concrete GuideRowHolderAlt type so its iconView can be
            // reached. That icon then switches to the subjects typeface, not the ancillaries one
            // used elsewhere.
            viewHolder1 = guideRowHolderAlt = new GuideRowHolderAlt(inflateView(parent, R.layout.guide_activity_row), geofenceView);

            View itemView = guideRowHolderAlt.itemView;
            Typeface typeface = FontLoader.getSubjectsTypeface(itemView.getContext());
            guideRowHolderAlt.iconView.setTypeface(typeface);
        } else if (viewType == 16) {
            viewHolder1 = new GuideChevronRowViewHolder(inflateView(parent, R.layout.guide_activity_row), geofenceView);
        } else {
            // Fallback for any unlisted span, including the 18 that getItemViewType returns for a
            // null timeline item. Bind's default case casts to this same class.
            viewHolder1 = new AncillaryRowViewHolder(inflateView(parent, R.layout.guide_activity_row), geofenceView);
        }

        return viewHolder1;
    }

    /**
     * Mirrors createViewHolder. It switches on the adapter mode, and modes 9 and 12 switch again
     * on getItemViewType for the same position, so each cast matches the holder built for that
     * row. Any other mode reaches the timeline code after the switch. Because RecyclerView reuses
     * holders, each branch sets every view it owns, or hides it, so nothing from an earlier row
     * stays visible.
     */
    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        switch (viewType) {
            case 0: {
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                AmenityCovidItem covidItem = (AmenityCovidItem)getItem(position);
                // A null item leaves the recycled card as it was. No text is cleared and no image
                // is loaded.
                if (covidItem != null) {
                    String headline = covidItem.headline;
                    TextView headlineView = cardViewHolder.headlineView;
                    // AppUtils.setTextOrHide is used for both text fields, so one helper both
                    // fills and hides a view depending on the value.
                    AppUtils.setTextOrHide(headlineView, headline);

                    String description = covidItem.description;
                    TextView descriptionView = cardViewHolder.descriptionView;
                    AppUtils.setTextOrHide(descriptionView, description);

                    // The item keeps its cache file name in firstName and its picture URL in email.
                    String imageUrl = covidItem.firstName;
                    String imagePath = covidItem.email;
                    // The photo card's target is cast to ImageViewWithCallBack, and the
                    // placeholder drawable comes from the AppContextHelper tied to that view's
                    // context. ImageLoader receives the two item fields in the order shown,
                    // followed by the placeholder and the target view.
                    ImageViewWithCallBack imageView = (ImageViewWithCallBack)cardViewHolder.photoCard.target;
                    Context context = imageView.getContext();
                    AppContextHelper appContextHelper = AppContextHelper.getHelper(context);
                    ImageLoader.loadImageWithPath(imageUrl, imagePath, appContextHelper.getPlaceholder(), imageView);
                }
                return;
            }

            case 1: {
                ArticleViewHolder viewHolder = (ArticleViewHolder)holder;
                // The item is stored on the holder in the same expression that fetches it, so the
                // holder's own handlers can reach the row's ArticleItem. There is no null check,
                // so a null item throws on the title access.
                ArticleItem articleItem = (ArticleItem) (viewHolder.item = getItem(position));
                String title = articleItem.title;
                TextView titleView = viewHolder.titleView;
                titleView.setText(title);
                return;
            }

            case 2: {
                RalmeNiaViewHolder viewHolder2 = (RalmeNiaViewHolder)holder;
                JournalItem journalItem = (JournalItem) getItem(position);
                viewHolder2.bindItem(journalItem);
                return;
            }

            case 3: {
                DocumentViewHolder documentViewHolder = (DocumentViewHolder)holder;
                TalbeVo talbeVo = (TalbeVo) getItem(position);
                documentViewHolder.bindDocument(talbeVo);
                return;
            }

            case 4: {
                PoiViewHolder poiViewHolder = (PoiViewHolder)holder;
                // The holder keeps both the Poi and its adapter position. Both are written before
                // the name is read, so they are updated even though a null item then throws on
                // poi.name.
                Poi poi = poiViewHolder.itinerary = (Poi) getItem(position);
                poiViewHolder.position = position;
                String name = poi.name;
                TextView titleView = poiViewHolder.titleView;
                titleView.setText(name);
                return;
            }

            case 5: {
                app.nearby.PoiViewHolder poiViewHolder = (app.nearby.PoiViewHolder)holder;
                PoiItem poiItem = (PoiItem) getItem(position);
                poiViewHolder.bindPoi(poiItem);
                return;
            }

            case 6: {
                TripItemHolder itemHolder = (TripItemHolder)holder;
                DocumentLink linkItem = (DocumentLink) this.getItem(position);
                // The link is stored on the holder before the null check. A recycled holder
                // therefore drops its previous link even when the new item is null, although its
                // texts stay as they were.
                itemHolder.callback = linkItem;

                if (linkItem != null) {
                    TextView textView = itemHolder.itemButton;
                    Context context = textView.getContext();
                    // The user's saved locale picks which language variant of the link text
                    // getExtra returns. The button shows that text, and the separate icon view
                    // shows the link title.
                    Locale locale = UserPrefs.getLocale(context);
                    String language = locale.getLanguage();
                    String extra = linkItem.getExtra(language);

                    textView.setText(extra);
                    String linkTitle = linkItem.title;
                    TextView iconTextView = itemHolder.iconView;
                    iconTextView.setText(linkTitle);
                }
                return;
            }

            case 7: {
                FileNameViewHolder fileNameViewHolder = (FileNameViewHolder)holder;
                TalbeVo talbeVo = (TalbeVo) getItem(position);
                // The TalbeVo is kept on the holder and its file name goes through
                // AppUtils.stringOrDefault with an empty-string default. The text view is reached
                // through the holder's binding field named style.
                fileNameViewHolder.item = talbeVo;

                String fileName = talbeVo.fileName;
                String stringOrDefault = AppUtils.stringOrDefault(fileName, "");
                TextView fileNameView = fileNameViewHolder.binding.style;
                fileNameView.setText(stringOrDefault);
                return;
            }

            case 8: {
                SuggestedTourViewHolder tourViewHolder = (SuggestedTourViewHolder)holder;
                Poi poi = (Poi) getItem(position);
                tourViewHolder.tour = poi;
                // The tour and its position are stored even when the item is null. In that case
                // the title and photo keep whatever an earlier row set.
                tourViewHolder.index = position;

                if (poi != null) {
                    String name = poi.name;
                    TextView titleView = tourViewHolder.titleView;
                    titleView.setText(name);

                    String picture = poi.picture;
                    String bookingUrl = poi.bookingUrl;
                    // ImageLoader.loadImageWithCallback receives the tour's picture and bookingUrl
                    // fields in that order, followed by the photo view.
                    ImageLoader.loadImageWithCallback(picture, bookingUrl, tourViewHolder.photoView);
                }
                return;
            }

            case 9: {
                // Computes the same value getItemViewType returned when this holder was created,
                // so each branch below casts to the holder class built for it.
                int itemViewType = getItemViewType(position);

                // Only the holder and item are fetched for -441 rows. Their visible content was
                // all set in createViewHolder.
                if (itemViewType == -441) {
                    PlaceholderViewHolder viewHolder = (PlaceholderViewHolder)holder;
                    TripSummary summary = (TripSummary)getItem(position);
                } else if (itemViewType == -1001) {
                    ItineraryDatesViewHolder datesViewHolder = (ItineraryDatesViewHolder)holder;
                    TripSummary item = (TripSummary)getItem(position);
                    View view = datesViewHolder.itemView;
                    Context context = view.getContext();

                    // The arrival views show the trip's endDate, and the departure views further
                    // down show its startDate. Each date is split into a day number, a month and
                    // year line, and a weekday name.
                    String arrivalDay = item.endDate.format(AppUtils.getDayFormatter(context));
                    TextView arrivalDayNumber = datesViewHolder.arrivalDayNumber;
                    arrivalDayNumber.setText(arrivalDay);

                    // The month and weekday patterns come from the MMM_y and EEEE string
                    // resources. The date layout therefore follows the app's resources, and new
                    // formatters are built on every bind.
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern(context.getString(R.string.MMM_y));
                    String formattedMonth = item.endDate.format(formatter);
                    TextView arrivalMonth = datesViewHolder.arrivalMonth;
                    arrivalMonth.setText(formattedMonth);

                    DateTimeFormatter dayOfWeekFormatter = DateTimeFormatter.ofPattern(context.getString(R.string.EEEE));
                    String dayOfWeek = item.endDate.format(dayOfWeekFormatter);
                    TextView arrivalDayName = datesViewHolder.arrivalDayName;
                    arrivalDayName.setText(dayOfWeek);

                    String departureDay = item.startDate.format(AppUtils.getDayFormatter(context));
                    TextView departureDayNumber = datesViewHolder.departureDayNumber;
                    departureDayNumber.setText(departureDay);

                    DateTimeFormatter arrivalFormatter = DateTimeFormatter.ofPattern(context.getString(R.string.MMM_y));
                    String startDate = item.startDate.format(arrivalFormatter);
                    TextView startDateTextView = datesViewHolder.departureMonth;
                    startDateTextView.setText(startDate);

                    DateTimeFormatter startDateFormatter = DateTimeFormatter.ofPattern(context.getString(R.string.EEEE));
                    startDate = item.startDate.format(startDateFormatter);
                    TextView dayName = datesViewHolder.departureDayName;
                    dayName.setText(startDate);
                } else if (itemViewType == 0) {
                    // Header row. The trip name, or an empty string, is upper-cased with the
                    // default locale's rules before it is shown.
                    SingleTextViewHolder singleViewHolder = (SingleTextViewHolder)holder;
                    TripSummary item = (TripSummary)getItem(position);
                    String itemName = item.name;
                    String stringOrDefault = AppUtils.stringOrDefault(itemName, "");
                    String upperCase = stringOrDefault.toUpperCase();
                    TextView textView = singleViewHolder.textView;
                    textView.setText(upperCase);
                } else if (itemViewType == -442) {
                    TripCardViewHolder cardViewHolder = (TripCardViewHolder)holder;
                    TripSummary summary = (TripSummary)getItem(position);
                    String picture = summary.picture;

                    // Trip card photo. The picture field and false are passed to
                    // ImageLoader.loadImageOrDefault with the card's target view. The title and
                    // subtitle each go through stringOrDefault with an empty default.
                    ImageLoader.loadImageOrDefault(picture, false, (ImageViewWithCallBack) cardViewHolder.photo.target);
                    String tripName = summary.name;
                    String titleName = AppUtils.stringOrDefault(tripName, "");
                    cardViewHolder.titleName.setText(titleName);
                    String tripSubtitle = summary.subtitle;
                    String tripDate = AppUtils.stringOrDefault(tripSubtitle, "");
                    cardViewHolder.tripDate.setText(tripDate);
                } else if (itemViewType == -443) {
                    // Only -443 is bound here. Other values that also got a
                    // SuggestedItineraryViewHolder, such as -1 for a null item, are left unbound.
                    SuggestedItineraryViewHolder itineraryViewHolder = (SuggestedItineraryViewHolder)holder;
                    TripSummary summary = (TripSummary)getItem(position);
                    itineraryViewHolder.bindSuggestedItinerary(summary);
                }
                return;
            }

            case 10: {
                IntensityViewHolder intensityViewHolder = (IntensityViewHolder)holder;
                // The item is stored on the holder as it is fetched. Its label becomes the name
                // text, and its intensity sets the seek bar.
                IntensityItem intensityItem = (IntensityItem) (intensityViewHolder.item = getItem(position));
                String label = intensityItem.label;
                TextView nameView = intensityViewHolder.nameView;
                nameView.setText(label);

                // The intensity is scaled by 24 and truncated toward zero. For example, 0.5 gives
                // 12, 1.0 gives 24 and 0.26 gives 6 (6.24 cut down). A null intensity would throw
                // on floatValue.
                int progress = (int) (intensityItem.intensity.floatValue() * 24.0);
                intensityViewHolder.intensitySeekBar.setProgress(progress);
                return;
            }

            case 11: {
                CommentViewHolder commentViewHolder = (CommentViewHolder)holder;
                DiffItem diffItem = (DiffItem) getItem(position);
                commentViewHolder.bindItem(diffItem);
                return;
            }

            case 12: {
                // Mode 12 bind. Kinds 1 and 2 hand the whole TravelItem to the holder's bindItem.
                // Every other kind is filled field by field in the past-trip branch.
                int itemViewType = getItemViewType(position);
                if (itemViewType == 1) {
                    TripComingHighlightViewHolder highlightViewHolder = (TripComingHighlightViewHolder)holder;
                    TravelItem travelItem = (TravelItem) getItem(position);
                    highlightViewHolder.bindItem(travelItem);
                } else if (itemViewType == 2) {
                    TripComingViewHolder tripComingViewHolder = (TripComingViewHolder)holder;
                    TravelItem travelItem = (TravelItem) getItem(position);
                    tripComingViewHolder.bindItem(travelItem);
                } else {
                    TripPastViewHolder tripPastViewHolder = (TripPastViewHolder)holder;
                    TravelItem travelItem = (TravelItem) getItem(position);
                    // Only the past-trip branch guards against a null item. A null item leaves
                    // that recycled holder unchanged.
                    if (travelItem == null) {
                        return;
                    }
                    // The item id and container are copied onto the holder for its own use after
                    // binding.
                    tripPastViewHolder.itemId = travelItem.itemId;
                    tripPastViewHolder.container = travelItem.container;

                    String title = travelItem.title;
                    TextView titleView = tripPastViewHolder.titleView;
                    titleView.setText(title);

                    Place2 place = travelItem.status;
                    // Whether the destination image can be loaded depends on Place2.hasName. When
                    // it can, ImageLoader gets the place's name, region and code at Glide's NORMAL
                    // priority.
                    boolean hasName = Place2.hasName(place);
                    ImageViewWithCallBack pastTripImage = (ImageViewWithCallBack)tripPastViewHolder.photoCard.target;
                    if (hasName) {
                        String tripName = place.name;
                        String country = place.region;
                        String adminCode = place.code;
                        Priority priority = Priority.NORMAL;
                        ImageLoader.loadImage(tripName, country, adminCode, priority, pastTripImage);
                    } else {
                        DelegatingHandler itemHandler = tripPastViewHolder.photoCard;
                        // With no usable place name, the photo card's handler is told it is
                        // detached, and no image is requested for this row.
                        itemHandler.notifyDetached();
                    }

                    // The item's text colour is applied to both the title and the subtitle.
                    // Setting the colour before setTextOrHide means a subtitle that becomes
                    // visible already has the right colour.
                    int textColor = travelItem.textColor;
                    titleView.setTextColor(textColor);
                    textColor = travelItem.textColor;
                    TextView subtitleView = tripPastViewHolder.subtitleView;
                    subtitleView.setTextColor(textColor);

                    String subtitle = travelItem.subtitle;
                    AppUtils.setTextOrHide(subtitleView, subtitle);
                    String status = travelItem.location;
                    TextView riskView = tripPastViewHolder.riskView;
                    // The location field is passed as the risk status string to
                    // AppHelpers.setRiskStatus, which styles the risk view.
                    AppHelpers.setRiskStatus(riskView, status);
                }

                return;
            }
        }

        // Timeline bind. The item's span picks the branch, and it must equal the span used at
        // creation so each cast matches. A null item binds nothing, which keeps the fallback
        // holder created for span 18 untouched.
        TimelineItem item = (TimelineItem) getItem(position);
        GeofenceToggle geofenceToggle = (GeofenceToggle) viewArg;
        if (item != null) {
            int span = item.span;
            // Spans 10 to 19 (except 18) and 27 delegate to each holder's applyCardStyle. Spans 20
            // to 26 read the item's fields here, and several of them parse the JSON in item.note.
            switch (span) {
                case 10: {
                    ((SwitchRowViewHolder)holder).applyCardStyle(item);
                    break;
                }

                case 11: {
                    ((EmptyCardViewHolder)holder).applyCardStyle(item);
                    break;
                }

                case 12: {
                    ((LastUpdateViewHolder)holder).applyCardStyle(item);
                    break;
                }

                case 13: {
                    ((ItemViewHolder)holder).applyCardStyle(item);
                    break;
                }

                case 14: {
                    ((GuideRowHolderBase)holder).applyCardStyle(item);
                    break;
                }

                case 15: {
                    ((GuideRowHolderAlt)holder).applyCardStyle(item);
                    break;
                }

                case 16: {
                    GuideChevronRowViewHolder rowViewHolder = (GuideChevronRowViewHolder)holder;
                    rowViewHolder.applyCardStyle(item);
                    break;
                }

                case 17: {
                    ((GuideRowViewHolder)holder).applyCardStyle(item);
                    break;
                }

                case 19: {
                    ((GuideRowHolder)holder).applyCardStyle(item);
                    break;
                }

                // Electricity card. The title field fills the icon view and the label fills the
                // title view. Voltage, frequency and up to four plug types come from the
                // "electricity" object inside the note JSON.
                case 20: {
                    PlugInfoViewHolder plugInfoViewHolder = (PlugInfoViewHolder)holder;
                    String icon = item.title;
                    TextView iconView = plugInfoViewHolder.iconView;
                    iconView.setText(icon);

                    String title = item.label;
                    TextView titleView = plugInfoViewHolder.titleView;
                    titleView.setText(title);

                    // All six detail views are hidden first, so a recycled holder shows only what
                    // this item's JSON supplies.
                    TextView voltageView = plugInfoViewHolder.voltageView;
                    voltageView.setVisibility(View.GONE);

                    TextView frequencyView = plugInfoViewHolder.frequencyView;
                    frequencyView.setVisibility(View.GONE);

                    TextView plug1View = plugInfoViewHolder.plug1View;
                    plug1View.setVisibility(View.GONE);

                    TextView plug2View = plugInfoViewHolder.plug2View;
                    plug2View.setVisibility(View.GONE);

                    TextView plug3View = plugInfoViewHolder.plug3View;
                    plug3View.setVisibility(View.GONE);

                    TextView plug4View = plugInfoViewHolder.plug4View;
                    plug4View.setVisibility(View.GONE);

                    String note = item.note;
                    // Chooses between two layouts for the plug views. It starts false and can only
                    // become true through a long voltage string.
                    boolean multiLine = false;
                    if (!AppUtils.isBlank(note)) {
                        try {
                            JSONObject json = new JSONObject(note);
                            JSONObject electricityJson = json.optJSONObject("electricity");
                            if (electricityJson != null) {
                                String voltage = electricityJson.optString("voltage");
                                if (!AppUtils.isBlank(voltage)) {
                                    String voltageString = voltage + "V";
                                    voltageView.setText(voltageString);
                                    voltageView.setVisibility(View.VISIBLE);
                                    // A voltage string longer than 8 characters, counting the
                                    // added V, requests the multi-line layout. For example,
                                    // "220-240V" is 8 characters and stays single-line, while
                                    // "100-127/220V" is 12 and switches.
                                    if (voltageString.length() > 8) {
                                        multiLine = true;
                                    }
                                }

                                // a failure from here on keeps the voltage-based decision
                                try {
                                    String frequency = electricityJson.optString("frequency");
                                    if (!AppUtils.isBlank(frequency)) {
                                        frequency = frequency + "Hz";
                                        frequencyView.setText(frequency);
                                        frequencyView.setVisibility(View.VISIBLE);
                                    }

                                    // Only the first four array entries are shown, one per plug
                                    // view, and n counts those shown. A fifth entry onward runs
                                    // through the loop without effect. A missing "plugs" array
                                    // leaves n at 0.
                                    JSONArray jsonArray = electricityJson.optJSONArray("plugs");
                                    int n = 0;
                                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                        if (i == 0) {
                                            plug1View.setText(jsonArray.optString(i));
                                            plug1View.setVisibility(View.VISIBLE);
                                            ++n;
                                        } else if (i == 1) {
                                            plug2View.setText(jsonArray.optString(i));
                                            plug2View.setVisibility(View.VISIBLE);
                                            ++n;
                                        } else if (i == 2) {
                                            plug3View.setText(jsonArray.optString(i));
                                            plug3View.setVisibility(View.VISIBLE);
                                            ++n;
                                        } else if (i == 3) {
                                            plug4View.setText(jsonArray.optString(i));
                                            plug4View.setVisibility(View.VISIBLE);
                                            ++n;
                                        }
                                    }

                                    // Multi-line survives only with a long voltage and at least
                                    // two plugs shown. For example, a 12-character voltage with
                                    // three plugs stays true, but the same voltage with one plug
                                    // becomes false.
                                    multiLine = multiLine && n > 1;
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                            // A note that is not valid JSON falls back to the single-line sizes.
                            // The card is still shown below, with all detail views hidden.
                            multiLine = false;
                        }

                        // The holder supplies one text size and guideline position for each
                        // layout. The guideline percent moves the dividing line in the
                        // ConstraintLayout to suit the chosen size.
                        Guideline guideline = plugInfoViewHolder.centerGuideline;
                        if (multiLine) {
                            float textSizeMulti = plugInfoViewHolder.multiTextSize;
                            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the holder's sizes are
                            // applied as raw pixels.
                            plug1View.setTextSize(0, textSizeMulti);
                            plug2View.setTextSize(0, textSizeMulti);
                            plug3View.setTextSize(0, textSizeMulti);
                            plug4View.setTextSize(0, textSizeMulti);
                            guideline.setGuidelinePercent(plugInfoViewHolder.minPercentMulti);
                        } else {
                            float textSize = plugInfoViewHolder.singleTextSize;
                            plug1View.setTextSize(0, textSize);
                            plug2View.setTextSize(0, textSize);
                            plug3View.setTextSize(0, textSize);
                            plug4View.setTextSize(0, textSize);
                            guideline.setGuidelinePercent(plugInfoViewHolder.minPercent);
                        }

                        // The card is shown whenever the note is not blank, even if parsing
                        // failed. A blank note hides the whole row.
                        plugInfoViewHolder.itemView.setVisibility(View.VISIBLE);
                    } else {
                        plugInfoViewHolder.itemView.setVisibility(View.GONE);
                    }
                    break;
                }

                case 21: {
                    // Water card. It reads the "short" value from the note's "water" object. If
                    // that object is missing, optJSONObject returns null, and the exception from
                    // the next call is caught and hides the card.
                    WaterTypeViewHolder waterTypeViewHolder = (WaterTypeViewHolder)holder;
                    String icon = item.title;
                    TextView iconView = waterTypeViewHolder.iconView;
                    iconView.setText(icon);

                    String title = item.label;
                    TextView titleView = waterTypeViewHolder.titleView;
                    titleView.setText(title);

                    String note = item.note;
                    if (!AppUtils.isBlank(note)) {
                        try {
                            JSONObject json = new JSONObject(note);
                            JSONObject waterJson = json.optJSONObject("water");
                            String risk = waterJson.optString("short");
                            String riskText = risk;

                            TextView waterTextView = waterTypeViewHolder.waterTypeView;
                            Context context = waterTypeViewHolder.itemView.getContext();
                            // Three known values are replaced with localized strings. Any other
                            // value is shown as the raw JSON text.
                            switch (risk) {
                                case "not recommended":
                                    riskText = context.getString(R.string.Not_recommended);
                                    break;
                                case "safe":
                                    riskText = context.getString(R.string.Safe);
                                    break;
                                case "not safe":
                                    riskText = context.getString(R.string.Not_safe);
                                    break;
                            }

                            waterTextView.setText(riskText);
                            // Maps the same value to an alert level for the icon colour. For
                            // example, "safe" gives 1, "not recommended" 2 and "not safe" 4, and
                            // any other value keeps 0. NotificationMessage turns that level into a
                            // text colour.
                            int alertType = 0;

                            TextView waterTypeIcon = waterTypeViewHolder.waterTypeIcon;
                            switch (risk) {
                                case "not recommended":
                                    alertType = 2;
                                    break;
                                case "not safe":
                                    alertType = 4;
                                    break;
                                case "safe":
                                    alertType = 1;
                                    break;
                            }

                            context = waterTypeViewHolder.itemView.getContext();
                            int alertTextColor = NotificationMessage.getRiskAlertTextColor(alertType, context);
                            waterTypeIcon.setTextColor(alertTextColor);

                            waterTypeViewHolder.itemView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            waterTypeViewHolder.itemView.setVisibility(View.GONE);
                        }
                    } else {
                        waterTypeViewHolder.itemView.setVisibility(View.GONE);
                    }
                    break;
                }

                case 22: {
                    // Emergency numbers card. Each of calling_code, police, ambulance and fire
                    // from the note's "telephone" object fills its own row. A row is shown only
                    // when its value is not blank, and hidden otherwise.
                    EmergencyNumbersViewHolder emergencyViewHolder = (EmergencyNumbersViewHolder)holder;
                    String icon = item.title;
                    TextView iconView = emergencyViewHolder.iconView;
                    iconView.setText(icon);

                    String title = item.label;
                    TextView titleView = emergencyViewHolder.titleView;
                    titleView.setText(title);

                    String note = item.note;
                    if (!AppUtils.isBlank(note)) {
                        String emergencyString;
                        try {
                            JSONObject json = new JSONObject(note);
                            JSONObject telephoneJson = json.optJSONObject("telephone");
                            if (telephoneJson != null) {
                                // optString never returns null, so a missing key gives an empty
                                // string, and isBlank then hides that row.
                                emergencyString = telephoneJson.optString("calling_code");

                                boolean empty = AppUtils.isBlank(emergencyString);
                                View countryRow = emergencyViewHolder.countryRow;
                                if (!empty) {
                                    emergencyViewHolder.countryPhone.setText(emergencyString);
                                    countryRow.setVisibility(View.VISIBLE);
                                } else {
                                    countryRow.setVisibility(View.GONE);
                                }

                                emergencyString = telephoneJson.optString("police");

                                empty = AppUtils.isBlank(emergencyString);
                                View policeRow = emergencyViewHolder.policeRow;
                                if (!empty) {
                                    emergencyViewHolder.policePhone.setText(emergencyString);
                                    policeRow.setVisibility(View.VISIBLE);
                                } else {
                                    policeRow.setVisibility(View.GONE);
                                }

                                emergencyString = telephoneJson.optString("ambulance");

                                empty = AppUtils.isBlank(emergencyString);
                                View ambulanceRow = emergencyViewHolder.ambulanceRow;
                                if (!empty) {
                                    emergencyViewHolder.ambulancePhone.setText(emergencyString);
                                    ambulanceRow.setVisibility(View.VISIBLE);
                                } else {
                                    ambulanceRow.setVisibility(View.GONE);
                                }

                                emergencyString = telephoneJson.optString("fire");
                                empty = AppUtils.isBlank(emergencyString);
                                View fireRow = emergencyViewHolder.fireRow;
                                if (!empty) {
                                    emergencyViewHolder.firePhone.setText(emergencyString);
                                    fireRow.setVisibility(View.VISIBLE);
                                } else {
                                    fireRow.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                        }

                        // The card is shown for any non-blank note. If parsing fails or there is
                        // no "telephone" object, the four rows are not touched on this bind.
                        emergencyViewHolder.itemView.setVisibility(View.VISIBLE);
                    } else {
                        emergencyViewHolder.itemView.setVisibility(View.GONE);
                    }
                    break;
                }

                case 23: {
                    VaccinationViewHolder vaccinationViewHolder = (VaccinationViewHolder)holder;
                    ViewGroup vaccinationContainer = vaccinationViewHolder.vaccinationContainer;
                    // The container is emptied first because its rows are added on every bind, and
                    // a recycled holder would otherwise pile up rows from earlier items.
                    vaccinationContainer.removeAllViews();

                    String icon = item.title;
                    TextView iconView = vaccinationViewHolder.iconView;
                    iconView.setText(icon);

                    String title = item.label;
                    TextView titleView = vaccinationViewHolder.titleView;
                    titleView.setText(title);

                    String note = item.note;
                    if (!AppUtils.isBlank(note)) {
                        try {
                            JSONObject json = new JSONObject(note);
                            JSONArray vaccinationsArray = json.optJSONArray("vaccinations");

                            // One row is inflated per array entry and added to the container.
                            // Entries whose name and message are both blank are skipped. A missing
                            // "vaccinations" array adds nothing.
                            for (int i = 0; vaccinationsArray != null && i < vaccinationsArray.length(); i++) {
                                JSONObject vaccinationAtIndex = vaccinationsArray.optJSONObject(i);
                                String name = vaccinationAtIndex.optString("name");
                                name = AppUtils.stringOrDefault(name, "");

                                String message = vaccinationAtIndex.optString("message");
                                message = AppUtils.stringOrDefault(message, "");

                                boolean empty = AppUtils.isBlank(name) && AppUtils.isBlank(message);
                                if (!empty) {
                                    View vaccinationView = TravelUtils.inflateView(vaccinationContainer, R.layout.guide_activity_vaccination_health_row_row);
                                    TextView textViewName = vaccinationView.findViewById(R.id.titleTV);
                                    textViewName.setText(name);

                                    TextView textViewMessage = vaccinationView.findViewById(R.id.messageTV);
                                    textViewMessage.setText(message);
                                    vaccinationContainer.addView(vaccinationView);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    // The card is visible only if at least one row was added. A blank note,
                    // invalid JSON or an array of all-blank entries leaves zero children and hides
                    // it.
                    View itemView = vaccinationViewHolder.itemView;
                    int childCount = vaccinationContainer.getChildCount();
                    int visibility = View.VISIBLE;
                    if (childCount <= 0) {
                        visibility = View.GONE;
                    }

                    itemView.setVisibility(visibility);
                    break;
                }

                case 24: {
                    // Currency converter card. The title field fills the icon view and the label
                    // fills the title view. What follows depends on whether the holder already has
                    // rates.
                    CurrencyConverterViewHolder converterViewHolder = (CurrencyConverterViewHolder)holder;
                    String icon = item.title;
                    TextView iconView = converterViewHolder.iconView;
                    iconView.setText(icon);

                    String title = item.label;
                    TextView titleView = converterViewHolder.titleView;
                    titleView.setText(title);
                    if (converterViewHolder.hasRates()) {
                        EditText localeEditText = converterViewHolder.localeEditText;
                        Editable localeText = localeEditText.getText();
                        EditText guideEditText = converterViewHolder.guideEditText;
                        Editable guideText = guideEditText.getText();
                        boolean emptyAmount = AppUtils.isEmptySequence(localeText) && AppUtils.isEmptySequence(guideText);

                        // && binds tighter than ||, so "1" is written when both fields are empty,
                        // or when their texts match ignoring case and parse to 0. For example, "0"
                        // and "0" match and parse to zero, so they are reset, while "5" and "5"
                        // are kept.
                        if (emptyAmount || localeText.toString().equalsIgnoreCase(guideText.toString())
                                && converterViewHolder.parseAmount(localeText.toString()) == 0.0d) {
                            localeEditText.setText("1");
                        }

                        converterViewHolder.itemView.setVisibility(View.VISIBLE);
                    } else {
                        // Without rates, the holder's own bind takes over with its item view and
                        // the toggle. This branch sets no visibility.
                        converterViewHolder.bind(converterViewHolder.itemView, geofenceToggle);
                    }
                    break;
                }

                case 25: {
                    WeatherViewHolder weatherViewHolder = (WeatherViewHolder)holder;
                    // The visible flag makes this a one-shot step. The title is set and
                    // refreshWeather(true) runs only on the first bind after the flag is raised.
                    // Clearing it stops later rebinds of the same holder from refreshing again.
                    if (weatherViewHolder.visible) {
                        String title = item.label;
                        TextView titleView = weatherViewHolder.titleView;
                        titleView.setText(title);

                        weatherViewHolder.weatherView.refreshWeather(true);
                        weatherViewHolder.visible = false;
                    }
                    break;
                }

                case 26: {
                    MoreListHolder moreListViewHolder = (MoreListHolder)holder;
                    // Observing with the fragment's view lifecycle owner ties the footer observer
                    // to the fragment's view, so LiveData stops delivering once that view is
                    // destroyed.
                    LifecycleOwner viewLifecycleOwner = geofenceToggle.fragment.getViewLifecycleOwner();
                    boolean enabled = moreListViewHolder.enabled;
                    if (enabled) {
                        // One-shot per holder. The footerLoader is registered on the loader's
                        // LiveData before load() runs, and enabled is cleared so later binds
                        // neither register again nor reload.
                        BaseTask moreListTripLoader = moreListViewHolder.tripLoader;
                        ((LiveData) moreListTripLoader.a_3).observe(
                                viewLifecycleOwner,
                                moreListViewHolder.footerLoader
                        );
                        moreListTripLoader.load();
                        moreListViewHolder.enabled = false;
                    }
                    break;
                }

                case 27: {
                    ((TitleRowViewHolder)holder).applyCardStyle(item);
                    break;
                }

                // Any other span, including ones added later without a case here, is cast to
                // AncillaryRowViewHolder. A new span therefore needs a matching create branch, or
                // the cast fails.
                default: {
                    ((AncillaryRowViewHolder)holder).applyCardStyle(item);
                }
            }
        }
    }
}
