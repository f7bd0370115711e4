/*
 * Keeps the single logged-in session both in memory and in preferences, and reports changes to the
 * rest of the app through local broadcasts. On creation it restores a saved User from JSON and
 * listens for TOKEN_EXPIRE_EVENT, which clears the session. Login, smsLogin and login each store a
 * new User holding only the id and token, broadcast LOGIN_EVENT, then call updateUserInfo.
 * updateUserInfo fills in the profile from the server, saves again and broadcasts
 * USERINFOUPDATE_EVENT. logout and tokenExpired both clear the field and the saved key, but only
 * logout broadcasts.
 */
package cn.vellara.biztravel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.vellara.biztravel.MainApplication;
import cn.vellara.biztravel.entity.User;
import cn.vellara.biztravel.utils.DLog;
import cn.vellara.biztravel.utils.LanguageUtil;
import cn.vellara.biztravel.utils.PackageUtils;
import cn.vellara.biztravel.utils.PreferenceHelper;
import cn.vellara.biztravel.utils.SystemUtil;
import cn.vellara.biztravel.utils.http.HttpException;
import cn.vellara.biztravel.utils.http.HttpRequest;
import cn.vellara.biztravel.utils.http.JSONObjectCallback;
import cn.vellara.biztravel.utils.http.StringCallback;
import cn.vellara.biztravel.utils.push.PushReceiver;

