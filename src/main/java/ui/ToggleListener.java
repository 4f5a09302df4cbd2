package ui;

import zoom.OnViewTapListener;

/**
 * A view-tap listener that toggles something on each tap.
 */
public interface ToggleListener extends OnViewTapListener {

    void onToggle();

    @Override
    default void onViewTap() {
        onToggle();
    }
}
