// Plain stand-in for material's internal ExtendedFloatingActionButton.Size, named by
// app/bridge/TaskHolder, which the app never builds as one.
package ha;

import android.view.ViewGroup;

public interface FabSize {
    ViewGroup.LayoutParams e();

    int getHeight();

    int getPaddingEnd();

    int getPaddingStart();

    int getWidth();
}
