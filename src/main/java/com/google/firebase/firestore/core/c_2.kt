/*
 * Runs one of several unrelated jobs chosen by `a`, with the five untyped fields b through f
 * holding that job's inputs. Each field is cast to the type its branch expects only when run()
 * executes, so a field of the wrong type shows up as a ClassCastException at that point. Whoever
 * builds an instance must pair the code in `a` with inputs in the order the matching branch reads
 * them. Some branches only forward their fields to a static method; others build a media queue
 * once every artwork future is done, release an audio track while keeping a shared counter, apply
 * an update to uniquely named work, or refresh a list. No state is kept between runs beyond what
 * the fields point at.
 */
package com.google.firebase.firestore.core

import app.handler.ActionHandler
import adapters.ItemAdapter
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioTrack
import android.os.Handler
import android.os.Parcel
import android.widget.TextView
import androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig as AudioConfig
import audiosink.AudioSinkImpl
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.remote.GrpcMetadataProvider
import com.velbevik.view.component.list.LinearLayoutListView
import com.velbevik.view.component.waiting.StaticDotProgressView
import com.zentatec.ngx.map.MapRenderer
import com.zentatec.ngx.map.SKMapSurfaceView
import com.zentatec.ngx.map.SKMapViewStyle
import android.support.v4.media.session.MediaSessionCompat.QueueItem as QueueEntry
import concurrent.TaskFuture as PendingValue
import concurrent.DirectExecutor as SameThreadExecutor
import dispatch.ListenerCall
import concurrent.WorkerState as SettableResult
import app.messages2.ViewUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import androidx.media3.common.MediaItem as PlayableItem
import androidx.media3.common.Timeline
import app.util5.DeviceInfo
import app.core.BundleUtil as MediaLog
import session.FutureStep
import session.LegacySession
import session.QueueConversions
import session.QueuePublisher
import media.PlaybackEvent as StepCallback
import androidx.media3.common.util.ConditionVariable as ReleaseSignal
import androidx.work.Operation.State.FAILURE as FailedState
import androidx.work.Operation as OperationResults
import androidx.work.WorkRequest as Request
import androidx.work.PeriodicWorkRequest as TypedRequest
import androidx.work.WorkInfo
import app.bridge.GuideViews
import androidx.work.impl.model.WorkSpec.IdAndState as SpecIdState
import workimpl.UpdateFallback
import app.database2.WorkManagerHelper

