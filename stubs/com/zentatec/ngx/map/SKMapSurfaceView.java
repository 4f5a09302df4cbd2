// Stand-in for the com.zentatec.ngx map SDK's SKMapSurfaceView (a GL map renderer): a plain view that keeps the map state the code sets, draws its annotations and lines, and calls the listeners it registers.
package com.zentatec.ngx.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zentatec.ngx.SKCategories;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.maplistener.SKAnnotationListener;
import com.zentatec.ngx.map.maplistener.SKCalloutViewListener;
import com.zentatec.ngx.map.maplistener.SKCompassListener;
import com.zentatec.ngx.map.maplistener.SKCurrentPositionSelectedListener;
import com.zentatec.ngx.map.maplistener.SKMapActionListener;
import com.zentatec.ngx.map.maplistener.SKMapRegionChangedListener;
import com.zentatec.ngx.map.maplistener.SKMapSurfaceCreatedListener;
import com.zentatec.ngx.map.maplistener.SKMapTapListener;
import com.zentatec.ngx.map.maplistener.SKObjectSelectedListener;
import com.zentatec.ngx.map.maplistener.SKPanListener;
import com.zentatec.ngx.map.maplistener.SKZoomListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SKMapSurfaceView extends FrameLayout {
    private static final float MIN_ZOOM = 1f, MAX_ZOOM = 19f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<Integer, SKAnnotation> annotations = new LinkedHashMap<>();
    private final List<SKPolyline> polylines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private SKCoordinate center = new SKCoordinate(0, 0);
    private float zoom = 17f;
    private SKCoordinate currentPosition;
    private SKMapViewStyle style;
    private SKCategories.SKPOICategory[] poiCategories;
    private boolean running;
    private SKMapScaleView scaleView;

    private SKMapSurfaceCreatedListener surfaceCreatedListener;
    private SKAnnotationListener annotationListener;
    private SKMapTapListener tapListener;
    private SKCompassListener compassListener;
    private SKPanListener panListener;
    private SKZoomListener zoomListener;
    private SKMapRegionChangedListener regionChangedListener;
    private SKCurrentPositionSelectedListener currentPositionSelectedListener;
    private SKObjectSelectedListener objectSelectedListener;
    private SKCalloutViewListener calloutViewListener;
    private SKMapActionListener actionListener;

    public SKMapSurfaceView(Context context) {
        this(context, null);
    }

    public SKMapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                SKAnnotation hit = annotationAt(e.getX(), e.getY());
                if (hit != null && annotationListener != null) {
                    annotationListener.onAnnotationSelected(hit);
                } else if (tapListener != null) {
                    tapListener.onSingleTap(new SKScreenPoint(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onDoubleTap(new SKScreenPoint(e.getX(), e.getY()));
                }
                if (zoomListener != null) {
                    zoomListener.onActionZoom();
                }
                moveToLocation(center, zoom + 1);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onLongPress(new SKScreenPoint(e.getX(), e.getY()));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (panListener != null) {
                    panListener.onActionPan();
                }
                double ws = worldSize(zoom);
                moveToLocation(fromWorld(toWorldX(center.longitude, ws) + dx, toWorldY(center.latitude, ws) + dy, ws), zoom);
                return true;
            }
        });
    }

    /** Runs a task on the map's thread: here, the main thread. */
    public void queueEvent(Runnable task) {
        handler.post(task);
    }

    public void onResume() {
        running = true;
    }

    public void onPause() {
        running = false;
    }

    public boolean setupView(float zoomLevel, SKMapViewStyle style) {
        this.style = style;
        this.zoom = clampZoom(zoomLevel);
        handler.post(() -> {
            if (surfaceCreatedListener != null) {
                surfaceCreatedListener.onSurfaceCreated();
            }
        });
        return true;
    }

    public void setScaleView(SKMapScaleView scaleView) {
        this.scaleView = scaleView;
    }

    public void setMapSurfaceCreatedListener(SKMapSurfaceCreatedListener l) { surfaceCreatedListener = l; }
    public void setMapAnnotationListener(SKAnnotationListener l) { annotationListener = l; }
    public void setMapTapListener(SKMapTapListener l) { tapListener = l; }
    public void setCompassListener(SKCompassListener l) { compassListener = l; }
    public void setPanListener(SKPanListener l) { panListener = l; }
    public void setZoomListener(SKZoomListener l) { zoomListener = l; }
    public void setMapRegionChangedListener(SKMapRegionChangedListener l) { regionChangedListener = l; }
    public void setCurrentPositionSelectedListener(SKCurrentPositionSelectedListener l) { currentPositionSelectedListener = l; }
    public void setObjectSelectedListener(SKObjectSelectedListener l) { objectSelectedListener = l; }
    public void setCalloutViewListener(SKCalloutViewListener l) { calloutViewListener = l; }
    public void setMapActionListener(SKMapActionListener l) { actionListener = l; }

    public float getZoomLevel() {
        return zoom;
    }

    public void setZoom(float zoomLevel) {
        moveToLocation(center, zoomLevel);
    }

    public SKCoordinate getMapCenter() {
        return new SKCoordinate(center.latitude, center.longitude);
    }

    public SKCoordinateRegion getCurrentMapRegion() {
        return new SKCoordinateRegion(getMapCenter(), zoom);
    }

    public void moveToLocation(SKCoordinate location, float zoomLevel) {
        if (location == null) {
            return;
        }
        SKCoordinateRegion before = getCurrentMapRegion();
        float oldZoom = zoom;
        center = new SKCoordinate(location.latitude, location.longitude);
        zoom = clampZoom(zoomLevel);
        if (regionChangedListener != null) {
            regionChangedListener.onMapRegionChangeStarted(before);
            regionChangedListener.onMapRegionChanged(getCurrentMapRegion());
            regionChangedListener.onMapRegionChangeEnded(getCurrentMapRegion());
        }
        if (zoomListener != null && oldZoom != zoom) {
            zoomListener.onZoomChanged(zoom);
        }
        if (calloutViewListener != null) {
            calloutViewListener.onShouldRepositionCalloutView(this);
        }
        if (scaleView != null) {
            scaleView.invalidate();
        }
        invalidate();
    }

    public void setPositionAsCurrent(SKCoordinate position, float heading, boolean center) {
        currentPosition = position;
        if (center) {
            moveToLocation(position, zoom);
        } else {
            invalidate();
        }
    }

    /** The corners the view shows for a region, from its size in pixels. */
    public SKBoundingBox getBoundingBoxForRegion(SKCoordinateRegion region) {
        double ws = worldSize(region.getZoomLevel());
        double cx = toWorldX(region.getCenter().longitude, ws), cy = toWorldY(region.getCenter().latitude, ws);
        return new SKBoundingBox(fromWorld(cx - getWidth() / 2.0, cy - getHeight() / 2.0, ws),
                fromWorld(cx + getWidth() / 2.0, cy + getHeight() / 2.0, ws));
    }

    public void fitBoundingBox(SKBoundingBox box, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        SKCoordinate middle = new SKCoordinate((box.a.latitude + box.b.latitude) / 2, (box.a.longitude + box.b.longitude) / 2);
        int w = getWidth() - paddingLeft - paddingRight, h = getHeight() - paddingTop - paddingBottom;
        float z = zoom;
        if (w > 0 && h > 0) {
            double ws = worldSize(0);
            double spanX = Math.abs(toWorldX(box.b.longitude, ws) - toWorldX(box.a.longitude, ws));
            double spanY = Math.abs(toWorldY(box.b.latitude, ws) - toWorldY(box.a.latitude, ws));
            double fit = Math.min(spanX > 0 ? w / spanX : Double.MAX_VALUE, spanY > 0 ? h / spanY : Double.MAX_VALUE);
            z = fit == Double.MAX_VALUE ? MAX_ZOOM : (float) (Math.log(fit) / Math.log(2));
        }
        moveToLocation(middle, z);
    }

    public void addAnnotation(SKAnnotation annotation) {
        annotations.remove(annotation.b);
        annotations.put(annotation.b, annotation);
        invalidate();
    }

    public void addAnnotation(SKAnnotation annotation, SKAnimationSettings settings, boolean bringToFront) {
        addAnnotation(annotation);
    }

    public void addAnnotations(List list, SKAnimationSettings settings, boolean bringToFront) {
        if (list != null) {
            for (Object o : list) {
                addAnnotation((SKAnnotation) o);
            }
        }
    }

    public List<SKAnnotation> getAllAnnotations() {
        return new ArrayList<>(annotations.values());
    }

    public void deleteAnnotation(int id) {
        annotations.remove(id);
        invalidate();
    }

    public void bringToFrontAnnotationWithID(int id) {
        SKAnnotation a = annotations.remove(id);
        if (a != null) {
            annotations.put(id, a);
            invalidate();
        }
    }

    public void deleteAllAnnotationsAndCustomPOIs(boolean keepCurrentPosition) {
        annotations.clear();
        invalidate();
    }

    public void addPolyline(SKPolyline polyline) {
        polylines.add(polyline);
        invalidate();
    }

    /** Removes the lines drawn under the given identifier. */
    public void clearOverlay(int id) {
        for (int i = polylines.size() - 1; i >= 0; i--) {
            if (polylines.get(i).a == id) {
                polylines.remove(i);
            }
        }
        invalidate();
    }

    public void clearAllOverlays(boolean includePolylines) {
        if (includePolylines) {
            polylines.clear();
        }
        invalidate();
    }

    public static void o(SKMapSurfaceView view, SKAnnotation annotation, SKAnimationSettings settings) {
        view.addAnnotation(annotation);
    }

    public static void q(SKMapSurfaceView view, SKAnnotationView annotationView, SKAnnotation annotation) {
        annotation.d = annotationView;
        view.addAnnotation(annotation);
    }

    public static void l(SKMapSurfaceView view, boolean running) {
        view.running = running;
    }

    public static void h(SKMapSurfaceView view, SKCategories.SKPOICategory[] categories) {
        view.poiCategories = categories;
    }

    public static void d(SKMapSurfaceView view, String styleFile) {
        view.style = new SKMapViewStyle(view.style == null ? "" : view.style.getResourcesPath(), styleFile);
        view.invalidate();
    }

    public static void c(MapRenderer renderer, String resourcesPath, String styleFile, SKMapViewStyle.SKMapStyleDetail detail,
            SKMapViewStyle.SKDisplayDensity density) {
        renderer.stylePath = resourcesPath + styleFile;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (actionListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            actionListener.onMapActionDown(new SKScreenPoint(event.getX(), event.getY()));
        } else if (actionListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            actionListener.onMapActionUp(new SKScreenPoint(event.getX(), event.getY()));
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(235, 232, 225));
        for (SKPolyline line : polylines) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(line.e, 2) / 2f);
            paint.setColor(Color.argb((int) (line.color[3] * 255), (int) (line.color[0] * 255), (int) (line.color[1] * 255), (int) (line.color[2] * 255)));
            float[] last = null;
            for (Object o : line.b) {
                float[] p = screenPoint((SKCoordinate) o);
                if (last != null) {
                    canvas.drawLine(last[0], last[1], p[0], p[1], paint);
                }
                last = p;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (SKAnnotation a : annotations.values()) {
            if (a.e == null) {
                continue;
            }
            float[] p = screenPoint(a.e);
            if (a.d != null && a.d.a != null && a.d.a.getWidth() > 0) {
                canvas.save();
                canvas.translate(p[0] - a.d.a.getWidth() / 2f, p[1] - a.d.a.getHeight());
                a.d.a.draw(canvas);
                canvas.restore();
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p[0], p[1], 8, paint);
            }
        }
        if (currentPosition != null) {
            float[] p = screenPoint(currentPosition);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p[0], p[1], 10, paint);
        }
    }

    private SKAnnotation annotationAt(float x, float y) {
        float radius = 24 * getResources().getDisplayMetrics().density;
        SKAnnotation hit = null;
        for (SKAnnotation a : annotations.values()) {
            if (a.e != null) {
                float[] p = screenPoint(a.e);
                if (Math.hypot(p[0] - x, p[1] - y) <= radius) {
                    hit = a;
                }
            }
        }
        return hit;
    }

    private float[] screenPoint(SKCoordinate c) {
        double ws = worldSize(zoom);
        return new float[]{(float) (toWorldX(c.longitude, ws) - toWorldX(center.longitude, ws) + getWidth() / 2.0),
                (float) (toWorldY(c.latitude, ws) - toWorldY(center.latitude, ws) + getHeight() / 2.0)};
    }

    private static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double toWorldX(double longitude, double ws) {
        return (longitude + 180) / 360 * ws;
    }

    private static double toWorldY(double latitude, double ws) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * ws;
    }

    private static SKCoordinate fromWorld(double x, double y, double ws) {
        double longitude = x / ws * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / ws))));
        return new SKCoordinate(latitude, longitude);
    }
}
