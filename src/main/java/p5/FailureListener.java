package p5;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.tasks.OnFailureListener;

import app.travel.util.TravelUtils;
import app.util5.AppUtils;

/** A failed last-location lookup of LocationUtils.requestLocation (kind 4): it is only logged. */
public final class FailureListener implements OnFailureListener {
    public final int kind;
    public final LifecycleOwner owner;
    public final boolean force;

    public FailureListener(int kind, LifecycleOwner owner, boolean force) {
        this.kind = kind;
        this.owner = owner;
        this.force = force;
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        android.content.Context context = TravelUtils.getContextOf(owner);
        AppUtils.logException(exception, context != null && app.util3.AppUtils.hasInternetConnection(context), "last location failed ");
    }
}
