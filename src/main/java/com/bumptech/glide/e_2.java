package com.bumptech.glide;

import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;

import app.database2.TravelDataHelper;

/**
 * Project helpers kept under the library's package: tag rows and day numbers.
 */
public final class e_2 {

    private e_2() {
    }

    /** One label per comma separated tag; flagged labels take the edit-disabled colour. */
    public static void b(FlexboxLayout layout, String tags, boolean flagged) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        if (tags != null) {
            for (String tag : tags.split(",")) {
                if (tag.trim().isEmpty()) {
                    continue;
                }
                TextView label = new TextView(layout.getContext());
                label.setText(tag.trim());
                TravelDataHelper.setEditModeBackground(label, flagged);
                layout.addView(label);
            }
        }
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The 1-based day of date within the days starting at start; 0 when either is null. */
    public static int v(OffsetDateTime start, OffsetDateTime date) {
        if (start == null || date == null) {
            return 0;
        }
        return (int) ChronoUnit.DAYS.between(start.toLocalDate(), date.toLocalDate()) + 1;
    }
}
