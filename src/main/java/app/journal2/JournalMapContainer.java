/*
 * Map-loading fragment that supplies a new MapJournalFragment each time createMapFragment is
 * called.
 */
package app.journal2;

import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

public class JournalMapContainer extends MapLoadingFragment {
    @Override
    public final BaseMapFragment createMapFragment() {
        return new MapJournalFragment();
    }
}
