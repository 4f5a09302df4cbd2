// Stand-in for Firebase Performance's internal PerfSession.
package com.google.firebase.perf.session;

public class PerfSession {
}
