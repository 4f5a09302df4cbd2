package app.video;

import app.database.DelegatingHandler;

/** A video's preview image, shown through its image handler. */
public class VideoPreview {
    public DelegatingHandler imageHandler;
}
