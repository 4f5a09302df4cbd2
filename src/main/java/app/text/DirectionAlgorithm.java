package app.text;

/** How the direction of a text is found; FIRST_STRONG takes the first strong directional character. */
public final class DirectionAlgorithm {
    public static final DirectionAlgorithm FIRST_STRONG = new DirectionAlgorithm();

    private DirectionAlgorithm() {
    }
}
