/*
 * Shows a POI's details in a dialog layout: bindViews finds the views and wires adapters and click
 * handlers, and onPageSelected fills them from the current poi each time a page is selected. The
 * info panel shows or hides its rows according to the POI's data, and a second panel is kept for
 * reviewable POIs. A picture tap starts PoiActionTask in the background, and other clicks go to
 * the superclass. onCreate reads subjectId and dialogMode from the arguments, and onDestroy clears
 * the panel references and view fields.
 */
package app.poi.detail;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.google.android.flexbox.FlexboxLayout;
import com.velbevik.view.component.police.WaitingButton;

import app.poi2.Poi;

import app.util5.AppUtils;

import app.guide.TaskDispatcher;
import app.guide.activity.GuideActivityAdapter;
import app.dispatch.RegistrationCallback;
import app.itinerary.ItineraryActions;
import app.itinerary.adapter.ItineraryRowAdapter;
import app.poi.actions.PoiActionsClickListener;
import app.datepicker.TripUtils;
import app.text.TextFormatUtils;
import app.travel.util.TravelUtils;
import app.travel.util.PoiActionTask;
import app.executor2.BackgroundExecutor;

public class PoiDialogFragment extends PoiDetailFragment {
    /**
     * Built once in bindViews over the root view; onPageSelected sets its poi to the selected POI
     * and shows or hides its labels.
     */
    public PoiActionsClickListener infoPanel;
    public WaitingButton bookingButton;
    public TextView titleText;
    public TextView categoryText;
    public TextView contactInfoText;
    public View contactInfoView;
    public View locateButton;
    public View routeButton;
    public ItineraryRowAdapter linkedPoiAdapter;
    public RecyclerView linkedPoiList;
    public FlexboxLayout tagLayout;
    /**
     * Created only for reviewable POIs, and cleared and rebuilt when the selected POI object
     * changes.
     */
    public PoiActionsClickListener secondaryInfoPanel;
    public TextView callTitle;
    public TextView emailTitle;
    public TextView websiteTitle;
    public View relatedRow;
    public View documentRow;
    public RecyclerView documentList;
    public GuideActivityAdapter documentAdapter;
    /**
     * Click handler passed to linkedPoiAdapter; it is created with the fragment, so it already
     * exists when bindViews runs.
     */
    public ItineraryActions itemListener = new ItineraryActions(this, 3);

    @Override
    public final int getLayoutId() {
        return R.layout.guide_html_poi_activity_type;
    }

    @Override
    public final void bindViews(View view, int layoutId) {
        // super.bindViews runs first; descriptionText and descriptionContainer, used at the end,
        // are inherited fields.
        super.bindViews(view, layoutId);
        // Book State View
        bookingButton = view.findViewById(R.id.bookingInfoLL);
        // The booking button gets a PoiActionHandler in mode 0 as its waiting task.
        bookingButton.setWaitingTask(new PoiActionHandler(this, 0));
        // Details views
        titleText = view.findViewById(R.id.titlePoiTV);
        categoryText = view.findViewById(R.id.categoryTV);
        locateButton = view.findViewById(R.id.locateOnMapBtn);
        locateButton.setOnClickListener(this);
        routeButton = view.findViewById(R.id.routeBtn);
        routeButton.setOnClickListener(this);

        // Contact
        contactInfoText = view.findViewById(R.id.contactInfo);
        contactInfoView = view.findViewById(R.id.contactInfoInc);

        this.infoPanel = new PoiActionsClickListener(view,
                getChildFragmentManager());
        // The related and document rows start hidden, while their RecyclerViews are already set up
        // and given adapters.
        this.relatedRow = view.findViewById(R.id.poiRelatedRow);
        relatedRow.setVisibility(View.GONE);
        this.linkedPoiList = view.findViewById(R.id.linkedPoiRV);
        TripUtils.setupRecyclerView(linkedPoiList, false,
                5, linkedPoiList.getContext());
        linkedPoiAdapter = new ItineraryRowAdapter(this.itemListener, 1);
        linkedPoiList.setAdapter(linkedPoiAdapter);
        // Document
        this.documentRow = view.findViewById(R.id.visitDocumentRow);
        documentRow.setVisibility(View.GONE);
        this.documentList = view.findViewById(R.id.visitDocumentRV);
        TripUtils.setupRecyclerView(documentList, false,
                36, documentList.getContext());
        documentAdapter = new GuideActivityAdapter(new IndexedValue(this, 0), 7);
        documentList.setAdapter(documentAdapter);
        tagLayout = view.findViewById(R.id.tagFL);
        callTitle = view.findViewById(R.id.visitCallTitleTV);
        emailTitle = view.findViewById(R.id.visitEmailTitleTV);
        websiteTitle = view.findViewById(R.id.visitWebsiteTitleTV);
        // The description is shown with no line limit, and its container loses its click listener.
        descriptionText.setMaxLines(Integer.MAX_VALUE);
        descriptionContainer.setOnClickListener(null);
    }

