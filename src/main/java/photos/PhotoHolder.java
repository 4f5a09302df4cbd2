package photos;

/**
 * Holds a photo whose image load state is tracked: loaded is cleared while the load is pending and
 * set once it ends.
 */
public class PhotoHolder {
    public boolean loaded;
}
