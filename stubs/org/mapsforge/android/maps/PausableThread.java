// Stand-in for mapsforge 0.3's PausableThread.
package org.mapsforge.android.maps;

public abstract class PausableThread extends Thread {
    private boolean pausing;

    /** Runs doWork while hasWork reports work, waiting otherwise, until the thread is interrupted; then afterRun. */
    @Override
    public final void run() {
        setName(getThreadName());
        setPriority(getThreadPriority().priority);
        while (!isInterrupted()) {
            synchronized (this) {
                while (!isInterrupted() && (pausing || !hasWork())) {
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
                doWork();
            } catch (InterruptedException e) {
                interrupt();
            }
        }
        afterRun();
    }

    public void afterRun() {
    }

    public final synchronized void pause() {
        pausing = true;
    }

    public final void awaitPausing() {
    }

    public final synchronized void proceed() {
        pausing = false;
        notify();
    }

    public abstract void doWork() throws InterruptedException;

    public abstract String getThreadName();

    public abstract ThreadPriority getThreadPriority();

    public abstract boolean hasWork();
}
