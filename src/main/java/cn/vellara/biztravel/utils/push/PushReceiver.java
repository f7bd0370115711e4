/*
 * Turns push-channel callbacks into app actions. A message whose JSON command is kickout raises a
 * local token-expire broadcast. An opened notification relaunches MainActivity carrying its
 * extras. A new push token is saved to preferences and, when a user is logged in, uploaded through
 * UserCenter. JPushReceiver forwards each SDK callback here through the service held by
 * PushServiceFactory.
 */
package cn.vellara.biztravel.utils.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellara.biztravel.view.activity.MainActivity;
import cn.vellara.biztravel.common.UserCenter;
import cn.vellara.biztravel.utils.DLog;
import cn.vellara.biztravel.utils.PreferenceHelper;
import cn.vellara.biztravel.utils.push.lib.IPushServiceReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver implements IPushServiceReceiver {
    /**
     * Bundle key under which MainActivity receives the raw notification extras string.
     */
    public static final String EXTRAS_KEY = "Push_Extras";
    public static String PUSHID_SAVE_KEY = "PushID_key";
    public static String PUSHCHANNEL_SAVE_KEY = "Push_Channel_key";

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this receiver, so
     * token work posted to it runs on that thread.
     */
    private Handler mHandler = new Handler();

    public PushReceiver(Context context) {

    }

    @Override
    public void onMessageReceived(Context context, String msgId, String messageBody) {
        DLog.d("push msg:" + msgId);

        try {
            // Invalid JSON throws here and is only logged, so no broadcast is sent.
            JSONObject jsonObject = new JSONObject(messageBody);
            String command = jsonObject.optString("command");
            // a kickout for another user id means this session's token is no longer valid
            if ("kickout".equalsIgnoreCase(command) && UserCenter.getInstance(context).isLogin()) {
                JSONObject data = jsonObject.optJSONObject("data");
                // The uid is turned into a string before comparing, and a missing data object
                // counts as uid 0. For example, data {"uid":42} against userId "42" matches and
                // nothing is sent, while a userId of "7" triggers the broadcast.
                if (!((data == null ? 0 : data.optInt("uid"))+"").equalsIgnoreCase(UserCenter.getInstance(context).getCurrentUser().userId)) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(UserCenter.TOKEN_EXPIRE_EVENT));
                }
            }


        } catch (JSONException e) {
            DLog.e(e.toString());
        }

    }

    @Override
    public void onNotifyMessageOpened(Context context, String extras) {
        try {
            Intent launchIntent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(EXTRAS_KEY, extras);
            launchIntent.putExtras(bundle);
            // NEW_TASK is required to start an activity from a non-Activity context, and CLEAR_TOP
            // removes activities above an existing MainActivity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            DLog.e(e.toString());
        }
    }

    @Override
    public void onTokenUpdate(final Context context, String token, final String channel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DLog.d("token update called. Channel:" + channel + "   token:" + token);
                // The token is stored before the login check, so it is kept even when no user is
                // logged in.
                savePushIDToLocalStorage(context, token, channel);
                if (UserCenter.getInstance(context).isLogin()){
                    UserCenter.getInstance(context).uploadPushID(channel, token);
                }
            }
        });
    }

    /**
     * Static so it can be called without a receiver instance; the token and the channel go under
     * separate keys.
     */
    public static void savePushIDToLocalStorage(Context context, String pushID, String channel){
        new PreferenceHelper(context).setStringKey(PUSHID_SAVE_KEY, pushID);
        new PreferenceHelper(context).setStringKey(PUSHCHANNEL_SAVE_KEY, channel);
    }
}
