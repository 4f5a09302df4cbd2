/*
 * Supplies TravelPhotoFragment as the content fragment for the picture viewer.
 */
package app.photo;

import picture.viewer.BaseRepository;
import picture.viewer.BaseRepositoryFactory;

public class PhotoFragmentFactory extends BaseRepositoryFactory {
   @Override
   public final BaseRepository createContentFragment() {
      return new TravelPhotoFragment();
   }
}
