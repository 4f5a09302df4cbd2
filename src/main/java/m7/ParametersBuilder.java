package m7;

import android.os.Bundle;

/** Builds the parameters of an analytics event: bundle holds them, param adds one text parameter. */
public final class ParametersBuilder {
    public final Bundle bundle = new Bundle();

    public final void param(String key, String value) {
        bundle.putString(key, value);
    }
}
