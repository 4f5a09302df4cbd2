package x8;

import zoom.OnViewTapListener;

/**
 * The view-tap listener under its obfuscated name: a is onViewTap.
 */
public interface h_2 extends OnViewTapListener {

    void a();

    @Override
    default void onViewTap() {
        a();
    }
}
