/*
 * RecyclerView holder for a section separator. It shows the item's name in upper case, or hides
 * the title when the name is blank, and toggles an empty-state view from the item's hidden flag.
 */
package app.list;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.util5.AppUtils;

import app.visit.VisitItem;

public final class SeparatorItemHolder extends BaseItemHolder {
    public final View emptyView;
    public final TextView titleView;

    public SeparatorItemHolder(View view) {
        super(view);

        this.titleView = view.findViewById(R.id.separatorLL);
        this.emptyView = view.findViewById(R.id.emptyView);
    }

    @Override
    public final void bind(VisitItem visitItem) {
        super.bind(visitItem);

        String title = visitItem.name;
        // A blank title hides the title view.
        if (!AppUtils.isBlank(title)) {
            TextView titleView = this.titleView;
            titleView.setVisibility(View.VISIBLE);
            // toUpperCase uses the default locale, so the result can vary with the device
            // language.
            title = title.toUpperCase();
            titleView.setText(title);
        } else {
            this.titleView.setVisibility(View.GONE);
        }

        // hidden set to true hides the empty view; false shows it.
        int emptyVisibility = visitItem.hidden ? View.GONE : View.VISIBLE;

        this.emptyView.setVisibility(emptyVisibility);
    }
}
