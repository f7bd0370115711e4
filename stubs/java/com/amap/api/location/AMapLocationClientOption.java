/*
 * Stand-in for the AMap SDK (com.amap.api.location.AMapLocationClientOption): own code written from the app's calls.
 * Only once/interval change what the stand-in client does; the device hints are taken and ignored, and
 * the address is always given.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationPurpose { Transport }

    public enum GeoLanguage { DEFAULT }

    private boolean needAddress = true;
    private boolean onceLocation;
    private long interval = 2000;

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setGpsFirstTimeout(long timeout) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public void setSensorEnable(boolean enable) {
    }

    public void setGeoLanguage(GeoLanguage language) {
    }

    public void setHttpTimeOut(long timeout) {
    }
}
