/*
 * Callbacks a push SDK adapter hands to the app: incoming custom messages, taps on notifications,
 * and push token changes with their channel name.
 */
package cn.vellara.biztravel.utils.push.lib;

import android.content.Context;

/**
 * Unified PushReceiver interface
 */

public interface IPushServiceReceiver {

    void onMessageReceived(Context context, String messageId, String messageBody);

    void onNotifyMessageOpened(Context context, String extras);

    void onTokenUpdate(Context context, String token, String channel);
}
