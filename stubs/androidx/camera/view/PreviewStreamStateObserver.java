// Stand-in for CameraX's PreviewStreamStateObserver: a is the camera's info, e the pending start-of-stream chain,
// f whether that flow has started; a(state) publishes a new stream state to d.
package androidx.camera.view;

import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

public final class PreviewStreamStateObserver {
    public final Object a;
    public final MutableLiveData<PreviewView.StreamState> d;
    public ListenableFuture<?> e;
    public boolean f;
    private PreviewView.StreamState state;

    public PreviewStreamStateObserver(Object a, MutableLiveData<PreviewView.StreamState> d) {
        this.a = a;
        this.d = d;
    }

    public void a(PreviewView.StreamState streamState) {
        synchronized (this) {
            if (streamState.equals(state)) {
                return;
            }
            state = streamState;
        }
        d.postValue(streamState);
    }
}
