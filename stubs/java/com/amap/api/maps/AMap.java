/*
 * Stand-in for the AMap SDK (com.amap.api.maps.AMap): own code written from the app's calls.
 * Keeps the camera, markers, polylines and circles it is given. Camera changes report the new position
 * to the camera listener on the main looper; the my-location layer takes its fixes from the location
 * stand-in (AMapLocationClient) and hands them to the my-location listener. Dragging the view pans the
 * camera (unless scroll gestures are off) and reports the new position when the finger lifts.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    /** MyLocationStyle type that locates once and moves the camera to the fix. */
    private static final int LOCATION_TYPE_LOCATE = 1;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10);
    private Point pointToCenter;
    private MyLocationStyle myLocationStyle;
    private AMapLocationClient locationClient;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private AMapGestureListener gestureListener;
    private CustomMapStyleOptions customMapStyle;
    private LatLngBounds mapStatusLimits;
    private GestureDetector gestures;
    private boolean dragged;

    AMap(MapView view) {
        this.view = view;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The screen point the camera target sits on: the one set by setPointToCenter, else the view's middle. */
    Point centre() {
        return pointToCenter != null ? pointToCenter : new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        if (update.bounds != null) {
            LatLng sw = update.bounds.southwest;
            LatLng ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            int width = view.getWidth() - update.padding[0] - update.padding[1];
            int height = view.getHeight() - update.padding[2] - update.padding[3];
            double degreesPerPixel = Math.max((ne.longitude - sw.longitude) / width, (ne.latitude - sw.latitude) / height);
            if (width > 0 && height > 0 && degreesPerPixel > 0) {
                zoom = (float) Math.min(20, Math.log(360 / (256 * degreesPerPixel)) / Math.log(2));
            }
        }
        final CameraPosition position = new CameraPosition(target, zoom);
        camera = position;
        handler.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(position);
                cameraChangeListener.onCameraChangeFinish(position);
            }
        });
    }

    boolean onTouchEvent(MotionEvent event) {
        if (gestures == null) {
            gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (!uiSettings.scrollGesturesEnabled) {
                        return false;
                    }
                    Point centre = centre();
                    LatLng target = getProjection().fromScreenLocation(new Point(Math.round(centre.x + distanceX), Math.round(centre.y + distanceY)));
                    camera = new CameraPosition(target, camera.zoom);
                    dragged = true;
                    if (gestureListener != null) {
                        gestureListener.onScroll(distanceX, distanceY);
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (gestureListener != null) {
                        gestureListener.onFling(velocityX, velocityY);
                    }
                    return true;
                }
            });
        }
        gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dragged) {
            dragged = false;
            moveCamera(CameraUpdateFactory.changeLatLng(camera.target));
        }
        return true;
    }

    /**
     * Moves the camera at once with no animation, unlike the real SDK, which animates the camera
     * over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The style is only kept and the drawn map never changes, whereas the real SDK applies it.
     */
    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    /**
     * The limits are kept but never applied, so moveCamera and dragging can still leave them,
     * unlike the real SDK, which holds the camera inside.
     */
    public void setMapStatusLimits(LatLngBounds bounds) {
        mapStatusLimits = bounds;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return locationClient != null;
    }

    /** Starts fixes at the style's interval (once for the locate type, which also centres the camera). */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (!enabled) {
            return;
        }
        final boolean locate = myLocationStyle != null && myLocationStyle.getMyLocationType() == LOCATION_TYPE_LOCATE;
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(locate);
        if (myLocationStyle != null) {
            option.setInterval(myLocationStyle.getInterval());
        }
        locationClient = new AMapLocationClient(view.getContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (locate) {
                    moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                }
                if (myLocationChangeListener != null) {
                    myLocationChangeListener.onMyLocationChange(location);
                }
            }
        });
        locationClient.startLocation();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, overlays, options);
        overlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(overlays, options);
        overlays.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(overlays, options);
        overlays.add(circle);
        return circle;
    }

    /**
     * Returns every marker added, whether or not it is on screen; the real SDK gives only those in
     * the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Object overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public void reloadMap() {
        view.invalidate();
    }

    /** Removes every marker, polyline and circle. */
    public void clear() {
        overlays.clear();
    }
}
