package app.login.session;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Xml;

import androidx.constraintlayout.widget.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * A State of a layout description: its id, its default constraint set and its Variants.
 */
public final class q_2 {
    /** The state id. */
    public int a = -1;
    /** The Variants, in document order. */
    public final ArrayList b = new ArrayList();
    /** The constraint set (layout) id used when no Variant matches. */
    public int c = -1;

    public q_2(Context context, XmlPullParser parser) {
        TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.State);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.State_android_id) {
                this.a = array.getResourceId(attr, this.a);
            } else if (attr == R.styleable.State_constraints) {
                this.c = array.getResourceId(attr, this.c);
            }
        }
        array.recycle();
    }
}
