package tile;

/** One map tile: its zoom and its column (x) and row (y) at that zoom. */
public class TileIndex {
    public int zoom;
    public long x;
    public long y;

    public TileIndex(int zoom, long x, long y) {
        this.zoom = zoom;
        this.x = x;
        this.y = y;
    }
}
