package fontfamily;

/** A font family declared in resources as a set of font files. */
public class FontFamilyFiles {
}
