/*
 * Carries a segment list, an integer offset and a source reference together; the fields are final
 * and set only in the constructor.
 */
package app.viewmodel12;

import app.links.SourceRef;

import java.util.ArrayList;

public final class PendingSegments {

    public PendingSegments(int offset, ArrayList segments, SourceRef sourceRef) {
        this.source = sourceRef;
        this.segments = segments;
        this.offset = offset;
    }

    public final SourceRef source;
    public final ArrayList segments;
    public final int offset;

}
