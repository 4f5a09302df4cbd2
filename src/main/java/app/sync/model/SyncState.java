/*
 * Mutable sync record: status code, dirty flag and last update time.
 */
package app.sync.model;

import java.time.OffsetDateTime;

public final class SyncState {
    public int status;
    public boolean dirty;
    public OffsetDateTime updatedAt;
}
