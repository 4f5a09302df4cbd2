// Stand-in for Firebase Remote Config's internal ConfigFetchHandler: its server can't be had, so every fetch fails.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConfigFetchHandler {
    static Task<Object> unreachable() {
        return Tasks.forException(new FirebaseException("The Remote Config server can't be reached"));
    }

    public static Task<Object> a(ConfigFetchHandler handler, Task first, Task second, Date fetchTime, Map customHeaders, Task task) {
        return unreachable();
    }

    public static Task<Object> c(ConfigFetchHandler handler, Date fetchTime, Task task) {
        return unreachable();
    }

    public static Task<Object> d(ConfigFetchHandler handler, HashMap customHeaders, Task task) {
        return unreachable();
    }
}
