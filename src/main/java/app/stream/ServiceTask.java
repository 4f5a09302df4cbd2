/*
 * Runnable that holds an owner, three arguments and a kind chosen at construction, and whose run
 * casts them to the types that kind needs. Kinds 0 to 2 deliver a stream close with status,
 * progress and headers; kind 3 releases a pooled resource; kinds 4 and 8 drop subscriptions from a
 * media browser connection; kind 5 and the default send a result to a ResultReceiver when the
 * connection is known; kind 6 stores work progress and completes a future; kind 7 closes a
 * cascading menu and opens a submenu item. The helpers at the end reach package-private members by
 * reflection and wrap failures in IllegalStateException.
 */
package app.stream;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;

import androidx.media.MediaBrowserServiceCompat;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import app.ui.callback.MultiCallback;

import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkProgressDao;
import androidx.work.impl.model.WorkSpec;

import androidx.work.Data;
import androidx.work.Logger;
import androidx.work.WorkInfo;

import app.ui.ProgressUpdater;

import app.handler.ActionHandler;

import app.guide.map.MultiTypeHandler;

import androidx.collection.ArrayMap;

import app.menu.CascadingPopup;
import android.view.MenuItem;
import app.menu.MenuInfo;
import androidx.appcompat.view.menu.MenuBuilder;

import androidx.core.util.Pair;

import app.status.Status;
import app.rpc.Headers;

import androidx.work.impl.utils.futures.SettableFuture;

/** Runs one of several deferred actions, selected by {@code kind}. */
public final class ServiceTask implements Runnable {
    public final Object owner;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final int kind;

