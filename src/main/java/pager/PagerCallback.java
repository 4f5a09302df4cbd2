package pager;

/** Holds the pager screen whose new item list is applied once its pager has taken it. */
public final class PagerCallback {
    public final Object fragment;

    public PagerCallback(Object fragment) {
        this.fragment = fragment;
    }
}
