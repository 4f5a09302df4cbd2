/*
 * Callbacks that map items fire on the registered listener: one gets just the POI, the other also
 * gets the item and a balloon.
 */
package airport.overlay;

import app.guide7.AirportPoi;
import app.map.overlay.MapItem;

public interface BalloonEventListener
{
    public abstract void onBalloonClick(AirportPoi poiFavorite);

    public abstract void onBalloonLongPress(MapItem mapItem, AirportPoi poi, BalloonItem balloonItem);
}
