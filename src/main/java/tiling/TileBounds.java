package tiling;

/**
 * The tiles of one level that a tile covers: the column/row range at the level's zoom, the same range
 * in the level's local coordinates, and, when the tile is finer than the level, the mask of the covered
 * cells of the 4x4 grid inside the level tile.
 */
public class TileBounds {
    public long minX;
    public long minY;
    public long maxX;
    public long maxY;
    public long localMinX;
    public long localMinY;
    public long localMaxX;
    public long localMaxY;
    public boolean downsampled;
    public int subTileMask = 1;
}
