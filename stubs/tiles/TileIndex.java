// Stand-in for mapsforge 0.3's core Tile, named by app/mapcache (TilePriority, TileQueue): a tile's x, y and zoom level.
package tiles;

import java.io.Serializable;

public final class TileIndex implements Serializable {
    public static final int TILE_SIZE = 256;

    public final long tileX;
    public final long tileY;
    public final byte zoomLevel;

    public TileIndex(long tileX, long tileY, byte zoomLevel) {
        this.tileX = tileX;
        this.tileY = tileY;
        this.zoomLevel = zoomLevel;
    }

    public long getPixelX() {
        return tileX * TILE_SIZE;
    }

    public long getPixelY() {
        return tileY * TILE_SIZE;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TileIndex)) {
            return false;
        }
        TileIndex other = (TileIndex) o;
        return tileX == other.tileX && tileY == other.tileY && zoomLevel == other.zoomLevel;
    }

    @Override
    public int hashCode() {
        int result = 7;
        result = 31 * result + (int) (tileX ^ (tileX >>> 32));
        result = 31 * result + (int) (tileY ^ (tileY >>> 32));
        return 31 * result + zoomLevel;
    }
}
