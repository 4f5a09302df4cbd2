package app.login.session;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Xml;

import androidx.constraintlayout.widget.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * A Variant of a State: a constraint set (layout) id used within a width and height region.
 */
public final class r_2 {
    public float minWidth = Float.NaN;
    public float minHeight = Float.NaN;
    public float maxWidth = Float.NaN;
    public float maxHeight = Float.NaN;
    /** The constraint set (layout) id. */
    public int e = -1;

    public r_2(Context context, XmlPullParser parser) {
        TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.Variant);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.Variant_constraints) {
                this.e = array.getResourceId(attr, this.e);
            } else if (attr == R.styleable.Variant_region_heightLessThan) {
                this.maxHeight = array.getDimension(attr, this.maxHeight);
            } else if (attr == R.styleable.Variant_region_heightMoreThan) {
                this.minHeight = array.getDimension(attr, this.minHeight);
            } else if (attr == R.styleable.Variant_region_widthLessThan) {
                this.maxWidth = array.getDimension(attr, this.maxWidth);
            } else if (attr == R.styleable.Variant_region_widthMoreThan) {
                this.minWidth = array.getDimension(attr, this.minWidth);
            }
        }
        array.recycle();
    }

    /** Whether the size lies in this Variant's region; unset bounds always match. */
    public boolean a(float width, float height) {
        if (!Float.isNaN(this.minWidth) && width < this.minWidth) {
            return false;
        }
        if (!Float.isNaN(this.minHeight) && height < this.minHeight) {
            return false;
        }
        if (!Float.isNaN(this.maxWidth) && width > this.maxWidth) {
            return false;
        }
        return Float.isNaN(this.maxHeight) || height <= this.maxHeight;
    }
}
