/*
 * Mutable holder pairing a code, category, label and value with a selection flag.
 */
package app.poi2;

public final class TextBundle {
    public String code;
    public String category;
    public String label;
    public String value;
    public boolean selected;

}
