// Plain stand-in for androidx.core's internal WindowInsetsControllerCompat.Impl30 (not public), named by
// app/content/wrapper/TypedHolder (kind 3): plain holder.
package compat;

import android.view.View;
import android.view.WindowInsetsController;

public final class InsetsControllerCompat {
    public WindowInsetsController controller;
    public View view;
    public final int kind;

    public InsetsControllerCompat(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
