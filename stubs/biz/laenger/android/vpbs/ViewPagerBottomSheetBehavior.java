// Stand-in for ViewPagerBottomSheet's ViewPagerBottomSheetBehavior: a bottom sheet that lies at its peek height or expanded, without dragging; it keeps the members the code calls.
package biz.laenger.android.vpbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

public class ViewPagerBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    /** The state the sheet is in, or takes once it is laid out. */
    public int d = STATE_COLLAPSED;
    /** The sheet, once laid out. */
    public WeakReference<V> i;
    /** The sheet callback the code hands over; this stand-in never slides, so it is only kept. */
    public Object m0;
    private int peekHeight;
    private int parentHeight;

    public ViewPagerBottomSheetBehavior() {
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The behavior of a child of a CoordinatorLayout (the library's from). */
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> B(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        }
        return (ViewPagerBottomSheetBehavior<V>) behavior;
    }

    /** The visible height of the collapsed sheet (the library's setPeekHeight). */
    public final void C(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
        V sheet = i == null ? null : i.get();
        if (sheet != null && d == STATE_COLLAPSED) {
            sheet.requestLayout();
        }
    }

    /** Moves the sheet to where its state puts it; the library animates this, the stand-in jumps. */
    public final void F(View sheet) {
        int top = d == STATE_EXPANDED ? Math.max(0, parentHeight - sheet.getHeight()) : parentHeight - peekHeight;
        ViewCompat.offsetTopAndBottom(sheet, top - sheet.getTop());
    }

    /** The pager's page changed; without nested scrolling here there is no scrolling child to find again. */
    public final void invalidateScrollingChild() {
        V sheet = i == null ? null : i.get();
        if (sheet != null) {
            sheet.requestLayout();
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();
        i = new WeakReference<>(child);
        F(child);
        return true;
    }
}
