package ratio;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager adapter whose pages each take getAspectRatio() of the pager's width. Subclasses add and
 * remove their pages on the ViewPager itself.
 */
public abstract class AspectRatioSource extends PagerAdapter {

    public abstract float getAspectRatio();

    public abstract void destroyItem(ViewPager viewPager, int position, Object object);

    public abstract Object instantiateItem(ViewPager viewPager, int position);

    @Override
    public final float getPageWidth(int position) {
        return getAspectRatio();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((ViewPager) container, position, object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((ViewPager) container, position);
    }
}
