package app.util5;

import java.util.LinkedHashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parsing happens in the constructor. A key element's text becomes currentKey, and the next value
 * element's text is stored under it in document order.
 */
public final class PlistHandler extends DefaultHandler {

	/** Values from the xml content */
	public final LinkedHashMap values = new LinkedHashMap();

	public        boolean  inKey     = false;
	public        boolean  inValue   = false;
	public        String   currentKey;
	public final  String   keyTag    = "key";
	public final  String   valueTag;

	/**
	 * Constructor takes input source and will
	 * parse the input into key, value pairs
	 *
	 * @param source   input reader
	 * @param valueTag name of the element holding the values
	 */
	public PlistHandler(final InputSource source, final String valueTag) {
		super();


		this.valueTag = valueTag;

		try {
			final SAXParserFactory spf    = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			final SAXParser        sp     = spf.newSAXParser();
			final XMLReader        reader = sp.getXMLReader();
			// Do not resolve external entities
			try {
				// A parser that rejects these features still parses, because the failure is
				// swallowed.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (final Exception ignored) {
			}
			reader.setContentHandler(this);

			// If parsing fails, values keeps only the pairs stored before the error.
			reader.parse(source);
		}
		catch (final Exception e) {
			// parse errors are ignored
		}
	}

	/**
	 * Stores the text of a key element or of a value element
	 *
	 * @param ch     char array as input
	 * @param start  start position for read
	 * @param length length to read
	 */
	@Override
	public final void characters(final char[ ] ch, final int start, final int length) {
		if (inKey) {
			// Only the first characters() call after a start tag is kept, so text delivered in
			// several pieces keeps only its first piece.
			currentKey = String.valueOf(ch, start, length);
			inKey = false;
		}
		else if (inValue) {
			values.put(currentKey, String.valueOf(ch, start, length));
			// The key is reset to "", so a value with no preceding key is stored under "".
			currentKey = "";
			inValue = false;
		}
	}

	/** No op */
	@Override
	public final void endElement(final String s, final String s1, final String s2) {
		// no op
	}

	/**
	 * Marks whether the following text is a key, a value or neither
	 *
	 * @param s          not used
	 * @param localName  element name
	 * @param qName      not used
	 * @param attributes not used
	 */
	@Override
	public final void startElement(final String s, final String localName, final String qName, final Attributes attributes) {
		if (localName.equals(keyTag)) {
			inKey = true;
			inValue = false;
		}
		else if (localName.equals(valueTag) || ("integer".equalsIgnoreCase(valueTag) && "real".equalsIgnoreCase(localName))) {
			inKey = false;
			inValue = true;
		}
		else {
			inKey = false;
			inValue = false;
		}

	}
}
