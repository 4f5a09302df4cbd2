// Plain stand-in for media3-session's internal add-queue-item callback, named by app/geofence2/ActionCallback (b),
// which the app never builds.
package a5;

import com.google.common.util.concurrent.FutureCallback;

import p5.f2_2;
import p5.l1_2;

public class s_2 implements FutureCallback {
    public final f2_2 stub;
    public final l1_2 controller;
    public final int index;

    public s_2(f2_2 stub, l1_2 controller, int index) {
        this.stub = stub;
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable t) {
    }
}
