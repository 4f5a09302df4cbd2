package requests;

import android.os.Process;

import com.android.volley.toolbox.DiskBasedCache;

import httpstack.HttpRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * Takes requests from the cache queue, attaches the stored entry when there is one, so the network
 * asks only for changes, and hands them to the network queue.
 */
public class CacheDispatcher extends Thread {
    public final BlockingQueue<HttpRequest> cacheQueue;
    public final BlockingQueue<HttpRequest> networkQueue;
    public final DiskBasedCache cache;
    public final Executor delivery;
    public volatile boolean quit = false;

    public CacheDispatcher(BlockingQueue<HttpRequest> cacheQueue, BlockingQueue<HttpRequest> networkQueue,
                           DiskBasedCache cache, Executor delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                HttpRequest request = cacheQueue.take();
                request.addMarker("cache-queue-take");
                HttpRequest.CacheEntry entry = cache.get(request.url);
                if (entry == null) {
                    request.addMarker("cache-miss");
                } else {
                    request.addMarker("cache-hit-refresh-needed");
                    request.cacheEntry = entry;
                }
                networkQueue.put(request);
            } catch (InterruptedException e) {
                if (quit) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
