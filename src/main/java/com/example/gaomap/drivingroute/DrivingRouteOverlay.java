/*
 * Draws a planned driving route on an AMap. The constructor stores the path and converts the start
 * and end points, addToMap flattens every step's polyline into one line, and removeFromMap clears
 * what was drawn along with the through-point markers. When traffic colouring is enabled and
 * traffic data exists, a second line is built from the traffic segments, with a colour and texture
 * per point chosen by congestion status; type 2 forces a plain grey line. Static helpers measure
 * great-circle distance and interpolate points.
 */
package com.example.gaomap.drivingroute;

import android.content.Context;
import android.graphics.Color;

import cn.vellara.biztravel.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层类。
 */

public class DrivingRouteOverlay extends RouteOverlay {
    private DrivePath drivePath;
    private List<LatLonPoint> throughPointList;
    /**
     * Flat list of every path point, rebuilt by each addToMap call that gets past the early
     * returns.
     */
    private List<LatLng> mLatLngsOfPath;
    private List<Marker> throughPointMarkerList = new ArrayList<Marker>();
    private boolean throughPointMarkerVisible = true;

    private PolylineOptions mPolylineOptions;
    /**
     * Per-point coloured line built from traffic segments; it is set only after colorWayUpdate
     * runs with non-empty data.
     */
    private PolylineOptions mPolylineOptionscolor;
    /**
     * Traffic segments collected from all steps in addToMap, in step order.
     */
    private List<TMC> tmcs;
    private Context mContext;
    private boolean isColorfulline = true;// 是否分段显示拥堵路线
    private int typeColorBitmapLine = 1;


