package datasource;

import android.net.Uri;
import pending.PendingValue;

public interface ImageLoader {
    PendingValue loadImage(Uri uri);

    PendingValue decodeImage(byte[] data);
}
