/*
 * Draws a bitmap centred on the canvas origin and moved down by offsetY, using the shared paint;
 * its reported size is the bitmap's pixel size.
 */
package app.overlay.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class BitmapShape extends Shape
{
	public Bitmap bitmap;

	@Override
    public float getWidth()
    {
	    return this.bitmap.getWidth();
    }

	@Override
    public float getHeight()
    {
	    return this.bitmap.getHeight();
    }

	@Override
	public void draw(Canvas canvas)
    {
	    if(canvas == null || bitmap == null)
	        throw new NullPointerException();
	    
	    canvas.save();
	    // Shifting by half the size puts the bitmap's centre at the origin, so a 40x20 bitmap
	    // starts at (-20,-10).
	    canvas.translate(-getWidth()/2, -getHeight()/2);
	    if(bitmap != null){
	    	canvas.drawBitmap(bitmap, 0f, offsetY, paint);
	    }
	    
	    canvas.restore();
    }
}
