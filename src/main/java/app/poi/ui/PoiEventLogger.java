/*
 * Background task that loads a point of interest by id and logs an analytics event for it in
 * onPostExecute. Both modes load it the same way. Mode 0 logs a view-item event with id, category
 * and name. Any other mode logs a create-item event with content type "favorite". Nothing is
 * logged when the place is missing or its poiId is below 1.
 */
package app.poi.ui;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import app.poi2.Poi;

import app.database.TravelDatabase;

import app.util5.AnalyticsLogger;

import app.analytics.AnalyticsEventBuilder;

public final class PoiEventLogger extends BaseTask
{
    public final int id;
    public final Context context;
    public final int mode;

    public PoiEventLogger(int id, Context context, int mode)
    {
        this.mode = mode;
        this.id = id;
        this.context = context;
    }

    @Override
    public final Object doInBackground()
    {
        // The two branches are identical; mode only matters in onPostExecute.
        switch (mode) {
            case 0:
            {
                final TravelDatabase db = TravelDatabase.getInstance(context);
                return Poi.loadPoiFull(id, db);
            }
            default:
            {
                final TravelDatabase db = TravelDatabase.getInstance(context);
                return Poi.loadPoiFull(id, db);
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj)
    {
        switch (mode) {
            case 0:
            {
                final Poi poi = (Poi) obj;
                if ((poi != null) && (poi.poiId >= 1)) {
                    final AnalyticsEventBuilder b = new AnalyticsEventBuilder();
                    // This builder's putInt takes the value before the key, unlike putString.
                    b.putInt(poi.poiId, "item_id");
                    b.putString("item_category", poi.analyticsCategory);
                    b.putString("item_name", poi.name);
                    AnalyticsLogger.logViewItem(context, b.bundle);
                }
                break;
            }
            default:
            {
                final Poi poi = (Poi) obj;
                if ((poi != null) && (poi.poiId >= 1)) {
                    final AnalyticsEventBuilder b = new AnalyticsEventBuilder();
                    b.putString("content_type", "favorite");
                    b.putInt(poi.poiId, "item_id");
                    b.putString("item_name", poi.name);
                    AnalyticsLogger.logCreateItem(context, b.bundle);
                }
                break;
            }
        }
    }
}
