/*
 * Starts the JPush SDK with the application held by PushService. It enables the SDK's debug mode
 * first, only when Constants.isDebug is true.
 */
package cn.vellara.biztravel.utils.push.lib.jpush;

import android.app.Application;

import cn.vellara.biztravel.common.Constants;
import cn.vellara.biztravel.utils.push.lib.PushService;
import cn.jpush.android.api.JPushInterface;

/**
 * Jpush service
 */

public class JPushService extends PushService {
    public JPushService(Application app) {
        super(app);
    }

    @Override
    public void init() {
        if (Constants.isDebug) {
            JPushInterface.setDebugMode(true);
        }
        JPushInterface.init(mContext);
    }
}
