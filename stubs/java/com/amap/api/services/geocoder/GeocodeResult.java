/*
 * Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeResult): own code written from the app's calls.
 * Forward geocoding is never asked for, so it carries nothing.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
