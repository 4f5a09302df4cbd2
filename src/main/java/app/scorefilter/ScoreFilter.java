package app.scorefilter;

/** One safety score category of the map filter, as stored in ZSCOREFILTER. */
public final class ScoreFilter {
    public final String name;
    public final int categoryId;
    public final int position;
    public final boolean selected;

    public ScoreFilter(String name, int categoryId, int position, boolean selected) {
        this.name = name;
        this.categoryId = categoryId;
        this.position = position;
        this.selected = selected;
    }

    public static ScoreFilter create(String name, int categoryId, int position, boolean selected) {
        return new ScoreFilter(name, categoryId, position, selected);
    }
}
