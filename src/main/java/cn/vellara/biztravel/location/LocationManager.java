/*
 * Keeps one process-wide AMap location client running continuous high-accuracy updates and fans
 * each fix out to registered listeners. The first getInstance call creates it with that call's
 * Context and starts locating at once, so updates flow before any listener is added. The newest
 * fix is cached for getLastLocation, and listeners receive the same object as it arrives.
 */
package cn.vellara.biztravel.location;

import android.content.Context;

import cn.vellara.biztravel.utils.DLog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {
    private List<onLocationChangeListener> locationChangeListeners = new ArrayList<>();
    private Context mContext;

    //单例
    private static LocationManager instance;

    /**
     * Synchronized so that two threads calling at once still create a single instance; later
     * Context arguments are ignored.
     */
    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    /**
     * Null until the first fix arrives.
     */
    private AMapLocation lastLocation;

    private LocationManager(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        //初始化定位
        AMapLocationClient mLocationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        mLocationOption.setGpsFirst(true);            // 设置 GPS 优先
        // GPS is tried first for up to 2000 ms before other sources are used.
        mLocationOption.setGpsFirstTimeout(2000);     // 设置 GPS Timeout
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);       //连续定位
        // Repeats every 5000 ms because setOnceLocation(false) keeps locating.
        mLocationOption.setInterval(5000);
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                DLog.d("location change called:" + aMapLocation.toStr());
                lastLocation = aMapLocation;
                // Iterates a copy so a listener may add or remove listeners during the callback
                // without a ConcurrentModificationException.
                for (onLocationChangeListener listener : new ArrayList<>(locationChangeListeners)) {
                    listener.onLocationChange(aMapLocation);
                }
            }
        });
        // Stops any earlier run before starting so the new options take effect.
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }

    /**
     * 返回上次定位
     *
     * @return AMapLocation
     */
    public AMapLocation getLastLocation() {
        return this.lastLocation;
    }

    /**
     * 添加OnLocationChangeListener
     * @param listener onLocationChangeListener
     */
    public void addOnLocationChangeListener(onLocationChangeListener listener) {
        // Duplicates are not checked, so adding the same listener twice delivers each fix to it
        // twice.
        this.locationChangeListeners.add(listener);
    }

    /**
     * 移除OnLocationChangeListener
     * @param listener onLocationChangeListener
     */
    public void removeOnLocationChangeListener(onLocationChangeListener listener) {
        // Removes only one entry per call when a listener was added more than once.
        this.locationChangeListeners.remove(listener);
    }

    /**
     * 位置变化Listener
     */
    public interface onLocationChangeListener {
        /**
         * 位置变化
         *
         * @param location aMapLocation
         */
        void onLocationChange(AMapLocation location);
    }


}
