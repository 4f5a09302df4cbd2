/*
 * Builds and draws a rounded-rectangle label. setText splits the text into word-wrapped lines and
 * sizes the bubble. draw paints the background and only the first line, cut at its last space and
 * followed by an ellipsis when more lines exist. setText must run first, because draw returns
 * without painting while lines is null or empty. Everything is drawn rotated 45 degrees
 * counter-clockwise about the origin.
 */
package app.overlay.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.BreakIterator;
import java.util.ArrayList;

/**
 * 簡単な吹き出しやラベルを作成するためのクラス
 *
 */
public final class TextBubble extends Shape
{
    public float          width;
    public float          height;
    public float         textSize;
    public float       lineHeight;
    public float          padding;
    public int        textColor;
    public int   backgroundColor;
    public ArrayList<CharSequence> lines;
    
    public float getWidth()
    {
        return width;
    }
    
    public float getHeight()
    {
        return height;
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        if(canvas == null)return;
        if(lines == null || lines.isEmpty())return;
        canvas.save();
        canvas.translate(0, offsetY);
        canvas.rotate(-45);
        final float textSize = this.textSize;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // The rectangle spans offsetY to offsetY+height in the translated, rotated frame.
        bounds.set(0, offsetY, 0+width, offsetY+height);
        canvas.drawRoundRect(bounds, 20, 20, paint);
        final float x = 0 + padding;
        // The baseline sits one ascent below the top padding, so the tops of the glyphs meet the
        // padded edge.
        float y = offsetY + padding + (-paint.ascent());
        String ln = lines.get(0).toString();
        String ll = ln;
        // The line is cut only when a second line exists and the last space is past index 1; "New
        // York City" with a following line becomes "New York...".
        if(lines.size()>1 && ln.lastIndexOf(" ")>1){
            ln = ln.substring(0, ln.lastIndexOf(" "));
            ll = ln+"...";
        }
        
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        canvas.drawText(ll, x, y+lineHeight*0, paint);
        
        canvas.restore();
    }
    
    public void setText(CharSequence text, float size)
    {
        if(text == null)return;
        paint.setTextSize(size);
        textSize = size;
        // A line wraps once its measured width would exceed 800 minus the padding.
        float max = 800-padding;
        
        final float ascent =  (-paint.ascent() );
        lineHeight =  (ascent + paint.descent());
        
        if(lines != null){
            lines.clear();
        }else{
            lines = new ArrayList<CharSequence>();
        }

        BreakIterator boundary = BreakIterator.getWordInstance();
        boundary.setText(text.toString());
        int start = boundary.first();
        int lastEnd = start;
        int end = boundary.next();
        while (end != BreakIterator.DONE) 
        {
            CharSequence work   = text.subSequence(start,end);
            CharSequence active = text.subSequence(start,lastEnd);
            // When adding the next word overflows, the text up to the previous boundary becomes a
            // line and the next line starts there; a lone over-wide word becomes its own line once
            // the following word is seen.
            if (measureText(work) > max)
            {
                if(active.length()>0){
                    lines.add(active);
                }
                start  = lastEnd;
            }
            lastEnd = end;
            end = boundary.next();
            lastEnd = work.length() + start == 0 ? lastEnd : lastEnd;
            lastEnd = text.subSequence(0, 0).length() + lastEnd;
        }
        // Whatever text is left becomes the final line, so lines always has at least one entry,
        // which is empty for empty text.
        CharSequence active = text.subSequence(start,lastEnd);
        lines.add(active);
        
        float w = 0;
        for(CharSequence elm:lines){
            float l = measureText(elm);
            if(w  < l ){
                w = l;
            }
        }
        
        // With several lines, extra width is reserved for the ellipsis that draw appends.
        if(lines.size() > 1){
            w += measureText("...");
        }
        
        width   = w + padding*2;
        // Height covers a single line, because draw paints only the first.
        height  = lineHeight + padding*2;
    }
}
