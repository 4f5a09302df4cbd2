/*
 * Holds the fill, stroke and stroke width of an outline, plus its layer slot, either parsed from
 * XML or set directly. Unlike the other attribute parsers here, it rejects any attribute it does
 * not know.
 */
package style;

import static parsing.ParseUtils.parseNonNegativeFloat;
import static parsing.ParseUtils.unknownAttributeException;

import android.graphics.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import paint.StyleRegistry;
import theme.ThemeAttributes;

public final class OutlineAttrs implements ThemeAttributes {
    public int fill;
    public int layerIndex;
    public int stroke;
    public float strokeWidth;

    public OutlineAttrs(StyleRegistry factory, String tag, Attributes attributes,
            int layerIndex) throws SAXException {
        this.layerIndex = layerIndex;
        int i = 0;
        // The first unknown attribute ends parsing by throwing the exception that
        // unknownAttributeException builds from its index, tag, name and value.
        while (i < attributes.getLength()) {
            String key = attributes.getQName(i);
            String value = attributes.getValue(i);
            // fill="<color>"
            if ("fill".equals(key)) {
                fill = Color.parseColor(value);

                // stroke="<color>"
            } else if ("stroke".equals(key)) {
                stroke = Color.parseColor(value);

                // stroke-width="<float>"
            } else if ("stroke-width".equals(key)) {
                strokeWidth = parseNonNegativeFloat(key, value);

            } else
                throw unknownAttributeException(i, tag, key, value);
            i++;
        }
    }

    /**
     * Leaves fill at 0, which as an Android color int is fully transparent.
     */
    public OutlineAttrs(float strokeWidth, int layerIndex, int stroke) {
        this.layerIndex = layerIndex;
        this.stroke = stroke;
        this.strokeWidth = strokeWidth;
    }
}
