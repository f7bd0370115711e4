/*
 * Creates the JPush-backed service and remembers it in a static field, so that JPushReceiver
 * callbacks can reach it and its receiver later.
 */
package cn.vellara.biztravel.utils.push.lib;

import android.app.Application;

import cn.vellara.biztravel.utils.push.lib.jpush.JPushService;

public class PushServiceFactory {


    private static PushService lastPushService;

    public static PushService CreatePushService(Application application){
        // Each call replaces the previously remembered service.
        lastPushService = new JPushService(application);
        return lastPushService;
    }

    public static PushService getLastPushService(){
        return lastPushService;
    }
}
