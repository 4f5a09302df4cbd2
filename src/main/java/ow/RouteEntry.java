package ow;

/** One item of a route XML document: its title and its text. */
public final class RouteEntry {
    public String title = "";
    public String text = "";
}
