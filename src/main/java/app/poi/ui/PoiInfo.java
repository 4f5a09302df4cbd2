package app.poi.ui;

/** What a POI share needs: its title line, the text to share, its names and the id it is logged with. */
public final class PoiInfo {
    public final String title;
    public final String shareText;
    public final String name;
    public final int id;
    public final String translatedName;

    public PoiInfo(String title, String shareText, String name, int id, String translatedName) {
        this.title = title;
        this.shareText = shareText;
        this.name = name;
        this.id = id;
        this.translatedName = translatedName;
    }
}
