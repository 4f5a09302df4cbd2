/*
 * Shows a single picture in the gallery layout, taking a ContactInfo and an optional Uri from the
 * fragment arguments. Both banner rows are hidden. Without data nothing loads; without a Uri the
 * image comes from the ContactInfo fields; with a Uri it is loaded from that Uri and keyed by the
 * first name.
 */
package app.picture2;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alivetravel.app.R;
import com.bumptech.glide.Priority;

import java.util.List;

import app.gallery3.ImageGalleryFragment;
import ui.ImageLoader;
import app.travel.util.TravelUtils;
import com.bumptech.glide.signature.ObjectKey;
import list.model.ContactInfo;

public class PictureFragment extends ImageGalleryFragment {

    public Uri pictureUri;
    public ContactInfo pictureData;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureUri = TravelUtils.getParcelableCompat(getArguments(), "pictureUri", Uri.class);
        pictureData = TravelUtils.getParcelableCompat(getArguments(), "KY_DATA", ContactInfo.class);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        pictureUri = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bannerTopGuidePhotoLL).setVisibility(View.GONE);
        view.findViewById(R.id.bannerDownGuidePhotoLL).setVisibility(View.GONE);
        if (pictureData == null) {
            return;
        }
        if (pictureUri == null) {
            ImageLoader.loadImage(pictureData.firstName, pictureData.email, pictureData.phone, Priority.NORMAL, imageView);
        } else {
            final String key = pictureData.firstName;
            // The ObjectKey signature built from the first name ties the Glide cache entry to that
            // key.
            ImageLoader.loadImageIntoView(key, null, pictureUri, null, null, Priority.NORMAL,
                    new ObjectKey(key), imageView, getContext());
        }
    }

    @Override
    public final void setPictures(List pictures) {
        // don't change anything.
    }

    @Override
    public final List getPictureList() {
        return null;
    }
}
