package fontinfo;

/** One font file of a family: its weight (400 regular, 700 bold) and whether it is italic. */
public class FontSpec {
    public final int weight;
    public final boolean italic;

    public FontSpec(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}
