/*
 * Shows the details of one point of interest inside a dialog or page, and keeps them current as
 * data arrives. bindViews looks up every view, sets the first hidden or unchecked states, and
 * attaches waiting tasks, click handlers and three list adapters. onPageSelected then fills the
 * header, buttons and contact rows from the shared poi and schedules a MultiTask on
 * BackgroundExecutor. Later results come in through the static applyUpdate as a keyed Object
 * array, each key revealing or hiding one section. bindViews must run before onPageSelected and
 * applyUpdate, which use its fields, and onDestroy drops those references again.
 */
package app.poi.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.google.android.flexbox.FlexboxLayout;
import com.velbevik.view.component.PoiButtonIconTextViewToggle;
import com.velbevik.view.component.RatingTextView;
import com.velbevik.view.component.items.BorderItemCardView;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.poi.BrowseResultPoiGeofenceActivity;

import app.dialog2.IndexChangeListener;
import app.dialog2.SelectionListener;

import app.poi2.Currency2;

import app.guide.TaskDispatcher;
import app.guide.activity.GuideActivityAdapter;
import app.executor2.BackgroundExecutor;
import app.poi.actions.PoiActionsClickListener;
import app.reminder.UiTask;
import app.task2.MultiTask;
import app.ui2.ClickDispatcher;
import app.util5.AppUtils;
import app.datepicker.TripUtils;
import app.text.TextFormatUtils;
import app.locale.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import app.bridge.PoiActionListener;
import java.util.List;

/**
 * Besides the base fragment, it takes two dialog callbacks: onSelectionChanged for a picked day
 * and period, and onIndexChanged for a picked report topic.
 */
public class PoiDetailFragment2 extends PoiDetailFragment implements IndexChangeListener, SelectionListener {


    public TextView priceText;
    public TextView openingHoursText;
    public TextView contactInfoText;
    public ViewGroup couponRow;
    public View openingHoursContainer;
    public TextView hotelPriceText;
    public TextView transportInfoText;
    public View perNightSection;
    /**
     * Only read here, in hasDetails, where either flag alone makes the fragment report that it has
     * details.
     */
    public boolean isEditing;
    public boolean isPending;
    /**
     * The favorite and in-trip buttons both run a PoiActionTask, told apart by the second
     * constructor argument (0 and 1). The in-trip button can also be re-run from
     * onPositiveBtnClick.
     */
    public WaitingButton favoriteButton;
    public WaitingButton inTripButton;
    public WaitingButton bookingInfoButton;
    public View priceSection;
    public View contactInfoSection;
    public View transportInfoContainer;
    public View locateButton;
    public View routeButton;
    public View editPoiSection;
    public View openingHoursSection;
    public TextView reportErrorButton;
    public View visitDocumentRow;
    public RecyclerView visitDocumentList;
    public RecyclerView linkedPoiList;
    public RecyclerView couponList;
    /**
     * actionsClickListener is built in bindViews without a poi and gets one on each
     * onPageSelected. detailActionsListener is created lazily on the first onPageSelected.
     */
    public PoiActionsClickListener actionsClickListener;
    public PoiActionsClickListener detailActionsListener;
    public RatingTextView ratingView;
    public PoiButtonIconTextViewToggle favoriteToggle;
    public PoiButtonIconTextViewToggle inTripToggle;
    public View skipLineContainer;
    public Currency2 currency;
    public GuideActivityAdapter visitDocumentAdapter;
    public View relatedRow;
    public BorderItemCardView closeOnDateContainer;
    public TextView closeOnDateText;
    public TextView categoryText;
    public TextView titleText;
    public TextView visitCallTitle;
    public TextView visitEmailTitle;
    public TextView visitWebsiteTitle;
    public TextView translationTitleText;
    public FlexboxLayout tagLayout;
    public View sourceContainer;
    public TextView sourceText;
    /**
     * The three adapters each feed one RecyclerView and receive whole lists through submitList in
     * applyUpdate.
     */
    public GuideActivityAdapter linkedPoiAdapter;

