package images;

/** A pending image load; cancelling it keeps it from delivering its image. */
public interface ImageRequest {

    void cancel();
}
