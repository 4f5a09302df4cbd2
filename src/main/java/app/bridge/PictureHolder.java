package app.bridge;

/** A row of pictures: the list view and the adapter that fills it. */
public final class PictureHolder {
    public Object recycler;
    public Object adapter;
}
