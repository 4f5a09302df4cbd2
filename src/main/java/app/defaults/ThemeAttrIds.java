package app.defaults;

/**
 * Both arrays are in ascending order, and position is the index readers use, so an insertion
 * shifts every later index.
 */
public abstract class ThemeAttrIds {

    /**
     * Attribute ids of a styleable, framework attributes first.
     */
    public static final int[] themeAttrs = new int[]{
            16842804, 16842901, 16842904, 16842927, 16843088, 16843091, 16843092, 16843094,
            16843104, 16843296, 16843364, 16843696, 16843698, 2130969060, 2130969691
    };

    /**
     * Custom attributes IDs (non android predefined).
     */
    public static final int[] customAttrs = new int[]{
            com.alivetravel.app.R.attr.disableModeOnSearch,
            com.alivetravel.app.R.attr.hideOnSearch,
            com.alivetravel.app.R.attr.targetViewId
    };
}
