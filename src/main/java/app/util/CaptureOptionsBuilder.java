package app.util;

import android.hardware.camera2.CaptureRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the capture request options a camera feature asks for. */
public final class CaptureOptionsBuilder {
    public final Map<CaptureRequest.Key<?>, Object> options = new LinkedHashMap<>();

    public <T> CaptureOptionsBuilder setCaptureOption(CaptureRequest.Key<T> key, T value) {
        options.put(key, value);
        return this;
    }
}
