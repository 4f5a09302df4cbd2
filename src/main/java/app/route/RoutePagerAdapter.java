/*
 * Serves one pager page per entry of routes, which are cast to SKRouteAdvice. Each page is built
 * by a ViewHolder bound to that route, the whole list, its position, the fragment's start point
 * and the container's context. The holder's view is returned as the page key.
 */
package app.route;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zentatec.ngx.routing.SKRouteAdvice;

import app.bridge.ViewHolder;
import geo.GeoPoint;
import app.pager.BasePagerAdapter;

import java.util.List;

public final class RoutePagerAdapter extends BasePagerAdapter {
    public final RoutingMapFragment fragment;
    public final List routes;

    public RoutePagerAdapter(RoutingMapFragment fragment, List routes) {
        super();
        this.fragment = fragment;
        this.routes = routes;
    }

    @Override
    public final void destroyItem(ViewPager container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast to ViewGroup holds as
        // long as that view is a ViewGroup.
        container.removeView((ViewGroup) object);
    }

    @Override
    public final int getCount() {
        // The page count follows the list directly, so changing the list without notifying the
        // pager leaves the count and the pages out of step.
        return routes.size();
    }

    @Override
    public final Object instantiateItem(ViewPager container, int position) {
        ViewHolder helper = new ViewHolder(container);

        SKRouteAdvice route = (SKRouteAdvice) routes.get(position);
        // The start point is parsed again from the fragment's arguments for every page.
        GeoPoint startPoint = fragment.getStartPoint();
        Context ctx = container.getContext();
        helper.bind(route, routes, position, startPoint, ctx);

        return helper.view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because the key object is the page view itself.
        return view == object;
    }
}
