/*
 * Detail page for a tour poi, with favorite, itinerary and book-now waiting buttons each backed by
 * a PoiWaitingTask. bindViews must run before onPageSelected, which fills the rating row, titles,
 * the description built from the poi keywords and the map buttons, then cancels the previous load
 * and schedules a TaskDispatcher with code 18. Dialog results with codes 58800, 58900 and 59000
 * arrive in onPositiveBtnClick, which resets the itinerary toggle, reruns the itinerary task or
 * posts a TaskDispatcher with code 14. viatorInfo is read by the book-now task to decide between
 * an API lookup and the source name.
 */
package app.poi.detail;

import android.os.Handler;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.component.IconTextViewToggle;
import com.velbevik.view.component.PoiButtonIconTextViewToggle;
import com.velbevik.view.component.RatingTextView;
import com.velbevik.view.component.police.WaitingButton;

import app.dialog2.SelectionListener;
import app.dispatch.RegistrationCallback;
import app.executor2.BackgroundExecutor;
import app.guide.TaskDispatcher;
import app.poi2.Poi;
import app.reminder.UiTask;
import app.trip.model.TripSource;
import app.travel.util.PoiActionTask;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

public class TourPoiFragment extends PoiDetailFragment implements SelectionListener {

    public TextView
            translationTitleText,
            titleText;

    public View locateOnMapButton, routeButton;
    public TextView priceText;
    public View perNightContainer;
    public RatingTextView ratingBar;
    public TextView sourceText;
    public TripSource viatorInfo;

    /**
     * The toggles display state, while the waiting buttons around them run the tasks that change
     * it.
     */
    public PoiButtonIconTextViewToggle
            favoriteToggle,
            inTripToggle;

    public WaitingButton
            bookNowButton,
            inTripButton,
            favoriteButton;


    @Override
    public final void bindViews(View v, int typeId) {
        super.bindViews(v, typeId);

        this.sourceText = v.findViewById(R.id.sourceTV);
        this.ratingBar = v.findViewById(R.id.ratingBarTV);

        favoriteButton = (WaitingButton) v.findViewById(R.id.waitingFavoriteBtn);
        favoriteToggle = (PoiButtonIconTextViewToggle) v.findViewById(R.id.isFavoriteTB2);
        final View waiting = favoriteButton;
        // The favorite waiting button is made visible whatever the layout declares.
        waiting.setVisibility(View.VISIBLE);

        inTripButton = (WaitingButton) v.findViewById(R.id.waitingInTripBtn);
        inTripToggle = (PoiButtonIconTextViewToggle) v.findViewById(R.id.isInTripTB2);

        titleText = (TextView) v.findViewById(R.id.titlePoiTV);
        translationTitleText = (TextView) v.findViewById(R.id.translationTitleParagraphTV);

        final IconTextViewToggle favorite = favoriteToggle;
        favorite.setText(getString(R.string.Favorites));
        favorite.setTextOn(" . ");
        favorite.setTextOff(" , ");
        favorite.setChecked(false);
        // Each button gets its own task kind: 1 for favorite, 0 for itinerary below, and 2 for
        // book now.
        favoriteButton.setWaitingTask(new PoiWaitingTask(this, 1));


        IconTextViewToggle toggle = this.inTripToggle;
        toggle.setText(getString(R.string.Itinerary));
        toggle.setTextOn(" ; ");
        toggle.setTextOff(" + ");
        toggle.setChecked(false);
        this.inTripButton.setWaitingTask(new PoiWaitingTask(this, 0));


        locateOnMapButton = v.findViewById(R.id.locateOnMapBtn);
        locateOnMapButton.setOnClickListener(this);
        routeButton = v.findViewById(R.id.routeBtn);
        routeButton.setOnClickListener(this);
        // The description is capped at 15 lines on this page.
        descriptionText.setMaxLines(15);


        priceText = v.findViewById(R.id.hotelPriceTV);
        perNightContainer = v.findViewById(R.id.perNightLL);

        bookNowButton = (WaitingButton)v.findViewById(R.id.waitingBookNowTourBtn);
        bookNowButton.setWaitingTask(new PoiWaitingTask(this, 2));
    }
    @Override
    public final void onPageSelected(int view) {
        bindCommonInfo(this.poi);

        String keywords = this.poi.keywords;
        FragmentActivity activity = getActivity();
        // The description comes from the poi keywords converted from HTML, not from
        // formattedDescription.
        Spanned description = AppUtils.htmlToSpanned(keywords, true,
                new RegistrationCallback(0, activity), descriptionText.getResources());

        this.setDescription(description);

        this.ready = this.poi.hasLocation();

        RatingTextView rating = this.ratingBar;
        // The rating row is filled only when the view exists and the poi asks for a rating.
        if (rating != null && this.poi.showRating) {
            float ratingValue = this.poi.rating;
            int priceRange = this.poi.priceRange;
            // distance is truncated to whole units, then treated as minutes and turned into
            // milliseconds: 2.7 becomes 2, and 2 × 60 × 1000 = 120000 ms, formatted without
            // seconds.
            long durationFromDistance = (long)this.poi.distance;
            long duration = (long)(durationFromDistance * 60.0 * 1000.0);
            String str = AppUtils.formatDurationNoSeconds(duration, getContext());
            rating.setRating(ratingValue);
            rating.setPrice(priceRange);
            rating.setDuration(str);
        }

        this.titleText.setText(this.poi.translatedName);
        String translatedName = this.poi.translatedName;
        if (translatedName != null && !translatedName.equalsIgnoreCase(this.poi.name)) {
            this.translationTitleText.setVisibility(View.VISIBLE);
            this.translationTitleText.setText(this.poi.name);
        } else {
            this.translationTitleText.setVisibility(View.GONE);
        }

        // The favorite toggle mirrors the stored flag each time the page is shown.
        this.favoriteToggle.setChecked(this.poi.favorite2);

        if (this.inTripToggle != null) {
            this.inTripToggle.setEnabled(true);
        }
        if (this.routeButton != null) {
            this.routeButton.setEnabled(this.ready);
            this.routeButton.setVisibility(this.ready ? View.VISIBLE : View.GONE);
        }
        if (this.locateOnMapButton != null) {
            this.locateOnMapButton.setEnabled(this.ready);
            this.locateOnMapButton.setVisibility(this.ready ? View.VISIBLE : View.GONE);
        }

        final TaskDispatcher task = new TaskDispatcher(this, view, 18);
        // The previous load is cancelled first, then the new task is scheduled on the shared
        // executor and handler, and the result is kept for the next cancel.
        BackgroundExecutor.cancel(this.loadTask);
        BackgroundExecutor backgroundExecutor = BackgroundExecutor.getInstance();
        Handler handler = backgroundExecutor.handler;
        this.loadTask = BackgroundExecutor.schedule(true, false, backgroundExecutor.executor, handler, task);
    }

