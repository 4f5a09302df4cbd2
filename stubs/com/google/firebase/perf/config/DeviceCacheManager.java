// Stand-in for Firebase Performance's internal DeviceCacheManager: keeps the application context it is given.
package com.google.firebase.perf.config;

import android.content.Context;

public class DeviceCacheManager {
    private Context context;

    public static void a(DeviceCacheManager manager, Context context) {
        manager.context = context.getApplicationContext();
    }
}
