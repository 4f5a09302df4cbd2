package requests;

import android.os.Process;

import app.bridge.SwitchedTask;
import app.net.http.HttpResult;

import com.android.volley.toolbox.DiskBasedCache;

import httpstack.HttpRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * Takes requests from the network queue, runs them on the network and stores a received body in
 * the cache.
 */
public class NetworkDispatcher extends Thread {
    public final BlockingQueue<HttpRequest> networkQueue;
    public final SwitchedTask network;
    public final DiskBasedCache cache;
    public final Executor delivery;
    public volatile boolean quit = false;

    public NetworkDispatcher(BlockingQueue<HttpRequest> networkQueue, SwitchedTask network, DiskBasedCache cache,
                             Executor delivery) {
        this.networkQueue = networkQueue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            HttpRequest request;
            try {
                request = networkQueue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    Thread.currentThread().interrupt();
                    return;
                }
                continue;
            }
            request.addMarker("network-queue-take");
            try {
                HttpResult response = network.performRequest(request);
                request.addMarker("network-http-complete");
                if (response.body instanceof byte[]) {
                    cache.put(request.url, (byte[]) response.body);
                    request.addMarker("network-cache-written");
                }
            } catch (Exception e) {
                request.addMarker("network-error");
            }
        }
    }
}
