package entry;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public final class EntrySpecBuilder {
    public Uri uri;
    public int mode = 1;
    public Map<String, String> headers = Collections.emptyMap();
    public long position;
    public long length = -1L;
    public String key;
    public int flags;

    public EntrySpec build() {
        return new EntrySpec(uri, mode, headers, position, length, key, flags);
    }
}
