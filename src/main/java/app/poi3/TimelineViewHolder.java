/*
 * Itinerary row holder for a timed visit. The constructor looks up the time banner views, tag and
 * user layouts, and it wires the rate button, the content click, the nested POI list and the photo
 * and comment sections. bind first lets PoiViewHolder bind and copies the visit's values into
 * inherited fields. It then chooses the time banner layout from which of the start, end, duration
 * and activity icon texts are blank. Finally it feeds related POIs, documents, other users, tags
 * and photos to their sections. The isPartial flag hides the rate button and is passed to the user
 * and tag helpers.
 */
package app.poi3;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.google.android.flexbox.FlexboxLayout;

import app.bridge.GuideViews;
import app.bridge.SwitchedTask;
import app.database2.TravelDataHelper;
import app.guide.activity.GuideActivityAdapter;
import app.guide2.ActionClickListener;
import app.itinerary.ItineraryActions;
import app.itinerary.adapter.ItineraryRowAdapter;
import app.itinerary.holder.ItemClickListener;
import app.media.CreatorInfoView;
import app.poi4.PoiViewHolder;
import app.util5.AppUtils;
import app.visit.VisitItem;
import itinerary.model.TimeSlot;
import app.datepicker.TripUtils;

public final class TimelineViewHolder extends PoiViewHolder {

    public final TextView iconActivityTV;
    public final TextView startTimeTV;
    public final TextView endTimeTV;
    public final View timeSeparatorTV;
    public final TextView timeStartSeparatorTV;

    public final View rateItButton;
    public final CreatorInfoView headerSection;
    public final SwitchedTask commentSection;
    public final GuideViews photoSection;
    public final View bannerTimeLayout;
    public final FlexboxLayout tagLayout;
    public final FlexboxLayout otherUserLayout;
    public final ItineraryRowAdapter poiAdapter;
    /**
     * Set from the visit on every bind.
     */
    public int poiId;

    public TimelineViewHolder(View view, int i, ItineraryActions recyclerOps) {
        super(view, i, recyclerOps);

        // Built over the same view with 1. bind hides its root on every row.
        this.headerSection = new CreatorInfoView(view, 1);

        this.rateItButton = view.findViewById(R.id.rateItBtn);
        // Starts hidden, and bind decides its visibility per row. Clicks reach an
        // ActionClickListener with this holder, the actions and 17.
        this.rateItButton.setVisibility(View.GONE);
        this.rateItButton.setOnClickListener(new ActionClickListener(this, recyclerOps, 17));

        this.iconActivityTV = view.findViewById(R.id.iconActivity);
        this.startTimeTV = view.findViewById(R.id.startTimeTV);
        this.endTimeTV = view.findViewById(R.id.endTimeTV);

        RecyclerView recyclerView = view.findViewById(R.id.poiLV);
        // The nested list is set up with false and 5 before its adapter is attached.
        TripUtils.setupRecyclerView(recyclerView, false, 5, recyclerView.getContext());

        // One adapter per holder, reused across binds through submitList.
        this.poiAdapter = new ItineraryRowAdapter(recyclerOps, 1);
        recyclerView.setAdapter(this.poiAdapter);

        this.bannerTimeLayout = view.findViewById(R.id.bannerTimeLL);
        this.timeSeparatorTV = view.findViewById(R.id.timeSeparatorTV);
        this.timeStartSeparatorTV = view.findViewById(R.id.timeStartSeparatorTV);

        this.tagLayout = view.findViewById(R.id.tagFL);
        this.otherUserLayout = view.findViewById(R.id.otherUserFL);
        View linearLayout = view.findViewById(R.id.contentLayoutLL);
        // Clicks on the content area go to an ItemClickListener with this holder, the
        // constructor's int, the actions and 1.
        linearLayout.setOnClickListener(new ItemClickListener(this, i, recyclerOps, 1));

        this.photoSection = new GuideViews(view, recyclerOps);
        this.commentSection = new SwitchedTask(view, recyclerOps);
    }

