/*
 * Parses a point label's tag key, vertical offset, font, colors and stroke width from one XML
 * element, for TextLabel to copy. The attribute k is required, and names not listed are skipped.
 * Unlike PathLabelAttrs, this class keeps the font size as written and does not multiply it by
 * screen density.
 */
package style;

import static parsing.ParseUtils.parseNonNegativeFloat;
import static parsing.ParseUtils.requireAttribute;

import android.graphics.Color;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import drawing.FontFamily;
import drawing.FontStyle;
import paint.StyleRegistry;

public final class TextAttrs {
    public float dy;
    public int fill;
    public int stroke;
    public float strokeWidth;
    public float fontSize;
    public TagKey key;
    public FontFamily fontFamily = FontFamily.MTRIP_MAP_POLICE;
    public FontStyle fontStyle = FontStyle.NORMAL;

    public TextAttrs(StyleRegistry factory, String tag, Attributes attributes)
            throws SAXException {
        int i = 0;
        while (i < attributes.getLength()) {
            String key = attributes.getQName(i);
            String value = attributes.getValue(i);
            // k="<string>"
            if ("k".equals(key)) {
                this.key = TagKey.fromName(value);
                // dy="<float>"
            } else if ("dy".equals(key)) {
                // dy has no sign check, so negative offsets are accepted.
                dy = Float.parseFloat(value);
                // font-family="<string>"
            } else if ("font-family".equals(key)) {
                // Any exception from the lookup falls back here, so an unknown family never stops
                // parsing.
                try {
                    fontFamily = FontFamily.valueOf(value.toUpperCase(Locale.ROOT));
                } catch (Exception e) {
                    // 解析に失敗した場合に適用するFont
                    fontFamily = FontFamily.MTRIP_MAP_POLICE;
                }
                // font-style="<string>"
            } else if ("font-style".equals(key)) {
                // font-style has no such fallback: a name without a matching constant throws
                // IllegalArgumentException.
                fontStyle = FontStyle.valueOf(value.toUpperCase(Locale.ROOT));
                // font-size="<float>"
            } else if ("font-size".equals(key)) {
                fontSize = parseNonNegativeFloat(key, value);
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
        // A bad k value has already thrown in fromName, so by this point key is null only when k
        // was absent.
        requireAttribute(tag, "k", this.key);
    }

}
