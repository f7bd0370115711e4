// Stand-in for JPush (cn.jpush.android.api.JPushInterface), whose push servers can't be had: init gives
// this install a registration id, kept in shared preferences, and announces it to the app's
// JPushMessageReceiver by a broadcast, as the real service does once it has registered.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public final class JPushInterface {
    /** The action the app's JPushMessageReceiver is declared for in the manifest. */
    public static final String ACTION_RECEIVE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** What the broadcast carries: KIND_REGISTER (EXTRA_VALUE = the id), KIND_MESSAGE (EXTRA_VALUE, EXTRA_EXTRA) or KIND_OPENED (EXTRA_EXTRA). */
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_VALUE = "value";
    public static final String EXTRA_EXTRA = "extra";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_OPENED = "opened";
    private static boolean debug;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString("registration_id", id).apply();
        }
        if (debug) {
            Log.d("JPush", "registration id " + id);
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, KIND_REGISTER).putExtra(EXTRA_VALUE, id));
    }
}
