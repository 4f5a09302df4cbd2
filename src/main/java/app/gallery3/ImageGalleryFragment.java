/*
 * Builds a view-only gallery on BaseRepository from ContactInfo entries passed in the fragment
 * arguments. Edit, save-to-local and local-picture checks all answer false, there is no current
 * location and moveToLocation does nothing. Sharing is allowed only when the runtime object is a
 * GalleryFragment. Each ContactInfo becomes one GalleryItem, and showPicture loads an item's title
 * and label through ImageLoader with the app's image config.
 */
package app.gallery3;

import app.gallery.GalleryFragment;
import app.gallery2.GalleryItem;
import geo.GeoPoint;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import list.model.ContactInfo;

import picture.viewer.BaseRepository;

import ui.ImageLoader;

public class ImageGalleryFragment extends BaseRepository {

    @Override
    public final boolean canEdit() {
        return false;
    }

    @Override
    public boolean canShare() {
        // A plain ImageGalleryFragment answers false; only an instance that is also a
        // GalleryFragment answers true.
        return this instanceof GalleryFragment;
    }

    @Override
    public final boolean canSaveToLocal(String str) {
        return false;
    }

    @Override
    public final GeoPoint getCurrentLocation() {
        return null;
    }

    @Override
    public boolean hasLocalPicture(String str) {
        return false;
    }

    @Override
    public final void moveToLocation(String str, double d, double d2) {
    }

    @Override
    public List getPictureList() {
        ArrayList arrayList = new ArrayList();
        ArrayList parcelableArrayListCompat = TravelUtils.getParcelableArrayListCompat(getArguments(), "KY_DATA");
        // With no "KY_DATA" list in the arguments the gallery is empty, not null.
        if (parcelableArrayListCompat == null) {
            return arrayList;
        }
        Iterator it = parcelableArrayListCompat.iterator();
        while (it.hasNext()) {
            ContactInfo contactInfo = (ContactInfo) it.next();
            // The second argument is built by StringHelpers.appendAndBuild from firstName and the
            // literal "_large".
            GalleryItem galleryItem = new GalleryItem(contactInfo.key, android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(), contactInfo.firstName, "_large"));
            // lastName becomes the label that showPicture later passes to ImageLoader.
            galleryItem.label = contactInfo.lastName;
            arrayList.add(galleryItem);
        }
        return arrayList;
    }

    @Override
    public void showPicture(GalleryItem galleryItem) {
        ImageLoader.loadImageWithPath(galleryItem.title, galleryItem.label, AppContextHelper.getInstance(getContext()).getImageConfig(), this.imageView);
    }
}
