// Stand-in for JPush's cn.jpush.android.api.NotificationMessage: a notification the user opened.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
