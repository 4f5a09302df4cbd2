/*
 * TravelGroup at the given coordinates carrying level, styled text, note and placeId.
 */
package app.poi2;

import android.os.Parcel;
import android.text.Spanned;
import android.text.TextUtils;

public final class ParcelablePoint
        extends TravelGroup
{
    public int level;
    public Spanned text;
    public String note;
    public int placeId;

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        TextUtils.writeToParcel(this.text, dest, flags);
        dest.writeString(this.note);
    }

    public ParcelablePoint(final double latitude, final double longitude) {
        super(latitude, longitude);
    }
}