    @Override
    public final void onDataReady() {
        if (!isUnavailable()) {
            // Disabling then resetting leaves the itinerary toggle enabled and unchecked.
            if (inTripToggle != null) {
                disableInTripToggle();
                resetInTripToggle();
            }
        }
    }

    /**
     * Leaves the itinerary toggle enabled and unchecked; does nothing when the fragment is
     * unavailable or the toggle is gone.
     */
    public final void resetInTripToggle() {
        if (!isUnavailable()) {
            if (inTripToggle != null) {
                inTripToggle.setEnabled(true);
                inTripToggle.setChecked(false);
            }
        }
    }

    /**
     * Greys out the itinerary toggle under the same availability and null checks as the reset.
     */
    public final void disableInTripToggle() {
        if (!isUnavailable()) {
            if (inTripToggle != null) {
                inTripToggle.setEnabled(false);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == null) {
            return;
        }

        // A picture click posts a PoiActionTask of kind 2 for the current poi while the fragment
        // is available; every other view goes to the base handler.
        if (v.getId() == R.id.pictureAttractionDescription) {
            Poi poi = this.poi;
            if (!TravelUtils.isFragmentUnavailable(this)) {
                BackgroundExecutor.runOnRender(new PoiActionTask(this, poi, 2));
            }
        } else {
            super.onClick(v);
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.sourceText = null;
        this.bookNowButton = null;
        this.locateOnMapButton = null;
        this.routeButton = null;
        this.translationTitleText = null;
        this.titleText = null;
        this.ratingBar = null;
        this.favoriteToggle = null;
        this.favoriteButton = null;
        this.priceText = null;
        this.perNightContainer = null;
        // The toggle's listener, texts and child views are cleared before the toggle itself is
        // dropped.
        if (this.inTripToggle != null) {
            this.inTripToggle.checkedChangeListener = null;
            this.inTripToggle.onText = null;
            this.inTripToggle.offText = null;
            this.inTripToggle.iconView = null;
            this.inTripToggle.labelView = null;
            this.inTripToggle = null;
        }
        this.inTripButton = null;
        this.viatorInfo = null;
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String tag, Object selection) {
        super.onPositiveBtnClick(requestCode, tag, selection);

        // 58800 and 58900 are the same codes the kind 0 task returns for a main trip with and
        // without dates.
        if (requestCode == 58800) {
            if (!isUnavailable()) {
                if (inTripToggle != null) {
                    disableInTripToggle();
                    resetInTripToggle();
                }
            }

        } else if (requestCode == 58900) {
            // Runs the kind 0 itinerary task again, so the main trip is checked once more.
            this.inTripButton.runWaitingTask(false);
        } else if (requestCode == 59000) {
            BackgroundExecutor.runOnRender(new TaskDispatcher(this, 14));
        }
    }

    @Override
    public final void onSelectionChanged(int requestCode, int resultCode) {
        // Forwards the request and result codes to a UiTask of kind 1 posted through runOnRender.
        BackgroundExecutor.runOnRender(new UiTask(requestCode, this, resultCode, 1));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.guide_html_poi_tour_activity;
    }
}
