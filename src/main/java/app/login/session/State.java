package app.login.session;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Xml;

import androidx.constraintlayout.widget.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * One State of a StateSet: its id (a), its Variants in document order (b) and the layout or
 * constraint set used when no Variant matches (c).
 */
public final class State {
    public int a = -1;
    public final ArrayList b = new ArrayList();
    public int c = -1;

    public State(Context context, XmlPullParser parser) {
        TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.State);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.State_android_id) {
                a = array.getResourceId(attr, a);
            } else if (attr == R.styleable.State_constraints) {
                c = array.getResourceId(attr, c);
            }
        }
        array.recycle();
    }
}
