/*
 * Base capture callback whose cancel, failure and completion hooks are all empty, so subclasses
 * override only the ones they need.
 */
package androidx.camera.core.impl;

import capture.Extractor;

public abstract class CameraCaptureCallback {
    public void onCaptureCancelled() {
    }

    public void onCaptureFailed(n_2 failure) {
    }

    public void onCaptureCompleted(Extractor result) {
    }
}
