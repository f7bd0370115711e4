/*
 * Stand-in for the AMap SDK (com.amap.api.maps.Projection): own code written from the app's calls.
 * Maps LatLng and screen pixels linearly around the camera: the camera target sits on the map's centre
 * point and one pixel spans 360 / (256 * 2^zoom) degrees both ways.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    private static double degreesPerPixel(CameraPosition camera) {
        return 360 / (256 * Math.pow(2, camera.zoom));
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        Point centre = map.centre();
        double scale = degreesPerPixel(camera);
        return new Point((int) Math.round(centre.x + (latLng.longitude - camera.target.longitude) / scale),
                (int) Math.round(centre.y - (latLng.latitude - camera.target.latitude) / scale));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        Point centre = map.centre();
        double scale = degreesPerPixel(camera);
        return new LatLng(camera.target.latitude - (point.y - centre.y) * scale,
                camera.target.longitude + (point.x - centre.x) * scale);
    }
}
