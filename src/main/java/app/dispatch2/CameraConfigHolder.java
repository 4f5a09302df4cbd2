/*
 * Wraps a camera option set and tags it with a target use-case class chosen by mode. The
 * two-argument constructor tags mode 2 with EffectUseCase and every other mode with StreamUseCase,
 * while the one-argument constructor starts from t0_2.j() and tags only mode 1. create builds a
 * mode-0 holder and has the source pass its options through a kind-0 TaggedDispatcher, which
 * copies each one into config. b then wraps the gathered options in a type picked by mode.
 */
package app.dispatch2;

import androidx.camera.core.impl.a0_2;
import androidx.camera.core.impl.j0;
import androidx.camera.core.impl.p1_2;
import androidx.camera.core.impl.q1_2;
import androidx.camera.core.impl.s0_2;
import androidx.camera.core.impl.t0_2;
import androidx.camera.core.impl.w0_2;

import camera.ConfigBuilder;
import camera.StreamUseCase;

import cameraconfig.TargetOptions;

import effects.EffectUseCase;
import effects.EffectUseCaseConfig;

import java.util.UUID;

public final class CameraConfigHolder implements ConfigBuilder, p1_2 {

    /**
     * Public and not final, so it can change after construction; a() and b() read it on every
     * call, while the target class was fixed by the constructor.
     */
    public int mode;
    public final t0_2 config;

    public CameraConfigHolder(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                // same setup as CameraConfigHolder(t0_2.j(), 1)
                config = t0_2.j();
                applyTargetClass(StreamUseCase.class);
                return;
            default:
                config = t0_2.j();
                return;
        }

    }

    public CameraConfigHolder(t0_2 config, int mode) {
        this.mode = mode;
        this.config = config;
        // Unlike the int-only constructor, this one tags every mode, so modes 0 and 1 both get
        // StreamUseCase here.
        switch (mode) {
            case 2:
                applyTargetClass(EffectUseCase.class);
                return;
            default:
                applyTargetClass(StreamUseCase.class);
                return;
        }

    }

    // Rejects a conflicting target class, stores the given one and adds a generated target name if none is set.
    private void applyTargetClass(Class targetClass) {
        Object current = null;
        // A lookup that throws IllegalArgumentException is treated as an absent value, so the
        // first call on an empty config stores the class instead of failing.
        try {
            current = config.d(TargetOptions.TARGET_CLASS);
        } catch (IllegalArgumentException e) {
        }
        Class cls = (Class) current;
        // Applying the same class again is allowed; only a different class already present throws.
        if (cls != null && !cls.equals(targetClass)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + cls);
        }

        config.o(TargetOptions.TARGET_CLASS, targetClass);
        Object name = null;
        try {
            name = config.d(TargetOptions.TARGET_NAME);
        } catch (IllegalArgumentException e) {
        }
        // An existing name is kept; otherwise the canonical class name, a dash and a random UUID
        // are joined, so each construction gets a different name.
        if (name == null) {
            String str = targetClass.getCanonicalName() + "-" + UUID.randomUUID();
            config.o(TargetOptions.TARGET_NAME, str);
        }
    }

    public static CameraConfigHolder create(a0_2 source) {
        CameraConfigHolder cameraConfig = new CameraConfigHolder(0);
        source.a(new TaggedDispatcher(cameraConfig, source, 0));
        return cameraConfig;
    }

    @Override
    public final s0_2 a() {
        switch (mode) {
            case 0:
                throw null;
            case 1:
                return config;
            default:
                return config;
        }
    }

    @Override
    public q1_2 b() {
        switch (mode) {
            // Mode 1 yields a j0 wrapper; every other mode, including 0, yields an
            // EffectUseCaseConfig.
            case 1:
                return new j0(w0_2.i(config));
            default:
                return new EffectUseCaseConfig(w0_2.i(config));
        }
    }
}
