/*
 * Passes SurfaceTexture frame notifications to a handler thread. Each new frame posts this
 * runnable, which latches the frame with updateTexImage on that thread. It does nothing until
 * surfaceTexture is assigned.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;

public final class TextureFrameListener implements SurfaceTexture.OnFrameAvailableListener, Runnable {

    /**
     * EGL attribute list of key-value pairs ending in EGL_NONE. It asks for 8-bit red, green, blue
     * and alpha, no depth buffer, no config caveat and window surfaces.
     */
    public static final int[] eglConfigAttributes = new int[]{EGL14.EGL_RENDERABLE_TYPE, 4, EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 0, EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_NONE, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT, EGL14.EGL_NONE};
    public final Handler handler;
    public final int[] tempInt;
    public EGLContext eglContext;
    public SurfaceTexture surfaceTexture;
    public EGLSurface eglSurface;
    public EGLDisplay eglDisplay;

    public TextureFrameListener(Handler mainHandler) {
        this.handler = mainHandler;
        this.tempInt = new int[1];
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // updateTexImage has to run on the thread that owns the texture's GL context, so the frame
        // callback, which can arrive on another thread, only posts the work.
        this.handler.post(this);
    }

    @Override // java.lang.Runnable
    public final void run() {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            try {
                // A RuntimeException from updateTexImage is swallowed, so a failed latch doesn't
                // propagate to the handler thread.
                surfaceTexture.updateTexImage();
            } catch (RuntimeException e) {
            }
        }
    }
}
