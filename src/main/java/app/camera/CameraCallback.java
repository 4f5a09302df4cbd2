/*
 * An EventConsumer whose behaviour in accept is chosen by mode. In modes 0 and 1, a null value
 * makes the owner's acquireOrFail run; a non-null value throws ClassCastException. Any other mode
 * casts the value to CaptureException, null-checks the owner and requires the main thread.
 */
package app.camera;

import app.bridge.TaskHolder;

import capture.CaptureException;

import app.database.DelegatingHandler;

import function.EventConsumer;

import app.trip2.TripBase;

public final class CameraCallback implements EventConsumer {
    public final int mode;
    public final TaskHolder owner;

    public CameraCallback(TaskHolder taskHolder, int mode) {
        this.mode = mode;
        this.owner = taskHolder;
    }

    /**
     * The DelegatingHandler argument is not kept; this constructor always selects mode 1.
     */
    public CameraCallback(TaskHolder taskHolder, DelegatingHandler delegatingHandler) {
        this.mode = 1;
        this.owner = taskHolder;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                if (obj == null) {
                    this.owner.acquireOrFail();
                    throw null;
                }
                throw new ClassCastException();
            case 1:
                if (obj == null) {
                    this.owner.acquireOrFail();
                    throw null;
                }
                throw new ClassCastException();
            default:
                CaptureException failure = (CaptureException) obj;
                TaskHolder takerAcker = this.owner;
                // getClass() here only forces a NullPointerException when owner is null.
                takerAcker.getClass();
                TripBase.checkMainThread();
                return;
        }
    }
}
