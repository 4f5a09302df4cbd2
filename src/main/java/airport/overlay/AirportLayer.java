/*
 * Shows one airport's map with its gate markers. The constructor pre-renders three blank number
 * bubbles keyed 2, 3 and 4 by digit count, which GateTextMarker picks by name length. It then
 * reads the marker text size and calls loadMapFile last. setMapDef applies a CityBounds to the
 * view's bounds and zoom limits, and getCacheFile names the airport's cache file. addOverlays
 * stacks the overlays, and setGateArrDep and setGateDepArr swap the destination and origin
 * GateMarker in markerOverlay before refreshing the overlay controller.
 */
package airport.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.osm.views.MarkerPoiGateVector;

import org.mapsforge.android.maps.MapZoomControls;

import gardario.GardaRioFragment;
import overlay.DrawableLayer;
import app.map.overlay.Overlay;
import app.map.overlay.MapItem;
import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import app.travel.util.AppContextHelper;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.FontLoader;

import java.io.File;
import java.util.Locale;
import java.util.List;

public final class AirportLayer extends BaseMapView {

    public final float textSize;
    public final String airportCode;
    public final SparseArray<BitmapDrawable> bubbleIcons = new SparseArray<BitmapDrawable>();

    public AirportLayer(String airportCode, GardaRioFragment guideFragment, Context context) {
        super(guideFragment, context);
        this.airportCode = airportCode;

        // Each bubble is sized for that many "1" glyphs, so key 4 gives the widest bubble; all
        // three share the same grey background.
        bubbleIcons.put(2, this.createNumberBubble(Color.parseColor("#4D4D4F"), 2));
        bubbleIcons.put(3, this.createNumberBubble(Color.parseColor("#4D4D4F"), 3));
        bubbleIcons.put(4, this.createNumberBubble(Color.parseColor("#4D4D4F"), 4));
        this.textSize = getResources().getDimensionPixelSize(R.dimen.view_marker_gate_number_text_size_new);
        this.loadMapFile();
    }

    @Override
    public final void setMapDef(CityBounds mapDef, boolean isOffshore, boolean isFree) {
        this.mapDef = mapDef;
        if (mapDef != null) {
            double maxLatitude = mapDef.maxLatitude;
            double minLatitude = mapDef.minLatitude;
            double maxLongitude = mapDef.maxLongitude;
            double minLongitude = mapDef.minLongitude;
            this.i0 = maxLatitude;
            this.j0 = minLatitude;
            this.k0 = maxLongitude;
            this.l0 = minLongitude;

            MapZoomControls mapZoomControls = getMapZoomControls();
            // The byte casts wrap values above 127. f takes the new lower zoom only if it does not
            // exceed e, and e takes the new upper zoom only if it is at least f as just updated;
            // with e at 18, minZoom 12 and maxZoom 17 give f = 12, then e = 17.
            byte minZoom = (byte) mapDef.minZoom;
            if (minZoom <= mapZoomControls.e) {
                mapZoomControls.f = minZoom;
            }

            byte maxZoom = (byte) mapDef.maxZoom;
            if (maxZoom >= mapZoomControls.f) {
                mapZoomControls.e = maxZoom;
            }
            // The view moves to the map definition only when isFree is set.
            if (isFree) {
                this.moveToPosition(mapDef);
            }
        }
    }

    @Override
    public final File getCacheFile(Context context) {
        // Locale.ROOT keeps the lowercasing the same under every device locale, so a code "ABC"
        // resolves to abc_airport in the app storage.
        return new File(AppContextHelper.getStorage(context).resolvePath(AppUtils.stringOrDefault(airportCode, "")
                .toLowerCase(Locale.ROOT) + "_airport"));
    }