    public GuideActivityAdapter couponAdapter;
    public TextView couponSubjectName;

    // data[0] holds the update type, the following entries its payload
    public static void applyUpdate(PoiDetailFragment2 fragment, Object[] data) {
        // Reused by several cases to hold a visibility value, 0 for VISIBLE or 8 for GONE.
        int type;
        // Nothing happens for a null or one-entry array, a null key or a destroyed view. Keys
        // 121212, 7 and 1119 also read data[2] or data[3], so senders of those keys must supply
        // the longer arrays.
        if (data == null || data.length < 2 || data[0] == null || fragment.isViewDestroyed()) {
            return;
        }
        // The key may arrive as any object that parseIntObject turns into an int; a key matching
        // no case is ignored.
        int key = AppUtils.parseIntObject(data[0]);
        switch (key) {


            // The toggle follows the payload only in the two in-trip dialog modes, which are the
            // modes canEditItinerary tests. In any other mode it is forced off, so a true payload
            // with dialogMode 0 still leaves it unchecked.
            case 110:
                if (fragment.inTripToggle != null) {
                    boolean inTrip = AppUtils.parseBooleanValue(data[1]);
                    int dialogMode = fragment.dialogMode;
                    if (dialogMode == 21000 || dialogMode == 21001) {
                        fragment.inTripToggle.setChecked(inTrip);
                    } else {
                        fragment.inTripToggle.setChecked(false);
                    }

                }
                break;
            case 112:
                // Only a non-blank Spanned passes through. A plain String or a whitespace-only
                // Spanned becomes null, which clears the description.
                Spanned description = data[1] instanceof Spanned && data[1].toString().trim().length() > 0 ? (Spanned) data[1] : null;
                fragment.setDescription(description);
                break;
            case 116:
                if (fragment.transportInfoText != null && data[1] != null) {
                    // Visibility is decided from toString, not from the type. A plain String "Bus
                    // 12" therefore shows both views while setting empty text, and a blank value
                    // hides them.
                    fragment.transportInfoText.setText(data[1] instanceof Spanned ? (Spanned) data[1] : "");
                    type = data[1].toString().trim().length() > 0 ? 0 : 8;
                    fragment.transportInfoContainer.setVisibility(type);
                    fragment.transportInfoText.setVisibility(type);
                }
                break;
            case 117:
                // The raw payload goes unconverted to bindSafetyScore.
                fragment.bindSafetyScore(data[1]);
                break;
            case 119:
                if (fragment.hotelPriceText != null && fragment.perNightSection != null && data[1] != null) {

                    // A blank or whitespace price hides the per-night label together with the
                    // price. Otherwise both are shown and the text is set.
                    String hotelPrice = AppUtils.toStringOrEmpty(data[1]);
                    boolean visible = !AppUtils.isBlank(hotelPrice);
                    if (!visible) {
                        fragment.perNightSection.setVisibility(8);
                        fragment.hotelPriceText.setVisibility(8);
                    } else {
                        fragment.perNightSection.setVisibility(0);
                        fragment.hotelPriceText.setVisibility(0);
                        fragment.hotelPriceText.setText(hotelPrice);
                    }
                }
                break;
            case 120:
                // The cast assumes String keys and values. The source row appears only when the
                // map has at least one entry, so an empty map keeps it hidden.
                if (fragment.sourceText != null && data[1] != null && data[1] instanceof HashMap) {
                    HashMap<String,String> rawData = (HashMap<String, String>) data[1];
                    AppUtils.appendLinkedText(fragment.sourceText, rawData, fragment.getActivity());
                    fragment.sourceContainer.setVisibility(rawData.size() > 0 ? 0 : 8);
                }
                break;
            case 121212:
                // Starts from an empty list, so a null or non-list payload hides the coupon row
                // and clears the adapter rather than keeping old coupons.
                List coupons = new ArrayList();
                if (data[1] != null && data[1] instanceof List) {
                    coupons = (List) data[1];
                }

                type = AppUtils.isEmptyList(coupons) ? 8 : 0;
                fragment.couponRow.setVisibility(type);

                fragment.couponAdapter.submitList((List<?>) coupons, null);
                // data[2] is the subject the coupons belong to; null gives an empty label.
                fragment.couponSubjectName.setText(AppUtils.toStringOrEmpty(data[2]));

                break;

            case 7:

                // data[1] holds opening hours and data[2] the price, each with its own row.
                // Example: hours "9-17" with price "" shows the hours row, hides the price row and
                // keeps the enclosing section visible. The section disappears only when both
                // values are blank.
                if (fragment.openingHoursText != null && fragment.priceText != null) {


                    String openingHours = AppUtils.toStringOrEmpty(data[1]);

                    boolean isValidOpen = openingHours != null && openingHours.trim().length() > 0;

                    fragment.openingHoursContainer.setVisibility(isValidOpen ? 0 : 8);

                    if (isValidOpen) {
                        fragment.openingHoursText.setText(openingHours);
                    }
                    String price = AppUtils.toStringOrEmpty(data[2]);
                    boolean validPrice = price != null && price.trim().length() > 0;
                    fragment.priceSection.setVisibility(validPrice ? 0 : 8);
                    if (validPrice) {
                        fragment.priceText.setText(price);
                    }

                    // This must follow both checks because it combines their results.
                    fragment.openingHoursSection.setVisibility(!validPrice && !isValidOpen ? 8 : 0);

                }
                break;
            case 1115:
                // Unlike key 110, this ignores the dialog mode. It also shows inTripButton only
                // while the poi is in the trip.
                if (fragment.inTripToggle != null) {
                    boolean isInTrip = AppUtils.parseBooleanValue(data[1]);
                    fragment.inTripToggle.setChecked(isInTrip);
                    fragment.inTripButton.setVisibility(isInTrip ? 0 : 8);
                }
                break;
            case 1117:
                // Same pattern as the coupons: a missing or non-list payload hides the related row
                // and empties the linked-poi adapter.
                List relatedPois = new ArrayList();
                if (data[1] != null && data[1] instanceof List) {
                    relatedPois = (List) data[1];
                }

                type = AppUtils.isEmptyList(relatedPois) ? 8 : 0;
                fragment.relatedRow.setVisibility(type);

                fragment.linkedPoiAdapter.submitList((List<?>) relatedPois, null);
                break;
            case 1125:
                // visitDocumentRow is tested for null because this row is optional in the layout,
                // and the lookup may return null.
                if (fragment.visitDocumentRow != null) {
                    List<Object> visitDocuments = new ArrayList();
                    if (data[1] != null && data[1] instanceof List) {
                        visitDocuments = (List) data[1];
                    }

                    type = AppUtils.isEmptyList(visitDocuments) ? 8 : 0;
                    fragment.visitDocumentRow.setVisibility(type);

                    fragment.visitDocumentAdapter.submitList( visitDocuments, null);
                }
                break;
            case 1119:
                if (fragment.closeOnDateText != null) {

                    // The card is hidden first, so it stays hidden unless data[1] is Boolean true.
                    // A Boolean false or any other type also hides it.
                    fragment.closeOnDateContainer.setVisibility(8);

                    if(data[1] != null && data[1] instanceof Boolean && (boolean)data[1]) {
                        fragment.closeOnDateContainer.setVisibility(0);

                        // An Integer other than -1 becomes the card background color. -1 or a
                        // non-Integer keeps the current background.
                        if(data[2] != null && data[2] instanceof Integer && (int)(data[2]) != -1) {
                            fragment.closeOnDateContainer.setCardBackgroundColor(Integer.parseInt(data[2].toString()));
                        }

                        // The text changes only for a String; otherwise the previous text stays.
                        if(data[3] != null && data[3] instanceof String) {
                            fragment.closeOnDateText.setText(data[3].toString());
                        }

                    }



                }
                break;
            case 1126:
                // The tag payload goes through toStringOrEmpty, so a null arrives as an empty
                // string, together with tagLayout and false.
                com.bumptech.glide.e_2.showTagLabels(
                        fragment.tagLayout,
                AppUtils.toStringOrEmpty(data[1]), false);
                break;
        }

    }

