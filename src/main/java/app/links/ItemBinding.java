/*
 * Plain holder pairing a TripRole container with an int position.
 */
package app.links;

import com.velbevik.dao.model.container.travel.TripRole;

public final class ItemBinding {
    public TripRole container;
    public int position;
}
