package outline;

import android.graphics.Outline;
import android.graphics.Path;

/** Outline path call for platforms before Android 11, where only convex paths are accepted. */
public final class OutlineApi29 {

    private OutlineApi29() {
    }

    @SuppressWarnings("deprecation")
    public static void setPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }
}