    /** Recorded by the loader: whether the poi has opening hours and a price to show. */
    public boolean hasPoiInfo;
    public boolean hasPriceInfo;

    /** The name the loader uses for canEditItinerary. */
    public final boolean isEditMode() {
        return canEditItinerary();
    }

    /** The banner listener the price label is built with (see getSharedBanner). */
    public final PoiActionListener x0() {
        // Returns getSharedBanner() unchanged.
        return getSharedBanner();
    }

    /**
     * The itinerary can be changed from here only in the in-trip dialog modes, the same modes in
     * which the in-trip toggle follows the data.
     */
    public final boolean canEditItinerary() {
        return dialogMode == 21000 || dialogMode == 21001;
    }

    @Override
    public final void onDataReady() {
        // Disabling and then enabling leaves the toggle enabled and unchecked. This resets it
        // after data has loaded.
        if (!isViewDestroyed() && inTripToggle != null) {

            disableInTripToggle();
            enableInTripToggle();
        }
    }

    @Override
    public final int getLayoutId() {
        // The view lookups in bindViews expect the ids of this layout.
        return R.layout.guide_html_poi_activity;
    }

    @Override
    public final void bindViews(View container, int page) {
        // The base class binds its views first; the lookups below then fill this class's fields
        // from the same container.
        super.bindViews(container, page);
        Context context = container.getContext();

        // Sections that depend on loaded data start hidden (8 = GONE) and are revealed by
        // applyUpdate or onPageSelected.
        closeOnDateContainer = container.findViewById(R.id.closeOnDateBKGLL);
        closeOnDateContainer.setVisibility(8);
        closeOnDateText =   container.findViewById(R.id.closeOnDateTV);
        sourceContainer = container.findViewById(R.id.sourceLL);
        sourceContainer.setVisibility(8);
        sourceText = container.findViewById(R.id.sourceTV);
        UserPrefs.getInstance(context).locale.getLanguage();
        categoryText = container.findViewById(R.id.categoryTV);

        ratingView = container.findViewById(R.id.ratingBarTV);
        favoriteButton = container.findViewById(R.id.waitingFavoriteBtn);
        favoriteToggle = container.findViewById(R.id.isFavoriteTB2);

        favoriteButton.setVisibility(View.VISIBLE);
        inTripButton = container.findViewById(R.id.waitingInTripBtn);
        inTripToggle = container.findViewById(R.id.isInTripTB2);
        titleText = container.findViewById(R.id.titlePoiTV);
        translationTitleText = container.findViewById(R.id.translationTitleParagraphTV);
        bookingInfoButton = container.findViewById(R.id.bookingInfoLL);

        // The booking button uses PoiActionHandler, not the PoiActionTask given to the favorite
        // and in-trip buttons.
        bookingInfoButton.setWaitingTask(new PoiActionHandler(this, 0));
        openingHoursText = container.findViewById(R.id.openingHoursTV);
        openingHoursContainer = container.findViewById(R.id.openingHoursLL);
        priceSection = container.findViewById(R.id.priceLL);
        priceText = container.findViewById(R.id.priceTV);
        openingHoursSection = container.findViewById(R.id.openingHoursInc);
        editPoiSection = container.findViewById(R.id.editPoiInc);
        // 4 is INVISIBLE, which keeps the space reserved until onPageSelected switches it to
        // VISIBLE or GONE.
        editPoiSection.setVisibility(4);

        favoriteToggle.setText(this.getString(R.string.Favorites));
        favoriteToggle.setTextOn(" . ");
        favoriteToggle.setTextOff(" , ");
        // Both toggles start unchecked. onPageSelected and applyUpdate later set their real state.
        favoriteToggle.setChecked(false);
        favoriteButton.setWaitingTask(new PoiActionTask(this, 0));
        inTripToggle.setText(this.getString(R.string.Itinerary));
        inTripToggle.setTextOn(" ; ");
        inTripToggle.setTextOff(" + ");
        inTripToggle.setChecked(false);
        inTripButton.setWaitingTask(new PoiActionTask(this, 1));
        locateButton = container.findViewById(R.id.locateOnMapBtn);
        // The locate, route, edit and report buttons all use this fragment's onClick, which passes
        // the click to the base handler.
        locateButton.setOnClickListener(this);
        routeButton = container.findViewById(R.id.routeBtn);
        routeButton.setOnClickListener(this);
        View editPoiButton = container.findViewById(R.id.editPoiBtn);
        editPoiButton.setOnClickListener(this);
        transportInfoContainer = container.findViewById(R.id.transportInfoLL);
        transportInfoText = container.findViewById(R.id.transportInfoTV);

        transportInfoContainer.setVisibility(8);
        contactInfoText = container.findViewById(R.id.contactInfo);
        contactInfoSection = container.findViewById(R.id.contactInfoInc);
        contactInfoSection.setVisibility(8);
        // Built without a poi; onPageSelected assigns poi and toggles this listener's reviewLabel,
        // container and rateLabel.
        this.actionsClickListener = new PoiActionsClickListener(container, this.getChildFragmentManager());
        hotelPriceText = container.findViewById(R.id.hotelPriceTV);
        perNightSection = container.findViewById(R.id.perNightLL);
        reportErrorButton = container.findViewById(R.id.reportErrorBtn);
        // Hidden until onPageSelected sees a positive poiId.
        reportErrorButton.setVisibility(8);
        reportErrorButton.setOnClickListener(this);
        skipLineContainer = container.findViewById(R.id.skipLineInc);

        visitDocumentRow = container.findViewById(R.id.visitDocumentRow);
        visitDocumentRow.setVisibility(8);
        visitDocumentList =
                (RecyclerView) container.findViewById(
                        R.id.visitDocumentRV);
        TripUtils.setupRecyclerView(visitDocumentList, false, 36, visitDocumentList.getContext());
        // The visit-document list gets an IndexedValue callback. The linked-poi and coupon lists
        // each get their own PoiFragmentHolder, and each adapter gets a different type number.
        this.visitDocumentAdapter = new GuideActivityAdapter(new IndexedValue(this, 1), 7);
        visitDocumentList.setAdapter(visitDocumentAdapter);

        relatedRow = container.findViewById(R.id.poiRelatedRow);
        relatedRow.setVisibility(8);
        linkedPoiList =
                (RecyclerView) container.findViewById(
                        R.id.linkedPoiRV);
        TripUtils.setupRecyclerView(linkedPoiList, false, 5, linkedPoiList.getContext());
        linkedPoiAdapter =
                new GuideActivityAdapter(
                        new PoiFragmentHolder(this),
                        8
                );
        linkedPoiList.setAdapter(linkedPoiAdapter);

        couponRow = container.findViewById(R.id.poiCouponRow);
        couponRow.setVisibility(8);
        couponList =
                container.findViewById(R.id.linkedCouponLV);
        TripUtils.setupRecyclerView(couponList, false, 5, couponList.getContext());
        couponAdapter =
                new GuideActivityAdapter(
                        new PoiFragmentHolder(this),
                        4
                );
        couponList.setAdapter(couponAdapter);

        couponSubjectName = container.findViewById(R.id.couponSubjectNameTV);
        tagLayout = container.findViewById(R.id.tagFL);

        // The skip-line block is optional in the layout. When present, its button click goes
        // through ClickDispatcher with code 3 and the block starts hidden.
        if (skipLineContainer != null) {
            View skipLine = skipLineContainer.findViewById(R.id.skipLineBtn);
            skipLine.setOnClickListener(new ClickDispatcher(this, 3));
            skipLineContainer.setVisibility(8);
        }
        visitCallTitle = container.findViewById(R.id.visitCallTitleTV);
        visitEmailTitle = container.findViewById(R.id.visitEmailTitleTV);
        visitWebsiteTitle = container.findViewById(R.id.visitWebsiteTitleTV);
    }

