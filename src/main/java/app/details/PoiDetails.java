/*
 * Immutable record of one place's details: a TravelGroupInfo source, title and subtitle strings,
 * and a Place2 extra, all set once.
 */
package app.details;

import app.poi2.TravelGroupInfo;
import app.model3.Place2;

public final class PoiDetails {
    public final String subtitle;

    public final String title;

    public final TravelGroupInfo source;

    public final Place2 extra;

    public PoiDetails(TravelGroupInfo travelGroupInfo, String loc, String type, Place2 place2) {
        super();
        this.source = travelGroupInfo;
        // The loc argument becomes the title and the type argument becomes the subtitle.
        this.title = loc;
        this.subtitle = type;
        this.extra = place2;
    }

}
