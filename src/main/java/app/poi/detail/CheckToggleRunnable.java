package app.poi.detail;

/**
 * Sets inTripToggle on the UI thread: mode 0 unchecks it and any other mode checks it. Nothing
 * happens if the toggle is null or the view is destroyed.
 */
public final class CheckToggleRunnable implements Runnable {
    public final PoiDetailFragment2 poiFragment;
    public final int mode;

    public CheckToggleRunnable(PoiDetailFragment2 poiDetailFragment2, int mode) {
        this.mode = mode;
        this.poiFragment = poiDetailFragment2;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (poiFragment.inTripToggle != null && !poiFragment.isViewDestroyed()) {
                    poiFragment.inTripToggle.setChecked(false);
                }
                break;
            default:
                if (poiFragment.inTripToggle != null && !poiFragment.isViewDestroyed()) {
                    poiFragment.inTripToggle.setChecked(true);
                }
        }
    }
}
