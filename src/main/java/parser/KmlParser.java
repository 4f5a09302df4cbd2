package parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kml.RouteSegment;

/** The lines of a KML route file: one segment per coordinates element, in file order. */
public final class KmlParser {
    public final ArrayList<RouteSegment> segments = new ArrayList<>();

    /**
     * Reads the whole stream and closes it. Each segment's tuples are joined by single spaces.
     * Malformed XML is reported as an IOException.
     */
    public static KmlParser parse(InputStream input) throws IOException {
        KmlParser result = new KmlParser();
        try (InputStream in = input) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "coordinates".equalsIgnoreCase(parser.getName())) {
                    RouteSegment segment = new RouteSegment();
                    segment.coordinates = parser.nextText().trim().replaceAll("\\s+", " ");
                    result.segments.add(segment);
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        return result;
    }
}
