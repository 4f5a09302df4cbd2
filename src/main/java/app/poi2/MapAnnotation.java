package app.poi2;

import com.zentatec.ngx.map.SKAnnotation;

public final class MapAnnotation extends SKAnnotation {
    public boolean visible = false;
    public int index;
    public int color;
    public boolean tappable = false;
    /** Set on the annotations already shown when a reload starts. */
    public boolean refresh;
    /** Set when a load hands the annotation over to be drawn. */
    public boolean addedToMap;
    /** Set on the highlighted annotations a load keeps selected. */
    public boolean selected;
    public boolean highlighted;
    public String label;
    public boolean isItineraryMarker;
    public Poi poi;

    public MapAnnotation(int id) {
        super(id);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MapAnnotation)) {
            return false;
        }
        MapAnnotation other = (MapAnnotation) obj;
        if (this.b != other.b || this.tappable != other.tappable) {
            return false;
        }
        return true;
    }

    public MapAnnotation(int id, int kind) {
        super(id);
    }
}
