// Stand-in for the com.zentatec.ngx map SDK's SKMapScaleView: keeps the unit the code sets.
package com.zentatec.ngx.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zentatec.ngx.SKMaps;

public class SKMapScaleView extends View {
    private SKMaps.SKDistanceUnitType distanceUnit = SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS;

    public SKMapScaleView(Context context) {
        super(context);
    }

    public SKMapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDistanceUnit(SKMaps.SKDistanceUnitType distanceUnit) {
        this.distanceUnit = distanceUnit;
        invalidate();
    }
}
