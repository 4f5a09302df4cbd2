package levels;

/** One zoom level of a tile pyramid: its zoom, the first tile column/row it holds and its size in tiles. */
public class TileLevel {
    public int zoom;
    public long offsetX;
    public long offsetY;
    public long columns;
    public long rows;
}