    @Override
    public final void onClick(View view) {
        if (view == null)
            return;
        int id = view.getId();
        // A picture tap runs PoiActionTask off the UI thread, but only while the fragment is
        // active. poi is captured first, so the task gets the POI current at tap time.
        if (id == R.id.pictureAttractionDescription) {
            Poi currentPoi = poi;
            if (!TravelUtils.isFragmentInactive(this)) {
                BackgroundExecutor.execute(new PoiActionTask(this, currentPoi, 2));
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public final void onPageSelected(int mPagePosition) {
        // Picture and description come from the current poi; the description is the POI's keywords
        // converted from HTML.
        loadPicture(poi);
        setDescription(AppUtils.htmlToSpanned(poi.keywords, true,
                new RegistrationCallback(0, getActivity()), descriptionText.getResources()));
        // ready is true when the POI has a location, and it shows and enables the route and locate
        // buttons together.
        ready = poi.hasLocation();
        if (routeButton != null) {
            routeButton.setVisibility(ready ? View.VISIBLE : View.GONE);
            routeButton.setEnabled(ready);
        }
        if (locateButton != null) {
            locateButton.setVisibility(ready ? View.VISIBLE : View.GONE);
            locateButton.setEnabled(ready);
        }
        this.infoPanel.poi = poi;
        AppUtils.setTextOrHide(titleText, poi.name);
        AppUtils.setTextOrHide(categoryText, poi.categoryName);
        // Each panel row follows one field: reviewLabel shows only for a non-blank phone,
        // container only for a valid http homepage, rateLabel only for an email longer than three
        // characters, so a three-character value is hidden while a five-character one shows.
        boolean phone = AppUtils.isBlank(poi.phone);
        infoPanel.reviewLabel.setVisibility(phone ? View.GONE : View.VISIBLE);
        // Link
        infoPanel.container.setVisibility(AppUtils.isValidHttpUrl(poi.homepage) ? View.VISIBLE : View.GONE);
        // Email
        infoPanel.rateLabel.setVisibility((poi.email != null && poi.email.length() > 3) ? View.VISIBLE : View.GONE);
        // The secondary panel is built for the current reviewable POI and rebuilt when the POI changes.
        if (poi.reviewable) {
            if (secondaryInfoPanel == null || secondaryInfoPanel.poi != poi) {
                if (secondaryInfoPanel != null) {
                    secondaryInfoPanel.clear();
                }
                secondaryInfoPanel = new PoiActionsClickListener(getView(),
                        poi, getChildFragmentManager());
            }
            secondaryInfoPanel.updateRateLabels(Boolean.FALSE);
        }
        // The booking button is visible for exclusive POIs or when bookingUrl2 is non-blank.
        if (bookingButton != null) {
            bookingButton.setVisibility(poi.exclusive || !AppUtils.isBlank(poi.bookingUrl2) ? View.VISIBLE : View.GONE);
        }
        // Show/Hide Nearby button (depending if all-day or not)
        if (dialogMode != 141000) {
            setNearByVisible(poi.allDay);
        }
        if (poi != null) {
            callTitle.setText(poi.phone);
            emailTitle.setText(poi.email);
            websiteTitle.setText(TextFormatUtils.extractHost(poi.homepage, true));
            // When buildDescription returns null both contact views are hidden; otherwise the text
            // is set and both are shown.
            if (contactInfoText != null && contactInfoView != null) {
                Spanned descr = buildDescription();
                if (descr == null) {
                    contactInfoView.setVisibility(View.GONE);
                    contactInfoText.setVisibility(View.GONE);
                } else {
                    contactInfoText.setText(descr);
                    contactInfoView.setVisibility(View.VISIBLE);
                    contactInfoText.setVisibility(View.VISIBLE);
                }
            }
        }
        // A new TaskDispatcher for this page replaces the previous loadTask through
        // replacePrefetch, and the returned task is kept for the next call.
        loadTask = BackgroundExecutor.replacePrefetch(new TaskDispatcher(this, mPagePosition, 19), loadTask);
    }

    @Override
    public final void onCreate(Bundle s) {
        super.onCreate(s);
        Bundle bundle = getArguments();
        // Without arguments subjectId is 1 and dialogMode is 1000; when arguments exist but a key
        // is missing the value is 0, since Bundle.getInt defaults to 0.
        subjectId = bundle != null ? bundle.getInt("period") : 1;
        dialogMode = bundle != null ? bundle.getInt("mode_poi_dialog") : 1000;
    }

    @Override
    public final void onDestroy() {
        // After super.onDestroy the view and panel references are cleared; infoPanel's own fields
        // are nulled before the panel itself is dropped.
        super.onDestroy();

        if (infoPanel != null) {
            infoPanel.container = null;
            infoPanel.reviewLabel = null;
            infoPanel.rateLabel = null;
            infoPanel.fragment = null;
            infoPanel.poi = null;
            infoPanel = null;
        }
        relatedRow = null;
        contactInfoView = null;
        locateButton = null;
        routeButton = null;
        titleText = null;
        categoryText = null;
        contactInfoText = null;
        this.bookingButton = null;
        // The tag layout's child views are removed before the reference is dropped, and the
        // secondary panel is cleared as well.
        if (tagLayout != null) {
            tagLayout.removeAllViews();
            tagLayout = null;
        }
        if (secondaryInfoPanel != null) {
            secondaryInfoPanel.clear();
            secondaryInfoPanel = null;
        }
        callTitle = null;
        emailTitle = null;
        websiteTitle = null;
        itemListener = null;
        linkedPoiList = null;
        linkedPoiAdapter = null;
        documentList = null;
        documentAdapter = null;
        documentRow = null;
    }
}
