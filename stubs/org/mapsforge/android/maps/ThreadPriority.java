// Stand-in for mapsforge 0.3's PausableThread.ThreadPriority.
package org.mapsforge.android.maps;

public enum ThreadPriority {
    ABOVE_NORMAL(7);

    final int priority;

    ThreadPriority(int priority) {
        this.priority = priority;
    }
}
