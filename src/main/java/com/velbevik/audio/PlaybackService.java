package com.velbevik.audio;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.impl.i0_2;
import androidx.media3.session.MediaSessionService;

import anim.EaseInterpolator;

import cache.BitmapCache;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import common.DebugUtil;
import common.LooperUtil;

import androidx.media3.datasource.DataSourceBitmapLoader;

import app.bridge.SwitchedTask;

import player.PlayerConfig;
import player.PlayerState;

import session.ControllerRecord;
import session.PlaybackFuture;
import session.PlaybackSession;
import session.SessionBuilder;
import session.SessionControllerImpl;
import session.SessionTask;

public class PlaybackService extends MediaSessionService {

    public PlaybackSession mediaSession;
    public PlayerState player;

    /**
     * Builds a session controller for this service and returns its future at once. The controller
     * is finished by a task run through the handler of the chosen looper, so the future may still
     * be pending on return.
     */
    public static PlaybackFuture buildSession(final Context context) {
        SessionBuilder builder = new SessionBuilder(context, new ComponentName(context, PlaybackService.class));
        Bundle bundle = Bundle.EMPTY;
        BitmapCache listener = new BitmapCache(13);
        Looper looper = LooperUtil.currentOrMainLooper();
        PlaybackFuture future = new PlaybackFuture(looper);
        // A bitmap loader is only created when the builder reports legacy mode; otherwise null is
        // passed on.
        SwitchedTask bitmapLoader = builder.impl.isLegacy() ? new SwitchedTask(new DataSourceBitmapLoader(context)) : null;
        SessionControllerImpl controller = new SessionControllerImpl(context, builder, bundle, listener, looper, future, bitmapLoader);
        LooperUtil.postOrRun(new Handler(looper), new SessionTask(future, controller, 0));
        return future;
    }

    @Override
    public final PlaybackSession e(ControllerRecord controllerInfo) {
        return mediaSession;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        PlayerConfig config = new PlayerConfig(this);
        // A config may build only one player, so a second build from it fails this check.
        DebugUtil.checkState(!config.built);
        config.built = true;
        PlayerState createdPlayer = player = new PlayerState(config);
        EaseInterpolator callback = new EaseInterpolator(14);
        Bundle bundle = Bundle.EMPTY;
        UnmodifiableListIterator emptyIterator = ImmutableList.of().listIterator();
        ImmutableList customLayout = ImmutableList.of();
        SwitchedTask bitmapLoader = new SwitchedTask(new DataSourceBitmapLoader(this));
        mediaSession = new PlaybackSession(this,
                                           createdPlayer,
                                           customLayout,
                                           callback,
                                           bundle,
                                           bundle,
                                           bitmapLoader);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        final i0_2 p = player;
        // The player is released once and the field cleared, so a repeated onDestroy skips this
        // block.
        if (p != null) {
            p.i0();
            player.n1();
            player = null;
        }

        final PlaybackSession ms = mediaSession;
        if (ms != null) {
            try {
                // The session leaves the shared registry under its lock before it is released.
                synchronized (PlaybackSession.LOCK) {
                    PlaybackSession.SESSIONS.remove(ms.impl.id);
                }
                ms.impl.release();
            }
            catch (final Exception ignored) {}
            mediaSession = null;
        }
    }
}
