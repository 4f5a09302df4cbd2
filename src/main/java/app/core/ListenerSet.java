/*
 * Keeps a copy-on-write set of listener holders and delivers events to them on one looper thread.
 * Events are queued with enqueueEvent, then flushEvents moves them to a pending deque and runs
 * them. A message with what 1, posted at the front of the handler queue, later makes
 * MessageDispatcher hand each holder's accumulated flags to the StateListener. The lock only
 * guards the released flag against addListener, which does not check the thread; the other public
 * methods assert the looper thread when checkThread is set.
 */
package app.core;

import android.os.Looper;
import android.os.Message;

import app.route.ActionRunnable;
import media.EventFlags;
import androidx.media3.common.Player.Listener;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet {

    public final HandlerProvider clock;
    public final CopyOnWriteArraySet listeners;
    public final StateListener eventListener;
    public final Object lock;
    public final ArrayDeque queuedEvents;
    public final ArrayDeque pendingRunnables;
    public final CountryInfo handler;
    public final boolean checkThread;
    public boolean released;

    /**
     * Convenience form: starts with an empty set and turns the thread check on.
     */
    public ListenerSet(Looper looper, HandlerProvider clock, StateListener eventListener) {
        this(new CopyOnWriteArraySet(), looper, clock, eventListener, true);
    }

    public ListenerSet(CopyOnWriteArraySet copyOnWriteArraySet, Looper looper, HandlerProvider clock, StateListener eventListener, boolean throwsWhenUsingWrongThread) {
        this.clock = clock;
        this.listeners = copyOnWriteArraySet;
        this.eventListener = eventListener;
        this.lock = new Object();
        this.pendingRunnables = new ArrayDeque();
        this.queuedEvents = new ArrayDeque();
        // Type 0 makes MessageDispatcher treat this object as a ListenerSet when message 1
        // arrives.
        this.handler = clock.createHandler(looper, new MessageDispatcher(this, 0));
        this.checkThread = throwsWhenUsingWrongThread;
    }

    public final void addListener(Object listener) {
        // getClass() makes a null listener fail with NullPointerException before the lock is
        // taken.
        listener.getClass();
        synchronized (this.lock) {
            // Checked under the lock, so a listener added during release is either cleared by
            // release or refused afterwards.
            if (this.released) {
                return;
            }
            this.listeners.add(new ListenerHolder(listener));
        }
    }

    public final void flushEvents() {
        assertSameThread();
        ArrayDeque arrayDeque = this.queuedEvents;
        if (arrayDeque.isEmpty()) {
            return;
        }
        CountryInfo handler = this.handler;
        // Only one flush message is kept queued, and putting it at the front lets it run ahead of
        // other waiting messages.
        if (!handler.handler.hasMessages(1)) {
            handler.getClass();
            MessageHolder holder = CountryInfo.newMessage();
            holder.message = handler.handler.obtainMessage(1);
            handler.getClass();
            Message message = holder.message;
            message.getClass();
            handler.handler.sendMessageAtFrontOfQueue(message);
            holder.recycle();
        }
        ArrayDeque arrayDeque2 = this.pendingRunnables;
        // If runnables are already pending, this call is nested inside one run by an outer flush.
        // It only appends, and the outer loop runs the new entries in order.
        boolean wasEmpty = arrayDeque2.isEmpty();
        arrayDeque2.addAll(arrayDeque);
        arrayDeque.clear();
        if (wasEmpty) {
            while (!arrayDeque2.isEmpty()) {
                ((Runnable) arrayDeque2.peekFirst()).run();
                arrayDeque2.removeFirst();
            }
        }
    }

    public final void enqueueEvent(int eventFlag, EventAction action) {
        assertSameThread();
        // The runnable is given a copy of the listener set taken now, so later adds or removals
        // don't change the set it holds.
        this.queuedEvents.add(new ActionRunnable(new CopyOnWriteArraySet(this.listeners), eventFlag, action, 1));
    }

    /**
     * After this, addListener is ignored. Every holder is marked removed, and any flags still
     * pending are handed to the StateListener once before the set is emptied.
     */
    public final void release() {
        assertSameThread();
        synchronized (this.lock) {
            this.released = true;
        }
        for (ListenerHolder listenerHolder : (CopyOnWriteArraySet<ListenerHolder>) this.listeners) {
            StateListener eventListener = this.eventListener;
            listenerHolder.removed = true;
            if (listenerHolder.flushPending) {
                listenerHolder.flushPending = false;
                EventFlags flags = listenerHolder.eventQueue.build();
                eventListener.onEvent(listenerHolder.listener, flags);
            }
        }
        this.listeners.clear();
    }

    public final void removeListener(Listener listener) {
        assertSameThread();
        CopyOnWriteArraySet copyOnWriteArraySet = this.listeners;
        // Matching uses equals, so every holder whose listener equals the argument goes. Iteration
        // walks a snapshot of the CopyOnWriteArraySet, so removing inside the loop is allowed.
        // Pending flags are delivered first, and the removed mark stops a queued dispatch from
        // delivering them again.
        for (ListenerHolder listenerHolder : (CopyOnWriteArraySet<ListenerHolder>) copyOnWriteArraySet) {
            if (listenerHolder.listener.equals(listener)) {
                listenerHolder.removed = true;
                if (listenerHolder.flushPending) {
                    listenerHolder.flushPending = false;
                    EventFlags flags = listenerHolder.eventQueue.build();
                    this.eventListener.onEvent(listenerHolder.listener, flags);
                }
                copyOnWriteArraySet.remove(listenerHolder);
            }
        }
    }

    /**
     * Queues one event and runs it at once, together with any events already queued.
     */
    public final void queueAndFlush(int eventFlag, EventAction action) {
        enqueueEvent(eventFlag, action);
        flushEvents();
    }

    public final void assertSameThread() {
        if (this.checkThread) {
            // checkState throws IllegalStateException when the call is not on the handler's looper
            // thread.
            androidx.media3.common.util.Assertions.checkState(Thread.currentThread() == this.handler.handler.getLooper().getThread());
        }
    }
}
