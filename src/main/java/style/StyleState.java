package style;

import java.util.Locale;

/**
 * Saved state of a badge: colours and appearances, text and number limits, descriptions, placement
 * offsets and visibility. Boxed fields stay null when unset. Read back from a parcel by
 * ParcelCreator kind 24.
 */
public final class StyleState {
    public final int kind;
    public int id;
    public Integer backgroundColor;
    public Integer backgroundAppearance;
    public Integer textColor;
    public Integer textAppearance;
    public Integer outlineColor;
    public Integer outlineAppearance;
    public Integer strokeColor;
    public int alpha;
    public String text;
    public int number;
    public int maxCharacterCount;
    public int maxNumber;
    public String contentDescription;
    public String pluralDescription;
    public int pluralResource;
    public Integer gravity;
    public Integer horizontalOffset;
    public Integer verticalOffset;
    public Integer horizontalTextOffset;
    public Integer verticalTextOffset;
    public Integer extraHorizontalOffset;
    public Integer extraVerticalOffset;
    public Integer largeHorizontalOffset;
    public Integer horizontalPadding;
    public Integer verticalPadding;
    public Boolean isVisible;
    public Locale locale;
    public Boolean autoAdjust;

    public StyleState(int kind) {
        this.kind = kind;
    }
}
