/*
 * A ViewPager that turns vertical drags into the horizontal motion its base class expects: it
 * swaps each touch event's x and y, scaled to the view's size, before the pager logic sees the
 * event. The constructor also installs a page transformer and turns overscroll off. Exceptions
 * thrown while dispatching, intercepting or handling touches are caught and reported as unhandled.
 */
package es.voghdev.pdfviewpager.library.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import cache.BitmapCache;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        BitmapCache bitmapCache = new BitmapCache(20);
        // Reverse drawing order, hardware layers: as ViewPager sets them for a transformer.
        setPageTransformer(true, bitmapCache, LAYER_TYPE_HARDWARE);

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Returning false reports the event as unhandled and swallows the exception.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            swapEventCoordinates(event);
            boolean intercepted = super.onInterceptTouchEvent(event);
            // The coordinates are swapped back so that children, if the event is not intercepted,
            // receive the original positions.
            swapEventCoordinates(event);
            return intercepted;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            swapEventCoordinates(event);
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On a 1000x2000 view, a touch at (250, 1000) becomes (500, 500): the new x is 1000/2000 times
     * 1000, and the new y is 250/1000 times 2000. A zero width or height gives infinite or NaN
     * coordinates rather than an exception.
     */
    public final void swapEventCoordinates(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        event.setLocation(
                (event.getY() / height) * width,
                (event.getX() / width) * height);
    }
}
