/*
 * Parses a path label's tag key, font, colors and stroke width from one XML element, for PathLabel
 * to copy. The attribute k is required, font family and style have defaults, other missing values
 * stay 0, and unknown attributes are skipped. The font size is converted to device pixels here.
 */
package style;

import static parsing.ParseUtils.checkNonNegative;
import static parsing.ParseUtils.parseNonNegativeFloat;
import static parsing.ParseUtils.requireAttribute;

import android.content.Context;
import android.graphics.Color;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import drawing.FontFamily;
import drawing.FontStyle;
import paint.StyleRegistry;
import app.util5.DeviceInfo;

public final class PathLabelAttrs {
    public TagKey key;
    public FontStyle fontStyle = FontStyle.NORMAL;
    public FontFamily fontFamily = FontFamily.MTRIP_MAP_POLICE;
    public float fontSize;
    public int fill;
    public int stroke;
    public float strokeWidth;

    public PathLabelAttrs(StyleRegistry factory, String tag, Attributes attributes, Context context)
            throws SAXException {
        int i = 0;
        while (i < attributes.getLength()) {
            String key = attributes.getQName(i);
            String value = attributes.getValue(i);
            // k="<string>"
            if ("k".equals(key)) {
                // fromName accepts only ele, name and ref; any other value throws
                // IllegalArgumentException.
                this.key = TagKey.fromName(value);
                // font-family="<string>"
            } else if ("font-family".equals(key)) {
                fontFamily = FontFamily.valueOf(value.toUpperCase(Locale.ENGLISH));
                // font-style="<string>"
            } else if ("font-style".equals(key)) {
                fontStyle = FontStyle.valueOf(value.toUpperCase(Locale.ENGLISH));
                // font-size="<float>"
            } else if ("font-size".equals(key)) {
                float textSize = Float.parseFloat(value);
                checkNonNegative(key, textSize);
                // Multiplies by screen density and rounds to a whole pixel: 11 at density 1.5
                // gives 16.5, plus 0.5 is 17. Float.parseFloat throws NumberFormatException on a
                // non-number.
                fontSize = (int) (textSize * DeviceInfo.getInstance(context).density + 0.5f);
                // fill="<color>"
            } else if ("fill".equals(key)) {
                fill = Color.parseColor(value);
                // stroke="<color>"
            } else if ("stroke".equals(key)) {
                stroke = Color.parseColor(value);
                // stroke-width="<float>"
            } else if ("stroke-width".equals(key)) {
                strokeWidth = parseNonNegativeFloat(key, value);
            }
            i++;
        }
        // The check runs after the loop, so k may appear anywhere among the attributes.
        requireAttribute(tag, "k", this.key);
    }

}
