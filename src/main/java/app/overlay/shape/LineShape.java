/*
 * Draws a straight line from (startX,startY), which is the origin by default, to (endX,endY); the
 * constructor sets the end point to the given width and height and styles the paint as a
 * round-capped, half-transparent black stroke.
 */
package app.overlay.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class LineShape extends Shape
{
    public float startX = 0;
    public float startY = 0;
    
    public float endX;
    public float endY;
	
	public LineShape(float width, float height, Context context)
    {
	    this.endX = width;
	    this.endY = height;
        
        final float dpi        = context.getResources().getDisplayMetrics().density;
        // The stroke narrows as screen density rises: density 2 gives a width of 10 and density 1
        // gives 20.
        final float lineWidth   = 20 / dpi;
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(128, 0, 0, 0));
        paint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	public float getWidth()
	{
	    // Width and height report the end point, so they match the line's extent only while startX
	    // and startY stay 0.
	    return endX;
	}
	
	@Override
	public float getHeight()
	{
	    return endY;
	}
	
	@Override
    public void draw(Canvas canvas)
    {
	    if(canvas == null)return;
        canvas.drawLine(startX, startY, endX, endY, paint);
    }	
}
