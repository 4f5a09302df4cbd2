/*
 * Supplies a new GalleryFragment as the content fragment each time the factory asks.
 */
package app.gallery;

import picture.viewer.BaseRepository;
import picture.viewer.BaseRepositoryFactory;

public class GalleryHostActivity extends BaseRepositoryFactory {
    @Override
    public final BaseRepository createContentFragment() {
        return new GalleryFragment();
    }
}
