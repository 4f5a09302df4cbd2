package com.google.firebase.firestore.local;

import com.velbevik.view.travel.destination.document.TalbeVoActivity;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.airline2.ItemsHolder;
import list.model.DocumentItem;
import session.MediaPlayer;

/**
 * Runs once the media controller of a document pager is connected: hands the player to the
 * activity, listens to page changes again and selects the track of the page to show (the pending
 * page, or else the current one).
 */
public final class PlayerConnectedTask implements Runnable {
    public final TalbeVoActivity activity;
    public final ItemsHolder itemsHolder;
    public final Future<?> controllerFuture;
    public final int pageIndex;

    public PlayerConnectedTask(TalbeVoActivity activity, ItemsHolder itemsHolder, Future<?> controllerFuture, int pageIndex) {
        this.activity = activity;
        this.itemsHolder = itemsHolder;
        this.controllerFuture = controllerFuture;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        MediaPlayer player;
        try {
            player = (MediaPlayer) controllerFuture.get();
        } catch (ExecutionException | InterruptedException e) {
            return;
        }
        if (activity.isFinishing() || activity.viewPager == null) {
            return;
        }
        activity.player = player;
        activity.viewPager.registerOnPageChangeCallback(activity.pageChangeListener);
        int page = pageIndex != -1 ? pageIndex : activity.viewPager.getCurrentItem();
        if (page >= 0 && page < itemsHolder.items.size()) {
            activity.onTrackSelected((DocumentItem) itemsHolder.items.get(page), null, -1, -1L);
        }
    }
}
