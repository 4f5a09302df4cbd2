// Plain stand-in for a CameraX preview internal holding a surface request (package-private), named by
// app/media/TaggedDelegate (attachCompleter), which the app never builds.
package preview;

import app.util.OutputConfig;

public class SurfaceRequestHolder {
    public OutputConfig request;
}
