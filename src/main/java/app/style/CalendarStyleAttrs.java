/*
 * Collects calendar styling read from the Material calendar theme, and can instead hold views of a
 * trip screen. The styled constructor resolves the materialCalendarStyle theme attribute, reads
 * item-style resource ids and one color from the MaterialCalendar styleable, and stores them as
 * untyped fields plus a Paint. updateVisibility reads the same style fields as views and toggles
 * them from a TripDetails, so it relies on those fields holding views, not style objects.
 */
package app.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.CalendarItemStyles;

import com.alivetravel.app.R;
import com.google.android.material.datepicker.MaterialCalendar;
import com.velbevik.view.component.SwitchButton;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;

import app.links.TripDetails;

import app.util3.AppUtils;

public final class CalendarStyleAttrs {
    public Object selectedStyle;
    public Object dayStyle;
    public Object invalidStyle;
    public Object headerTextStyle;
    public Object rangeStyle;
    public Object disabledStyle;
    public Object todayStyle;

    public Object paint;

    // Views of the trip entry screen when this holds its layout (see TripEntryActivity).
    public View root;
    public View backgroundView;
    public View progressView;
    public View tripView;
    public View listView;
    public View shadowView;
    public View refreshLayout;
    public View motionView;

    public CalendarStyleAttrs(Context context) {
        // resolveTypedValueOrThrow fails when the theme lacks materialCalendarStyle; its data is
        // the style resource handed to obtainStyledAttributes.
        int theme = MaterialAttributes.resolveTypedValueOrThrow(context, R.attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName()).data;
        // The numeric indexes below are positions in the MaterialCalendar styleable, so reordering
        // that array changes what every read returns. An unset attribute gives resource id 0.
        TypedArray styledAttrs = context.obtainStyledAttributes(theme, com.google.android.material.R.styleable.MaterialCalendar);
        int navStyle = styledAttrs.getResourceId(4, 0);

        headerTextStyle = CalendarItemStyles.create(navStyle, context);
        dayStyle = CalendarItemStyles.create(styledAttrs.getResourceId(2, 0), context);
        todayStyle = CalendarItemStyles.create(styledAttrs.getResourceId(3, 0), context);
        rangeStyle = CalendarItemStyles.create(styledAttrs.getResourceId(5, 0), context);
        // Index 7 is read as a color list, and only its default color is kept, on the Paint below.
        ColorStateList beginAndEndRectangleColorStateList =
                MaterialResources.getColorStateList(
                        context, styledAttrs, 7);
        selectedStyle = CalendarItemStyles.create(styledAttrs.getResourceId(9, 0), context);
        invalidStyle = CalendarItemStyles.create(styledAttrs.getResourceId(8, 0), context);
        disabledStyle = CalendarItemStyles.create(styledAttrs.getResourceId(10, 0), context);

        Paint paint = new Paint();

        paint.setColor(beginAndEndRectangleColorStateList.getDefaultColor());
        // Recycle only after the last read, because a recycled TypedArray must not be read again.
        styledAttrs.recycle();

        this.paint = paint;
    }

    /**
     * Leaves every field null until it is assigned.
     */
    public CalendarStyleAttrs() {
    }

    public void updateVisibility(TripDetails tripDetails) {
        // Hides the range and selected views when there is no trip, the trip is disabled, or dates
        // has at least two entries and dates[1] is older than two days per AppUtils; with fewer
        // than two dates the age check is skipped.
        if (tripDetails == null || !tripDetails.isEnabled || (tripDetails.dates != null &&
                tripDetails.dates.length >= 2 && AppUtils.isOlderThanTwoDays(tripDetails.dates[1]))) {
            ((View) rangeStyle).setVisibility(View.GONE);
            ((View) selectedStyle).setVisibility(View.GONE);
        } else {
            ((View) selectedStyle).setVisibility(View.GONE);
            ((View) rangeStyle).setVisibility(View.VISIBLE);
            // Inside this branch isEnabled is already true, so the flag reduces to isNotExpired();
            // it drives both the invalidStyle text view and the header switch.
            boolean startedOrRegistrationEnabled = tripDetails.isEnabled && tripDetails.isNotExpired();

            ((TextView) invalidStyle).setVisibility(startedOrRegistrationEnabled
                    ? View.VISIBLE
                    : View.GONE);

            ((SwitchButton) headerTextStyle).setChecked(startedOrRegistrationEnabled);
        }
    }
}
