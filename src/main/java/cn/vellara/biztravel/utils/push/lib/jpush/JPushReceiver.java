/*
 * Receives JPush SDK callbacks and hands each to the IPushServiceReceiver of the service last
 * created by PushServiceFactory. Registration IDs are tagged with the channel name JPush. Every
 * callback dereferences the factory's service and its receiver, so both must be set before JPush
 * delivers any event.
 */
package cn.vellara.biztravel.utils.push.lib.jpush;

import android.content.Context;

import cn.vellara.biztravel.utils.DLog;
import cn.vellara.biztravel.utils.push.lib.PushServiceFactory;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String registrationId){
        super.onRegister(context, registrationId);
        // The registration ID becomes the app's push token, and the literal channel name JPush is
        // what PushReceiver stores and uploads alongside it.
        DLog.d("jpush client id:" + registrationId);
        //deal with token


        PushServiceFactory.getLastPushService().getReceiver().onTokenUpdate(context,
                registrationId, "JPush");
    }

    /**
     * 消息到达
     *
     * @param customMessage 消息对象
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        DLog.d("jpush onMessage recived");
        // The message text is passed as the message ID and the extra field as the body, so
        // PushReceiver parses customMessage.extra as JSON.
        PushServiceFactory.getLastPushService().getReceiver().onMessageReceived(context,
                customMessage.message,
                customMessage.extra);
    }

    /**
     * 通知栏有触发
     *
     * @param notificationMessage 通知栏消息体
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage){
        super.onNotifyMessageOpened(context, notificationMessage);
        DLog.d(notificationMessage.notificationExtras);
        // Only the notification's extras string reaches PushReceiver, which passes it unchanged to
        // MainActivity.
        PushServiceFactory.getLastPushService().getReceiver().onNotifyMessageOpened(context,
                notificationMessage.notificationExtras);

    }
}
