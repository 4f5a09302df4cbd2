/*
 * Trigger task that cancels its BoundingBox when fired; the box is fixed at construction and is
 * publicly readable.
 */
package app.connection;

import app.task.TriggerTask;

public final class BoundingBoxTask extends TriggerTask {

    public final BoundingBox boundingBox;

    @Override
    public final void onTrigger() {
        this.boundingBox.cancel();
    }

    public BoundingBoxTask(final BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }
}
