/*
 * Stand-in for the AMap SDK (com.amap.api.services.route.DrivePath): own code written from the app's calls.
 * The straight line between two points: its length in metres, the seconds it takes at an urban 30 km/h,
 * and one step along it.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DrivePath {
    private static final double URBAN_SPEED_METRES_PER_SECOND = 30 / 3.6;

    private final float distance;
    private final long duration;
    private final List<DriveStep> steps;

    DrivePath(LatLonPoint from, LatLonPoint to) {
        distance = PoiData.distance(from, to);
        duration = Math.round(distance / URBAN_SPEED_METRES_PER_SECOND);
        steps = Collections.singletonList(new DriveStep(Arrays.asList(from, to)));
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
