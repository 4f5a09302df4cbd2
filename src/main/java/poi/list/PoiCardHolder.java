/*
 * Base view holder for one place row in a list or grid, extended by the detail, image and
 * price-range holders. The constructor looks up the row's views, reads two colors and the share
 * id, and wires the click handlers. onResult fills the views from the cursor's current row and
 * keeps the row id, trip id, list position, subject type, period type and favorite flag in fields.
 * onClick reads those fields, so it depends on an earlier binding: the add button starts a
 * stay-dates request or a background load, depending on the fragment's source screen, and any
 * other click opens the guide dialog. Subclasses override hasFavoriteIcon and showsRatingOnly to
 * change how the favorite is drawn.
 */
package poi.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.AddRemoveButtonTextView;
import com.velbevik.view.component.RatingTextView;
import com.velbevik.view.component.items.BorderItemCardView;
import com.velbevik.view.component.police.WaitingButton;

import app.browse.FragmentBackgroundTask;
import app.browse.FragmentLoadTask;
import app.browse.DravoLiaBaseFragment;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.favorite.FavoriteListFragment;
import app.guide2.LinkClickAction;
import app.listener.ActionClickListener;
import app.listing.LocationCursorListener;
import app.locate.DateRangeAction;
import app.poi2.SubjectItem;
import app.util5.SessionStore;
import app.compat.ColorUtils;
import itinerary.model.PoiSourceScreen;

/**
 * Card holder for a POI row in a list
 */
