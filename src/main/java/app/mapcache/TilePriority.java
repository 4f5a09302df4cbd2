package app.mapcache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Order comes from distance alone, while equality uses zoom and key. Different tiles at equal
 * distance compare as 0.
 */
public final class TilePriority implements Comparable, Serializable
{
    public transient double distance;
    public final tiles.TileIndex key;
    public final int zoom;
    /**
     * Cached as (zoom + 31) × 31 + key hash, so zoom 0 gives 961 plus the key hash. The key must
     * not change its hash afterwards.
     */
    public transient int hash;

    public TilePriority(final tiles.TileIndex tileIndex, final int zoom)
    {
        this.key = tileIndex;
        this.zoom = zoom;
        hash = (zoom + 31) * 31 + tileIndex.hashCode();
    }

    @Override
    public final int compareTo(final Object o)
    {
        final TilePriority tilePriority = (TilePriority) o;
        int n;
        // A NaN distance compares as 0 against everything.
        if (this.distance < tilePriority.distance)
        {
            n = -1;
        }
        else if (this.distance > tilePriority.distance)
        {
            n = 1;
        }
        else
        {
            n = 0;
        }
        return n;
    }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof TilePriority))
        {
            return false;
        }
        final TilePriority tilePriority = (TilePriority) o;
        if (this.zoom == -1)
        {
            if (tilePriority.zoom != -1)
            {
                return false;
            }
        }
        else if (this.zoom != tilePriority.zoom)
        {
            return false;
        }
        if (this.key == null)
        {
            return tilePriority.key == null;
        }
        return this.key.equals(tilePriority.key);
    }

    @Override
    public final int hashCode()
    {
        return this.hash;
    }

    /**
     * distance and hash are transient. hash is rebuilt here, while distance stays 0.
     */
    private void readObject(final ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException
    {
        objectInputStream.defaultReadObject();
        this.hash = (this.zoom + 31) * 31 + this.key.hashCode();
    }

}
