/*
 * Runs one of many small tasks as a Runnable, chosen by the kind number given at construction and
 * applied to the target object passed with it. run() casts target to the type each kind expects,
 * so a mismatched kind and target throws ClassCastException at the cast. readInvalidatedTableIds()
 * serves kind 1, which calls it inside a transaction it opens itself. drainQueue() serves kind 26
 * and runs a SerialExecutor's queued runnables one at a time. Kind 8 reposts this same instance on
 * every animation frame until its scroll stops.
 */
package app.task

import android.database.sqlite.SQLiteException
import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.PopupListView
import androidx.constraintlayout.helper.widget.Carousel
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.SplashTimer
import app.chat2.ConversationListDialog
import app.executor.InvalidationTracker
import app.executor.ObserverWrapper
import app.extract.Extractor
import com.google.common.util.concurrent.ListenableFuture as TaskFuture
import app.holder.ReferencePair
import app.media.CallbackRemoval
import app.page.ListPage
import app.query.CityRecord
import app.query.TimeoutHandle
import app.report.JsonEvents
import app.rpc.Backoff
import app.rpc.CallController
import app.rpc.ChannelStateTask
import app.rpc.ChannelTask
import app.rpc.DeliveryTask
import app.rpc.InternalSubchannel
import app.rpc.ListenerTask
import app.rpc.ManagedChannelImpl
import app.rpc.PendingWork
import app.rpc.RetryScheduler
import app.rpc.ShutdownRequest
import app.rpc.ShutdownTask
import app.rpc.TransportSwapTask
import app.status.CallListener
import app.status.Status
import app.stream.TripWriter
import app.transport.AsyncSink
import app.transport.SocketTransport
import app.trip2.PendingCallback
import app.trip2.RequestKey
import app.trip2.SerialExecutor
import app.trip2.TripBase
import app.travel.util.TravelUtils
import chat.viewmodel.ChatViewModel
import com.bumptech.glide.RequestManager as p_2
import java.io.IOException

/**
 * Apart from kind and target, the only state is on the targets, so kind 8 can post this same
 * object again and again.
 */
class TaskRunner : Runnable {

    // 选择 run() 中执行哪一种任务
    val kind: Int

    // 任务作用的对象
    val target: Any?

    constructor(target: Any?, kind: Int) : super() {

        // Neither value is checked here; any kind outside 0 to 28, negative ones included, falls
        // to the else branch of run().
        this.kind = kind

        this.target = target

    }

