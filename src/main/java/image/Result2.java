package image;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.PositionImageView;

import app.database.DelegatingHandler;
import app.util5.AppUtils;

/**
 * Picture state of one list row: the loader around the row's picture view, the symbol drawn when
 * the row has none, and whether the picture is ready.
 */
public class Result2 {
    public boolean ready;
    public final Object holder;
    public final Object symbolDefault;
    public final boolean beSquare;
    public final int imageDisplayMode;

    public Result2(boolean sizeAdjustment, boolean beSquare, int imageDisplayMode, View fullView) {
        this.beSquare = beSquare;
        this.imageDisplayMode = imageDisplayMode;
        ImageViewWithCallBack imageView = fullView.findViewById(R.id.photoIV);
        // With size adjustment the picture is capped like the other large row pictures.
        this.holder = sizeAdjustment
                ? new DelegatingHandler(1.0F, AppUtils.getFloatResource(R.dimen.appLargePicturePercentHeight, fullView.getContext()), imageView)
                : new DelegatingHandler(imageView, 11);
        this.symbolDefault = ((PositionImageView) imageView).symbol;
    }
}
