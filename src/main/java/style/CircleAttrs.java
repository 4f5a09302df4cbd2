/*
 * Collects a circle's settings from one XML element's attributes: radius, whether the radius
 * follows zoom, fill and stroke colors and stroke width, along with the layer slot the circle
 * draws into. CircleMarker then copies each field.
 */
package style;

import static parsing.ParseUtils.parseNonNegativeFloat;
import static parsing.ParseUtils.requireAttribute;

import android.graphics.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import paint.StyleRegistry;

public final class CircleAttrs {
    public final int layerIndex;
    /**
     * Boxed so an absent radius stays null; it is the only attribute checked for presence after
     * the loop.
     */
    public Float radius;
    public boolean scaleRadius;
    public int fill;
    public int stroke;
    public float strokeWidth;

    public CircleAttrs(StyleRegistry factory, String tag, Attributes attributes,
                int layerIndex) throws SAXException {
        this.layerIndex = layerIndex;

        int i = 0;
        // Names other than the five below are skipped without error, and a repeated name
        // overwrites the earlier value.
        while (i < attributes.getLength()) {
            String key = attributes.getQName(i);
            String value = attributes.getValue(i);
            // radius="<float>"
            if ("radius".equals(key)) {
                radius = parseNonNegativeFloat(key, value);
                // scale-radius="<bool>"
            } else if ("scale-radius".equals(key)) {
                scaleRadius = Boolean.parseBoolean(value);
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
        requireAttribute(tag, "radius", radius);
    }

}
