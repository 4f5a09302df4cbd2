package carousel;

/**
 * A keyline of a carousel: its position along the scroll axis and how much an item there is
 * masked, from 0 (fully shown) to 1.
 */
public final class KeylineMark {
    public final float location;
    public final float mask;

    public KeylineMark(float location, float mask) {
        this.location = location;
        this.mask = mask;
    }
}