    @Override
    public final void onPageSelected(int position) {
        // Refreshes every poi-driven view from the shared poi, then starts a background load for
        // this position. It relies on bindViews having run.
        this.loadPicture(poi);

        setDescription(poi.formattedDescription);

        // Without a location, both route and locate are removed (GONE) rather than just disabled.
        ready = poi.hasLocation();
        if (routeButton != null) {
            if (!ready) {
                routeButton.setVisibility(View.GONE);
            } else {
                routeButton.setEnabled(ready);
                routeButton.setVisibility(View.VISIBLE);
            }
        }
        if (locateButton != null) {
            if (ready) {
                locateButton.setVisibility(View.VISIBLE);
                locateButton.setEnabled(ready);
            } else {
                locateButton.setVisibility(View.GONE);
            }
        }

        // The skip-line block needs hasTourPass. The booking button shows for an exclusive poi or
        // one with a non-blank bookingUrl2.
        this.skipLineContainer.setVisibility(!poi.hasTourPass ? 8 : 0);
        this.bookingInfoButton.setVisibility(!poi.exclusive && AppUtils.isBlank(poi.bookingUrl2) ? 8 : 0);

        // When showRating is false, ratingView is left untouched and keeps whatever it showed
        // before.
        if (poi.showRating) {
            ratingView.setRating(poi.showRating ? poi.rating : -1.0F);
            ratingView.setPrice(poi.priceRange);
        }

        // Created only once, with the poi current at that moment. Later selections reuse it and
        // only refresh its rate labels.
        if (detailActionsListener == null) {
            if (this.detailActionsListener != null) {
                this.detailActionsListener.clear();
            }
            this.detailActionsListener = new PoiActionsClickListener(this.getView(), poi, this.getChildFragmentManager());
        }

        this.detailActionsListener.updateRateLabels(poi.hasReview);
        this.actionsClickListener.poi = poi;
        this.titleText.setText(poi.translatedName);
        AppUtils.setTextOrHide(this.categoryText, poi.categoryName);
        String translated = poi.translatedName;
        // The original name appears as a second line only when the translated name differs from
        // it, ignoring case. A null translated name hides the line.
        if (translated != null && !translated.equalsIgnoreCase(poi.name)) {
            this.translationTitleText.setVisibility(View.VISIBLE);
            this.translationTitleText.setText(poi.name);
        } else {
            this.translationTitleText.setVisibility(View.GONE);
        }

        if (!isViewDestroyed()) {
            // The edit section is shown only for a poi without a server id (-1) but with a
            // non-blank localId.
            this.editPoiSection.setVisibility(poi.poiId == -1 && !AppUtils.isBlank(poi.localId) ? 0 : 8);
            this.favoriteToggle.setChecked(poi.favorite2);
            // Phone, homepage and email (longer than 3 chars) each control one action label.
            // hasDetails uses these same three tests.
            this.actionsClickListener.reviewLabel.setVisibility(!AppUtils.isBlank(poi.phone) ? 0 : 8);
            this.actionsClickListener.container.setVisibility(AppUtils.isValidHttpUrl(poi.homepage) ? 0 : 8);
            this.actionsClickListener.rateLabel.setVisibility(poi.email != null && poi.email.length() > 3 ? 0 : 8);
            if (!isViewDestroyed()) {
                this.reportErrorButton.setVisibility(poi.poiId > 0 ? 0 : 8);

                // Nearby content is not set inside ItineraryActivity or in dialog mode 141000.
                if (!(this.getActivity() instanceof ItineraryActivity) && this.dialogMode != 141000) {
                    this.setNearByVisible(poi.allDay);
                }

                if (this.poi != null) {
                    this.visitCallTitle.setText(this.poi.phone);
                    this.visitEmailTitle.setText(this.poi.email);
                    this.visitWebsiteTitle.setText(TextFormatUtils.extractHost(this.poi.homepage, true));
                }

                if (this.contactInfoText != null && this.contactInfoSection != null) {
                    // buildDescription returning null hides both the contact section and its text.
                    Spanned contactInfo = this.buildDescription();
                    if (contactInfo != null) {
                        this.contactInfoText.setText(contactInfo);
                        this.contactInfoSection.setVisibility(View.VISIBLE);
                        this.contactInfoText.setVisibility(View.VISIBLE);
                    } else {
                        this.contactInfoSection.setVisibility(View.GONE);
                        this.contactInfoText.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Any pending loadTask goes to cancelFuture before the new MultiTask for this position is
        // scheduled. loadTask then holds the newest load.
        MultiTask task = new MultiTask(position, 3, this);
        BackgroundExecutor.cancelFuture(loadTask);
        BackgroundExecutor executor = BackgroundExecutor.getInstance();
        Handler handler = executor.handler;
        loadTask = BackgroundExecutor.schedule(true, false, executor.executorService, handler, task);
    }
    @Override
    public final void onClick(View view) {
        // A null view is ignored before it reaches the base handler.
        if (view == null) {
            return;
        }
        // Exceptions from the base handler are caught and logged here, so a click never
        // propagates them out of this method.
        try {
            super.onClick(view);
        } catch (Exception e) {
            Log.e("PoiDetailFragment2", "Click handling failed", e);
        }

    }

    /**
     * The expression is (X or the IS_FROM_SUGGES flag) ? false : (ItineraryActivity, or non-null
     * arguments with mode 21000). X holds outside both the geofence activity and
     * ItineraryActivity, unless there are arguments and the mode is one of the five listed. With
     * null arguments in a plain activity, X is true, so the result is false. In ItineraryActivity
     * without the flag, the result is true. A geofence activity with mode 21001 gives false, and
     * with 21000 gives true.
     */
    public final boolean isItineraryMode() {
        FragmentActivity activity = this.getActivity();
        Bundle bundle = this.getArguments();
        boolean isGeofence = activity instanceof BrowseResultPoiGeofenceActivity;
        return !isGeofence && !(activity instanceof ItineraryActivity) &&
                (bundle == null || this.dialogMode != 21000) &&
                (bundle == null || this.dialogMode != 21001) &&
                (bundle == null || this.dialogMode != 1000) &&
                (bundle == null || this.dialogMode != 11000) &&
                (bundle == null || this.dialogMode != 61000) ||
                bundle != null && bundle.getBoolean("IS_FROM_SUGGES") ? false :
                activity instanceof ItineraryActivity || bundle != null && this.dialogMode == 21000;
    }

    /**
     * Enabling also unchecks, so a toggle re-enabled after a dialog always shows the not-in-trip
     * state.
     */
    public final void enableInTripToggle() {
        if (!this.isViewDestroyed() && this.inTripToggle != null) {
            this.inTripToggle.setEnabled(true);
            this.inTripToggle.setChecked(false);
        }

    }

    public final void disableInTripToggle() {
        if (!this.isViewDestroyed() && this.inTripToggle != null) {
            this.inTripToggle.setEnabled(false);
        }

    }

    @Override
    public final boolean hasDetails() {
        // A null poi has no details. Otherwise any one of the following is enough: a location,
        // editing or pending state, a phone, an email over 3 chars, an address, opening hours, or
        // a valid http homepage.
        return this.poi == null ? false : this.poi.hasLocation() || this.isEditing || this.isPending || !AppUtils.isBlank(this.poi.phone) || this.poi.email != null && this.poi.email.length() > 3 || !AppUtils.isBlank(this.poi.getAddress()) || !AppUtils.isBlank(this.poi.hoursArray) || AppUtils.isValidHttpUrl(this.poi.homepage);
    }

    @Override
    public final void onPositiveBtnClick(int requestId, String buttonText, Object data) {
        super.onPositiveBtnClick(requestId, buttonText, data);
        // The base handler runs first. After that, 58800 resets the in-trip toggle, 58900 re-runs
        // the in-trip waiting task with false, and 59000 posts TaskDispatcher code 14 to the
        // render thread.
        if (requestId == 58800) {
            if (!this.isViewDestroyed() && this.inTripToggle != null) {
                this.disableInTripToggle();
                this.enableInTripToggle();
            }
        } else if (requestId == 58900) {
            this.inTripButton.runWaitingTask(false);
        } else if (requestId == 59000) {
            BackgroundExecutor.runOnRender(new TaskDispatcher(this, 14));
        }

    }


    /**
     * The selection is not applied in this callback. It is posted to the render thread as a UiTask
     * with code 2.
     */
    @Override
    public final void onSelectionChanged(int poiId, int menuItemId) {
        // poiId is the picked day and menuItemId the period, as the itinerary dialog reports them.
        BackgroundExecutor.runOnRender(new UiTask(poiId, this, menuItemId, 2));

    }

    /**
     * Passes type before position, together with the current poi, locationCallback and this
     * fragment, to a static helper.
     */
    @Override
    public final void onIndexChanged(int position, int type) {
        com.bumptech.glide.e_2.onReportTopicPicked(type, position, poi, locationCallback, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // Without arguments subjectId is 1. With arguments but no "period" key, Bundle.getInt
        // yields 0.
        subjectId = arguments == null ? 1 : arguments.getInt("period");
    }

    @Override
    public final void onDestroy() {
        // References are dropped after the base teardown. applyUpdate and the toggle helpers check
        // isViewDestroyed, so later calls skip these cleared fields.
        super.onDestroy();
        if (this.actionsClickListener != null) {
            // The listener's own view and poi links are cleared before the fragment lets go of it.
            this.actionsClickListener.container = null;
            this.actionsClickListener.reviewLabel = null;
            this.actionsClickListener.rateLabel = null;
            this.actionsClickListener.fragment = null;
            this.actionsClickListener.poi = null;
            this.actionsClickListener = null;
        }

        if (this.detailActionsListener != null) {
            this.detailActionsListener.clear();
            this.detailActionsListener = null;
        }
        this.openingHoursContainer = null;
        this.couponRow = null;
        this.relatedRow = null;
        this.sourceText = null;
        this.sourceContainer = null;
        this.transportInfoContainer = null;
        this.priceSection = null;
        this.contactInfoSection = null;
        this.locateButton = null;
        this.routeButton = null;
        this.reportErrorButton = null;
        this.translationTitleText = null;
        this.bookingInfoButton = null;
        this.editPoiSection = null;
        this.titleText = null;
        this.categoryText = null;
        this.ratingView = null;
        this.favoriteToggle = null;
        this.favoriteButton = null;
        this.hotelPriceText = null;
        this.transportInfoText = null;
        this.contactInfoText = null;
        this.openingHoursText = null;
        this.priceText = null;
        this.perNightSection = null;
        this.closeOnDateText = null;
        this.closeOnDateContainer = null;
        // The toggle's listener, icon, label and texts are cleared one by one before the toggle
        // itself is dropped.
        if (this.inTripToggle != null) {
            this.inTripToggle.checkedChangeListener = null;
            this.inTripToggle.iconView = null;
            this.inTripToggle.labelView = null;
            this.inTripToggle.onText = null;
            this.inTripToggle.offText = null;
            this.inTripToggle = null;
        }

        this.inTripButton = null;
        this.skipLineContainer = null;
        this.couponList = null;
        this.couponAdapter = null;
        // Child tag views are removed before the layout reference is released.
        if (this.tagLayout != null) {
            this.tagLayout.removeAllViews();
            this.tagLayout = null;
        }
        this.couponSubjectName = null;
        this.openingHoursSection = null;
        this.visitCallTitle = null;
        this.visitEmailTitle = null;
        this.visitWebsiteTitle = null;
        this.currency = null;

        this.linkedPoiList = null;
        this.linkedPoiAdapter = null;
        this.visitDocumentList = null;
        this.visitDocumentAdapter = null;
        this.visitDocumentRow = null;
    }

}
