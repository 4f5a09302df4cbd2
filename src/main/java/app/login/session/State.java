package app.login.session;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Xml;

import androidx.constraintlayout.widget.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * One State of a StateSet: its id, its Variants in document order and the layout or
 * constraint set used when no Variant matches.
 */
public final class State {
    public int id = -1;
    public final ArrayList variants = new ArrayList();
    public int constraintId = -1;

    public State(Context context, XmlPullParser parser) {
        TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.State);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.State_android_id) {
                id = array.getResourceId(attr, id);
            } else if (attr == R.styleable.State_constraints) {
                constraintId = array.getResourceId(attr, constraintId);
            }
        }
        array.recycle();
    }
}