    @Override
    public final void addOverlays() {
        List<Overlay> overlays = this.getOverlays();
        // The gate, group, item and marker overlays are added only when absent, so calling again
        // does not duplicate these.
        if (!overlays.contains(this.gateOverlay)) {
            overlays.add(this.gateOverlay);
        }

        overlays.add(getMyLocationOverlay());
        overlays.add(getUserPositionRouting());
        if (this.overlayGroup != null && !overlays.contains(this.overlayGroup)) {
            overlays.add(this.overlayGroup);
        }
        if (!overlays.contains(this.itemOverlay)) {
            overlays.add(this.itemOverlay);
        }
        if (!overlays.contains(this.markerOverlay)) {
            overlays.add(this.markerOverlay);
        }
        if (this.balloonOverlay != null) {
            // Removing before adding moves the balloon overlay to the end of the list, after the
            // overlays added before it.
            overlays.remove(this.balloonOverlay);
            overlays.add(this.balloonOverlay);
        }
        AppSettings.getInstance(getApplicationContext());
        overlays.add(this.routeOverlay);

        overlays.add(showLocationText(null));
    }

    /**
     * Renders a bubble with no text, sized for digitsCount digits, into a bitmap registered with
     * DrawableLayer. Width is 5dp plus the whole-pixel text width, and height is half of 10dp plus
     * that width, each with 0.5 added before truncation. At density 2 with a 30.4px text width
     * this gives 10 + 0.5 + 30 = 40 wide and (20 + 0.5 + 30) / 2 = 25 high.
     */
    public final BitmapDrawable createNumberBubble(int bkgColor, int digitsCount) {
        LayoutInflater mInflater = LayoutInflater.from(this.getContext());
        View infoBuddle = mInflater.inflate(R.layout.poi_marker_gate_layout, null);


        AppUtils.ensureLayoutParams(infoBuddle);

        MarkerPoiGateVector markerView = infoBuddle.findViewById(R.id.markerVector1);
        markerView.textBackgroundColor = bkgColor;

        Typeface typeface = FontLoader.loadThemeTypeface(R.style.Subhead, markerView.getContext());
        Paint textPaint = markerView.textPaint;
        textPaint.setTypeface(typeface);

        textPaint.setColor(bkgColor);
        markerView.text = "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digitsCount; i++) {
            sb.append("1");
        }
        markerView.text = sb.toString();

        float textWidth = AppUtils.isBlank(markerView.text) ? 0 : textPaint.measureText(markerView.text);

        float px, dpRatio = markerView.getResources().getDisplayMetrics().density;
        android.view.ViewGroup.LayoutParams params = markerView.getLayoutParams();
        px = 5 * dpRatio + 0.5F + (int) textWidth;
        params.width = (int) px;
        px = 10 * dpRatio + 0.5F + (int) textWidth;
        params.height = (int) (px / 2);
        // The text only serves the measurement and is cleared before the snapshot, so the bitmap
        // holds just the sized bubble.
        markerView.text = "";


        // A freshly inflated view reports a measured size of 0, so both specs are 0, which is
        // UNSPECIFIED mode and lets the layout take its own size.
        infoBuddle.measure(View.MeasureSpec.getSize(infoBuddle.getMeasuredWidth()),
                View.MeasureSpec.getSize(infoBuddle.getMeasuredHeight()));
        infoBuddle.layout(0, 0, infoBuddle.getMeasuredWidth(), infoBuddle.getMeasuredHeight());
        infoBuddle.setDrawingCacheEnabled(true);
        // The bitmap must be created from the cache while caching is still enabled, since
        // disabling it releases the cache.
        BitmapDrawable result = new BitmapDrawable(this.getResources(), Bitmap.createBitmap(infoBuddle.getDrawingCache()));
        infoBuddle.setDrawingCacheEnabled(false);

        DrawableLayer.registerBubble(result);

        return result;
    }

    public void setGateArrDep(AirportPoi p) {
        if (p != null) {
            // Each call replaces the previous marker with a new one at the end of the list. The
            // controller refresh runs even when p is null.
            List<MapItem> l = markerOverlay.getItems();
            l.remove(destinationMarker);
            // Mode 0 makes the marker render the terminal gate bubble in GateMarker.createMarker.
            destinationMarker = new GateMarker(this, p, 0);
            l.add(destinationMarker);
        }
        getOverlayController().o();
    }

    public void setGateDepArr(AirportPoi p) {
        if (p != null) {
            List<MapItem> l = markerOverlay.getItems();
            // Same replacement as setGateArrDep, applied to originMarker.
            l.remove(originMarker);
            originMarker = new GateMarker(this, p, 0);
            l.add(originMarker);
        }
        getOverlayController().o();
    }
}
