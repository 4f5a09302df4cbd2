package zoom;

/**
 * Told of a single tap on a zoomable image view.
 */
public interface OnViewTapListener {

    void onViewTap();
}
