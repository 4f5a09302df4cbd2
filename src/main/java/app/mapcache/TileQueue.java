package app.mapcache;

import com.zentatec.ngx.SKCoordinate;

import java.util.PriorityQueue;

import org.mapsforge.android.maps.MapView;

import app.helpers.AppUtils;

/**
 * Tiles waiting to load, polled nearest first by distance to the map center.
 */
public final class TileQueue
{
    public boolean dirty;

    public final MapView mapView;

    public PriorityQueue queue;

    public TileQueue(final MapView mapView)
    {
        this.mapView = mapView;
        queue = new PriorityQueue<>(100);
    }

    public final synchronized void clearQueue()
    {
        queue.clear();
    }

    /**
     * A PriorityQueue never reorders after an element changes. So every entry is drained, scored
     * again against the current position and offered to a new queue.
     */
    public final void reprioritize()
    {
        final PriorityQueue reprioritized = new PriorityQueue<>(100);
        while (!queue.isEmpty())
        {
            final TilePriority tilePriority = (TilePriority) queue.poll();
            final tiles.TileIndex tileIndex = tilePriority.key;
            final org.mapsforge.core.model.MapPosition position = mapView.getMapViewPosition().c();
            final byte tileZoom = tileIndex.zoomLevel;
            final long pixelX = tileIndex.getPixelX();
            final long pixelY = tileIndex.getPixelY();
            final double lon = AppUtils.pixelXToLongitude((pixelX + 128L), tileZoom);
            final double lat = AppUtils.pixelYToLatitude((pixelY + 128L), tileZoom);
            final SKCoordinate center = position.center;
            final double deltaLon = center.longitude - lon;
            final double deltaLat = center.latitude - lat;
            // Plain distance in degrees, with longitude and latitude weighed alike.
            double distance = Math.sqrt(deltaLon * deltaLon + deltaLat * deltaLat);
            final byte zoom = position.zoomLevel;
            // Tiles on another zoom level than the current one are weighted by the zoom difference.
            if (zoom != tileZoom)
            {
                // At map zoom 10, a tile at zoom 12 scores ×4×10 = ×40 and a tile at zoom 8 scores
                // ÷4×10 = ×2.5.
                final int abs = Math.abs(zoom - tileZoom);
                final double pow = Math.pow(2.0, abs);
                if (zoom < tileZoom)
                {
                    distance *= pow;
                }
                else
                {
                    distance /= pow;
                }
                distance *= abs * 5;
            }
            tilePriority.distance = distance;
            reprioritized.offer(tilePriority);
        }
        // The queue object is replaced, so anyone holding the old one sees it empty.
        queue = reprioritized;
    }

}
