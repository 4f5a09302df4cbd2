// Stand-in for mapsforge 0.3's PausableThread (b = afterRun, d = doWork, f = getThreadName,
// g = getThreadPriority, h = hasWork, i = pause, c = awaitPausing, j = proceed, as the code names them).
package org.mapsforge.android.maps;

public abstract class PausableThread extends Thread {
    private boolean pausing;

    /** Runs d while h reports work, waiting otherwise, until the thread is interrupted; then b. */
    @Override
    public final void run() {
        setName(f());
        setPriority(g().priority);
        while (!isInterrupted()) {
            synchronized (this) {
                while (!isInterrupted() && (pausing || !h())) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        interrupt();
                    }
                }
            }
            if (isInterrupted()) {
                break;
            }
            try {
                d();
            } catch (InterruptedException e) {
                interrupt();
            }
        }
        b();
    }

    public void b() {
    }

    public final synchronized void i() {
        pausing = true;
    }

    public final void c() {
    }

    public final synchronized void j() {
        pausing = false;
        notify();
    }

    public abstract void d() throws InterruptedException;

    public abstract String f();

    public abstract ThreadPriority g();

    public abstract boolean h();
}
