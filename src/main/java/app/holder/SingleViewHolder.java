package app.holder;

/**
 * Holds the one view of an included layout; the kind tells which include it binds.
 */
public final class SingleViewHolder {

    public final Object target;
    public final int kind;

    public SingleViewHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
