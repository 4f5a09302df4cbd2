/*
 * A labelled map item on a RoutingMapView that draws a POI marker and hands presses to the view's
 * balloon listener. isLongPressable reports the POI through onBalloonClick. isSelectable builds a
 * mode-0 BalloonItem and passes it, with this item and the POI, to onBalloonLongPress. Drawables
 * come either from the view's label cache or from its per-type marker cache.
 */
package airport.overlay;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.alivetravel.app.R;

import app.guide7.AirportPoi;
import app.map.overlay.LabeledItem;
import app.trip.TripQueries;

public final class MarkerItem extends LabeledItem
{
    /**
     * Both fields hold the same view passed to the constructor.
     */
    public final RoutingMapView drawingMapView;

    public final RoutingMapView mapView;

    public MarkerItem(RoutingMapView routingmapview, AirportPoi poi)
    {
        super(poi);

        drawingMapView = routingmapview;

        mapView = routingmapview;
        // LabeledItem asks for the size before the view is set (the view was an outer instance set first).
        textPaint.setTextSize(getTextSize());
    }

    /**
     * Does nothing unless both a listener and a POI are present. Always returns true.
     */
    @Override
    public final boolean isLongPressable()
    {
        BalloonEventListener balloonEventListener = mapView.balloonEventListener;

        if (balloonEventListener != null)
        {
            AirportPoi poi = position;

            if (poi != null)
            {
                balloonEventListener.onBalloonClick(poi);
            }
        }

        return true;
    }

    @Override
    public final boolean isSelectable()
    {
        BaseMapView baseMapView = mapView;

        BalloonEventListener balloonEventListener = baseMapView.balloonEventListener;

        if (balloonEventListener != null)
        {
            AirportPoi poi = position;

            if (poi != null)
            {
                // Mode 0 matches RoutingMapView.createBalloon, which is what BalloonItem's cast in
                // that mode requires.
                BalloonItem balloonItem = new BalloonItem(baseMapView, poi, 0);

                balloonEventListener.onBalloonLongPress(this, poi, balloonItem);
            }
        }

        return true;
    }

    @Override
    public final Drawable getDrawable(AirportPoi poi)
    {
        Drawable drawable = null;

        // Label drawables use the isBig cache in getLabelDrawable. All others share one itinerary
        // bitmap per markerType, kept in the view's markerDrawableCache.
        if (poi.useLabelDrawable)
        {
            drawable = drawingMapView.getLabelDrawable(poi.label, poi.markerType, poi.markerNumber,true);
        }
        else
        {
            RoutingMapView routingmapview = drawingMapView;

            int i = poi.markerType;

            SparseArray sparsearray = routingmapview.markerDrawableCache;

            drawable = (Drawable) sparsearray.get(i);

            if (drawable == null)
            {
                BitmapDrawable drawable1 = TripQueries.createItineraryMarkerBitmap(routingmapview.getContext());

                sparsearray.put(i, drawable1);

                drawable = drawable1;
            }

        }

        return drawable;
    }

    @Override
    public final String getLabel()
    {
        AirportPoi poi = position;

        String s;

        if (poi != null)
        {
            // A null category is appended as the text "null", while a missing POI gives an empty
            // label.
            s = (new StringBuilder()).append(poi.category).append("").toString();
        }
        else
        {
            s = "";
        }

        return s;
    }

    @Override
    public final float getTextSize()
    {
        // Returns 0 while mapView is still unset, which is why the constructor applies the size
        // again.
        return mapView != null ? mapView.getContext().getResources().getDimension(R.dimen.view_marker_text_size_number) : 0;
    }
}