public abstract class PoiCardHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener,
                   LocationCursorListener {

    public final DravoLiaBaseFragment fragment;
    public final View deleteButton;
    public final AddRemoveButtonTextView addToPoiListButton;
    public final int greyColor;
    public final int mainColor;
    public final View featuredIcon;
    public final BorderItemCardView cardView;

    public final TextView titleText;
    public final TextView favoriteIcon;
    public final RatingTextView ratingBar;
    public PoiImageBinder imageBinder;            // Null if image is not shown
    /**
     * Row index passed to the guide dialog; in header mode it comes from a cursor column instead
     * of the cursor position.
     */
    public int listPosition;
    public int rowId;
    /**
     * Stays -1 until the first binding, then is overwritten from the cursor on each onResult.
     */
    public int mtripId = -1;
    public String subjectType;
    public int periodType;
    /**
     * Only refreshed for the add-to-trip source screens; on other screens it keeps the value from
     * an earlier binding.
     */
    public boolean usedInTrip;
    /**
     * Share id read once at construction; a value of 1 or more lets onResult hide the add button
     * for rows created by another user.
     */
    public final int userId;
    public boolean favorite;


    /**
     * Bind the row views and install the click listeners
     *
     * @param fullView Full view of the row
     */
    public PoiCardHolder(
            int resource,
            DravoLiaBaseFragment fragment,
            @NonNull View fullView
    ) {
        super(fullView);
        Context context = fullView.getContext();
        greyColor = ColorUtils.getColor(context, R.color.lightGreyColor);
        mainColor = ColorUtils.getColor(context, R.color.mainColor);

        this.fragment = fragment;
        // The whole row is the click target; onClick tells the row apart from the buttons by view
        // id.
        fullView.setOnClickListener(this);

        cardView = fullView.findViewById(R.id.browserCV);
        deleteButton = fullView.findViewById(R.id.deleteBtn);
        addToPoiListButton = fullView.findViewById(R.id.addToPoiListTB);
        featuredIcon = fullView.findViewById(R.id.featuredIV);
        titleText = fullView.findViewById(R.id.poiTitleTV);
        ratingBar = fullView.findViewById(R.id.poiRatingBarRB);
        // The waiting favorite button is optional in the layout; when it is present, it gets a
        // LinkClickAction built with this holder and the fragment.
        WaitingButton waitingFavoriteButton = fullView.findViewById(R.id.waitingFavoriteBtn);

        if (waitingFavoriteButton != null)
            waitingFavoriteButton.setWaitingTask(new LinkClickAction(this, waitingFavoriteButton, fragment, 5));

        favoriteIcon = fullView.findViewById(R.id.favoriteIV);
        if (favoriteIcon != null) {
            // These overridable calls run before subclass constructors assign their own fields, so
            // an override that reads its field sees false here. Example: in PoiDetailHolder,
            // noFavorite is still false, so showsRatingOnly returns true and no background is set.
            boolean img = !showsRatingOnly();
            if (img) favoriteIcon.setBackgroundColor(hasFavoriteIcon()
                    ? ColorUtils.getColor(context, R.color.darkGreyColor_shadow)
                    : Color.TRANSPARENT
            );
        }

        // The delete action is only wired for this resource
        if (deleteButton != null && resource == 900001) {
            deleteButton.setOnClickListener(new ActionClickListener(this, fragment, 24));
        }

        if (addToPoiListButton != null) {
            // Starts hidden and checked; onResult decides for each source screen whether the row
            // shows it.
            addToPoiListButton.setVisibility(View.GONE);
            addToPoiListButton.setChecked(true);
            addToPoiListButton.setOnClickListener(this);
        }

        userId = SessionStore.getShareId(context);
    }


    /**
     * Extract data for this row
     *
     * @param listPositionOnHeader Whether the list position is read from the cursor
     * @param location             Current location, or null
     * @param data                 Row to display
     */
    @Override
    public void onResult(boolean listPositionOnHeader,  // Header mode requested ?
                         Location location,
                         Cursor data) {
        // A null cursor leaves every view and field as the previous binding set them.
        if (data == null) return;
        final Context context = itemView.getContext();

        final int dbRowId = TravelDataHelper.getIntColumn("_id", data);
        mtripId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", data);

        if (deleteButton != null) {
            // Visibility follows the fragment's sort-header flag on every bind, whether or not a
            // click listener was attached.
            boolean showDeleteButton = fragment.hasSortHeaders();
            deleteButton.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
        }

        // The real row index in the list
        listPosition = listPositionOnHeader
                ? TravelDataHelper.getIntColumn("KEY_TRUE_POSITION_ON_HEADER_MODE", data)
                : data.getPosition();

        // Featured
        final int featuredIndex = data.getColumnIndex("ZA_ZFEATURED");
        // Reset first because holders are recycled; only a featured value of exactly 1 shows the
        // badge.
        featuredIcon.setVisibility(View.GONE);
        // Without the column, the card background keeps whatever the previous binding set.
        if (featuredIndex >= 0) {
            int featured = TravelDataHelper.getIntColumn("ZA_ZFEATURED", data);
            if (featured == 1) {
                featuredIcon.setVisibility(View.VISIBLE);
                cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.featuredColor));
            } else
                cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.card_view_background_color));
        }

        // Standard lists color the title by availability
        DravoLiaBaseFragment guideFragment = fragment;
        boolean standard = guideFragment.isStandardList();
        if (standard)
            titleText.setTextColor(guideFragment.isDayAvailable(dbRowId) ? mainColor : greyColor);

        // The field is assigned only here, after the availability check has used the local copy;
        // onClick and the dialog read this field.
        rowId = dbRowId;
        subjectType = TravelDataHelper.getColumnText("ZSUBJECT_ZTYPE", data);
        periodType = TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", data);
        String name = TravelDataHelper.getStringColumn("ZA_ZNAME", data);
        titleText.setText(name);

        SubjectItem guideItem = guideFragment.guide;
        // With no guide, or a guide that does not show ratings, the rating bar keeps its previous
        // value.
        boolean showRating = guideItem != null && guideItem.showRating;
        if (showRating) {
            float rating = TravelDataHelper.getFloatColumn("ZA_ZRATING", data);
            ratingBar.setRating(rating);
        }

        // Any value other than 1 counts as not favorite.
        boolean favorite = TravelDataHelper.getIntColumn("ZA_ZFAVORITE", data) == 1;

        // Favorite
        if (showsRatingOnly()) {
            // In the favorites list the rating bar shows no favorite marker; elsewhere it mirrors
            // the row's flag.
            if (guideFragment instanceof FavoriteListFragment)
                ratingBar.setHasFavorite(false);
            else {
                ratingBar.setHasFavorite(true);
                ratingBar.setFavorite(favorite);
            }
        }
        this.favorite = favorite;
        // Runs on every bind, so the icon also follows showsRatingOnly and the fragment type.
        updateFavoriteIcon(favorite);

        PoiSourceScreen source = guideFragment.subjectType;
        // Hidden again on each bind; it reappears only for the accommodation and add-to-trip
        // source screens.
        if (addToPoiListButton != null) {
            addToPoiListButton.setVisibility(View.GONE);
            if (source == PoiSourceScreen.ACCOMMODATION_GENIUS ||
                    source == PoiSourceScreen.ACCOMMODATION) {
                // For a signed-in share id, a row whose creator column holds a different positive
                // id returns early with the button still hidden. Example: with userId 7, creator 3
                // hides the button, while creator 0 or 7 shows it.
                if (userId >= 1) {
                    int columnIndex = data.getColumnIndex("ZVISIT_ZCREATORID");
                    boolean skipIcon = columnIndex != -1 && data.getInt(columnIndex) >= 1 && data.getInt(columnIndex) != userId;
                    if (skipIcon) return;
                }
                addToPoiListButton.setVisibility(View.VISIBLE);
                addToPoiListButton.setChecked(true);
            } else if (source == PoiSourceScreen.ADD_TO_MY_TRIP
                    || source == PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE) {
                usedInTrip = TravelDataHelper.getIntColumn("ZA_ZUSEDINTRIP", data) == 1;
                if(userId >= 1) {
                    int columnIndex = data.getColumnIndex("ZVISIT_ZCREATORID");
                    boolean skipIcon = columnIndex != -1 && data.getInt(columnIndex) >= 1 && data.getInt(columnIndex) != userId;
                    if (skipIcon) return;
                }
                addToPoiListButton.setVisibility(View.VISIBLE);
                // Checked unless the place is used in the trip and the current-day-period column
                // exists and equals 1. Example: usedInTrip with that column at 1 gives unchecked;
                // with the column absent it gives checked.
                addToPoiListButton.setChecked(!usedInTrip
                        || data.getColumnIndex("ZA_ZUSEDINTRIP_IN_CURRENT_DAY_PERIOD") == -1
                        || TravelDataHelper.getIntColumn("ZA_ZUSEDINTRIP_IN_CURRENT_DAY_PERIOD", data) != 1);
            }
        }
    }

    public boolean hasFavoriteIcon() {
        // Base rows report no favorite icon; PriceRangeHolder and PoiImageDetailHolder return a
        // flag set in their constructors instead.
        return false;
    }

    /**
     * Update the favorite icon.
     *
     * @param favorite Whether this POI is favorite
     */
    public final void updateFavoriteIcon(boolean favorite) {
        if (favoriteIcon == null) return;
        // Hidden by default, so favorites lists never show it. Other fragments show it, and only
        // holders whose showsRatingOnly is false pass the drawing to d_2.bindFavoriteIcon.
        favoriteIcon.setVisibility(View.GONE);
        DravoLiaBaseFragment guideFragment = fragment;
        if (!(guideFragment instanceof FavoriteListFragment)) {
            favoriteIcon.setVisibility(View.VISIBLE);
            if (!showsRatingOnly())
                com.bumptech.glide.d_2.bindFavoriteIcon(favorite, hasFavoriteIcon(), favoriteIcon);
        }
    }

    /**
     * Return true if the item displays only a favorite icon instead of a clickable rating bar
     */
    public boolean showsRatingOnly() {
        // Base rows return false; PoiDetailHolder returns true unless favorites are hidden, and
        // PoiImageHolder always returns true.
        return false;
    }

    /**
     * Display a guide dialog
     */
    @Override
    public final void onClick(View view) {
        // A click identified as the delete button ends here with no action.
        if (view.getId() == R.id.deleteBtn) return;
        if (view.getId() == R.id.addToPoiListTB) {
            int rowId = this.rowId;
            int mtripId = this.mtripId;
            DravoLiaBaseFragment fragment = this.fragment;
            SubjectItem subject = fragment.guide;
            // Accommodation is recognised either by the guide's type string, compared
            // case-insensitively, or by the source screen.
            if ((subject != null && "accommodation".equalsIgnoreCase(subject.type)) ||
                    fragment.subjectType == PoiSourceScreen.ACCOMMODATION_GENIUS ||
                    fragment.subjectType == PoiSourceScreen.ACCOMMODATION) {
                // Asks for stay dates for the bound row. When the fragment is near its
                // accommodation, a FragmentBackgroundTask is also queued on the IO executor.
                DateRangeAction waitingTask = new DateRangeAction(fragment, 2);
                com.bumptech.glide.e_2.askStayDates(rowId, fragment.getChildFragmentManager(), fragment, waitingTask);
                if (fragment.isNearMyAccommodation()) {
                    BackgroundExecutor.runOnIo(new FragmentBackgroundTask(fragment, 0));
                }
            } else if (fragment.subjectType == PoiSourceScreen.ADD_TO_MY_TRIP ||
                    fragment.subjectType == PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE) {
                boolean focusOnSelection = fragment.isNearMyAccommodation(); // near to accommodation ?
                Context context = fragment.getContext();
                AddRemoveButtonTextView addToPoiListButton = this.addToPoiListButton;
                // The button is marked checked before the render-executor task runs; the task
                // receives the button, the row and trip ids, and whether to focus on the
                // selection.
                addToPoiListButton.setChecked(true);
                BackgroundExecutor.runOnRender(new FragmentLoadTask(fragment, rowId, mtripId, focusOnSelection, context, addToPoiListButton));
            }
            // Add-button clicks on any other source screen do nothing.
            return;
        }
        // Opens the guide dialog with the fields from the last onResult; the image flag is true
        // only when an image binder exists and reports ready.
        fragment.showGuideDialog(
                rowId, mtripId, listPosition, imageBinder != null && imageBinder.ready, subjectType, periodType);
    }
}
