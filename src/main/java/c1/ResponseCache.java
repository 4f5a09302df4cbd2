package c1;

/** A saved scroll state of the trip list: the item position and how far the header was pulled. */
public final class ResponseCache {
    public int position;
    public float offset;
}
