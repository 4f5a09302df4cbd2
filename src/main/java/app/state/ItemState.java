/*
 * Holds per-item view flags and a fixed type; the two-argument constructor also starts the item
 * pinned.
 */
package app.state;

public final class ItemState {

    public boolean expanded;

    public boolean selected;

    public boolean pinned;

    public final int type;

    public ItemState(int type,int mood) {
        this(type);
        this.pinned = true;
    }

    public ItemState(int type){
        this.type = type;
    }
}
