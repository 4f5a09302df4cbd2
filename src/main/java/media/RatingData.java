package media;

/**
 * A rating of a media item: its style (1 heart, 2 thumb, 3 to 5 stars, 6 percentage) and value;
 * a negative value means unrated. frameworkRating caches the platform rating built from it.
 */
public final class RatingData {
    public final int style;
    public final float value;
    public Object frameworkRating;

    public RatingData(int style, float value) {
        this.style = style;
        this.value = value;
    }

    public boolean isRated() {
        return value >= 0.0f;
    }

    /** The number of stars for a star style that is rated, else -1. */
    public float getStarRating() {
        if ((style == 3 || style == 4 || style == 5) && isRated()) {
            return value;
        }
        return -1.0f;
    }
}
