package functions;

import com.google.common.base.Function;

import camera.CameraRuntime;
import camerax.CameraXHolder;

/**
 * Maps the value of a finished future; kind picks the mapping. 7: the initialised camera runtime
 * is stored on the process camera provider, which becomes the result.
 */
public final class TransformFunction implements Function<Object, Object> {
    public final Object capture;
    public final int kind;

    public TransformFunction(Object capture, int kind) {
        this.capture = capture;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 7:
            default: {
                CameraXHolder holder = CameraXHolder.instance;
                synchronized (holder.lock) {
                    holder.cameraRuntime = (CameraRuntime) input;
                }
                return holder;
            }
        }
    }
}