    public ServiceTask(Object owner, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * The name argument is not stored; arg2 gets the bundle and arg3 the receiver.
     */
    public ServiceTask(Object owner, Object arg1, String name, Bundle bundle, ResultReceiver receiver, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = bundle;
        this.arg3 = receiver;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((StreamCloser) owner).close((Status) arg1, (StreamProgress) arg2, (Headers) arg3);
                return;
            case 1:
                ((TripWriter) owner).listener.closed((Status) arg1, (StreamProgress) arg2, (Headers) arg3);
                return;
            case 2: {
                BufferedStream stream = (BufferedStream) owner;
                // The flag is set before the listener runs, so it stays true even if closed
                // throws.
                stream.listenerClosed = true;
                stream.listener.closed((Status) arg1, (StreamProgress) arg2, (Headers) arg3);
                return;
            }
            case 3:
                // Locking the pool makes the refcount check and removal one step for any other
                // code locking the same pool.
                synchronized ((ResourcePool) owner) {
                    // Nothing happens when the entry was acquired again after this task was
                    // scheduled.
                    if (((ResourceEntry) arg1).refCount == 0) {
                        try {
                            ((ResourceFactory) arg2).close(arg3);
                        } finally {
                            ((ResourcePool) owner).entries.remove((ResourceFactory) arg2);
                            // The entry is removed in finally, so it goes even if close throws;
                            // removing the last entry shuts the executor down and clears it.
                            if (((ResourcePool) owner).entries.isEmpty()) {
                                ((ResourcePool) owner).executor.shutdown();
                                ((ResourcePool) owner).executor = null;
                            }
                        }
                    }
                }
                return;
            case 4: {
                // The connection key is the binder returned by the callback's own declared
                // asBinder method.
                IBinder binder = (IBinder) invoke(arg1, "asBinder");
                MultiCallback callback = (MultiCallback) owner;
                // A binder with no registered connection leaves everything unchanged.
                Object connection = ((ArrayMap) field(callback.target, MediaBrowserServiceCompat.class, "mConnections")).get(binder);
                if (connection != null) {
                    HashMap subscriptions = (HashMap) field(connection, null, "subscriptions");
                    String groupId = (String) arg2;
                    IBinder token = (IBinder) arg3;
                    // A null token drops the whole group; otherwise only pairs whose first element
                    // is the same token object are removed, e.g. [(t1, a), (t2, b)] with t1 leaves
                    // [(t2, b)].
                    if (token == null) {
                        subscriptions.remove(groupId);
                    } else {
                        List list = (List) subscriptions.get(groupId);
                        if (list != null) {
                            Iterator iterator = list.iterator();
                            while (iterator.hasNext()) {
                                if (token == ((Pair) iterator.next()).first) {
                                    iterator.remove();
                                }
                            }
                            // A group whose list becomes empty is removed from the map.
                            if (list.size() == 0) {
                                subscriptions.remove(groupId);
                            }
                        }
                    }
                }
                return;
            }
            case 5: {
                IBinder binder = (IBinder) invoke(arg1, "asBinder");
                MultiCallback callback = (MultiCallback) owner;
                // For an unknown connection no result is sent; only the bundle is turned into a
                // string.
                if (((ArrayMap) field(callback.target, MediaBrowserServiceCompat.class, "mConnections")).get(binder) == null) {
                    Objects.toString((Bundle) arg2);
                } else {
                    ((ResultReceiver) arg3).send(-1, null);
                }
                return;
            }
            case 6: {
                SettableFuture future = (SettableFuture) arg3;
                UUID id = (UUID) arg1;
                // The work spec and the progress row are both keyed by this UUID string.
                String uuidString = id.toString();
                Logger.get();
                Objects.toString(id);
                Data data = (Data) arg2;
                Objects.toString(data);
                ProgressUpdater updater = (ProgressUpdater) owner;
                WorkDatabase workDatabase = updater.workDatabase;
                // The outer transaction covers the spec lookup and the progress write.
                workDatabase.beginTransaction();
                try {
                    WorkSpec workSpec = workDatabase.workSpecDao().getWorkSpec(uuidString);
                    // This throw is caught below and reaches the caller through the future.
                    if (workSpec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // Only RUNNING work gets a progress row; other states just log.
                    if (workSpec.state == WorkInfo.State.RUNNING) {
                        WorkProgress component = new WorkProgress(uuidString, data);
                        WorkProgressDao dao = workDatabase.workProgressDao();
                        WorkDatabase database = workDatabase;
                        database.assertNotSuspendingTransaction();
                        // The insert runs in its own transaction nested in the outer one.
                        database.beginTransaction();
                        try {
                            dao.insert(component);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    } else {
                        Logger.get();
                    }
                    // The future completes before the outer transaction is marked successful;
                    // endTransaction in finally runs either way.
                    future.set(null);
                    workDatabase.setTransactionSuccessful();
                } catch (Throwable th) {
                    Logger.get();
                    future.setException(th);
                } finally {
                    workDatabase.endTransaction();
                }
                return;
            }
            case 7: {
                MenuInfo info = (MenuInfo) arg1;
                if (info != null) {
                    ActionHandler handler = (ActionHandler) owner;
                    ((CascadingPopup) handler.target).closing = true;
                    info.menu.close(false);
                    ((CascadingPopup) handler.target).closing = false;
                }
                MenuItem item = (MenuItem) arg2;
                // The item action runs only for an enabled item that has a submenu, whether or not
                // a menu was closed.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuBuilder) arg3).performItemAction(item, null, 4);
                }
                return;
            }
            case 8: {
                IBinder binder = (IBinder) invoke(arg1, "asBinder");
                MultiTypeHandler handler = (MultiTypeHandler) owner;
                // Same removal as kind 4, but on the media3 legacy service's connections field.
                Object connection = ((ArrayMap) field(handler.target, androidx.media3.session.legacy.MediaBrowserServiceCompat.class, "connections")).get(binder);
                if (connection != null) {
                    androidx.media3.session.legacy.MediaBrowserServiceCompat service = (androidx.media3.session.legacy.MediaBrowserServiceCompat) handler.target;
                    HashMap subscriptions = (HashMap) field(connection, null, "subscriptions");
                    String groupId = (String) arg2;
                    IBinder token = (IBinder) arg3;
                    try {
                        if (token == null) {
                            subscriptions.remove(groupId);
                        } else {
                            List list = (List) subscriptions.get(groupId);
                            if (list != null) {
                                Iterator iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    if (token == ((Pair) iterator.next()).first) {
                                        iterator.remove();
                                    }
                                }
                                if (list.size() == 0) {
                                    subscriptions.remove(groupId);
                                }
                            }
                        }
                    } finally {
                        // The finally clears service.curConnection whether or not the removal succeeds.
                        setField(service, "curConnection", null);
                    }
                }
                return;
            }
            default: {
                IBinder binder = (IBinder) invoke(arg1, "asBinder");
                MultiTypeHandler handler = (MultiTypeHandler) owner;
                Object connection = ((ArrayMap) field(handler.target, androidx.media3.session.legacy.MediaBrowserServiceCompat.class, "connections")).get(binder);
                Bundle extras = (Bundle) arg2;
                if (connection == null) {
                    Objects.toString(extras);
                } else {
                    androidx.media3.session.legacy.MediaBrowserServiceCompat service = (androidx.media3.session.legacy.MediaBrowserServiceCompat) handler.target;
                    // service.curConnection holds the connection only while the result is sent.
                    setField(service, "curConnection", connection);
                    if (extras == null) {
                        Bundle empty = Bundle.EMPTY;
                    }
                    ((ResultReceiver) arg3).send(-1, null);
                    setField(service, "curConnection", null);
                }
                return;
            }
        }
    }

    // The browser services keep their connections and the callbacks' binder package-private;
    // owner null means the object's own class.
    private static Object field(Object object, Class<?> owner, String name) {
        try {
            // getDeclaredField finds only fields declared on that exact class, not inherited ones.
            java.lang.reflect.Field f = (owner == null ? object.getClass() : owner).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(androidx.media3.session.legacy.MediaBrowserServiceCompat service, String name, Object value) {
        try {
            // The field is always looked up on the media3 legacy service class, whatever the
            // runtime subclass.
            java.lang.reflect.Field f = androidx.media3.session.legacy.MediaBrowserServiceCompat.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(service, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object invoke(Object object, String name) {
        try {
            // Only a no-argument method declared on the object's exact runtime class is found.
            java.lang.reflect.Method m = object.getClass().getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
