package surface;

import android.view.Surface;

import androidx.core.util.Consumer;

import app.trip2.SurfaceProcessor;
import app.trip2.SurfaceRequest;
import app.util.RequestEvent;

/**
 * Close listener of an output surface; kind 1 closes the request and drops its surface from the
 * processor.
 */
public final class SurfaceCallback implements Consumer<RequestEvent> {
    public final SurfaceProcessor processor;
    public final SurfaceRequest request;
    public final int kind;

    public SurfaceCallback(SurfaceProcessor processor, SurfaceRequest request, int kind) {
        this.processor = processor;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void accept(RequestEvent event) {
        if (kind == 1) {
            request.close();
            Surface removed = processor.outputSurfaces.remove(request);
            if (removed != null) {
                processor.surfaceManager.surfaces.remove(removed);
            }
        }
    }
}
