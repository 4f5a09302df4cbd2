package m7;

import android.os.Bundle;

/** Builds the parameters of an analytics event: a holds them, b adds one text parameter. */
public final class ParametersBuilder {
    public final Bundle a = new Bundle();

    public final void b(String key, String value) {
        a.putString(key, value);
    }
}
