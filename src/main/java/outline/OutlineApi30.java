package outline;

import android.graphics.Outline;
import android.graphics.Path;

/** Outline path call for Android 11 and later, which takes any path. */
public final class OutlineApi30 {

    private OutlineApi30() {
    }

    public static void setPath(Outline outline, Path path) {
        outline.setPath(path);
    }
}
