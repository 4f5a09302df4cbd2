/*
 * Shows one picture. onCreate reads the picture name, URL and logo flag from the arguments. The
 * flag picks the logo layout or the plain layout. Once the view exists, the image is loaded using
 * the app's storage path.
 */
package app.location5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.database.DelegatingHandler;
import ui.ImageLoader;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;

public class ImageFragment extends BaseDialogFragment {
    public boolean showLogo;
    public String pictureName;
    public String pictureUrl;

    @Override
    public final void onCreate(Bundle bundle) {
        Bundle arguments;
        super.onCreate(bundle);
        arguments = getArguments();
        // Without arguments the fields keep their defaults, null and false, so the plain layout is
        // used.
        if (arguments != null) {
            this.pictureName = arguments.getString("picture_name");
            this.pictureUrl = arguments.getString("url");
            this.showLogo = arguments.getBoolean("isLogo");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int layoutId = this.showLogo ? R.layout.image_logo_fragment : R.layout.image_fragment;
        return layoutInflater.inflate(layoutId, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.pictureName = null;
        this.pictureUrl = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        float floatResource = AppUtils.getFloatResource(R.dimen.picturePercentSliderHeight_travel_only, view.getContext());
        ImageViewWithCallBack imageView = view.findViewById(R.id.picture_if);
        // The handler gets ratio bounds 1.0 and the slider height percentage for this image view,
        // and its reference is not kept.
        new DelegatingHandler(1.0f, floatResource, imageView);
        ImageLoader.loadImageWithPath(this.pictureName, this.pictureUrl, AppContextHelper.getInstance(getContext()).getPath(), imageView);
    }
}