class c_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val f: Any?,
    @JvmField val a: Int
) : Runnable {
    override fun run() {
        // Any value of `a` outside 0 to 5 takes the else branch, which refreshes a list view.
        when (this.a) {
            0 -> {
                val source = this.c as TaskCompletionSource<Any?>?
                val context = this.d as Context?
                FirestoreClient.t(this.b as FirestoreClient?, source, context, this.e as ComponentProvider?, this.f as GrpcMetadataProvider?)
                return
            }
            1 -> {
                val styleDetail = this.e as SKMapViewStyle.SKMapStyleDetail?
                val density = this.f as SKMapViewStyle.SKDisplayDensity?
                SKMapSurfaceView.c(this.b as MapRenderer?, this.c as String?, this.d as String?, styleDetail, density)
                return
            }
            2 -> {
                // The step is started here and e_2 is only attached as a listener on the future it
                // returns, so e_2 runs after the step completes; b, d, e and f are passed on to it
                // unchanged.
                val guideViews = this.b as GuideViews
                (this.c as FutureStep).run()
                    .addListener(
                        e_2(guideViews, this.d as AtomicBoolean?, this.e as StepCallback?, this.f as AtomicBoolean?, 3),
                        SameThreadExecutor.INSTANCE
                    )
                return
            }
            3 -> {
                val publisher = this.b as QueuePublisher
                // Each run counts one finished artwork request on the shared counter in c. Only
                // the run whose increment reaches items.size builds and publishes the queue, and
                // every earlier run returns without doing anything. With three items, the first
                // two runs see 1 and 2 and exit, and the third sees 3 and goes on.
                val completed = (this.c as AtomicInteger).incrementAndGet()
                val items = this.d as ArrayList<*>
                if (completed == items.size) {
                    val queue = ArrayList<QueueEntry>()
                    var i = 0
                    while (true) {
                        // futures and items are read by the same index i, so the list in d must be
                        // at least as long as the futures list in e.
                        val futures = this.e as ArrayList<*>
                        if (i >= futures.size) {
                            break
                        }
                        val future = futures[i] as PendingValue<*>?
                        var bitmap: Bitmap? = null
                        // A null future, or one that throws CancellationException or
                        // ExecutionException, leaves bitmap null. The failure is logged under
                        // MediaLog.lock and the entry is still added without artwork, so a failed
                        // image does not drop its queue item.
                        if (future != null) {
                            try {
                                bitmap = com.bumptech.glide.e_2.getUninterruptibly(future) as Bitmap?
                            } catch (error: CancellationException) {
                                synchronized(MediaLog.lock) {
                                    MediaLog.logFailure("Failed to get bitmap", error)
                                }
                            } catch (error: ExecutionException) {
                                synchronized(MediaLog.lock) {
                                    MediaLog.logFailure("Failed to get bitmap", error)
                                }
                            }
                        }
                        val description = QueueConversions.toDescription(items[i] as PlayableItem?, bitmap)
                        // Queue ids are derived from the index, so the order of entries follows
                        // the order of items.
                        val queueId = QueueConversions.queueIdFor(i)
                        queue.add(QueueEntry(description, queueId))
                        i++
                    }
                    val sdkInt = android.os.Build.VERSION.SDK_INT
                    val session = publisher.legacySession as LegacySession
                    if (sdkInt < 21) {
                        // Older platforms cap the parcel size, so only send what fits
                        val limited = ArrayList<QueueEntry>()
                        // All entries are written one after another into a single parcel, so
                        // dataSize() is the running total. The entry that brings it to 262144
                        // bytes or more is left out, together with every entry after it. If each
                        // entry took about 100000 bytes, the third would bring the total to about
                        // 300000, so only two would be sent.
                        val parcel = Parcel.obtain()
                        var index = 0
                        try {
                            while (index < queue.size) {
                                val parcelable = queue[index]
                                parcel.writeParcelable(parcelable, 0)
                                if (parcel.dataSize() >= 262144) {
                                    break
                                }
                                limited.add(parcelable)
                                index++
                            }
                        } finally {
                            // The parcel is used only for measuring, and it is recycled even if
                            // writing throws.
                            parcel.recycle()
                        }
                        val size = limited.size
                        val timeline = this.f as Timeline
                        // The warning compares the trimmed count with the timeline's window count,
                        // not with the full queue size.
                        if (size != timeline.windowCount) {
                            MediaLog.logWarning("Sending " + limited.size + " items out of " + timeline.windowCount)
                        }
                        LegacySession.publishQueue(session.compatSession, limited)
                        return
                    }
                    // On API 21 and later the full queue is published without a size check.
                    LegacySession.publishQueue(session.compatSession, queue)
                    return
                }
                return
            }
            4 -> {
                val audioTrack = this.b as AudioTrack
                val listener = this.c as ActionHandler?
                val handler = this.d as Handler?
                val config = this.e as AudioConfig?
                val releaseSignal = this.f as ReleaseSignal
                // flush() and release() sit inside try so that the bookkeeping in finally runs
                // even if either call throws.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The callback is posted only while the handler's looper thread is still
                    // alive. The !! means a non-null listener must come with a non-null handler,
                    // or this line throws inside finally.
                    if (listener != null && handler!!.looper.thread.isAlive) {
                        handler.post(ListenerCall(listener, config, 16))
                    }
                    // Opening the signal lets whatever waits on it continue once the release has
                    // finished or failed.
                    releaseSignal.open()
                    // pendingReleases is decremented here under releaseLock. The run that brings
                    // it to zero shuts down the shared executor and clears the field, so the
                    // executor is kept only while releases are still pending.
                    synchronized(AudioSinkImpl.releaseLock) {
                        if (--AudioSinkImpl.pendingReleases == 0) {
                            AudioSinkImpl.releaseExecutor.shutdown()
                            AudioSinkImpl.releaseExecutor = null
                        }
                    }
                }
                return
            }
            5 -> {
                // Applies an update to the work registered under this unique name. Either the
                // existing spec keeps its id and takes the new request's spec, or the matching
                // failure is reported through the future.
                val helper = this.b as WorkManagerHelper
                val name = this.c as String
                val future = this.d as SettableResult
                val fallback = this.e as UpdateFallback
                val request: Request = this.f as TypedRequest
                val database = helper.workDatabase
                val specDao = database.workSpecDao()
                val idsAndStates = specDao.getWorkSpecIdAndStatesForName(name)
                // More than one spec under the name means a chain of work, which cannot be
                // updated, so the future fails.
                if (idsAndStates.size > 1) {
                    future.set(FailedState(UnsupportedOperationException("Can't apply UPDATE policy to the chains of work.")))
                } else {
                    val idAndState = idsAndStates.firstOrNull() as SpecIdState?
                    if (idAndState == null) {
                        fallback.invoke()
                    } else {
                        val id = idAndState.id
                        val spec = specDao.getWorkSpec(id)
                        if (spec == null) {
                            future.set(FailedState(IllegalStateException("WorkSpec with $id, that matches a name \"$name\", wasn't found")))
                        } else if (!spec.isPeriodic) {
                            future.set(FailedState(UnsupportedOperationException("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.")))
                        } else if (idAndState.state == WorkInfo.State.CANCELLED) {
                            specDao.delete(id)
                            fallback.invoke()
                        } else {
                            // Copying the request's spec with the existing id makes the spec
                            // passed to applyUpdate refer to the stored work. Any Throwable raised
                            // while applying it becomes a failed result instead of escaping run().
                            val updatedSpec = request.workSpec.copy(id = idAndState.id)
                            try {
                                val processor = helper.impl.processor
                                val configuration = helper.impl.configuration
                                val schedulers = helper.impl.schedulers
                                ViewUtils.applyUpdate(processor, database, configuration, schedulers, updatedSpec, request.tags)
                                future.set(OperationResults.SUCCESS)
                            } catch (error: Throwable) {
                                future.set(FailedState(error))
                            }
                        }
                    }
                }
                return
            }
            else -> {
                (this.b as LinearLayoutListView<*, *>).adapterDataObserver.onChanged()
                // After the observer is told that the data changed, the label is hidden (GONE)
                // when the adapter already shows at least as many items as the list holds, and
                // shown (VISIBLE) otherwise. For example, 10 shown out of 12 keeps it visible. The
                // progress dots stop in both cases.
                val itemCount = (this.c as ItemAdapter).itemCount
                val size = (this.d as ArrayList<*>).size
                val label = this.e as TextView
                if (itemCount >= size) {
                    label.visibility = 8
                } else {
                    label.visibility = 0
                }
                (this.f as StaticDotProgressView).stopAnimation()
                return
            }
        }
    }
}
