// Stand-in for the com.zentatec.ngx map SDK's offline address search: it has no address index to search, so every search answers with an empty list.
package com.zentatec.ngx.search;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SKSearchManager {
    public enum SKListLevel { SK_LIST_LEVEL_COUNTRY, SK_LIST_LEVEL_STATE, SK_LIST_LEVEL_CITY, SK_LIST_LEVEL_STREET, SK_LIST_LEVEL_HOUSENUMBER }

    private final SKSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SKSearchManager(SKSearchListener listener) {
        this.listener = listener;
    }

    public boolean multistepSearch(SKMultiStepSearchSettings settings) {
        if (settings.d == null || settings.a == null) {
            return false;
        }
        handler.post(() -> listener.onReceivedSearchResults(new ArrayList(), true));
        return true;
    }
}
