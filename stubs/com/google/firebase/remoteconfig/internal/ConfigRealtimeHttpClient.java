// Stand-in for Firebase Remote Config's internal ConfigRealtimeHttpClient: no real-time connection can be made.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

public class ConfigRealtimeHttpClient {
    public static Task<Object> a(ConfigRealtimeHttpClient client, Task first, Task second) {
        return ConfigFetchHandler.unreachable();
    }
}
