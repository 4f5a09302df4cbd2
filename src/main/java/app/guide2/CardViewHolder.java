/*
 * Base for guide card rows: it caches the optional parent card view and the separator margin.
 * applyCardStyle gives each card a top margin and background from the item's status, so
 * consecutive cards can look joined into one rounded block. Subclasses call super.applyCardStyle
 * before binding their own views.
 */
package app.guide2;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

import timeline.TimelineItem;

/**
 * Abstract card-styled ViewHolder base — provides card background/margin styling helper.
 */
public abstract class CardViewHolder extends RecyclerView.ViewHolder {
    public final View parentCardView;
    /**
     * Read once from dimen resources and truncated to whole pixels.
     */
    public final int fakeSeparatorMargin;

    public CardViewHolder(View itemView) {
        super(itemView);
        this.parentCardView = itemView.findViewById(R.id.parentCardView);
        Resources resources = itemView.getContext().getResources();
        this.fakeSeparatorMargin = (int) resources.getDimension(R.dimen.fake_separator_margin);
    }

    @SuppressWarnings("ConstantConditions")
    public void applyCardStyle(TimelineItem item) {
        // Layouts without a parentCardView get no styling at all.
        if (parentCardView == null)
            return;

        int topMargin;
        int background;
        // Status 1 opens a block (top rounded, margin above) and 2 closes it (bottom rounded, no
        // margin). Status 3 is a middle piece (flat, no margin), and anything else is a standalone
        // card with both ends rounded and a margin.
        switch (item.status) {
            case 1:
                topMargin = fakeSeparatorMargin;
                background = R.drawable._bkg_card_fake_top_rounded_only;
                break;
            case 2:
                topMargin = 0;
                background = R.drawable._bkg_card_fake_bottom_rounded_only;
                break;
            case 3:
                topMargin = 0;
                // Here background holds a color value, not a resource id.
                background = ColorUtils.getColor(parentCardView.getContext(), R.color.card_view_background_color);
                break;
            default:
                topMargin = fakeSeparatorMargin;
                background = R.drawable._bkg_card_fake_rounded;
                break;
        }

        // Changes the existing params object in place, and the cast needs the parent card's layout
        // params to be margin params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parentCardView.getLayoutParams();
        params.topMargin = topMargin;
        // status 3 uses a plain color, the others a drawable
        if (item.status == 3)
            parentCardView.setBackgroundColor(background);
        else
            parentCardView.setBackgroundResource(background);
    }
}
