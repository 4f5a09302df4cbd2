/*
 * Row holder for points of interest that have a picture. It keeps all text, compass and click
 * handling from PoiViewHolder and adds a photo view sized by width and height fractions read from
 * dimension resources. On each bind it tags the image view with the fragment's subjectSymbol and
 * loads the row's picture by path and id with a fallback.
 */
package app.poi5;

import android.database.Cursor;
import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.PositionImageView;

import app.database.DelegatingHandler;
import app.database2.TravelDataHelper;
import app.guide.map.MultiTypeHandler;
import app.util5.AppUtils;
import ui.ImageLoader;

public final class PictureBrowserViewHolder extends PoiViewHolder {

  /**
   * Wraps the photo view, sized by percentage resources for the picture's width and height.
   */
  public final DelegatingHandler pictureView;
  public final PoiListAdapter adapter2;

  public PictureBrowserViewHolder(PoiListAdapter adapter, View itemView) {
    super(adapter, itemView);
    adapter2 = adapter;
    pictureView = new DelegatingHandler(AppUtils.getFloatResource(R.dimen.pictureBrowserPercentWidth, itemView.getContext()), AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, itemView.getContext()), (PositionImageView) itemView.findViewById(R.id.photoIV));
    pictureView.setImageCallback(new MultiTypeHandler(this, 5));
  }


  @Override
  public void bindCursor(Cursor cursor) {
    // The base fields are bound first, so the picture is loaded only after the row's ids and text
    // are set.
    super.bindCursor(cursor);
    needsRefresh = false;
    ((PositionImageView) pictureView.imageView).symbol = adapter2.fragment.subjectSymbol;
    // The picture view is made visible again on every bind.
    pictureView.setVisibilityState(View.VISIBLE);
    String imgPath =
      TravelDataHelper.getStringColumn("ZA_ZPICTURE", cursor);
    int imgUid = TravelDataHelper
      .getIntColumn("ZA_ZPICTURE_IDMTRIP", cursor);
    // The image is loaded from the row's picture path and its associated id, with null for the
    // extra argument.
    ImageLoader.loadImageWithFallback(imgPath, imgUid, null,
      (ImageViewWithCallBack) pictureView.imageView);
  }
}
