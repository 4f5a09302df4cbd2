package overlay;

import android.view.View;

/** What an overlay shows: the view it puts in its container. */
public interface OverlayContent {

    View createView(android.content.Context context);
}
