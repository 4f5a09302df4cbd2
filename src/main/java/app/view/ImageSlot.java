package app.view;

import android.view.View;
import android.widget.ImageView;

/**
 * The image view of a row together with the state of its image load (0 while nothing is loaded).
 */
public class ImageSlot {

    public final ImageView view;
    public int state;

    public ImageSlot(ImageView view) {
        this.view = view;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Drops the current image. */
    public void clear() {
        view.setImageDrawable(null);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    /** Shows the placeholder drawable in place of the image. */
    public void showPlaceholder(int drawableRes) {
        view.setVisibility(View.VISIBLE);
        view.setImageResource(drawableRes);
    }
}
