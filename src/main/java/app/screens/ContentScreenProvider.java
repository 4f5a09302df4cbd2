package app.screens;

import app.gallery3.ImageGalleryFragment;
import picture.viewer.BaseRepository;
import picture.viewer.BaseRepositoryFactory;

/**
 * The type of screen to open
 */
public class ContentScreenProvider extends BaseRepositoryFactory {

    /**
     * @return The initial screen to start with
     */
    @Override
    public final BaseRepository createContentFragment() {
        // Every launch starts on the image gallery, and each call returns a new instance.
        return new ImageGalleryFragment();
    }
}
