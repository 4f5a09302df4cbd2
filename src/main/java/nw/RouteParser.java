package nw;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import app.bridge.TaskHolder;

import ow.RouteEntry;

/** Reads the item, title and text elements of a route XML document into result (a mode 27 holder). */
public final class RouteParser extends DefaultHandler {
    public boolean inItem;
    public boolean inTitle;
    public boolean inText;
    public TaskHolder result;
    private RouteEntry current;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = localName == null || localName.isEmpty() ? qName : localName;
        if ("item".equalsIgnoreCase(name)) {
            inItem = true;
            current = new RouteEntry();
        } else if (inItem && "title".equalsIgnoreCase(name)) {
            inTitle = true;
        } else if (inItem && "text".equalsIgnoreCase(name)) {
            inText = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = localName == null || localName.isEmpty() ? qName : localName;
        if ("item".equalsIgnoreCase(name)) {
            if (current != null) {
                ((ArrayList<RouteEntry>) result.adapter).add(current);
            }
            current = null;
            inItem = false;
        } else if ("title".equalsIgnoreCase(name)) {
            inTitle = false;
        } else if ("text".equalsIgnoreCase(name)) {
            inText = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (current == null) {
            return;
        }
        if (inTitle) {
            current.title += new String(ch, start, length);
        } else if (inText) {
            current.text += new String(ch, start, length);
        }
    }
}
