/*
 * Handler callback whose behaviour depends on type. Type 0 drains a ListenerSet's pending flags,
 * type 1 asks a TaskHolder's remote service to flush its command queue, and any other type
 * re-applies a PoiDao manager's state. Every branch returns true, so the message counts as
 * handled.
 */
package app.core;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.concurrent.CopyOnWriteArraySet;

import app.menu.sheet.MenuSheetCallback;
import media.EventFlags;
import session.ArrayUtil;
import session.ContentType;
import session.PoiDao;
import app.bridge.TaskHolder;

public final class MessageDispatcher implements Handler.Callback {
    public final int type;
    public final Object target;
    public MessageDispatcher(Object traceTool, int i) {
        this.type = i;
        this.target = traceTool;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0:
                ListenerSet listenerSet = (ListenerSet) this.target;
                for (ListenerHolder listenerHolder : (CopyOnWriteArraySet<ListenerHolder>) listenerSet.listeners) {
                    // Removed holders are skipped. The builder is replaced and flushPending
                    // cleared before the callback, so flags recorded during onEvent start a new
                    // batch instead of being wiped.
                    if (!listenerHolder.removed && listenerHolder.flushPending) {
                        EventFlags flags = listenerHolder.eventQueue.build();
                        listenerHolder.eventQueue = new MenuSheetCallback(2);
                        listenerHolder.flushPending = false;
                        listenerSet.eventListener.onEvent(listenerHolder.listener, flags);
                    }
                    // If a callback queued a new flush message, this pass stops and that message
                    // handles the remaining holders.
                    if (listenerSet.handler.handler.hasMessages(1)) {
                        return true;
                    }
                }
                return true;
            case 1: {
                TaskHolder taskHolder = (TaskHolder) this.target;
                taskHolder.getClass();
                // Only what 1 is acted on. A RemoteException from the remote call is logged, and
                // the message still counts as handled.
                if (message.what == 1) {
                    try {
                        ContentType collageItemMetadata = (ContentType) taskHolder.parser;
                        collageItemMetadata.service.flushCommandQueue(collageItemMetadata.client);
                    } catch (RemoteException e) {
                        androidx.media3.common.util.Log.w("MCImplBase", "Error in sending flushCommandQueue");
                    }
                }
                return true;
            }

            default:
                PoiDao poiDao = (PoiDao) this.target;
                poiDao.getClass();
                if (message.what == 1) {
                    ArrayUtil routePlanManager = poiDao.manager;
                    routePlanManager.applyState(false, routePlanManager.state);
                }
                return true;
        }
    }
}
