// Stand-in for mapsforge 0.3's PausableThread.ThreadPriority (f_2 as the code names it).
package org.mapsforge.android.maps;

public enum f_2 {
    ABOVE_NORMAL(7);

    final int priority;

    f_2(int priority) {
        this.priority = priority;
    }
}
