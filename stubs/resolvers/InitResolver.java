// Stand-in for CameraX's internal ProcessCameraProvider init resolver (a device without cameras): hands on the runtime.
package resolvers;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class InitResolver implements CallbackToFutureAdapter.Resolver<Object> {
    public final Object holder;
    public final Object runtime;
    public final int kind;

    public InitResolver(Object holder, Object runtime, int kind) {
        this.holder = holder;
        this.runtime = runtime;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        completer.set(runtime);
        return "ProcessCameraProvider-initializeCameraX";
    }
}
