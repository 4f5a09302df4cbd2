/*
 * Merges several session configurations into one and checks that they are compatible. Each call to
 * a folds one configuration into the shared builder state: it keeps the most preferred template
 * type, accepts a range only if it agrees with any range already set, adds the incoming
 * collections and options, and checks that every capture surface belongs to a session output. Any
 * conflict clears i, and b then throws IllegalArgumentException instead of building. Otherwise b
 * copies the collected lists into a new configuration, sorting the outputs when the policy is
 * enabled.
 */
package androidx.camera.core.impl;

import android.hardware.camera2.params.InputConfiguration;
import android.os.Build;
import android.util.Range;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import ordering.SortPolicy;

public final class ValidatingSessionConfigBuilder extends d1_2 {
    // Template types in order of preference.
    public static final List k = Arrays.asList(new Integer[]{1, 5, 3});
    public final SortPolicy h = new SortPolicy(1);
    /**
     * Starts true and is only ever set to false here, so after one conflict every later call to b
     * throws.
     */
    public boolean i = true;
    public boolean j = false;

    public final void a(i1_2 config) {
        y_2 captureConfig = config.f;
        int templateType = captureConfig.c;
        x_2 builder = this.b;
        // A template type of -1 is skipped. Otherwise the type later in k wins: with current 1 and
        // incoming 3, index 2 is not below index 0, so 3 is kept. An unlisted incoming type has
        // index -1 and never replaces a listed one.
        if (templateType != -1) {
            j = true;
            int currentType = builder.c;
            Integer incomingType = templateType;
            List priority = ValidatingSessionConfigBuilder.k;
            builder.c = priority.indexOf(incomingType) < priority.indexOf(Integer.valueOf(currentType)) ? currentType : templateType;
        }
        c_2 rangeOption = y_2.k;
        Object incomingValue = f_2.e;
        w0_2 incomingOptions = captureConfig.b;
        try {
            // A missing option makes the lookup throw IllegalArgumentException, which is swallowed
            // so the f_2.e default remains.
            incomingValue = incomingOptions.d(rangeOption);
        } catch (IllegalArgumentException e) {}
        Range range = (Range) incomingValue;
        Objects.requireNonNull(range);
        Range unspecified = f_2.e;
        if (!range.equals(unspecified)) {
            w0_2 builderOptions = builder.b;
            c_2 builderRangeOption = y_2.k;
            Object currentValue;
            try {
                currentValue = builderOptions.d(builderRangeOption);
            } catch (IllegalArgumentException e) {
                currentValue = unspecified;
            }
            // The first specified range is stored and each later range must equal it; for example,
            // [30,30] followed by [15,30] clears i.
            if (((Range) currentValue).equals(unspecified)) {
                c_2 option = y_2.k;
                builder.b.o(option, range);
            } else {
                w0_2 existingOptions = builder.b;
                c_2 option = y_2.k;
                Object existingValue = f_2.e;
                try {
                    existingValue = existingOptions.d(option);
                } catch (IllegalArgumentException e) {}
                // Conflicting frame rate ranges cannot be combined.
                if (!((Range) existingValue).equals(range)) {
                    this.i = false;
                    int sdk = Build.VERSION.SDK_INT;
                }
            }
        }
        y_2 incoming = config.f;
        n1_2 tags = incoming.g;
        // Merging continues after a conflict, so only b's check stops an invalid result.
        builder.g.a.putAll((Map) tags.a);
        c.addAll(config.b);
        d.addAll(config.c);
        builder.a(incoming.e);
        this.f.addAll(config.d);
        this.e.addAll(config.e);
        InputConfiguration inputConfiguration = config.g;
        // A later non-null input configuration replaces an earlier one, while null leaves it
        // unchanged.
        if (inputConfiguration != null) {
            this.g = inputConfiguration;
        }
        Set outputs = this.a;
        outputs.addAll(config.a);
        Set surfaces = builder.a;
        surfaces.addAll(Collections.unmodifiableList(captureConfig.a));
        // Flattens the outputs and the surfaces nested in each one into a single list for the
        // containment check below.
        ArrayList list = new ArrayList<>();
        for (e_2 output : (Set<e_2>) outputs) {
            list.add(output.a);
            for (f0_2 surface : output.b) {
                list.add(surface);
            }
        }
        // Every capture surface must belong to one of the session outputs.
        if (!list.containsAll(surfaces)) {
            int sdk = Build.VERSION.SDK_INT;
            this.i = false;
        }
        builder.c(incomingOptions);
    }

    public final i1_2 b() {
        if (!i) {
            throw new IllegalArgumentException("Unsupported session configuration combination");
        }
        ArrayList list = new ArrayList<>(a);
        SortPolicy sortPolicy = this.h;
        // Outputs are sorted only when the policy is enabled; otherwise they keep the set's
        // iteration order.
        if (sortPolicy.enabled) {
            Collections.sort(list, new com.google.firebase.firestore.core.f_2(sortPolicy, 2));
        }
        // Each collection is copied into a new list, so later calls to a do not change those lists
        // in the built result.
        return new i1_2(list, new ArrayList<>(c), new ArrayList<>(d), new ArrayList<>(f), new ArrayList<>(e), b.d(), g);
    }
}
