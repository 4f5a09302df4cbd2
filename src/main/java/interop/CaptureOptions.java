package interop;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.c_2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The config options that carry camera2 capture request keys; one option per key name, so a key
 * always finds the option it was stored under.
 */
public final class CaptureOptions {
    private static final ConcurrentHashMap<String, c_2> OPTIONS = new ConcurrentHashMap<>();

    private CaptureOptions() {
    }

    public static c_2 forKey(CaptureRequest.Key<?> key) {
        String id = "camera2.captureRequest.option." + key.getName();
        return OPTIONS.computeIfAbsent(id, name -> new c_2(name, Object.class, key));
    }
}
