// Stand-in for mapsforge 0.3's MapDatabase (reset = closeFile, load = openFile), named by airport/overlay/BaseMapView:
// it renders nothing and only keeps the opened map file.
package mapfile;

import java.io.File;

public final class MapFileLoader {
    public File file;

    public void reset() {
        file = null;
    }

    public Result load(File mapFile) {
        if (mapFile == null || !mapFile.isFile() || !mapFile.canRead()) {
            return new Result(false);
        }
        file = mapFile;
        return new Result(true);
    }

    /** FileOpenResult: whether the file was opened. */
    public static final class Result {
        public final boolean success;

        Result(boolean success) {
            this.success = success;
        }
    }
}
