package headercolors;

/** A header part that recolours itself with the header's colours. */
public interface HeaderColorTarget {

    void applyColors(HeaderColors colors);
}