    /**
     * 通过此构造函数创建驾车路线图层。
     *
     * @param context
     * @param amap
     * @param drivePath DrivePath 驾车路线规划的一个路段。
     * @param start
     * @param end
     * @param throughPointList
     */
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath,
                               LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        super(context);
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = drivePath;
        // mAMap, startPoint and endPoint are inherited from RouteOverlay. The start and end are
        // converted once here so that getLatLngBounds can read them.
        this.startPoint = AMapUtil.convertToLatLng(start);
        this.endPoint = AMapUtil.convertToLatLng(end);
        this.throughPointList = throughPointList;
    }

    public void setIsColorfulline(boolean iscolorfulline) {
        this.isColorfulline = iscolorfulline;
    }

    /**
     * 1 draws the route in the drive colour, 2 (a cancelled or finished order) in grey without traffic.
     */
    public void setTypeColorBitmapLine(int typeColorBitmapLine) {
        this.typeColorBitmapLine = typeColorBitmapLine;
    }

    @Override
    public float getRouteWidth() {
        return mWidth;
    }

    /**
     * Default width is 48; a width of 0 makes addToMap draw nothing.
     */
    private float mWidth = 48;

    public void setRouteWidth(float mWidth) {
        this.mWidth = mWidth;
    }

    /**
     * 添加驾车路线添加到地图上显示。
     */
    public void addToMap() {
        // Runs before the try so that each call starts a new options object with the current
        // colour and width, instead of appending to points from an earlier call.
        initPolylineOptions();
        try {
            if (mAMap == null) {
                return;
            }

            // These early returns leave mLatLngsOfPath and tmcs from any earlier call untouched.
            if (mWidth == 0 || drivePath == null) {// 容错处理
                return;
            }
            mLatLngsOfPath = new ArrayList<LatLng>();
            tmcs = new ArrayList<TMC>();

            List<DriveStep> drivePaths = drivePath.getSteps();
            // Every point of every step goes, in order, into both the plain options and
            // mLatLngsOfPath, and each step's traffic segments are collected alongside.
            for (DriveStep step : drivePaths) {
                List<LatLonPoint> latlonpoints = step.getPolyline();

                List<TMC> tmms = step.getTMCs();
                tmcs.addAll(tmms);
                for (LatLonPoint latlonpoint : latlonpoints) {
                    mPolylineOptions.add(convertToLatLng(latlonpoint));
                    mLatLngsOfPath.add(convertToLatLng(latlonpoint));
                }
            }
            // The inherited start and end markers are removed and nulled, so that repeated calls
            // do not leave stale markers on the map.
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }
            // The traffic-coloured line needs all three conditions: the flag on, a type other than
            // 2, and at least one traffic segment. Otherwise the single-colour line built above is
            // drawn.
            if (isColorfulline && typeColorBitmapLine != 2 && tmcs.size() > 0) {
                colorWayUpdate(tmcs);
                showcolorPolyline();
            } else {
                showPolyline();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initPolylineOptions() {
        mPolylineOptions = null;
        mPolylineOptions = new PolylineOptions();
        // Grey for type 2; otherwise the drive colour from getDriveColor.
        mPolylineOptions.color(typeColorBitmapLine == 2 ? Color.GRAY : getDriveColor()).width(getRouteWidth());
    }

    private void showPolyline() {
        addPolyLine(mPolylineOptions);
    }

    private void showcolorPolyline() {
        addPolyLine(mPolylineOptionscolor);
    }

    /**
     * Builds a polyline whose colour and texture lists line up with its points. The first point of
     * the first segment gets the drive colour and the green texture. Each segment then adds its
     * points from index 1 on, tagged with that segment's status colour and texture, and one more
     * drive colour and texture is appended at the end. Example: segments of 3 and 2 points give 1
     * + 2 + 1 = 4 points and 5 colour entries.
     */
    private void colorWayUpdate(List<TMC> tmcs) {
        if (null == mAMap) {
            return;
        }
        if (tmcs != null && tmcs.size() > 0) {
            mPolylineOptionscolor = null;
            mPolylineOptionscolor = new PolylineOptions();
            mPolylineOptionscolor.width(getRouteWidth());
            mPolylineOptionscolor.lineCapType(PolylineOptions.LineCapType.LineCapRound);//设置线头样式
            mPolylineOptionscolor.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);//连接处类型
            List<Integer> colorList = new ArrayList<Integer>();
            List<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
            LatLng latLng = null;
            int throughnum = tmcs.size();
            TMC tmc = tmcs.get(0);
            List<LatLonPoint> tmcLatLonPoints = tmc.getPolyline();
            latLng = AMapUtil.convertToLatLng(tmcLatLonPoints.get(0));
            mPolylineOptionscolor.add(latLng);
            colorList.add(getDriveColor());
            bitmapDescriptors.add(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture_green));
            for (int i = 0; i < throughnum; i++) {
                tmc = tmcs.get(i);
                String status = tmc.getStatus();
                int color = getcolor(status);
                BitmapDescriptor colordescriptor = getbitmap(status);
                tmcLatLonPoints = tmc.getPolyline();
                for (int j = 1; j < tmcLatLonPoints.size(); j++) {
                    latLng = AMapUtil.convertToLatLng(tmcLatLonPoints.get(j));
                    mPolylineOptionscolor.add(latLng);
                    colorList.add(color);
                    bitmapDescriptors.add(colordescriptor);
                }
            }
            colorList.add(getDriveColor());
            bitmapDescriptors.add(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture_green));
            mPolylineOptionscolor.colorValues(colorList);
            mPolylineOptionscolor.setCustomTextureList(bitmapDescriptors);
        }
    }

    /**
     * Maps a traffic status string to a line colour; any status not listed falls back to #537edc.
     */
    private int getcolor(String status) {
        int color;
        if (status.equals("畅通")) {
            color = Color.GREEN;
        } else if (status.equals("缓行")) {
            color = Color.YELLOW;
        } else if (status.equals("拥堵")) {
            color = Color.RED;
        } else if (status.equals("严重拥堵")) {
            color = Color.parseColor("#990033");
        } else {
            color = Color.parseColor("#537edc");
        }
        return color;
    }

    /**
     * Uses the same status keys as getcolor and returns the matching texture; unknown statuses get
     * the green texture, as in the free-flow case.
     */
    private BitmapDescriptor getbitmap(String status) {
        BitmapDescriptor colordescriptor;
        if (status.equals("畅通")) {
            colordescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.custtexture_green);
        } else if (status.equals("缓行")) {
            colordescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.custtexture_slow);
        } else if (status.equals("拥堵")) {
            colordescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.custtexture_bad);
        } else if (status.equals("严重拥堵")) {
            colordescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.custtexture_serious);
        } else {
            colordescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.custtexture_green);
        }
        return colordescriptor;
    }

    public LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * The bounds cover the start, the end and every through point, but not the route's
     * intermediate points, so a route that bends outside them can extend past the box.
     */
    @Override
    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude, startPoint.longitude));
        b.include(new LatLng(endPoint.latitude, endPoint.longitude));
        if (throughPointList != null && throughPointList.size() > 0) {
            for (int i = 0; i < throughPointList.size(); i++) {
                b.include(new LatLng(throughPointList.get(i).getLatitude(),
                        throughPointList.get(i).getLongitude()));
            }
        }
        return b.build();
    }

    /**
     * Stores the flag and applies it to each marker currently in throughPointMarkerList.
     */
    public void setThroughPointIconVisibility(boolean visibile) {
        try {
            throughPointMarkerVisible = visibile;
            if (throughPointMarkerList != null
                    && throughPointMarkerList.size() > 0) {
                for (int i = 0; i < throughPointMarkerList.size(); i++) {
                    throughPointMarkerList.get(i).setVisible(visibile);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static int calculateDistance(LatLng p1, LatLng p2) {
        return calculateDistance(p1.longitude, p1.latitude, p2.longitude,
                p2.latitude);
    }

    /**
     * Converts both points to the unit sphere, takes the straight chord between them, and turns it
     * into arc length with asin(chord/2) times the diameter, truncated to whole metres. Example:
     * two equator points 1 degree of longitude apart give a chord of about 0.017453 and a result
     * of about 111195.
     */
    public static int calculateDistance(double lon1, double lat1, double lon2,
                                        double lat2) {
        double ew1, ns1, ew2, ns2;
        // 角度转换为弧度
        ew1 = lon1 * 0.01745329251994329;
        ns1 = lat1 * 0.01745329251994329;
        ew2 = lon2 * 0.01745329251994329;
        ns2 = lat2 * 0.01745329251994329;
        // 两点在单位球面上的坐标之差
        double dx = Math.cos(ew1) * Math.cos(ns1) - Math.cos(ew2) * Math.cos(ns2);
        double dy = Math.cos(ns1) * Math.sin(ew1) - Math.cos(ns2) * Math.sin(ew2);
        double dz = Math.sin(ns1) - Math.sin(ns2);
        // 由弦长求大圆弧长（系数为地球直径）
        double chord = Math.sqrt(dx * dx + dy * dy + dz * dz);
        return (int) (Math.asin(chord / 2.0) * 1.27420015798544E07);
    }

    /**
     * Interpolates linearly in latitude and longitude at the fraction dis / straight distance. A
     * dis of half the distance gives the midpoint, and values beyond the full distance extrapolate
     * past end.
     */
    public static LatLng getPointForDis(LatLng start, LatLng end, double dis) {
        double all_dis = calculateDistance(start, end);
        double a = dis / all_dis;
        double x = start.latitude + (end.latitude - start.latitude) * a;
        double y = start.longitude + (end.longitude - start.longitude) * a;
        return new LatLng(x, y);
    }

    /**
     * 去掉DrivingRouteOverlay上的线段。
     */
    @Override
    public void removeFromMap() {
        // The parent removal runs first. Then each through-point marker is removed and the list is
        // cleared, so a later call has nothing left to remove twice.
        try {
            super.removeFromMap();
            if (throughPointMarkerList != null
                    && throughPointMarkerList.size() > 0) {
                for (int i = 0; i < throughPointMarkerList.size(); i++) {
                    throughPointMarkerList.get(i).remove();
                }
                throughPointMarkerList.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
