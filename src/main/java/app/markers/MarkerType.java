package app.markers;

import app.db.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/** A kind of map marker; code is the value stored with each marker of the kind. */
public final class MarkerType extends BaseEntity {
    /** Every kind made so far, in the order they were made. */
    public static final List<MarkerType> all = new ArrayList<>();

    public final int code;
    public final String name;

    public MarkerType(int code, String name) {
        this.code = code;
        this.name = name;
        all.add(this);
    }
}
