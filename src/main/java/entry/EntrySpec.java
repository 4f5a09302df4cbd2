package entry;

import android.net.Uri;

import java.util.Map;

/** A request for a range of data at a uri. */
public final class EntrySpec {
    public final Uri uri;
    public final int mode;
    public final Map<String, String> headers;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    public EntrySpec(Uri uri, int mode, Map<String, String> headers, long position, long length, String key, int flags) {
        this.uri = uri;
        this.mode = mode;
        this.headers = headers;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }
}
