/*
 * Computes routes with the map SDK's shared SKRouteManager instance and reports failures through
 * callbacks. clearAndCalculateRoute first clears routes, annotations and overlays. For transport
 * mode 2 it asks a MetroRouter for a transit path and routes on foot to that path's first point.
 * Otherwise, or when the metro search finds no points, it calls calculateRoute, which uses
 * CAR_FASTEST for mode 3 and PEDESTRIAN for every other mode. Each request installs a new listener
 * on the shared manager before starting. routeFailed records an IOException thrown while reading
 * metro data.
 */
package app.route3;

import android.content.Context;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKPolyline;
import com.zentatec.ngx.routing.SKRouteListener;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.routing.SKRouteSettings;

import geo.GeoPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import app.metro.MetroRouter;

import app.database.TravelDatabase;

public final class RouteCalculator {
   public SKMapSurfaceView mapView;
   /**
    * Reset to false at the start of clearAndCalculateRoute, and set to true only by an IOException
    * there.
    */
   public boolean routeFailed;

   public RouteCalculator(SKMapSurfaceView mapView) {
      this.mapView = mapView;
   }

   /**
    * Routes on foot from startPoint to endPoint and reports through a RouteCallbackAdapter around
    * callback. If the manager refuses to start, callback gets ROUTE_CANNOT_BE_CALCULATED at once.
    * callback must not be null, since it is used without a check.
    */
   public static void calculatePedestrianRoute(SKCoordinate startPoint, SKCoordinate endPoint, PedestrianRouteCallback callback) {
      SKRouteSettings skRouteSettings = new SKRouteSettings();
      skRouteSettings.setStartCoordinate(startPoint);
      skRouteSettings.setDestinationCoordinate(endPoint);
      skRouteSettings.s = false;
      skRouteSettings.j = SKRouteSettings.SKRouteMode.PEDESTRIAN;
      skRouteSettings.q = false;
      skRouteSettings.g = 1;
      SKRouteManager.f = false;
      SKRouteManager routeManager = SKRouteManager.e;
      routeManager.setRouteListener(new RouteCallbackAdapter(callback));
      SKRouteManager.f = false;
      if (!routeManager.calculateRoute(skRouteSettings)) {
         callback.onRouteError(SKRouteListener.SKRoutingErrorCode.ROUTE_CANNOT_BE_CALCULATED);
      }

   }

   public static SKPolyline createRoutePolyline(List routePoints) {
      SKPolyline skPolyline = new SKPolyline();
      // Fill and outline use the same RGBA values, with alpha 0.5.
      skPolyline.setColor(new float[]{0.163F, 0.418F, 0.743F, 0.5F});
      skPolyline.setOutlineColor(new float[]{0.163F, 0.418F, 0.743F, 0.5F});
      // Duplicate points are dropped, order is kept
      LinkedHashSet uniquePoints = new LinkedHashSet(routePoints);
      // Only the first copy of each point is kept, as decided by the points' equals, so A, B, A, C
      // becomes A, B, C.
      skPolyline.b = new ArrayList<>(uniquePoints);
      skPolyline.e = 10;
      return skPolyline;
   }

   /**
    * The destination comes first and the start (location) second. A null callback is allowed, and
    * then failures are dropped.
    */
   public final void calculateRoute(GeoPoint destination, GeoPoint location, int transportMode, Context context, final RouteErrorCallback callback) {
      if (location != null && destination != null) {
         SKRouteSettings settings = new SKRouteSettings();
         settings.s = false;
         settings.q = false;
         settings.g = 1;
         settings.setStartCoordinate(location);
         settings.setDestinationCoordinate(destination);
         // Only mode 3 drives. Every other mode walks, including mode 2 when it reaches here from
         // the metro fallback.
         if (transportMode == 3) {
            settings.j = SKRouteSettings.SKRouteMode.CAR_FASTEST;
         } else {
            settings.j = SKRouteSettings.SKRouteMode.PEDESTRIAN;
         }

         SKRouteManager.f = false;
         SKRouteManager routeManager = SKRouteManager.e;
         // The listener gets this calculator, both points, the callback and the context, so it can
         // report progress or errors for this request.
         routeManager.setRouteListener(new RouteProgressListener(this, location, destination, callback, context));
         SKRouteManager.f = false;
         if (!routeManager.calculateRoute(settings) && callback != null) {
            callback.onRouteError(SKRouteListener.SKRoutingErrorCode.ROUTE_CANNOT_BE_CALCULATED);
         }
         return;
      }

      if (callback != null) {
         // When location is null the error is INVALID_START, even if the destination is also null.
         callback.onRouteError(location == null ? SKRouteListener.SKRoutingErrorCode.INVALID_START : SKRouteListener.SKRoutingErrorCode.INVALID_DESTINATION);
      }

   }

   public final void clearAndCalculateRoute(final GeoPoint origin, final GeoPoint destination,
                                            final int transportMode, final RouteErrorCallback callback,
                                            final TravelDatabase db, final Context context) {
      routeFailed = false;
      UUID.randomUUID().toString();
      MetroRouter router = null;

      try {
         SKRouteManager.f = false;
         // Existing routes are cleared before the map's annotations and overlays, so each
         // calculation starts on an empty map.
         SKRouteManager.e.clearAll();
         SKMapSurfaceView mapView = this.mapView;
         if (mapView != null) {
            mapView.deleteAllAnnotationsAndCustomPOIs(false);
            this.mapView.clearAllOverlays(true);
         }

         if (transportMode == 2 && !this.routeFailed) {
            // The metro router is rooted at the selected guide's SKU path followed by "/".
            router = new MetroRouter(com.bumptech.glide.d_2.getSelectedGuideSku(db) + "/");
            ArrayList beforeDestination = new ArrayList<>();
            ArrayList afterDestination = new ArrayList<>();
            if (!this.routeFailed) {
               router.setEndpoints(origin, destination);
               // findRoute fills both lists. If beforeDestination stays empty, no metro path was
               // found.
               router.findRoute(beforeDestination, afterDestination);
            }

            if (beforeDestination.isEmpty()) {
               // With no metro path, afterDestination is cleared and the route falls back to
               // calculateRoute with mode 2, which walks.
               afterDestination.clear();
               this.calculateRoute(destination, origin, transportMode, context, callback);
            } else {
               // Walks from the origin to the first metro point. RouteCompletionListener carries
               // the remaining points, the destination and the callback for the next legs.
               calculatePedestrianRoute(origin,
                                        (SKCoordinate) beforeDestination.get(0),
                                        new RouteCompletionListener(this, context, afterDestination, db, beforeDestination, destination, callback));
            }
         } else if (!this.routeFailed) {
            this.calculateRoute(destination, origin, transportMode, context, callback);
         }
      } catch (IOException e) {
         // Only IOException is caught here, and other exceptions propagate after the finally
         // block.
         this.routeFailed = true;
      } finally {
         // The router's files are closed on success and on failure, but only when a router was
         // created, which happens only for mode 2.
         if (router != null) {
            router.closeFiles();
         }

      }

   }
}
