/*
 * Wraps another shape and draws it translated, then rotated, then scaled about the translated
 * point. It reports the width and height of the wrapped shape as captured when the transform was
 * last set. The constructor zeroes every field first, so a null shape leaves an empty wrapper that
 * draws nothing.
 */
package app.overlay.shape;

import android.graphics.Canvas;

public final class TransformedShape extends Shape
{
    public Shape       shape;
    public float    translateX;
    public float    translateY;
    public float       rotation;
    public float         scale;
    public float width;
    public float   height;

    public TransformedShape(Shape shape, float translateX, float translateY, float rotation){
        this.shape      = null;
        this.translateX = 0;
        this.translateY = 0;
        this.rotation   = 0;
        this.scale      = 0;
        this.width      = 0;
        this.height     = 0;
        this.setTransform(shape, translateX, translateY, rotation);
    }
    
    @Override
    public float getWidth()
    {
        return width;
    }
    
    @Override
    public float  getHeight()
    {
        return height;
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        if(canvas == null)return;
        Shape s = this.shape;
        
        if(s != null){
            float x  = this.translateX;
            float y = this.translateY;
            float r    = this.rotation;
            float a       = this.scale;
            
            if(s != null){
                // Saving and restoring keeps this transform from carrying over to later drawing on
                // the same canvas.
                canvas.save();
                canvas.translate(x, y);
                canvas.rotate(r);
                canvas.scale(a, a);
                s.draw(canvas);
                canvas.restore();
            }
        }
    }
    
    public final void setTransform(Shape shape, float translateX, float translateY, float rotation)
    {
        // A null shape leaves the previous shape, transform and cached size unchanged.
        if(shape == null)return;
        this.shape      = shape;
        this.translateX = translateX;
        this.translateY = translateY;
        this.rotation   = rotation;
        this.scale      = 1.0f;
        // Size is copied at this point, so later size changes in the wrapped shape show only after
        // setTransform runs again.
        this.width      = shape.getWidth();
        this.height     = shape.getHeight();
    }
    
    @Override
    public String toString(){
    	return " ";
    }
}
