package app.mapcache;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.alivetravel.app.R;

import java.nio.ByteBuffer;
import java.time.OffsetDateTime;
import java.util.ArrayList;

import app.calendar2.TextColorItem;
import app.calendar2.DateLoadTask;
import app.core.BundleUtil;
import app.core.MultiSourceCache;
import app.executor2.BackgroundExecutor;
import app.factory.ListViewModelFactory;
import app.live.GatedMutableLiveData;
import app.sync.model.SyncState;
import app.task3.TaskRunnable;
import app.travel.util.TravelUtils;
import app.database.TravelDatabase;
import viewmodel.base.LazyDataViewModel;


import jobs.JobResponse;
import jobs.PendingResult;

// The same slots are shared by the tile cache, the custom tab intent builder,
// the pending job registry and the date picker that this class also serves as.
public final class TileCache implements ImageCache
{
    public Object delegate;

    public Object pool;

    public Object tempBuffer;

    /**
     * Depending on the role, this is the next job id, the pooled-bitmap threshold (0 turns
     * putBitmap off), the share state, or the fallback date index.
     */
    public int nextFileId;

    /**
     * Set when flushing starts. It stops tile caching and makes evicted bitmaps be recycled. For
     * custom tabs it is the instant-apps flag.
     */
    public boolean disabled;

    public Object tileJobMap;

    /**
     * Date picker role. pool starts as an empty date list, and DateLoadTask loads the dates off
     * the calling thread.
     */
    public TileCache(
            final boolean firstOption,
            final boolean secondOption,
            final View view,
            final TravelDatabase host,
            final FragmentActivity activity)
    {
        this.pool = new ArrayList<>();
        this.nextFileId = 0;
        this.disabled = false;
        final Context context = host.context;
        final TextView dateView = view.findViewById(R.id.dateTV);
        final View previousButton = view.findViewById(R.id.previousDateBtn);
        final View nextButton = view.findViewById(R.id.nextDateBtn);
        final TextView dayNumberView = view.findViewById(R.id.dayNumberTV);
        this.tileJobMap = (ListViewModelFactory) TravelUtils.getViewModel(ListViewModelFactory.class, activity);
        BackgroundExecutor.execute(new DateLoadTask(
                this,
                context,
                secondOption,
                host,
                view,
                previousButton,
                nextButton,
                dayNumberView,
                firstOption,
                dateView));
    }

    /**
     * Mode 2 builds a custom tab intent with instant apps on and share state 0. Any other mode
     * makes a pending-job registry whose pool serves only as a lock.
     */
    public TileCache(final int mode)
    {
        switch (mode)
        {
            case 2:
                this.pool = new Intent("android.intent.action.VIEW");
                this.tempBuffer = new easing.EaseInterpolator(16);
                this.nextFileId = 0;
                this.disabled = true;
                break;
            default:
                this.pool = new Object();
                this.tempBuffer = new java.util.HashMap(0);
                break;
        }
    }

    /**
     * Tile cache role with every field at its default.
     */
    public TileCache()
    {
    }

    public static void postSelection(final TileCache cache, final int index, final OffsetDateTime date, final boolean flag)
    {
        final LazyDataViewModel viewModel = (ListViewModelFactory) cache.tileJobMap;
        final SyncState selection = new SyncState();
        selection.status = index;
        selection.updatedAt = date;
        selection.dirty = flag;
        final LiveData liveData = viewModel.liveData;
        // Without live data the selection is dropped.
        if (liveData != null)
        {
            ((GatedMutableLiveData) liveData).publish(selection);
        }
    }

    public static OffsetDateTime getSelectedDate(final TileCache cache)
    {
        final ArrayList dates = (ArrayList) cache.pool;
        OffsetDateTime time;
        if (dates == null)
        {
            time = null;
        }
        else
        {
            // Without an adapter, the stored index picks the date, provided it lies inside the
            // list.
            if ((TextColorItem) cache.tempBuffer == null)
            {
                final int size = dates.size();
                final int index = cache.nextFileId;
                if (size > index)
                {
                    return (OffsetDateTime) ((ArrayList) cache.pool).get(index);
                }
                return null;
            }
            time = (OffsetDateTime) ((ArrayList) cache.pool).get(((TextColorItem) cache.tempBuffer).currentIndex);
        }
        return time;
    }

    @Override
    public ByteBuffer getBuffer()
    {
        return (ByteBuffer) this.tempBuffer;
    }

    @Override
    public void putBitmap(final int tileId, final Bitmap bitmap, final ByteBuffer byteBuffer)
    {
        // Caching is off while the threshold is 0 or after flushing has started.
        if (nextFileId != 0 && !this.disabled)
        {
            // This is the same lock as containsTile, so a lookup never runs between the two puts.
            synchronized ((BitmapLruCache) this.tileJobMap)
            {
                final Bitmap dup;
                // A pooled bitmap is reused only once the pool holds at least nextFileId of them.
                // For example, with a threshold of 4 and 3 pooled, a new 256×256 RGB_565 bitmap
                // (131,072 bytes of pixels) is made.
                if (((ArrayList) this.pool).size() >= this.nextFileId)
                {
                    dup = (Bitmap) ((ArrayList) this.pool).remove(((ArrayList) this.pool).size() - 1);
                }
                else
                {
                    dup = Bitmap.createBitmap(256, 256, Bitmap.Config.RGB_565);
                }

                // Both copies start from position 0. The buffer must hold the whole source, or
                // copyPixelsToBuffer throws.
                if (dup != null)
                {
                    ((ByteBuffer) this.tempBuffer).rewind();
                    bitmap.copyPixelsToBuffer((ByteBuffer) this.tempBuffer);

                    // disabled can change during the copy, so it is checked again and the unused
                    // copy is recycled instead of cached.
                    if (this.disabled)
                    {
                        dup.recycle();
                        return;
                    }
                    else
                    {
                        ((ByteBuffer) this.tempBuffer).rewind();
                        dup.copyPixelsFromBuffer((ByteBuffer) this.tempBuffer);

                        if (this.disabled)
                        {
                            dup.recycle();
                            return;
                        }

                        ((BitmapLruCache) this.tileJobMap).put(tileId, dup);
                        ((MultiSourceCache) this.delegate).putBitmap(tileId, dup, (ByteBuffer) this.tempBuffer);
                    }
                }
            }
        }
    }

