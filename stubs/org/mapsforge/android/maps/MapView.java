// Stand-in for mapsforge 0.3's MapView (a tile renderer): a plain view that keeps its position, zoom controls and frame buffer (b, c, d, f and p0 named as the code uses them); its projection is the app's own, in ActionHandler.
package org.mapsforge.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final MapViewPosition mapViewPosition = new MapViewPosition(this);
    private final MapZoomControls mapZoomControls = new MapZoomControls();
    private final FrameBuffer frameBuffer = new FrameBuffer();
    private final Projection projection = new app.handler.ActionHandler(this, 0);
    private final OverlayController overlayController = new OverlayController(this);
    private final java.util.List overlays = java.util.Collections.synchronizedList(new java.util.ArrayList());
    private boolean builtInZoomControls;
    /** Whether the view was destroyed. */
    public boolean p0;
    /** The bounds the view is kept within: north, south, east and west (i0, j0, k0, l0 as the code names them). */
    public double i0, j0, k0, l0;
    /** The map file the view currently shows, or null (q0 as the code names it). */
    public java.io.File q0;
    /** The map file reader (c, mapDatabase), the tile job queue (b, jobQueue), the map and overlay worker threads
     * (T and e) and the redraw hook (a_3), as the code names them; the workers are never started. */
    public final mapfile.MapFileLoader c = new mapfile.MapFileLoader();
    public final app.mapcache.TileQueue b = new app.mapcache.TileQueue(this);
    public final PausableThread T = new IdleWorker("MapWorker");
    public final PausableThread e = new IdleWorker("OverlayWorker");
    public final RedrawHook a_3 = new RedrawHook(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapViewPosition getMapViewPosition() {
        return mapViewPosition;
    }

    public MapZoomControls getMapZoomControls() {
        return mapZoomControls;
    }

    public FrameBuffer getFrameBuffer() {
        return frameBuffer;
    }

    public Projection getProjection() {
        return projection;
    }

    /** The overlays drawn over the map, in drawing order (getOverlays). */
    public java.util.List getOverlays() {
        return overlays;
    }

    public OverlayController getOverlayController() {
        return overlayController;
    }

    public void setBuiltInZoomControls(boolean builtInZoomControls) {
        this.builtInZoomControls = builtInZoomControls;
    }

    /** Draws the first overlay just under the second, which stays on top. */
    public void a(app.map.overlay.Overlay overlay, app.map.overlay.Overlay above) {
        synchronized (overlays) {
            if (!overlays.remove(overlay)) {
                return;
            }
            int index = overlays.indexOf(above);
            overlays.add(index < 0 ? overlays.size() : index, overlay);
        }
    }

    /** A tap the map itself handles: none, so it reports unhandled. */
    public boolean b(MotionEvent event, app.map.overlay.Overlay overlay) {
        return false;
    }

    /** Redraws the tiles (redrawTiles). */
    public void c() {
        synchronized (frameBuffer) {
            frameBuffer.matrix.reset();
        }
        postInvalidate();
    }

    /** Redraws the view (redraw). */
    public void d() {
        postInvalidate();
    }

    /** Destroys the view (destroy). */
    public void f() {
        p0 = true;
    }

    /** Pauses the view (onPause): the stand-in renders nothing in the background. */
    public void onPause() {
    }

    /** Resumes the view (onResume). */
    public void onResume() {
    }

    /** A worker with no tiles to render: it only pauses and proceeds. */
    private static final class IdleWorker extends PausableThread {
        private final String name;

        IdleWorker(String name) {
            this.name = name;
        }

        @Override
        public void doWork() {
        }

        @Override
        public String getThreadName() {
            return name;
        }

        @Override
        public ThreadPriority getThreadPriority() {
            return ThreadPriority.ABOVE_NORMAL;
        }

        @Override
        public boolean hasWork() {
            return false;
        }
    }
}
