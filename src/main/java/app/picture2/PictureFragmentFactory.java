/*
 * Repository factory whose content fragment is always a new PictureFragment.
 */
package app.picture2;

import picture.viewer.BaseRepository;
import picture.viewer.BaseRepositoryFactory;

public class PictureFragmentFactory extends BaseRepositoryFactory {

    @Override
    public final BaseRepository createContentFragment() {
        return new PictureFragment();
    }
}
