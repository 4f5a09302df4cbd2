/*
 * Factory that gives the picture viewer a new PoiRepository on every createContentFragment call.
 */
package poi2;

import picture.viewer.BaseRepository;
import picture.viewer.BaseRepositoryFactory;

public class PoiRepositoryFactory extends BaseRepositoryFactory {
    @Override
    public final BaseRepository createContentFragment() {
        return new PoiRepository();
    }
}
