/*
 * Dialog fragment that shows one document image in a zoomable view, using the path, file name and
 * URL taken from its arguments when it is attached.
 */
package app.talbevo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.bumptech.glide.Priority;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import ui.ImageLoader;

import app.util5.AppUtils;

import app.location5.BaseDialogFragment;

public class TalbeVoImageFragment extends BaseDialogFragment {
    public String filePath;
    public String imageFileName;
    public String imageUrl;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();

        // With no arguments bundle the fields become empty strings. A bundle without a given key
        // yields null for it.
        this.filePath = args != null ? args.getString("path") : "";
        this.imageFileName = args != null ? args.getString("imageFileName") : "";
        this.imageUrl = args != null ? args.getString("url") : "";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trip_document_image_fragment, container, false);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageViewTouch pictureIV = view.findViewById(R.id.picturePIV);

        // FIT_IF_BIGGER shrinks images larger than the view to fit but leaves smaller ones at
        // their own size.
        pictureIV.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);

        // A blank file name clears the picture instead of calling the loader. Otherwise the image
        // is requested at immediate priority from the name, URL and local path.
        if (AppUtils.isBlank(imageFileName)) {
            pictureIV.setImageBitmap(null);
        } else {
            ImageLoader.loadImage(imageFileName, imageUrl, filePath, Priority.IMMEDIATE, pictureIV);
        }
    }
}
