/*
 * Holds a queue of pending requests and a list of callbacks for a camera, all touched on the main
 * thread, as the checkMainThread calls require. onFrame posts work to the main handler instead of
 * running it on the caller's thread. processNext reads the TaskHolder behind cameraConfig and
 * takes a pending request only when images are available; releaseAll builds a "Camera is closed."
 * failure and empties the queue.
 */
package app.camera;

import androidx.activity.DeferredStep;

import app.bridge.TaskHolder;

import capture.CaptureException;
import capture.Frame;
import capture.Graphic;

import com.velbevik.dao.model.container.travel.StringHelper;

import app.datepicker.DbUtils;

import app.style.HeaderWriter;

import app.subtitle.SubtitleDecoderFactory;

import app.trip2.TripBase;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

public final class CameraSession implements Graphic {
    /**
     * Must be set before processNext runs on an open session, because the getClass() call there
     * throws on null.
     */
    public HeaderWriter cameraConfig;
    public final ArrayList callbacks;
    public boolean closed = false;
    public final ArrayDeque pendingRequests = new ArrayDeque();

    /**
     * The subtitlesRenderer argument is not kept; construction itself must happen on the main
     * thread.
     */
    public CameraSession(SubtitleDecoderFactory subtitlesRenderer) {
        TripBase.checkMainThread();
        this.callbacks = new ArrayList();
    }

    // Schedules the next pending request on the main thread.
    @Override
    public final void onFrame(Frame frame) {
        DbUtils.getMainHandlerSingleton().execute(new DeferredStep(this, 18));
    }

    public final void processNext() {
        TripBase.checkMainThread();
        // Once closed is true, processNext returns without touching cameraConfig or the queue.
        if (!this.closed) {
            HeaderWriter cameraConfig2 = this.cameraConfig;
            cameraConfig2.getClass();
            TripBase.checkMainThread();
            TaskHolder takerAcker = (TaskHolder) cameraConfig2.holder;
            // Because && short-circuits, poll runs only when availableImages is nonzero, so no
            // request leaves the queue while no images are available.
            if (takerAcker.availableImages() != 0 && this.pendingRequests.poll() != null) {
                throw new ClassCastException();
            }
        }
    }

    public final void releaseAll() {
        TripBase.checkMainThread();
        CaptureException cameraClosedFailure = new CaptureException("Camera is closed.", null);
        Iterator it = this.pendingRequests.iterator();
        if (it.hasNext()) {
            throw StringHelper.failCast(it);
        }
        this.pendingRequests.clear();
        // Iterates over a copy of callbacks, so changes to the list during the loop do not affect
        // the walk.
        Iterator it2 = new ArrayList(this.callbacks).iterator();
        boolean nonEmpty = it2.hasNext();
        if (nonEmpty) {
            StringHelper.requireNull(it2.next());
            throw null;
        }
    }
}
