/*
 * In doInBackground, the item's "tags" array is resolved to a tag-name string. In onPostExecute,
 * that string fills the tag flexbox. It also sets how the additional-info block appears. Whether
 * content other than tags exists comes from the three flags and the note.
 */
package app.flight2;

import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;
import com.bumptech.glide.e_2;
import com.google.android.flexbox.FlexboxLayout;

import org.json.JSONObject;

import app.db.stmt.ActionDispatcher;
import app.database2.TravelDataHelper;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

/**
 * doInBackground looks up tag names, and onPostExecute then fills the tag row and adjusts the additional-info block to
 * match what content exists.
 */
public final class Graphic extends BaseTask {
    public final FlightDetailFragment fragment;
    public final JSONObject item;
    public final View view;
    public final boolean hasInfo;
    public final boolean hasDetails;
    public final String note;
    public final boolean hasExtras;
    /**
     * Both sections are only checked for null, to decide the top-margin change.
     */
    public final JSONObject firstSection;
    public final JSONObject secondSection;

    public Graphic(FlightDetailFragment fragment, JSONObject item, View view, boolean hasInfo, boolean hasDetails, String note, boolean hasExtras, JSONObject firstSection, JSONObject secondSection) {
        this.fragment = fragment;
        this.item = item;
        this.view = view;
        this.hasInfo = hasInfo;
        this.hasDetails = hasDetails;
        this.note = note;
        this.hasExtras = hasExtras;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
    }

    @Override
    public final void onPostExecute(Object paramObject) {
        String tags = (String) paramObject;
        // The query result may arrive after the fragment is gone, so all view work is skipped
        // then.
        if (!TravelUtils.isFragmentUnavailable(this.fragment)) {
            View view = this.view;
            e_2.showTagLabels((FlexboxLayout) view.findViewById(R.id.tagFL), tags, false);
            if (this.hasInfo || this.hasDetails || !AppUtils.isBlank(this.note) || this.hasExtras) {
                // Other content exists but neither section does. The block's top margin is set to
                // 0, keeping the left, right and bottom margins, and a new layout is requested.
                if (this.firstSection == null && this.secondSection == null) {
                    View infoView = view.findViewById(R.id.additionalInfoLL);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoView.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
                    infoView.setLayoutParams(layoutParams);
                    infoView.requestLayout();
                }
            } else if (AppUtils.isBlank(tags)) {
                // Nothing but tags could be shown, and there are none
                view.findViewById(R.id.additionalInfoBCV).setVisibility(8);
            } else {
                // Tags exist but nothing else does. Only additionalInfoLL is set to View.GONE, and
                // additionalInfoBCV stays visible.
                view.findViewById(R.id.additionalInfoLL).setVisibility(8);
            }
        }
    }

    @Override
    public final Object doInBackground() {
        // The returned string arrives as paramObject in onPostExecute. A missing "tags" key makes
        // optJSONArray pass null.
        return TravelDataHelper.queryTagNames(this.item.optJSONArray("tags"), new ActionDispatcher(this, 11), this.fragment.getRequestManager());
    }
}
