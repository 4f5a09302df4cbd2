package ranking;

/** A base address of a list, ranked by its rank then its label. */
public final class RankedItem {
    public final String text;
    public final String label;
    public final int rank;
    public final int weight;

    public RankedItem(String text, String label, int rank, int weight) {
        this.text = text;
        this.label = label;
        this.rank = rank;
        this.weight = weight;
    }
}
