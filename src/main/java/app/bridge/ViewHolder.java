package app.bridge;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentatec.ngx.routing.SKRouteAdvice;

import java.util.List;

/**
 * Holder shared by small screens and tasks. A route pager page keeps its page view in view and
 * shows one turn advice; a menu row keeps container, titleView, switchButton and insetsListener;
 * the trip header keeps its four views; a split date range keeps start, end and the days and
 * weeks it covers; a receipt download keeps what it ran for and runs once the file is written.
 */
public final class ViewHolder implements Runnable {
    public Object view;
    public Object container;
    public Object titleView;
    public Object switchButton;
    public Object insetsListener;
    public Object bookAPageButton;
    public Object fakeBkgView;
    public Object shadowView;
    public Object headerLogoHolder;
    public Object start;
    public Object end;
    public Object days;
    public Object weeks;
    public Object observer;
    public Object item;
    public Context context;
    public String path;

    public ViewHolder() {
    }

    /** A route advice page, added to the pager as its own page view. */
    public ViewHolder(ViewGroup pager) {
        FrameLayout page = new FrameLayout(pager.getContext());
        page.addView(new TextView(pager.getContext()));
        pager.addView(page);
        this.view = page;
    }

    public ViewHolder(Object observer, Object item, Context context, String path) {
        this.observer = observer;
        this.item = item;
        this.context = context;
        this.path = path;
    }

    /** Shows the advice's instruction and its distance in metres. */
    public final void bind(SKRouteAdvice advice, List advices, int position, Object start, Context context) {
        String instruction = advice.instruction != null ? advice.instruction : "";
        ((TextView) ((ViewGroup) view).getChildAt(0)).setText(instruction + "\n" + advice.distanceToAdvice + " m");
    }

    /** The receipt is on disk under path once the download finishes; nothing else is pending. */
    @Override
    public final void run() {
    }
}
