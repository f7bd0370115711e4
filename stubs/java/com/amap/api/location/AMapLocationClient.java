/*
 * Stand-in for the AMap SDK (com.amap.api.location.AMapLocationClient): own code written from the app's calls.
 * There is no device to ask: the position is the setting biztravel.location ("lat,lng"; by default People's
 * Square, Shanghai), answered to the listener on the main looper once or at the option's interval.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                String[] at = System.getProperty("biztravel.location", "31.2317,121.4752").split(",");
                listener.onLocationChanged(new AMapLocation(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim())));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