    /** Frees every cached tile bitmap and the pooled ones; the cache takes no more tiles. */
    public final void evictAll()
    {
        this.disabled = true;
        synchronized ((BitmapLruCache) this.tileJobMap)
        {
            for (final Object bitmap : ((BitmapLruCache) this.tileJobMap).values())
            {
                ((Bitmap) bitmap).recycle();
            }
            ((BitmapLruCache) this.tileJobMap).clear();
            for (final Object bitmap : (ArrayList) this.pool)
            {
                ((Bitmap) bitmap).recycle();
            }
            ((ArrayList) this.pool).clear();
        }
    }

    @Override
    public final boolean containsTile(final int tileId)
    {
        synchronized ((BitmapLruCache) this.tileJobMap)
        {
            // The in-memory map is checked first, and the delegate only on a miss.
            boolean b = ((BitmapLruCache) this.tileJobMap).containsKey(tileId);
            if (!b)
            {
                b = ((MultiSourceCache) this.delegate).containsTile(tileId);
            }

            return b;
        }
    }

    public browser.MarkerList buildIntent()
    {
        final Intent intent = (Intent) this.pool;
        // A session extra, even a null binder, is added only when absent, so an existing session
        // is kept.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION"))
        {
            Bundle extras = new Bundle();
            extras.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(extras);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.disabled);
        ((easing.EaseInterpolator) this.tempBuffer).getClass();
        intent.putExtras(new Bundle());
        // Extra extras are merged after the defaults, so on equal keys they win.
        if (this.tileJobMap != null)
        {
            intent.putExtras((Bundle) this.tileJobMap);
        }
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", this.nextFileId);

        final String language = browser.LocaleProvider.getLanguageTag();
        if (!TextUtils.isEmpty(language))
        {
            final Bundle headers;
            if (intent.hasExtra("com.android.browser.headers"))
            {
                headers = intent.getBundleExtra("com.android.browser.headers");
            }
            else
            {
                headers = new Bundle();
            }
            // An Accept-Language header that is already set is never overwritten.
            if (!headers.containsKey("Accept-Language"))
            {
                headers.putString("Accept-Language", language);
                intent.putExtra("com.android.browser.headers", headers);
            }
        }

        // From API 34, the activity options are created once and configured again on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            if ((ActivityOptions) this.delegate == null)
            {
                this.delegate = browser.OptionsFactory.create();
            }
            browser.OptionsConfigurator.configure((ActivityOptions) this.delegate, false);
        }

        final ActivityOptions options = ((ActivityOptions) this.delegate);

        // Below API 34 with no options set, the start bundle is null.
        Bundle bundle = null;
        if (options != null)
        {
            bundle = options.toBundle();
        }
        return new browser.MarkerList(intent, bundle);
    }

    public final int nextId()
    {
        synchronized (this.pool)
        {
            // Post-increment means the first id is 0. The lock keeps ids unique across threads.
            return this.nextFileId++;
        }
    }

    /**
     * Stops the registry: every pending result is taken out and cancelled, and the completion task
     * is posted once.
     */
    public final void flushAll()
    {
        final ArrayList list;
        synchronized (this.pool)
        {
            this.disabled = true;
            list = new ArrayList(((java.util.HashMap) this.tempBuffer).values());
            ((java.util.HashMap) this.tempBuffer).clear();
            if ((TaskRunnable) this.delegate != null)
            {
                ((Handler) this.tileJobMap).post((TaskRunnable) this.delegate);
                // Cleared so that a second flush cannot post the task again.
                this.delegate = null;
                this.tileJobMap = null;
            }
        }

        // Cancellation works on a snapshot, so the map is already empty when it runs.
        for (final Object next : list)
        {
            ((PendingResult) next).cancel();
        }
    }

    public final void deliver(final int fileId, final Object o)
    {
        synchronized (this.pool)
        {
            // Unknown or already delivered ids are ignored.
            final PendingResult workerResult = (PendingResult) ((java.util.HashMap) this.tempBuffer).remove(Integer.valueOf(fileId));
            if (workerResult != null)
            {
                final Class clazz = o.getClass();
                // Only exactly JobResponse completes the result. Any other class, subclasses
                // included, is logged and the result stays uncompleted.
                if (JobResponse.class == clazz)
                {
                    workerResult.complete(o);
                }
                else
                {
                    BundleUtil.logError("Type mismatch, expected " + String.valueOf(JobResponse.class) + ", but was " + String.valueOf(o.getClass()));
                }
            }
            // When no results remain pending, flushAll runs the completion task. The monitor is
            // reentrant, so calling it under this lock is allowed.
            if ((TaskRunnable) this.delegate != null && ((java.util.HashMap) this.tempBuffer).isEmpty())
            {
                this.flushAll();
            }
        }
    }
}
