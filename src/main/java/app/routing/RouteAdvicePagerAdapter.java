/*
 * Pages through route advices, building one view per advice.
 */
package app.routing;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.bridge.ViewHolder;
import app.guide.list.RatioHolder;

import com.zentatec.ngx.routing.SKRouteAdvice;

import java.util.List;

/**
 * Holds the list given by the caller and reads each page's start coordinate from the fragment when
 * that page is built.
 */
public final class RouteAdvicePagerAdapter extends RatioHolder {

    public final NavigationFragment fragment;
    public final List advices;

    public RouteAdvicePagerAdapter(NavigationFragment fragment, List list) {
        this.fragment = fragment;
        this.advices = list;
    }

    @Override
    public final void destroyItem(ViewPager viewPager, int position, Object object) {
        viewPager.removeView((ViewGroup) object);
    }

    @Override
    public final int getCount() {
        return this.advices.size();
    }

    @Override
    public final Object instantiateItem(ViewPager viewPager, int position) {
        ViewHolder viewHolder = new ViewHolder(viewPager);

        SKRouteAdvice advice = (SKRouteAdvice) this.advices.get(position);
        // Each page gets the whole advice list and its position as well as its own advice,
        // together with the current start point.
        viewHolder.bind(advice, this.advices, position, this.fragment.getStartCoordinate(), this.fragment.getContext());

        return (View) viewHolder.view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough to match
        // them.
        return view == object;
    }
}