import com.google.gson.Gson;
import com.vellara.library.user.UserInstance;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenter {
    private static UserCenter instance;

    /**
     * Action strings for LocalBroadcastManager, and receivers must register with these exact
     * values. This class only receives TOKEN_EXPIRE_EVENT; it sends the other three.
     */
    public static String LOGIN_EVENT = "cn.vellara.biztravel.login.BROADCAST_EVENT";
    public static String TOKEN_EXPIRE_EVENT = "cn.vellara.biztravel.event.token_expire.BROADCAST_EVENT";
    public static String LOGOUT_ACTION = "cn.vellara.biztravel.logout.BROADCAST_ACTION";
    public static String USERINFOUPDATE_EVENT = "cn.vellara.biztravel.userinfo_update.BROADCAST_EVENT";
    /**
     * Preferences key for the Gson JSON of mUser; it is written on every login and profile update
     * and removed on logout or token expiry.
     */
    private static String USER_SAVE_KEY = "user_info";

    private Context mContext;
    /**
     * null means logged out; isLogin and getToken are both derived from it.
     */
    private User mUser;

    /**
     * Synchronized so only one instance is created; the first caller's context is kept for all
     * preference, broadcast and request work.
     */
    public static synchronized UserCenter getInstance(Context context) {
        if (instance == null) {
            instance = new UserCenter(context);
        }
        return instance;
    }

    private UserCenter(Context context) {
        this.mContext = context;
        // Restores the previous session; an empty or absent value leaves mUser null, so the app
        // starts logged out.
        String userSave = new PreferenceHelper(mContext).getStringKey(USER_SAVE_KEY, "");
        if (!TextUtils.isEmpty(userSave))
            this.mUser = new Gson().fromJson(userSave, User.class);

        // Registered once for the singleton's lifetime; any sender of TOKEN_EXPIRE_EVENT clears
        // the session without a LOGOUT_ACTION broadcast.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokenExpired();
            }
        }, new IntentFilter(TOKEN_EXPIRE_EVENT));
    }

    /**
     * Returns null when logged out, so a caller that puts the token into a request must check for
     * that.
     */
    public String getToken() {
        if (this.mUser != null)
            return mUser.token;
        else
            return null;
    }

    public User getCurrentUser() {
        return this.mUser;
    }

    /**
     * The result goes straight to the caller's raw OkHttp callback; nothing is parsed or stored
     * here.
     */
    public void sendSms(int type, String phone, Callback callback) {
        HttpRequest.post(Urls.SendSMSUrl).addJsonParamer("type", type).addJsonParamer("phone", phone)
                .addJsonParamer("key", "API_KEY_PLACEHOLDER").addJsonParamer("bind", false).build(mContext).enqueue(callback);

    }

    public void smsLogin(final String phone, String code, final onLoginResponseListener listener) {
        HttpRequest.post(Urls.SMSLoginUrl).addJsonParamer("phone", phone).addJsonParamer("code", code).build(mContext)
                .enqueue(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Call call, JSONObject response, Response response2) {
                        // data is read without a null check; optString turns missing userId or
                        // token keys into empty strings.
                        JSONObject data = response.optJSONObject("data");
                        mUser = new User();
                        mUser.userId = data.optString("userId");
                        mUser.token = data.optString("token");
                        new PreferenceHelper(mContext).setStringKey(USER_SAVE_KEY, new Gson().toJson(mUser));
                        // The listener is notified here and again by updateUserInfo, so a
                        // successful SMS login calls onSuccess twice, first with a user that has
                        // no profile.
                        if (listener != null) listener.onSuccess(mUser);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(LOGIN_EVENT));
                        // Passes the same listener on, so a failed profile fetch after a
                        // successful login still reaches onFailure.
                        updateUserInfo(listener);
                    }

                    @Override
                    public void onException(Call call, HttpException e) {
                        if (listener != null) listener.onFailure(-1, e.msg);
                    }
                });
    }

    /**
     * Password login hands storage to login, which reaches the listener only through
     * updateUserInfo, so onSuccess fires once, unlike smsLogin.
     */
    public void Login(String name, String pwd, final onLoginResponseListener listener) {
        HttpRequest.post(Urls.LoginUrl).addJsonParamer("username", name).addJsonParamer("password", pwd)
                .addJsonParamer("key", "API_KEY_PLACEHOLDER").build(mContext).enqueue(new JSONObjectCallback() {
            @Override
            public void onResponse(Call call, JSONObject response, Response response2) {
                JSONObject data = response.optJSONObject("data");
                login(data.optString("userId"), data.optString("token"), listener);
                // Runs right after the session is stored; nothing is sent if no push id has been
                // saved yet.
                uploadLocalPushID();
            }

            @Override
            public void onException(Call call, HttpException e) {
                if (listener != null) listener.onFailure(-1, e.msg);
            }
        });
    }

    /**
     * Takes the session of a login that already has the user id and token (Login's, or the
     * program's own login screen's): saves it, sends LOGIN_EVENT and fetches the profile.
     */
    public void login(String userId, String token, final onLoginResponseListener listener) {
        // A fresh User replaces the old one, so any profile fields from a previous session are
        // dropped until updateUserInfo refills them.
        mUser = new User();
        mUser.userId = userId;
        mUser.token = token;
        new PreferenceHelper(mContext).setStringKey(USER_SAVE_KEY, new Gson().toJson(mUser));
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(LOGIN_EVENT));
        updateUserInfo(listener);
    }

    /**
     * Called from the TOKEN_EXPIRE_EVENT receiver; unlike logout, it makes no server call and
     * sends no broadcast.
     */
    public void tokenExpired() {
        this.mUser = null;
        new PreferenceHelper(mContext).removePreferenceKey(USER_SAVE_KEY);
    }

    /**
     * Requires a logged-in user, because it reads mUser.token. The request captures the token
     * before local state is cleared. The session is dropped and LOGOUT_ACTION is sent without
     * waiting for the server, even if that call fails. The program's own session ends with it.
     */
    public void logout() {
        HttpRequest.post(Urls.LogoutUrl).addJsonParamer("token", mUser.token).build(mContext)
                .enqueue(new StringCallback() {
                    @Override
                    public void onStringResponse(Call call, String response, Response response2) {
                        DLog.d(response);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        DLog.e(e.toString());
                    }
                });

        mUser = null;
        new PreferenceHelper(mContext).removePreferenceKey(USER_SAVE_KEY);
        UserInstance.INSTANCE.logout(mContext);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(LOGOUT_ACTION));
    }

    /**
     * Updates mUser in place; a response arriving after the user was cleared is ignored. "data",
     * "userInfo" and "company" are read without null checks; "costcenter" and "department" are
     * optional. After that it saves, notifies the listener, then broadcasts USERINFOUPDATE_EVENT.
     */
    public void updateUserInfo(final onLoginResponseListener listener) {
        HttpRequest.post(Urls.GetUserInfoUrl).build(mContext).enqueue(new JSONObjectCallback() {
            @Override
            public void onResponse(Call call, JSONObject response, Response response2) {
                if (mUser == null) return;
                JSONObject userInfo = response.optJSONObject("data").optJSONObject("userInfo");
                mUser.birthday = userInfo.optString("birthday");
                mUser.iconUrl = userInfo.optString("icon");
                mUser.isIndividual = userInfo.optBoolean("isIndividual");
                mUser.name = userInfo.optString("username");
                mUser.phone = userInfo.optString("phone");
                mUser.role = userInfo.optString("role");
                mUser.sex = userInfo.optInt("sex");
                mUser.emergencyname = userInfo.optString("emergencyname");
                mUser.email = userInfo.optString("email");
                mUser.emergencyphone = userInfo.optString("emergencyphone");
                mUser.customuserid = userInfo.optString("customuserid");
                mUser.quotaValue = userInfo.optString("quotaValue");
                mUser.quota = userInfo.optInt("quota");
                mUser.quotatype = userInfo.optString("quotatype");
                mUser.quotamsg = userInfo.optString("quotaMsg");
                mUser.requirereason = userInfo.optBoolean("requirereason");
                // flowUsers, like projectList below, is replaced only when the response has a
                // non-empty array, so an empty or missing list keeps the previous value.
                JSONArray users = userInfo.optJSONArray("flowUsers");

                if (users != null && users.length() > 0) {
                    mUser.flowUsers = users;
                }

                JSONObject company = response.optJSONObject("data").optJSONObject("company");
                mUser.channelId = company.optString("channelId");
                mUser.channelName = company.optString("channelName");
                mUser.payType = company.optInt("payType");
                // Despite its name, this holds the costcenter object; when it is missing, the
                // earlier cost-center fields are kept.
                JSONObject array = response.optJSONObject("data").optJSONObject("costcenter");
                if (array != null) {
                    mUser.costenterId = array.optString("costenterId");
                    mUser.costenterName = array.optString("name");
                    mUser.writeobj = array.optString("writeobj");
                    mUser.writetype = array.optString("writetype");
                }
                // When department is missing, the department fields from an earlier update stay as
                // they were.
                JSONObject department = response.optJSONObject("data").optJSONObject("department");
                if (department != null) {
                    mUser.departmentId = department.optString("departmentId");
                    mUser.departmeName = department.optString("name");
                    mUser.departCode = department.optString("departCode");
                    mUser.departQuota = department.optString("quota");
                    mUser.departQuotatype = department.optString("quotatype");
                }
                JSONArray prosArray = response.optJSONObject("data").optJSONArray("projectList");
                if (prosArray != null && prosArray.length() > 0) {
                    mUser.projectList = prosArray;
                }
                new PreferenceHelper(mContext).setStringKey(USER_SAVE_KEY, new Gson().toJson(mUser));
                if (listener != null) listener.onSuccess(mUser);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(USERINFOUPDATE_EVENT));
            }

            @Override
            public void onException(Call call, HttpException e) {
                if (listener != null) listener.onFailure(-1, e.msg);
                // The toast is shown on every failure, whether or not a listener was given.
                Toast.makeText(mContext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isLogin() {
        return (mUser != null);
    }

    /**
     * Every onFailure call in this class passes -1 as errorCode; errMsg is taken from
     * HttpException.msg.
     */
    public interface onLoginResponseListener {
        void onSuccess(User user);

        void onFailure(int errorCode, String errMsg);
    }

    /**
     * Reads the channel and id saved under PushReceiver's keys; an empty or missing id skips the
     * upload, while an empty channel is still passed on.
     */
    public void uploadLocalPushID() {
        String channel = new PreferenceHelper(mContext).getStringKey(PushReceiver.PUSHCHANNEL_SAVE_KEY, "");
        String pushid = new PreferenceHelper(mContext).getStringKey(PushReceiver.PUSHID_SAVE_KEY, "");
        if (!TextUtils.isEmpty(pushid))
            uploadPushID(channel, pushid);
    }

    /**
     * Bound to the main looper, so delayed retries run on the main thread whichever thread
     * reported the failure.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends the push token together with device and app details; idfa is sent as an empty string.
     */
    public void uploadPushID(String channel, String pushid) {
        HttpRequest.post(Urls.UploadPushIDUrl).addJsonParamer("sysversion", SystemUtil.getSystemVersion())
                .addJsonParamer("platform", "Android").addJsonParamer("idfa", "").addJsonParamer("deviceid", MainApplication.mLocalDeviceID)
                .addJsonParamer("brand", SystemUtil.getDeviceBrand()).addJsonParamer("model", SystemUtil.getDeviceModel())
                .addJsonParamer("appversion", PackageUtils.getAppVersion(mContext)).addJsonParamer("pushtoken", pushid)
                .addJsonParamer("lang", LanguageUtil.getCurrentLocalSettingString(mContext)).build(mContext)
                .enqueue(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Call call, JSONObject response, Response response2) {
                        DLog.d(response.toString());
                    }

                    @Override
                    public void onException(Call call, HttpException e) {
                        DLog.e("upload Push id failed." + e.toString());
                        // retry after three minutes
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadPushID(channel, pushid);
                            }
                        }, 1000 * 60 * 3);
                    }
                });
    }
}
