package requests;

import android.os.Handler;
import android.os.Looper;

import app.bridge.SwitchedTask;

import com.android.volley.toolbox.DiskBasedCache;

import httpstack.HttpRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A request queue: requests go through the cache queue to the network queue. The dispatchers are
 * public so a caller can stop and restart them.
 */
public class RequestQueue {
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    public final BlockingQueue<HttpRequest> cacheQueue = new LinkedBlockingQueue<>();
    public final BlockingQueue<HttpRequest> networkQueue = new LinkedBlockingQueue<>();
    public final DiskBasedCache cache;
    public final SwitchedTask network;
    public final Executor delivery;
    public CacheDispatcher cacheDispatcher;
    public final NetworkDispatcher[] networkDispatchers;

    public RequestQueue(DiskBasedCache cache, SwitchedTask network) {
        this.cache = cache;
        this.network = network;
        Handler handler = new Handler(Looper.getMainLooper());
        this.delivery = handler::post;
        this.networkDispatchers = new NetworkDispatcher[DEFAULT_NETWORK_THREAD_POOL_SIZE];
    }
}
