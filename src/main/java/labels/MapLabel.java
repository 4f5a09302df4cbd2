package labels;

/** A text label of the map: its position, its text id and the ids of its fill and outline paints (-1 for none). */
public final class MapLabel {
    public final int x;
    public final int y;
    public final int textId;
    public final int fillStyleId;
    public final int strokeStyleId;

    public MapLabel(int x, int y, int textId, int fillStyleId, int strokeStyleId) {
        this.x = x;
        this.y = y;
        this.textId = textId;
        this.fillStyleId = fillStyleId;
        this.strokeStyleId = strokeStyleId;
    }
}
