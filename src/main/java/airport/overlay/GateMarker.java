/*
 * Gate marker whose look depends on mode. Mode 0 inflates a gate bubble, shifts it inward near the
 * screen edges and snapshots it to a registered bitmap. Mode 1 uses the layer's icon drawable, and
 * other modes fall back to BaseMarker. In mode 2 a selection raises a balloon event through a
 * RoutingMapView instead of the base behaviour. For other modes getDrawable calls the base
 * getDrawable, which calls this createMarker again, so every mode is decided here.
 */
package airport.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivetravel.app.R;

import org.mapsforge.android.maps.Projection;

import app.compat.ColorUtils;
import overlay.DrawableLayer;
import app.handler.ActionHandler;
import app.poi2.LocationUpdater;
import position.GeoPosition;
import app.guide7.AirportPoi;
import app.travel.util.TravelUtils;
import util.MapUtils;

import java.util.regex.Pattern;

public final class GateMarker extends BaseMarker {

    public final BaseMapView layer2;
    public final int mode;

    /**
     * Mode 0 needs the view to be an AirportLayer and mode 2 a RoutingMapView, or the casts in
     * createMarker and isSelectable throw ClassCastException; the mode 0 cast sits outside the
     * try.
     */
    public GateMarker(BaseMapView mapView, AirportPoi p, int mode) {
        super(mapView, p);
        this.mode = mode;
        this.layer2 = mapView;
    }

    @Override
    public Drawable getDrawable(AirportPoi p) {
        switch (mode) {
            case 0:
                return createMarker(p);
            case 1:
                return createMarker(p);
            default:
                return super.getDrawable(p);
        }
    }

    @Override
    public boolean isSelectable() {
        if (mode == 2) {
            RoutingMapView l = (RoutingMapView) layer2;
            BalloonEventListener listener = l.balloonEventListener;
            if (listener != null && position != null) {
                // Mode 2 builds the balloon as a new BalloonItem with 1 as its last argument
                // rather than through createBalloon.
                listener.onBalloonLongPress(this, position,
                        new BalloonItem(l, position, 1));
            }
            return true;
        }
        return super.isSelectable();
    }

    @Override
    public Drawable createMarker(AirportPoi p) {
        switch (mode) {
            case 0:
                LocationUpdater geoPoint = new LocationUpdater(p.latitude, p.longitude);
                String number = p.name;
                boolean arrInfo = p.primary;
                AirportLayer airportLayer = (AirportLayer) layer2;
                Projection projection = airportLayer.getProjection();
                Context context = airportLayer.getContext();
                BitmapDrawable bmpDrawable = null;
                try {
                    // terminal gates markers
                    View layout = TravelUtils.inflateLayout(R.layout.map_flight_gate_marker, context);
                    TextView titleTV = layout.findViewById(R.id.iconSubject1ITV);
                    // Primary gates get the » glyph, the dark bubble and yellow text; the rest get
                    // °, the light bubble and dark text.
                    titleTV.setText(arrInfo ? "\u00bb" : "\u00b0");
                    TextView gateNrstv = layout.findViewById(R.id.gate_number_tv);
                    gateNrstv.setText(number);
                    View bubbleBottom = layout.findViewById(R.id.mainViewBubble);
                    if (arrInfo) {
                        bubbleBottom.setBackgroundResource(R.drawable.gate_bubble_dark_bkg);
                        int yellow = ColorUtils.getColor(context, R.color.gate_icon_yellow);
                        gateNrstv.setTextColor(yellow);
                        titleTV.setTextColor(yellow);
                    } else {
                        int black = ColorUtils.getColor(context, R.color.gate_icon_dark);
                        gateNrstv.setTextColor(black);
                        titleTV.setTextColor(black);
                        bubbleBottom.setBackgroundResource(R.drawable.gate_bubble_bkg);
                    }


                    Point point = new Point();
                    ((ActionHandler) projection).toScreenPoint(new GeoPosition(geoPoint.latitude, geoPoint.longitude), point);

                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    int screenW = dm.widthPixels;

                    // Nothing has been measured yet, so both specs are 0 (UNSPECIFIED); this pass
                    // only finds the bubble's width for the margins.
                    layout.measure(View.MeasureSpec.getSize(layout.getMeasuredWidth()),
                            View.MeasureSpec.getSize(layout.getMeasuredHeight()));

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bubbleBottom.getLayoutParams();
                    int bubbleWidth = bubbleBottom.getMeasuredWidth();
                    // Near an edge the bubble gets an inward margin capped at half its width minus
                    // 5. With a 100px bubble on a 1080px screen, x = 20 gives a left margin of
                    // min(80, 45) = 45, and x = 1060 gives d = 20 and a right margin of min(1110 -
                    // 1080 + 20, 45) = 45. For off-screen points d stays at least 5.
                    int margin = bubbleWidth / 2;
                    int marginLeft = 0;
                    int marginRight = 0;
                    if (point.x < margin) {
                        marginLeft = Math.min(bubbleWidth - point.x, margin - 5);
                        layoutParams.setMargins(marginLeft, 0, 0, 0);
                        bubbleBottom.setLayoutParams(layoutParams);
                    } else if (point.x + margin > screenW) {
                        int d = Math.max(screenW - point.x, 5);
                        marginRight = Math.min((point.x + margin) - screenW + d, margin - 5);
                    }
                    if (marginLeft > 0 || marginRight > 0) {
                        layoutParams.setMargins(marginLeft, 0, marginRight, 0);
                        bubbleBottom.setLayoutParams(layoutParams);
                    }

                    // Measuring again makes the new margins count before layout and the snapshot.
                    layout.measure(View.MeasureSpec.getSize(layout.getMeasuredWidth()),
                            View.MeasureSpec.getSize(layout.getMeasuredHeight()));
                    layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());


                    layout.setDrawingCacheEnabled(true);

                    bmpDrawable = new BitmapDrawable(context.getResources(),
                            Bitmap.createBitmap(layout.getDrawingCache()));

                    layout.setDrawingCacheEnabled(false);
                    Pattern pattern = MapUtils.COMMA_PATTERN;
                    // The bitmap is rewrapped in a new drawable, and that drawable is the one
                    // registered and returned.
                    bmpDrawable = new BitmapDrawable(context.getResources(), bmpDrawable.getBitmap());
                    DrawableLayer.register(bmpDrawable);
                } catch (Exception e) {
                    bmpDrawable = null;
                }
                return bmpDrawable;
            case 1:
                // Mode 1 always shows the icon, whatever showIcon and hidden say.
                return layer2.getIconDrawable(p.width, p.height, p.label);
        }
        return super.createMarker(p);
    }
}
