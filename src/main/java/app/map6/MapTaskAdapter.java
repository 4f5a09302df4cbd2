/*
 * Runs two chained background stages for a BaseMapFragment, chosen by id. Stage 0 builds the
 * initial MapState off the main thread. It then loads the guide into the map, may restore the
 * position, and queues stage 1. Stage 1 calls setupViews in the background and then turns on
 * location tracking. Each stage checks the fragment's validity again when it returns.
 */
package app.map6;

import androidx.camera.core.impl.BaseTask;

import mapview.MapArgs;

import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;

public final class MapTaskAdapter extends BaseTask {
    public final int id;
    public final BaseMapFragment owner;

    public MapTaskAdapter(BaseMapFragment owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final Object doInBackground() {
        switch (id) {
            case 0: {
                MapArgs mapView = owner.mapView;
                // The value returned here is what case 0 of onPostExecute casts to MapState.
                return owner.buildInitialPosition(mapView);
            }
            default: {
                owner.setupViews();
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (id) {
            case 0: {
                MapState state = (MapState) result;
                // A null state or an invalid fragment ends the chain here, so stage 1 never runs.
                if (!TravelUtils.isFragmentInvalid(owner) && state != null) {
                    MapArgs mapView = owner.mapView;
                    if (mapView == null) {
                        // Without a map view, only onPreMapInit runs and stage 1 is not queued.
                        owner.onPreMapInit();
                    } else {
                        mapView.loadGuide(state.guide, false, false);
                        // The built position is applied unless state is being restored, although a
                        // first launch always applies it.
                        if (!owner.isRestoringState() || owner.isFirstLaunch()) {
                            owner.onPositionRestored(state);
                        }
                        BackgroundExecutor.execute(new MapTaskAdapter(owner, 1));
                    }
                }
                return;
            }
            default: {
                // Stage 1 returns null from doInBackground, so its result is only a Void.
                Void state = (Void) result;
                if (!TravelUtils.isFragmentInvalid(owner) && owner.mapView != null) {
                    owner.enableLocationTracking();
                }
            }
        }
    }
}
