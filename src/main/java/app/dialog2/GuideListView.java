package app.dialog2;

/**
 * The screen listing the guides; GuideInAppDialog hands its menu action back to it.
 */
public interface GuideListView {
}
