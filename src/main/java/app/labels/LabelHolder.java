package app.labels;

import android.widget.TextView;

/** A label shown for one POI: index is the POI whose text the label holds. */
public class LabelHolder {
    public int index;
    public TextView label;
}
