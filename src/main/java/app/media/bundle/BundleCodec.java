/*
 * Adapts media-related and task callbacks through one class whose behavior is picked by the
 * integer id passed to its constructor. Each interface method switches on that id, so an instance
 * is meant to be handed to a single kind of caller: an extractor factory, a bundle codec function,
 * a surface provider or a task completion listener. The class keeps no state besides the id, so
 * instances can be reused freely across calls.
 */
package app.media.bundle;

import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;

import app.core.BundleUtil;
import androidx.media3.common.util.Util;
import app.guide.action.Action;
import app.messages2.ViewUtils;
import app.util.OutputConfig;
import app.util.SurfaceListener;

import com.google.common.base.Function;

import com.google.common.collect.ImmutableList;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import util.AppUtils;

import concurrent.DirectExecutor;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import fallback.FallbackExtractor;

import listener.Listener;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.Label;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;

import app.task.Observer;

import primary.PrimaryExtractor;

import runtime.RuntimeConfig;

import surface.SurfaceCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public final class BundleCodec implements SurfaceListener, Function, OnSuccessListener, OnFailureListener, OnCompleteListener, Action, Listener, Observer, ExtractorsFactory {
    /**
     * Chooses the branch taken in every switch below; it is final, so an instance's role never
     * changes after construction.
     */
    public final int classId;

    public BundleCodec(int classId) {
        this.classId = classId;
    }

    private void consumeTask(Task task) {
    }

    @Override
    public Extractor[] createExtractors() {
        // Id 28 yields a PrimaryExtractor and every other id a FallbackExtractor, always as a
        // fresh one-element array per call.
        switch (this.classId) {
            case 28:
                return new Extractor[]{new PrimaryExtractor()};
            default:
                return new Extractor[]{new FallbackExtractor()};
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.classId) {
            // Cases 3 to 11 are media3's own bundle codecs; the library classes encode and decode
            // themselves.
            case 3:
                return Label.fromBundle((Bundle) obj);
            case 4:
                return ((DeviceInfo) obj).toBundle();
            case 5:
                return ((MediaItem.SubtitleConfiguration) obj).toBundle();
            case 6:
                return MediaItem.SubtitleConfiguration.fromBundle((Bundle) obj);
            case 7:
                return Timeline.Window.fromBundle((Bundle) obj);
            case 8:
                return Timeline.Period.fromBundle((Bundle) obj);
            case 9:
                return Format.fromBundle((Bundle) obj);
            case 10:
                return ((Tracks.Group) obj).toBundle();
            case 11:
                return Tracks.Group.fromBundle((Bundle) obj);
            // Every id outside 3 to 11 treats the input as a Cursor and answers with a Boolean,
            // true when it holds at least one row (a count of 0 gives false, 3 gives true); a
            // non-Cursor argument throws ClassCastException.
            default:
                return ((Cursor) obj).getCount() > 0;
        }
    }

    @Override
    public void configureSurface(OutputConfig outputConfig) {
        // The texture is sized to the requested resolution, for example 1920 by 1080, and detached
        // from any GL context so the consumer can attach it where it renders.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(outputConfig.resolution.getWidth(), outputConfig.resolution.getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // The release callback frees both the Surface and its texture once the consumer reports it
        // is done, and the direct executor runs it on the thread that delivers that result.
        outputConfig.provideSurface(surface, DirectExecutor.INSTANCE, result -> { surface.release(); surfaceTexture.release(); });
    }

    public Constructor<? extends Extractor> getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Both branches load classes by name, so a missing decoder module surfaces as
        // ClassNotFoundException rather than a link error.
        switch (this.classId) {
            case 0:
                // Id 0 asks the native FLAC library whether it loaded and returns the one-int
                // constructor only then; otherwise it returns null, which callers must handle.
                if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", null).invoke(null, null))) {
                    return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                }
                return null;
            // Every other id returns the MIDI extractor's no-argument constructor without any
            // availability check.
            default:
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
        }
    }

    @Override
    public void execute() {
        int value = RuntimeConfig.value;
    }

    @Override
    public boolean isRunning() {
        // Always reports running, regardless of the id.
        return true;
    }

    @Override
    public void onComplete(Task task) {
        switch (this.classId) {
            case 14:
                if (!task.isSuccessful() && task.getException() != null) {
                    task.getException();
                }
                return;
            case 21:
                if (!task.isSuccessful() && task.getException() != null) {
                    task.getException();
                }
                return;
            // Ids 22, 23 and 25 share this path: on success each document in the query result has
            // its id marked read, an empty result makes no calls, and a failed task is ignored.
            case 22:
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot queryDocumentSnapshot : (QuerySnapshot) task.getResult()) {
                        AppUtils.markNotificationRead(queryDocumentSnapshot.getId());
                    }
                }
                return;
            case 23:
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot queryDocumentSnapshot : (QuerySnapshot) task.getResult()) {
                        AppUtils.markNotificationRead(queryDocumentSnapshot.getId());
                    }
                }
                return;
            case 24:
                return;
            case 25:
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot queryDocumentSnapshot : (QuerySnapshot) task.getResult()) {
                        AppUtils.markNotificationRead(queryDocumentSnapshot.getId());
                    }
                }
                return;
            default:
                if (task.isSuccessful()) {
                    return;
                }
                task.getException();
                return;
        }
    }

    @Override
    public void onFailure(Exception exc) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
