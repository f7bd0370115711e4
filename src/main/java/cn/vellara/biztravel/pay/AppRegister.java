/*
 * Each time this receiver gets a broadcast, it creates a fresh WeChat Open SDK IWXAPI from the
 * receiving context and registers the app id with it.
 */
package cn.vellara.biztravel.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final IWXAPI api;
        api = WXAPIFactory.createWXAPI(context, null);

        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
