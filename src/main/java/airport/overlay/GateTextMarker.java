/*
 * Gate label item drawn on one of the AirportLayer's blank number bubbles. It uses the gate name
 * as its label and the layer's text size, and it is never long-pressable.
 */
package airport.overlay;

import android.graphics.drawable.Drawable;

import app.poi2.TravelGroup;
import app.map.overlay.LabeledItem;
import app.guide7.AirportPoi;
import app.util5.AppUtils;

public final class GateTextMarker extends LabeledItem {

    public final AirportLayer airportLayer;

    public GateTextMarker(AirportLayer mapView, AirportPoi p) {
        super(p);
        this.airportLayer = mapView;
        // LabeledItem asks for the size before the layer is set (the layer was an outer instance set first).
        textPaint.setTextSize(getTextSize());
    }

    @Override
    public final Drawable getDrawable(AirportPoi item) {
        String name = AppUtils.stringOrDefault(item.name, "");
        // A null name counts as empty. Names like "A1" or shorter get bubble 2, "B12" gets bubble
        // 3, and four or more characters get bubble 4.
        if (name.length() <= 2) {
            return airportLayer.bubbleIcons.get(2);
        } else if (name.length() == 3) {
            return airportLayer.bubbleIcons.get(3);
        } else {
            return airportLayer.bubbleIcons.get(4);
        }
    }

    @Override
    public final boolean isLongPressable() {
        return false;
    }

    @Override
    public final float getTextSize() {
        return airportLayer != null ? airportLayer.textSize : 0;
    }

    @Override
    public final String getLabel() {
        TravelGroup p = position;
        // Without a position the label is empty.
        if (p != null) {
            return p.name;
        } else {
            return "";
        }
    }
}
