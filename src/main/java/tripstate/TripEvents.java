package tripstate;

import tabs.TripTabsView;

/** The trip list screen's tab events, as its fragment observes them. */
public final class TripEvents extends TripTabsView {
}
