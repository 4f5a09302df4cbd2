package ui.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Supplies a view's outline from the shape built on its i0 and sized to its e.
 */
public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public final ShapeableImageView view;
    /**
     * Reused on every outline pass so getOutline allocates no Rect.
     */
    public final Rect bounds = new Rect();

    public ShapeOutlineProvider(final ShapeableImageView view) {
        super();
        this.view = view;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // Without i0 there is no shape to build, and the outline is left as it came in.
        if (this.view.i0 == null) {
            return;
        }
        // Lazily create the shape drawable that supplies the outline.
        if (this.view.T == null) {
            this.view.T = new MaterialShapeDrawable(this.view.i0);
        }

        RectF destination = this.view.e;
        // Each edge is rounded to the nearest pixel, so (0.4, 0.6, 10.5, 20.2) becomes (0, 1, 11,
        // 20).
        destination.round(bounds);
        this.view.T.setBounds(bounds);
        this.view.T.getOutline(outline);
    }
}
