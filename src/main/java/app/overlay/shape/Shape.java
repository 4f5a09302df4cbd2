/*
 * Base for overlay shapes. Each shape holds an anti-aliased paint, a scratch rectangle and a
 * vertical offset that subclasses apply when drawing. Each subclass must report its width and
 * height and draw itself onto a canvas.
 */
package app.overlay.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public abstract class Shape
{
    /// 描画に使用する矩形
    public final RectF  bounds;
    
    /// 内部描画に使用するペイント
    public final Paint  paint;
    
    /// 縦方向のオフセット
    public float        offsetY;
    
    /**
     * コンストラクタ
     */
    protected Shape()
    {
        bounds  = new RectF();
        paint   = new Paint(Paint.ANTI_ALIAS_FLAG);
        offsetY = 0.0f;
    }
    
    /// 最も幅の広い行の幅を返す
    public final float measureText(CharSequence text)
    {
        // Null text measures as 1 rather than 0.
        if(text == null){
            return 1.0f;
        }
        
        TextPaint tp = new TextPaint(paint);
        StaticLayout sl = new StaticLayout(text, tp, 1000, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        int lc = sl.getLineCount();
        float max=0;
        
        for(int i=0;i<lc;i++){
            if(sl.getLineWidth(i) > max){
                max = sl.getLineWidth(i);
            }
        }
        
        return max;
    }
    
    public abstract float getWidth();
    
    public abstract float  getHeight();
    
    /**
     * 描画処理
     * 
     * @param canvas      描画先のキャンバス
     */
    public abstract void draw(Canvas canvas);
}
