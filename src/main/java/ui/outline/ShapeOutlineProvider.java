package ui.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Supplies a view's outline from the shape built on its shape model and sized to its destination rect.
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
        // Without a shape model there is no shape to build, and the outline is left as it came in.
        if (this.view.getShapeAppearanceModel() == null) {
            return;
        }
        // Lazily create the shape drawable that supplies the outline.
        if (field("shadowDrawable", null) == null) {
            field("shadowDrawable", new MaterialShapeDrawable(this.view.getShapeAppearanceModel()));
        }

        RectF destination = (RectF) field("destination", null);
        // Each edge is rounded to the nearest pixel, so (0.4, 0.6, 10.5, 20.2) becomes (0, 1, 11,
        // 20).
        destination.round(bounds);
        MaterialShapeDrawable shadowDrawable = (MaterialShapeDrawable) field("shadowDrawable", null);
        shadowDrawable.setBounds(bounds);
        shadowDrawable.getOutline(outline);
    }

    /** Reads the view's private field, or sets it when value is not null. */
    private Object field(String name, Object value) {
        try {
            final java.lang.reflect.Field f = ShapeableImageView.class.getDeclaredField(name);
            f.setAccessible(true);
            if (value != null) {
                f.set(this.view, value);
            }
            return f.get(this.view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