    // 读取被标记为失效的表 id
    fun readInvalidatedTableIds(): Set<Int> {

        // Kind 1 calls this inside its transaction, so the read below and the flag reset commit or
        // roll back together.
        val r = this.target as InvalidationTracker

        run {

            val tableIds = buildSet {

                // Only column 0 of each row is read and used as the table id, and duplicate ids
                // collapse into one set entry.
                val c = r.database.query(CityRecord("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null)

                c.use { cursor ->

                    while (cursor.moveToNext()) {

                        val i = cursor.getInt(0)

                        add(i)

                    }

                }

            }

            // An empty result skips the flag reset and the autoCloser steps entirely.
            if (!tableIds.isEmpty()) {

                // A null autoCloser throws here. Kind 1 catches that, returns an empty set and
                // never marks the transaction successful, so the flags stay set.
                if ((this.target as InvalidationTracker).autoCloser == null) {

                    throw java.lang.IllegalStateException("Required value was null.")

                }

                val kt = (this.target as InvalidationTracker).autoCloser

                if (kt == null) {

                    throw java.lang.IllegalArgumentException("Required value was null.")

                }

                // The flags just read are cleared, so the next refresh reports only newer changes.
                r.database.openHelper().writableDatabase().execSQL("UPDATE room_table_modification_log SET invalidated = ? WHERE invalidated = ?", arrayOf<Any>(0, 1))

                kt.release()

            }

            // The ids are returned even though their flags are now cleared. Callers must use this
            // set, because a second read would find nothing.
            return tableIds

        }

    }

    // LiveData keeps these members package-private.
    private fun liveDataMember(name: String) = LiveData::class.java.getDeclaredField(name).apply { isAccessible = true }

    // 依次执行队列中的任务，直到队列为空
    fun drainQueue() {

        // Only one drain per executor runs at a time. State is checked and set under the queue
        // lock, and a caller that finds RUNNING returns at once, leaving the tasks to the drainer
        // already active.
        val target = this.target as SerialExecutor

        // Set if any interrupt is seen between tasks, so the finally block can restore it once the
        // loop ends.
        var innerThread = false

        var useExisting = false

        try {

            while (true) {

                val mythread: Runnable = synchronized(target.queue) {

                    if (!useExisting) {

                        val state = target.state

                        if (state == RequestKey.RUNNING) {

                            return

                        }

                        target.runCount += 1

                        target.state = RequestKey.RUNNING

                        // Set once per drain, so runCount counts drains, not tasks.
                        useExisting = true

                    }

                    val next = target.queue.poll()

                    // The queue is seen empty and state goes back to IDLE under the same lock as
                    // the poll, so a later caller finds IDLE and can start a new drain.
                    if (next == null) {

                        target.state = RequestKey.IDLE

                        return

                    }

                    next
                }

                // Thread.interrupted() also clears the flag, so each task starts uninterrupted; an
                // interrupt seen before any task is ORed in and kept.
                innerThread = innerThread or Thread.interrupted()

                try {

                    mythread.run()

                } catch (e: java.lang.RuntimeException) {

                    // A RuntimeException from one task is logged and the loop moves on. An Error
                    // leaves the loop and reaches kind 26.
                    java.util.logging.Logger.getLogger(SerialExecutor::class.java.name).log(java.util.logging.Level.SEVERE, "Exception while executing runnable " + mythread.toString(), e)

                }

            }

        } finally {

            if (innerThread) {

                Thread.currentThread().interrupt()

            }

        }

    }

    override fun run() {

        when (kind) {

            0 -> {

                val carousel = this.target as Carousel

                (carousel.parent as androidx.constraintlayout.motion.widget.MotionLayout).setProgress(0.0f)

                val index = carousel.currentIndex

                // 适配器为空，这里总会抛出空指针异常
                throw java.lang.NullPointerException()

            }

            1 -> {

                val r = this.target as InvalidationTracker

                // The read lock is released in the finally below on every path, including the
                // early return.
                val lock = r.database.readWriteLock.readLock()

                lock.lock()

                var invalidated: Set<Int> = emptySet()

                try {

                    // The refresh is skipped if the tracker is not ready, if no refresh is
                    // pending, or if a transaction is already open. compareAndSet uses up the
                    // pending flag, so two queued runs for one request do only one refresh. When
                    // ensureInitialized() is false the flag is not touched.
                    if (!r.ensureInitialized() || !r.pendingRefresh.compareAndSet(true, false) || r.database.openHelper().writableDatabase().inTransaction()) {

                        return

                    }

                    val db = r.database.openHelper().writableDatabase()

                    db.beginTransaction()

                    try {

                        invalidated = readInvalidatedTableIds()

                        // Reached only if the read returned normally. An exception leaves the
                        // transaction unmarked, so endTransaction() rolls back the flag reset.
                        db.setTransactionSuccessful()

                    } finally {

                        db.endTransaction()

                    }

                } catch (e: IllegalStateException) {

                    // Failures are swallowed here. The result is empty, so no observer is
                    // notified.
                    invalidated = emptySet()

                } catch (e: SQLiteException) {

                    invalidated = emptySet()

                } finally {

                    lock.unlock()

                }

                // Observers are notified after the read lock is released, each under the
                // observerMap lock with the same set.
                if (!invalidated.isEmpty()) {

                    val tracker = this.target as InvalidationTracker

                    synchronized(tracker.observerMap) {

                        val iterator = tracker.observerMap.iterator()

                        while (iterator.hasNext()) {

                            (iterator.next().value as ObserverWrapper).notifyTables(invalidated)

                        }

                    }

                }

                return

            }

            2 -> {

                val widget = this.target as PopupListView

                widget.resolveHoverTask = null

                widget.drawableStateChanged()

                return

            }

            3 -> {

                (this.target as Toolbar).showOverflowMenu()

                return

            }

            4 -> {

                val liveData = this.target as LiveData<*>

                // The value is read and replaced with NOT_SET under mDataLock, so it is taken exactly once.
                // setValue() is then called outside the lock.
                val pending = synchronized(liveDataMember("mDataLock").get(liveData)) {

                    val value = liveDataMember("mPendingData").get(liveData)

                    liveDataMember("mPendingData").set(liveData, liveDataMember("NOT_SET").get(null))

                    value

                }

                LiveData::class.java.getDeclaredMethod("setValue", Any::class.java).apply { isAccessible = true }.invoke(liveData, pending)

                return

            }

            5 -> {

                JsonEvents.dispatch(JsonEvents.create("", this.target as org.json.JSONObject))

                return

            }

            6 -> {

                (this.target as Extractor).process()

                return

            }

            7 -> {

                val request = this.target as p_2

                com.bumptech.glide.e_2.addToLifecycle(request)

                return

            }

            8 -> {

                val autoScroll = this.target as ListAutoScroller

                // If the scroller has been stopped, this run neither scrolls nor reposts, which
                // ends the frame loop.
                if (!autoScroll.running) {

                    return

                }

                val needsReset = autoScroll.needsReset

                val scroller = autoScroll.scroller

                // On the first frame after a reset, the start and delta times are both set to now,
                // and stopTime -1 means no stop is due yet.
                if (needsReset) {

                    autoScroll.needsReset = false

                    val now = AnimationUtils.currentAnimationTimeMillis()

                    scroller.startTime = now

                    scroller.stopTime = -1L

                    scroller.deltaTime = now

                    scroller.stopValue = 0.5f

                }

                // The loop stops once the ramp-down after stopTime is over, or when no further
                // scroll is possible. running is cleared and no repost follows.
                if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration || !autoScroll.canScroll()) {

                    autoScroll.running = false

                    return

                }

                val needsCancel = autoScroll.needsCancel

                val view = autoScroll.targetView

                if (needsCancel) {

                    autoScroll.needsCancel = false

                    val uptime = SystemClock.uptimeMillis()

                    // Action 3 is MotionEvent.ACTION_CANCEL. It is sent once to the target view so
                    // its own touch handling stops while the list scrolls under it.
                    val cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0)

                    view.onTouchEvent(cancelEvent)

                    cancelEvent.recycle()

                }

                val lastDelta = scroller.deltaTime

                // A deltaTime of 0 means the reset step never ran for this scroller.
                if (lastDelta == 0L) {

                    throw java.lang.RuntimeException("Cannot compute scroll delta before calling start()")

                }

                val now = AnimationUtils.currentAnimationTimeMillis()

                val value = scroller.valueAt(now)

                val elapsed = now - scroller.deltaTime

                // deltaTime moves to now, so the next frame measures only its own interval.
                scroller.deltaTime = now

                // 4v(1-v) is 0 at v=0 and v=1 and peaks at 1 when v=0.5. With v=0.5, 16 ms elapsed
                // and targetVelocityY 2, this gives 16*1.0*2 = 32, and toInt() truncates any
                // fraction toward zero.
                val delta = (elapsed * (-4.0f * value * value + 4.0f * value) * scroller.targetVelocityY).toInt()

                val listView = autoScroll.listView

                listView.scrollListBy(delta)

                // Reposting this instance runs the next frame; the loop ends only through the
                // returns above.
                view.postOnAnimation(this)

                return

            }

            9 -> {

                (this.target as ChatViewModel).listener.onReady()

                return

            }

            10 -> {

                (this.target as TripWriter).callback.deliver()

                return

            }

            11 -> {

                // The transport is read before both fields are cleared, so it can still be shut
                // down once the subchannel no longer refers to it.
                val subchannel = (this.target as TransportSwapTask).subchannel as InternalSubchannel

                val transport = subchannel.transportToShutdown

                subchannel.shutdownTask = null

                subchannel.transportToShutdown = null

                transport.shutdown(Status.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"))

                return

            }

            12 -> {

                ((this.target as ChannelTask).channel as ManagedChannelImpl).exitIdleMode()

                return

            }

            13 -> {

                val channel = (this.target as ChannelStateTask).channel

                // assertCurrent() checks that this runs on the channel's dispatcher before
                // pendingReset is read.
                channel.dispatcher.assertCurrent()

                if (channel.pendingReset) {

                    channel.resetTimer.reschedule()

                }

                return

            }

            14 -> {

                val subchannel = (this.target as ShutdownRequest).subchannel

                val status = ManagedChannelImpl.SHUTDOWN_STATUS

                val task = ShutdownTask(subchannel, status, 0)

                subchannel.executor.execute(task)

                return

            }

            15 -> {

                val scheduler = this.target as RetryScheduler

                // The pending reference is cleared before start(), so start() no longer sees this
                // already-running task as pending. When the state is not active, nothing is
                // restarted.
                scheduler.pendingTask = null

                if (scheduler.state.isActive()) {

                    scheduler.start()

                }

                return

            }

            16 -> {

                ((this.target as ListenerTask).listener as CallListener).onStreamReady()

                return

            }

            17 -> {

                // Once the controller is closed, the flush is skipped and this task does nothing.
                if (!(this.target as CallController).closed) {

                    (this.target as CallController).stream.flush()

                }

                return

            }

            18 -> {

                val controller = (this.target as DeliveryTask).holder.controller as CallController

                val message = (this.target as DeliveryTask).message

                controller.deliver(message)

                return

            }

            19 -> {

                (this.target as PendingWork).drain()

                return

            }

            20 -> {

                val dialog = this.target as ConversationListDialog

                if (!TravelUtils.isFragmentUnavailable(dialog)) {

                    val controller = dialog.viewModel

                    if (controller != null) {

                        controller.buildChatList(false, false, false)

                    }

                }

                return

            }

            21 -> {

                val page = this.target as ListPage

                page.container.requestLayout()

                page.refreshContent()

                return

            }

            22 -> {

                val asyncSink = this.target as AsyncSink

                // The buffered bytes are written only if a sink exists and the buffer holds more
                // than 0 bytes.
                try {

                    val out = asyncSink.sink

                    if (out != null) {

                        val buffer = asyncSink.buffer

                        val size = buffer.size

                        if (size > 0L) {

                            out.write(buffer, size)

                        }

                    }

                } catch (e: IOException) {

                    asyncSink.transport.onException(e)

                }

                val pendingBuffer = asyncSink.buffer

                val transport = asyncSink.transport

                // The sink and the socket are closed in separate try blocks, so a failure closing
                // one still lets the other close. Each IOException goes to
                // transport.onException().
                try {

                    val out = asyncSink.sink

                    if (out != null) {

                        out.close()

                    }

                } catch (e: IOException) {

                    transport.onException(e)

                }

                try {

                    val socket = asyncSink.socket

                    if (socket != null) {

                        socket.close()

                    }

                } catch (e: IOException) {

                    transport.onException(e)

                }

                return

            }

            23 -> {

                val r = this.target as SplashTimer

                val current = r.b

                // Doubling can overflow. For example, current 2^62 doubles to a negative number,
                // so max keeps 2^62, and the compareAndSet below then changes nothing visible but
                // still logs.
                val next = java.lang.Math.max(2L * current, current)

                val backoff = r.c as Backoff

                // The value is raised only if it still equals current; if another thread changed
                // it first, nothing is logged.
                var focuswave = backoff.value.compareAndSet(current, next)

                if (!focuswave) {

                    return

                }

                Backoff.LOG.log(java.util.logging.Level.WARNING, "Increased {0} to {1}", arrayOf<Any?>(backoff.name, next))

                return

            }

            24 -> {

                val transport = this.target as SocketTransport

                // The reader task is started before the limit is lifted. Lifting the limit and
                // starting the pending streams happen under the transport lock, so they appear as
                // one step to code holding that lock.
                transport.executor.execute(transport.readerTask)

                synchronized(transport.lock) {

                    (this.target as SocketTransport).maxConcurrentStreams = Int.MAX_VALUE

                    (this.target as SocketTransport).startPendingStreams()

                }

                return

            }

            25 -> {

                val callback = (this.target as TimeoutHandle).callback as PendingCallback

                // getAndSet(null) lets only the first run see the delegate, so removeCallbacks
                // runs at most once per delegate.
                val previous = callback.delegate.getAndSet(null)

                if (previous != null) {

                    ((this.target as TimeoutHandle).handler as Handler).removeCallbacks((this.target as TimeoutHandle).callback as PendingCallback)

                }

                return

            }

            26 -> {

                try {

                    drainQueue()

                } catch (error: java.lang.Error) {

                    // An Error aborts the drain while state is still RUNNING. Resetting it to IDLE
                    // under the queue lock lets later drains run, and the Error is then rethrown.
                    val executor = this.target as SerialExecutor

                    synchronized(executor.queue) {

                        executor.state = RequestKey.IDLE

                    }

                    throw error

                }

                return

            }

            27 -> {

                val removal = this.target as CallbackRemoval

                val service = removal.service

                val callbacks = removal.callbacks

                // The connection entry is keyed by the binder of the callbacks' messenger.
                service.connections.remove(callbacks.messenger.binder)

                return

            }

            // cancel(true) also asks for the running work to be interrupted.
            28 -> {

                (this.target as TaskFuture<*>).cancel(true)

                return

            }

            else -> {

                // Both references are cleared, second first, for any kind not matched above.
                val pair = this.target as ReferencePair

                pair.second = null

                pair.first = null

                return

            }

        }

    }

}
