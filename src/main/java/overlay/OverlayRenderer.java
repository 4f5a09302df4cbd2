package overlay;

import android.view.View;
import android.widget.FrameLayout;

/** Puts overlay content into a container, replacing what the container showed. */
public class OverlayRenderer {

    public void render(OverlayContent content, FrameLayout container, boolean visible) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (content != null) {
            View view = content.createView(container.getContext());
            if (view != null) {
                container.addView(view);
            }
        }
        container.setVisibility(visible && content != null ? View.VISIBLE : View.GONE);
    }
}
