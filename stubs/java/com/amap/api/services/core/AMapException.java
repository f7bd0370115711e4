/*
 * Stand-in for the AMap SDK (com.amap.api.services.core.AMapException): own code written from the app's calls.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
