// SKELETON
package com.zentatec.ngx.routing;

public class SKRouteManager {
}
