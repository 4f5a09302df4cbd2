/*
 * Collects a dashed stroke's color, width, dash pattern and line cap from one XML element, for
 * DashedLine to copy. Unknown attributes are skipped, and any attribute left out keeps its Java
 * default of 0 or null.
 */
package style;

import static parsing.ParseUtils.parseNonNegativeFloat;

import android.graphics.Color;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import drawing.LineCap;
import paint.StyleRegistry;
import util.MapUtils;

public final class DashAttrs {

    public final int layerIndex;
    public int stroke;
    public float strokeWidth;
    public float[] dashArray;
    public LineCap linecap;

    public DashAttrs(StyleRegistry factory, Attributes attributes, int layerIndex) throws SAXException {
        this.layerIndex = layerIndex;

        for (int i = 0; i < attributes.getLength(); i++) {
            String key = attributes.getQName(i);
            String value = attributes.getValue(i);
            // stroke="<color>"
            if ("stroke".equals(key)) {
                stroke = Color.parseColor(value);
                // stroke-width="<float>"
            } else if ("stroke-width".equals(key)) {
                strokeWidth = parseNonNegativeFloat(key, value);
                // stroke-dasharray="<float>,<float>,..."
            } else if ("stroke-dasharray".equals(key)) {
                // Every piece of the dash list must parse as a non-negative float, so one bad
                // piece fails the whole attribute.
                String[] dasharray = MapUtils.COMMA_PATTERN.split(value);
                float[] dasharrayFloats = new float[dasharray.length];
                for (int j = 0; j < dasharray.length; j++) {
                    dasharrayFloats[j] = parseNonNegativeFloat(key, dasharray[j]);
                }
                dashArray = dasharrayFloats;
                // stroke-linecap="<string>"
            } else if ("stroke-linecap".equals(key)) {
                // Upper-casing in a fixed locale keeps the match against enum constant names
                // independent of the device language; a value with no matching constant makes
                // valueOf throw IllegalArgumentException.
                linecap = LineCap.valueOf(value.toUpperCase(Locale.ENGLISH));
            }

        }
    }
}
