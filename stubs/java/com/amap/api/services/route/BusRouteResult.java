/*
 * Stand-in for the AMap SDK (com.amap.api.services.route.BusRouteResult): own code written from the app's calls.
 * Only driving routes are asked for, so it carries nothing.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