    @Override
    public final void bind(VisitItem visitItem, int i) {
        // A partial item never shows the rate button and is drawn partially by the user and tag
        // helpers.
        boolean z = visitItem.isPartial;

        super.bind(visitItem, i);
        this.headerSection.rootView.setVisibility(View.GONE);

        // findViewById returns null when a layout lacks this view, so every use of it checks for
        // null. It is hidden first and shown again only in the time branch below.
        if (this.iconActivityTV != null) {
            this.iconActivityTV.setVisibility(View.GONE);
        }

        // Copies the visit's index, ids, note and counts into inherited fields. This is done after
        // super.bind, so these values are the last ones written.
        this.viewType = visitItem.index;
        this.itemId = visitItem.itemId;
        this.poiId = visitItem.poiId;
        this.note = visitItem.note;
        this.duration = visitItem.subjectId;
        this.dayNumber = visitItem.endIndex;
        this.dayPeriod = visitItem.visitCount;

        boolean isReviewable = visitItem.reviewable;
        View rateItButton = this.rateItButton;
        // First setting only. The hidden-banner case below can force it back to GONE.
        rateItButton.setVisibility(!z && isReviewable ? View.VISIBLE : View.GONE);

        // The banner texts come from description2 (start), address3 (end), faxNumber (duration)
        // and caption (activity icon).
        String startTimeText = visitItem.description2;
        String endTimeText = visitItem.address3;
        String durationText = visitItem.faxNumber;
        String activityIconText = visitItem.caption;
        boolean activityIconEmpty = AppUtils.isBlank(activityIconText);
        boolean endTimeEmpty = AppUtils.isBlank(endTimeText);
        boolean startTimeEmpty = AppUtils.isBlank(startTimeText);
        boolean durationEmpty = AppUtils.isBlank(durationText);

        View bannerTimeLayout = this.bannerTimeLayout;

        // The time banner is hidden when there is nothing to show or for the first row of a whole-day entry
        if (activityIconEmpty && startTimeEmpty && endTimeEmpty && durationEmpty && !isReviewable
                || i == 0 && visitItem.visitCount == TimeSlot.DAY.id) {
            // Example: four blank texts and not reviewable, or position 0 with visitCount equal to
            // TimeSlot.DAY.id. The banner is hidden, and the rate button is hidden too, even if
            // the item is reviewable.
            bannerTimeLayout.setVisibility(View.GONE);
            rateItButton.setVisibility(View.GONE);
        } else {
            View timeSeparatorTV = this.timeSeparatorTV;
            TextView startTimeTV = this.startTimeTV;
            TextView endTimeTV = this.endTimeTV;
            TextView timeStartSeparatorTV = this.timeStartSeparatorTV;

            // Duration-only case. For example, a duration of "2h" with blank start and end shows
            // durationIcon and "2h" in the start slot, and hides the separator and end view. The
            // activity icon stays hidden in this case.
            if (!durationEmpty && startTimeEmpty && endTimeEmpty) {
                bannerTimeLayout.setVisibility(View.VISIBLE);
                timeStartSeparatorTV.setVisibility(View.VISIBLE);
                timeStartSeparatorTV.setText(R.string.durationIcon);
                startTimeTV.setVisibility(View.VISIBLE);
                startTimeTV.setText(durationText);
                timeSeparatorTV.setVisibility(View.GONE);
                endTimeTV.setVisibility(View.GONE);
            } else {
                // Time case. For example, a start of "09:00" with a blank end shows the time icon
                // and "09:00", and hides the separator and the end view. A blank start hides both
                // the icon and the start view.
                timeStartSeparatorTV.setText(R.string.timeIcon);
                bannerTimeLayout.setVisibility(View.VISIBLE);
                if (!startTimeEmpty) {
                    bannerTimeLayout.setVisibility(View.VISIBLE);
                    timeStartSeparatorTV.setVisibility(View.VISIBLE);
                    startTimeTV.setVisibility(View.VISIBLE);
                    startTimeTV.setText(startTimeText);
                } else {
                    timeStartSeparatorTV.setVisibility(View.GONE);
                    startTimeTV.setVisibility(View.GONE);
                }
                // The banner is made visible on every pass through this branch, so an activity
                // icon or rate button alone is still shown.
                if (!endTimeEmpty) {
                    bannerTimeLayout.setVisibility(View.VISIBLE);
                    endTimeTV.setText(endTimeText);
                    timeSeparatorTV.setVisibility(View.VISIBLE);
                    endTimeTV.setVisibility(View.VISIBLE);
                } else {
                    timeSeparatorTV.setVisibility(View.GONE);
                    endTimeTV.setVisibility(View.GONE);
                }
                // The activity icon is shown only here, and only when its text is not blank.
                if (iconActivityTV != null && !AppUtils.isBlank(activityIconText)) {
                    iconActivityTV.setVisibility(View.VISIBLE);
                    iconActivityTV.setText(activityIconText);
                }
            }
        }

        // Related POIs are resubmitted on every bind, replacing the previous row's list.
        this.poiAdapter.submitList(visitItem.relatedPois);
        SwitchedTask commentSection = this.commentSection;
        // The comment section's first view is hidden for an empty document list. Its adapter still
        // receives the list either way.
        boolean isEmpty = AppUtils.isEmptyList(visitItem.documents);
        ((View) commentSection.first).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        ((GuideActivityAdapter) commentSection.second).submitList(visitItem.documents, null);
        // Other users come from extraText, and the tags from header. Both helpers also get the
        // partial flag.
        TravelDataHelper.bindOtherUsers(this.otherUserLayout, visitItem.extraText, z);
        com.bumptech.glide.e_2.showTagLabels(this.tagLayout, visitItem.header, z);
        this.photoSection.bind(visitItem);
    }
}
