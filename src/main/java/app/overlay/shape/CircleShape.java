/*
 * Draws a filled or outlined circle with the set radius, colour and stroke width, centred on the
 * canvas origin and moved down by offsetY; width and height both report the diameter.
 */
package app.overlay.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 円の描画情報を保持するクラス
 *
 */
public final class CircleShape extends Shape
{
    ///半径
    public float   radius;
    
    ///線の太さ
    public float   strokeWidth;
    
    ///色
    public int  color;
    
    ///塗りつぶすか
    public boolean filled;
    
    @Override
    public float  getWidth()
    {
        return radius*2;
    }
    
    @Override
    public float getHeight()
    {
        return radius*2;
    }
    
    /**
     * 描画処理
     * 
     * @param canvas      描画先のキャンバス
     */
    @Override
    public void draw(Canvas canvas)
    {
        canvas.save();
        canvas.translate(-radius, -radius);
        
        // Stroke, style and colour are set on the shared paint on every draw, so changes to filled
        // or color show on the next call.
        paint.setStrokeWidth(strokeWidth);
        if(filled){
            this.paint.setStyle(Paint.Style.FILL);
        }else{
            this.paint.setStyle(Paint.Style.STROKE);
        }
        
        paint.setColor(color);
        final float y = offsetY;
        
        canvas.save();
        // The two translations cancel out, so the circle is centred at (0, offsetY); with radius 5
        // the canvas moves by (-5,-5) and then back by (5,5).
        canvas.translate(radius, radius);
        canvas.drawCircle(0, y, radius, paint);
        canvas.restore();
        
        canvas.restore();
    }
}
