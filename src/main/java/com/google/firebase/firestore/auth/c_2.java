/*
 * Bundles one int and one target object into a single callback that can act as an accessibility
 * command, a content visitor action, a player state listener, a session command dispatcher or a
 * task continuation. Each interface method casts c to the type it expects and passes b along. Only
 * invoke reads the kind in a, so the target's type must match the interface the instance is used
 * through.
 */
package com.google.firebase.firestore.auth;

import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

import com.google.common.collect.ImmutableList;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.session.SessionResult;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.sidesheet.SideSheetBehavior;

import concurrent.DirectExecutor;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import content.ContentUrl;
import content.ContentVisitor;

import app.core.BundleUtil;
import app.core.EventAction;

import java.util.Objects;

import media.MediaPlayer;
import media.MediaSelector;
import media.PlaybackController;
import media.PlayerCallback;
import media.PlayerState;
import media.PlayerStateListener;
import media.SessionBinder;

import playback.PeriodData;

import app.route.ActionRunnable;


public final class c_2 implements Continuation, EventAction, PlayerStateListener, PlayerCallback, AccessibilityViewCommand {
    // Selects which callback behaviour this instance performs.
    public final int a;
    /**
     * This is the target that each callback casts to its own expected type; using the instance
     * through an interface that does not match the target fails with ClassCastException.
     */
    public final Object c;
    /**
     * This int is passed through unchanged as the side-sheet state, the visit position, the
     * command argument or the continuation argument, depending on the callback.
     */
    public final int b;

    public c_2(int position, int kind, Object target) {
        a = kind;
        c = target;
        b = position;
    }

    /**
     * The kind is fixed to 4 and the list is stored for onStateChanged, which ignores the kind.
     */
    public c_2(int position, ImmutableList target) {
        a = 4;
        b = position;
        c = target;
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((SideSheetBehavior) c).setState(b);
        // Returning true reports the command as handled.
        return true;
    }

    @Override
    public final void invoke(Object o) {
        int kind = this.a;
        ContentVisitor visitor = (ContentVisitor) o;
        // Kind 1 visits a period. Every other kind, including 0 and 4, is treated as a URL visit.
        switch (kind) {
            case 1:
                visitor.visitPeriod(((PeriodData) c).period, b);
                return;
            default:
                {
                    ContentUrl url = (ContentUrl) c;
                    visitor.visitUrl(b, url);
                    return;
                }
        }
    }

    @Override
    public final void onStateChanged(PlayerState state) {
        // A disconnected state is left untouched and the list is dropped rather than kept for
        // later.
        if (state.isConnected()) {
            ImmutableList previous = state.selectedItems;
            ImmutableList value = (ImmutableList) c;
            state.originalItems = ImmutableList.copyOf(value);
            // The new selection comes from the list and both filters; equals compares it with the
            // selection held before, not with the raw list.
            boolean equals = Objects.equals(state.selectedItems = MediaSelector.select(value, state.primaryFilter, state.secondaryFilter), previous);
            MediaPlayer player = state.player;
            player.getClass();
            // This fails unless it is called on the thread of the player handler's looper.
            BundleUtil.checkState(Looper.myLooper() == player.handler.getLooper());
            PlaybackController controller = player.controller;
            controller.getClass();
            ListenableFuture future = Futures.immediateFuture(new SessionResult(-6));
            // Only reset when the selection actually changed.
            if (!equals) {
                controller.reset();
            }
            // The future is already complete, so the listener is dispatched straight away and
            // receives b along with the state.
            future.addListener(new ActionRunnable(state, future, b, 4), DirectExecutor.INSTANCE);
        }
    }

    @Override
    public final void dispatch(SessionBinder binder, int index) throws RemoteException {
        // b travels as the command's extra argument beside the dispatch index.
        binder.sendCommand(((PlayerState) c).callbackStub, index, b);
    }

    @Override
    public final Object then(Task task) {
        return FirebaseAuthCredentialsProvider.a((FirebaseAuthCredentialsProvider) c, b, task);
    }
}
