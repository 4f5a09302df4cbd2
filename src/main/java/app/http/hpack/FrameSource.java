package app.http.hpack;

import okio.Source;

/** The bytes of a header block that an {@link HpackReader} decodes. */
public interface FrameSource extends Source {
}
