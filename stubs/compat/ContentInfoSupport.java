// Plain stand-in for androidx.core's internal ContentInfoCompat.Compat (not public), named by
// app/content/wrapper/TypedHolder (kind 2).
package compat;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoSupport {
    ClipData getClip2();

    ContentInfo getClip();

    int getFlags();

    int getSource();
}
