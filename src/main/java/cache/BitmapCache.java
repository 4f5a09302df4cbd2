package cache;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** One instance per use; kind tells which one it serves. */
public final class BitmapCache implements ViewPager.PageTransformer {
    public final int kind;

    public BitmapCache(int kind) {
        this.kind = kind;
    }

    /** Kind 20: the vertical pager's transformer, sliding pages along y instead of x. */
    @Override
    public void transformPage(View page, float position) {
        if (kind != 20) return;
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        page.setAlpha(1f);
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position * page.getHeight());
    }
}
