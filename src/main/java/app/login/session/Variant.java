package app.login.session;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Xml;

import androidx.constraintlayout.widget.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * One Variant of a StateSet State: the layout or constraint set used when the size lies inside
 * its region. An unset bound never rejects a size.
 */
public final class Variant {
    public int constraintId = -1;
    private float minWidth = Float.NaN;
    private float minHeight = Float.NaN;
    private float maxWidth = Float.NaN;
    private float maxHeight = Float.NaN;

    public Variant(Context context, XmlPullParser parser) {
        TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.Variant);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.Variant_constraints) {
                constraintId = array.getResourceId(attr, constraintId);
            } else if (attr == R.styleable.Variant_region_widthMoreThan) {
                minWidth = array.getDimension(attr, minWidth);
            } else if (attr == R.styleable.Variant_region_heightMoreThan) {
                minHeight = array.getDimension(attr, minHeight);
            } else if (attr == R.styleable.Variant_region_widthLessThan) {
                maxWidth = array.getDimension(attr, maxWidth);
            } else if (attr == R.styleable.Variant_region_heightLessThan) {
                maxHeight = array.getDimension(attr, maxHeight);
            }
        }
        array.recycle();
    }

    /** Whether the size lies inside this Variant's region. */
    public boolean match(float width, float height) {
        if (!Float.isNaN(minWidth) && width < minWidth) return false;
        if (!Float.isNaN(minHeight) && height < minHeight) return false;
        if (!Float.isNaN(maxWidth) && width > maxWidth) return false;
        return Float.isNaN(maxHeight) || height <= maxHeight;
    }
}
