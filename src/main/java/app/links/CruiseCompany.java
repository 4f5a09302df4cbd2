package app.links;

/**
 * The company operating a cruise: its name and logo (remote URL and cached file name).
 */
public final class CruiseCompany {
    public String name;
    public String logoUrl;
    public String logoFileName;
}
