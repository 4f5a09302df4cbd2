// Stand-in for Firebase Performance's internal SessionManager: keeps the current session, collects nothing.
package com.google.firebase.perf.session;

import android.content.Context;

public class SessionManager {
    private PerfSession perfSession;

    public static void a(SessionManager manager, Context context, PerfSession session) {
        manager.perfSession = session;
    }
}
