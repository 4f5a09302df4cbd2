package parsing;

import org.xml.sax.SAXException;

/** Checks for the attribute values of a map style file; a bad value is reported as a SAXException. */
public final class ParseUtils {

    private ParseUtils() {
    }

    public static void checkNonNegative(String name, float value) throws SAXException {
        if (value < 0.0f) {
            throw new SAXException("Attribute '" + name + "' must not be negative: " + value);
        }
    }

    public static float parseNonNegativeFloat(String name, String value) throws SAXException {
        float parsed;
        try {
            parsed = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            throw new SAXException("Attribute '" + name + "' is not a number: " + value);
        }
        checkNonNegative(name, parsed);
        return parsed;
    }

    public static void requireAttribute(String element, String name, Object value) throws SAXException {
        if (value == null) {
            throw new SAXException("Missing attribute '" + name + "' in element: " + element);
        }
    }

    public static SAXException unknownAttributeException(int index, String element, String name, String value) {
        return new SAXException("Unknown attribute in element '" + element + "' (" + index + "): " + name + '=' + value);
    }
}
