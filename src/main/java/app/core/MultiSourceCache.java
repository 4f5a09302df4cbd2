/*
 * Serves several unrelated roles, with the untyped fields context, output and lock holding
 * different objects in each role. As the getInstance singleton it tracks a state number and
 * notifies weakly held ConsumerHolders when that number changes. As a tile cache it stores raw
 * bitmap pixels in files and indexes the keys in a FileLruCache. As a referrer client it binds a
 * service in the com.android.vending package and queries it. As a flow controller it splits the
 * connection window among streams and flushes a FrameWriter. Each method casts the fields for its
 * own role, so call it only on an instance set up for that role.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;

import okio.Buffer;
import com.velbevik.view.AppBroadcastReceiver;
import app.util5.AppUtils;
import listener.MarkerList;
import network.ConsumerHolder;
import referrer.AnalyticsEventBuilder;
import referrer.ReferrerServiceConnection;
import remote.ReferrerService;
import remote.ReferrerServiceProxy;
import transport.FrameWriter;
import transport.StreamTransport;
import transport.StreamWindow;
import transport.WriteStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.mapcache.FileLruCache;
import app.trip.support.TripHelper;

public final class MultiSourceCache
        implements app.mapcache.ImageCache {

    /**
     * Created lazily by getInstance and then shared by every caller of it.
     */
    public static MultiSourceCache instance;
    public static HandlerThread workerThread;
    public static Handler workerHandler;
    public Object context;
    public Object output;
    public Object lock;
    /**
     * The cache methods treat 0 as disabled. The referrer methods treat 2 as connected and reset
     * the value to 0 on failure. updateState stores the last value it was given.
     */
    public int connectionState;
    // As a voyage summary (TripQueries.readVoyageSummary): the OffsetDateTime[] periods and the travel type.
    public Object mainPeriod;
    public Object departurePeriod;
    public int number;

    // Mode 5 keeps only the application context; other modes track connectivity changes.
    public MultiSourceCache(Context context, int mode) {
        switch (mode) {
            case 5:
                this.connectionState = 0;
                this.context = context.getApplicationContext();
                return;
            default:
                // In this mode context holds a main-looper Handler rather than a Context, output
                // holds the weak-reference list that updateState walks, and lock is the monitor
                // guarding connectionState.
                this.context = new Handler(Looper.getMainLooper());
                this.output = new CopyOnWriteArrayList<>();
                this.lock = new Object();
                this.connectionState = 0;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(new AppBroadcastReceiver(this, 4), intentFilter);
        }
    }

    /**
     * Calls that repeat the current value return early, so consumers only hear real changes, and
     * the callbacks run outside the lock. Cleared references are pruned during the loop, which the
     * list's snapshot iteration allows. Example: with state 5, a call with 10 stores 10 and gives
     * each live consumer onStateChanged(10); a second call with 10 returns at once.
     */
    public static void updateState(MultiSourceCache dualMarkerView, int i) {
        synchronized (dualMarkerView.lock) {
            if (dualMarkerView.connectionState == i) {
                return;
            }
            dualMarkerView.connectionState = i;
        }
        for (WeakReference weakReference : (CopyOnWriteArrayList<WeakReference>) ((CopyOnWriteArrayList) dualMarkerView.output)) {
            ConsumerHolder consumerHolder = (ConsumerHolder) weakReference.get();
            if (consumerHolder != null) {
                consumerHolder.onStateChanged(i);
            } else {
                ((CopyOnWriteArrayList) dualMarkerView.output).remove(weakReference);
            }
        }
    }

    /**
     * Returns <external app dir>/ch/0, creating it if it is missing. Returns null when the
     * directory can't be created or isn't a readable and writable directory. loadBitmap reads from
     * the same path.
     */
    public static File getCacheDirectory(Context context) {
        File file = new File(android.support.v4.media.StringHelpers.concat(app.travel.util.TravelUtils.getExternalAppDirectory(context).getAbsolutePath(), "/ch/0"));
        boolean exists = file.exists();
        boolean created = true;
        if (!exists && !file.mkdirs()) {
            created = false;
        }
        if (!created || !file.isDirectory() || !file.canRead() || !file.canWrite()) {
            return null;
        }
        return file;
    }

    /**
     * Synchronized, so concurrent first calls still build a single instance. Only the first
     * caller's context is used, and the instance is built in the connectivity mode.
     */
    public static synchronized MultiSourceCache getInstance(Context context) {
        if (instance == null) {
            instance = new MultiSourceCache(context, 0);
        }
        return instance;
    }


    @Override
    public ByteBuffer getBuffer() {
        return null;
    }

    @Override
    public synchronized void putBitmap(int key, Bitmap bitmap, ByteBuffer byteBuffer) {
        if (this.connectionState == 0 || ((File) this.output) == null) {
            return;
        }
        try {
            // The file name is the key in decimal; for example, key 42 becomes the file 42 in the
            // cache directory.
            File file = new File((File) this.output, "" + key);
            new File(file.getParent()).mkdirs();
            file.delete();
            byteBuffer.rewind();
            bitmap.copyPixelsToBuffer(byteBuffer);
            byte[] bytes = byteBuffer.array();
            OutputStream outputStream = Files.newOutputStream(file.toPath());
            try {
                outputStream.write(bytes, 0, bytes.length);
                outputStream.close();
                ((FileLruCache) this.lock).put(key, key);
                return;
            } catch (Throwable e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
        } catch (IOException e) {
            ((FileLruCache) this.lock).clear();
            AppUtils.deleteRecursive((File) this.output);
            this.connectionState = 0;
        }
    }

    @Override
    public boolean containsTile(int i) {
        return ((FileLruCache) this.lock).containsKey(i);
    }

    /**
     * Sends source on a stream without exceeding the smaller of the stream and connection windows;
     * whatever doesn't fit is parked in pendingBuffer. Once anything is pending, new data is
     * appended behind it rather than written, which keeps the bytes in order.
     */
    public void writeSource(boolean endOfStream, StreamWindow stream, Buffer source, boolean flush) {
        TripHelper.checkNotNull(source, "source");
        int available = Math.min(stream.window, stream.flowController.connectionStream.window);
        Buffer pending = stream.pendingBuffer;
        boolean hasPending = pending.size() > 0;
        int size = (int) source.size();
        // Example: stream window 100, connection window 60, 150 bytes and nothing pending.
        // available is 60, so a 60-byte frame without end of stream is written and the rest of
        // source is queued, with endOfStream kept in pendingEndOfStream instead of being sent.
        if (hasPending || available < size) {
            if (!hasPending && available > 0) {
                stream.writeFrame(available, source, false);
            }
            pending.write(source, (int) source.size());
            stream.pendingEndOfStream |= endOfStream;
        } else {
            stream.writeFrame(size, source, endOfStream);
        }
        // Flushing is optional so callers can batch several writes. An IOException from the writer
        // surfaces as an unchecked RuntimeException.
        if (flush) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                ((FrameWriter) this.output).flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Needs caching enabled and a target bitmap. It reads the key's file into byteBuffer's backing
     * array, copies that into bitmap and returns the same bitmap. A missing file, a single read
     * that doesn't fill the whole array, or any other exception gives null, meaning no cached
     * pixels.
     */
    public synchronized Bitmap loadBitmap(int key, Bitmap bitmap, ByteBuffer byteBuffer) {
        InputStream inputStream;
        if (this.connectionState != 0 && bitmap != null) {
            try {
                // The path is rebuilt from context rather than taken from output, so it has to
                // match getCacheDirectory's ch/0 layout.
                inputStream = app.util5.AppUtils.openInputStream2(app.travel.util.TravelUtils.getExternalAppDirectory((Context) this.context).getAbsolutePath() + "/ch/0" + "/" + (long) key);
                try {
                    byte[] bytes = byteBuffer.array();
                    if (inputStream.read(bytes) != bytes.length) {
                        inputStream.close();
                        return null;
                    }
                    byteBuffer.rewind();
                    bitmap.copyPixelsFromBuffer(byteBuffer);
                    inputStream.close();
                    return bitmap;
                } catch (Throwable e) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    throw e;
                }
            } catch (FileNotFoundException e) {
                return null;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public AnalyticsEventBuilder getInstallReferrer() throws RemoteException {
        // All three conditions must hold: state 2, with both the service proxy and the connection
        // stored. Otherwise the call fails fast.
        if (this.connectionState != 2 || ((ReferrerService) this.output) == null || ((ReferrerServiceConnection) this.lock) == null) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        Bundle bundle = new Bundle();
        // The request bundle carries only this app's package name.
        bundle.putString("package_name", ((Context) this.context).getPackageName());
        try {
            return new AnalyticsEventBuilder(((ReferrerServiceProxy) ((ReferrerService) this.output)).fetchReferrer(bundle));
        } catch (RemoteException e) {
            // A remote failure resets the state, so later calls fail the connected check.
            this.connectionState = 0;
            throw e;
        }
    }

    /**
     * Reads under lock, so it requires a non-null lock, which mode 5 leaves unset.
     */
    public int getState() {
        int i;
        synchronized (this.lock) {
            i = this.connectionState;
        }
        return i;
    }

    /**
     * Reports through markerList.onResult. It gives 0 at once if already connected, 3 if the state
     * is 1 or 3, and 2, 1 or 4 for the failure cases below. On a successful bind it returns
     * without reporting; the ReferrerServiceConnection stored in lock receives markerList.
     */
    public void startConnection(MarkerList markerList) {
        int state = this.connectionState;
        boolean connected = false;
        if (state == 2 && ((ReferrerService) this.output) != null && ((ReferrerServiceConnection) this.lock) != null) {
            connected = true;
        }
        if (connected) {
            markerList.onResult(0);
            return;
        }
        if (state == 1) {
            markerList.onResult(3);
            return;
        }
        if (state == 3) {
            markerList.onResult(3);
            return;
        }
        // The explicit component narrows resolution to that one service. An empty result is
        // reported as 2 with state 0.
        Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
        intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
        Context context = (Context) this.context;
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            this.connectionState = 0;
            markerList.onResult(2);
            return;
        }
        ServiceInfo serviceInfo = services.get(0).serviceInfo;
        if (serviceInfo != null) {
            String packageName = serviceInfo.packageName;
            String serviceName = serviceInfo.name;
            // The first match must come from com.android.vending and name a service; anything else
            // gets 2 with state 0.
            if ("com.android.vending".equals(packageName) && serviceName != null) {
                PackageManager packageManager = context.getPackageManager();
                try {
                    // Installed versions below 80837300 are refused with 2, as is a package that
                    // can't be looked up.
                    if (packageManager.getPackageInfo("com.android.vending", 128).versionCode < 80837300) {
                        this.connectionState = 0;
                        markerList.onResult(2);
                        return;
                    }
                    Intent intent2 = new Intent(intent);
                    ReferrerServiceConnection connection = new ReferrerServiceConnection(this, markerList);
                    // Stored before binding, so the connection is in lock when getInstallReferrer
                    // checks it.
                    this.lock = connection;
                    try {
                        // bindService returning false gives 1 and a SecurityException gives 4;
                        // each resets the state to 0.
                        if (context.bindService(intent2, connection, 1)) {
                            return;
                        }
                        this.connectionState = 0;
                        markerList.onResult(1);
                        return;
                    } catch (SecurityException e) {
                        this.connectionState = 0;
                        markerList.onResult(4);
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    this.connectionState = 0;
                    markerList.onResult(2);
                    return;
                }
            }
            this.connectionState = 0;
            markerList.onResult(2);
            return;
        }
        this.connectionState = 0;
        markerList.onResult(2);
    }

    /**
     * A null stream means the connection-wide window grew, so flushStreams shares it out among all
     * streams. Otherwise only this stream's window grows, and it writes as much pending data as
     * both windows allow, flushing only if a frame was written.
     */
    public void consumeWindow(StreamWindow stream, int delta) {
        if (stream == null) {
            StreamWindow connectionStream = ((StreamWindow) this.lock);
            connectionStream.incrementWindow(delta);
            flushStreams();
            return;
        }
        stream.incrementWindow(delta);
        WriteStatus writeStatus = new WriteStatus();
        stream.writeBytes(Math.min(stream.window, stream.flowController.connectionStream.window), writeStatus);
        if (writeStatus.numWrites > 0) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                ((FrameWriter) this.output).flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void flushStreams() {
        StreamWindow[] streams = ((StreamTransport) this.context).activeStreams();
        // Arrays.asList is backed by the array, so shuffling it reorders the streams themselves
        // and varies which stream is served first on each call.
        Collections.shuffle(Arrays.asList(streams));
        // Allocation works in rounds over the connection window. Each round offers every remaining
        // stream an equal share, rounded up and capped by what the stream can still send: its
        // pending bytes within its own window, minus bytes already allocated. Streams that still
        // want more are compacted to the front of the array. Example: 100 bytes and streams
        // wanting 10, 80 and 80 in that order get 10, 34 and 34, then 11 and 11, ending at 10, 45
        // and 45.
        int remaining = ((StreamWindow) this.lock).window;
        int length = streams.length;
        while (length > 0 && remaining > 0) {
            int share = (int) Math.ceil((float) remaining / length);
            int kept = 0;
            for (int index = 0; index < length && remaining > 0; index++) {
                StreamWindow stream = streams[index];
                // Clamping at 0 stops a negative window from producing a negative demand.
                int pendingBytes = Math.max(0, Math.min(stream.window, (int) stream.pendingBuffer.size())) - stream.allocatedBytes;
                int allocation = Math.min(remaining, Math.min(pendingBytes, share));
                if (allocation > 0) {
                    stream.allocatedBytes += allocation;
                    remaining -= allocation;
                }
                if (Math.max(0, Math.min(stream.window, (int) stream.pendingBuffer.size())) - stream.allocatedBytes > 0) {
                    streams[kept] = stream;
                    kept++;
                }
            }
            length = kept;
        }
        // The loop above only reserves byte counts. Here each active stream writes its allocation
        // and resets it to 0 so the next call starts fresh, and the writer is flushed once, only
        // if something was written.
        WriteStatus writeStatus = new WriteStatus();
        for (StreamWindow stream : ((StreamTransport) this.context).activeStreams()) {
            stream.writeBytes(stream.allocatedBytes, writeStatus);
            stream.allocatedBytes = 0;
        }
        if (writeStatus.numWrites > 0) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                ((FrameWriter) this.output).flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Leaves every field null or zero; the fields for the role in use have to be filled in before
     * its methods are called.
     */
    public MultiSourceCache() {}
}
