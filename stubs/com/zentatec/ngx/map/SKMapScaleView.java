// Stand-in for the com.zentatec.ngx map SDK's SKMapScaleView: keeps the unit the code sets.
package com.zentatec.ngx.map;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zentatec.ngx.SKMaps;

public class SKMapScaleView extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int darkerColor;
    private SKMaps.SKDistanceUnitType distanceUnit = SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS;

    public SKMapScaleView(Context context) {
        super(context);
    }

    public SKMapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDarkerColor(int color) {
        darkerColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        invalidate();
    }

    public void setDistanceUnit(SKMaps.SKDistanceUnitType distanceUnit) {
        this.distanceUnit = distanceUnit;
        invalidate();
    }
}
