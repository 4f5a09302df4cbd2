package app.view;

import android.graphics.Typeface;

import app.shape.ShapePath;
import app.trip2.TripBase;

/** The fields every trip entry shares: the user's role, the booking status, the owner and the content. */
public class ViewUtils extends TripBase {
    public String role;
    public String status;
    public int ownerId;
    /** Whether the user may add items to the trip. */
    public boolean allowAdd;
    public Object content;

    // A trip entry is data only: it has no list, shape or text of its own to react to.
    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onPositionChanged(ShapePath shapePath, float x, float y) {
    }

    @Override
    public void setFontStyle(Typeface typeface, boolean bold) {
    }
}
