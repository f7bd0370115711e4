/*
 * Exposes a JavaScript bridge to a WebView: pages call postMessage with a JSON envelope, and the
 * action name picks a method of this class by reflection. Each action method takes its param
 * object and a JSCallback, and a reply is sent back as callbackFromNative only when the page
 * supplied a callbackid. Most actions touch the WebView or Activity on the UI thread via post or
 * runOnUiThread, since bridge calls arrive off that thread. Contact picking is split in two:
 * select_contact stores the callback and asks the listener, and SelectContactCallback later
 * answers through that stored callback.
 */
package cn.vellara.biztravel.jsfunc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.vellara.biztravel.R;
import cn.vellara.biztravel.common.UserCenter;
import cn.vellara.biztravel.common.Urls;
import cn.vellara.biztravel.ui.base.CommonWebViewActivity;
import cn.vellara.biztravel.ui.order.SubOrderListFragment;
import cn.vellara.biztravel.utils.DLog;
import cn.vellara.biztravel.utils.PreferenceHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HCJSBridge {

    private WebView mWebview;
    private Activity mActivity;
    /**
     * Callback of the latest select_contact request, kept until SelectContactCallback answers; a
     * newer request replaces it.
     */
    private JSCallback contactCallback;
    private JSBridgeListener bridgeListener;

    public HCJSBridge(Activity activity, WebView   webView) {
        this.mActivity = activity;
        this.mWebview = webView;
    }

    @JavascriptInterface
    public void postMessage(String jsonString) {
        try {
            JSONObject msgparam = new JSONObject(jsonString);
            String action = msgparam.optString("action");
            JSONObject actionParam = msgparam.optJSONObject("param");
            final String callbackid = msgparam.optString("callbackid");
            // Only methods declared here with exactly (JSONObject, JSCallback) parameters match; a
            // missing action gives an empty name and ends in NoSuchMethodException, which is
            // logged.
            Method m = getClass().getDeclaredMethod(action, JSONObject.class, JSCallback.class);
            // Example: {"action":"set_title","param":{"title":"Trip"},"callbackid":"7"} runs
            // set_title; any exception thrown inside the action, such as a null param dereference,
            // surfaces as InvocationTargetException.
            m.invoke(HCJSBridge.this, actionParam, new JSCallback() {
                @Override
                public void onJSCallbackCall(final JSONObject paramJSON) {
                    // Without a callbackid the page expects no reply, so the result is dropped.
                    if (!TextUtils.isEmpty(callbackid)) {
                        // evaluateJavascript must run on the WebView's thread, hence the post.
                        mWebview.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject callbackObject = new JSONObject();
                                    callbackObject.put("callbackid", callbackid);
                                    // With a null result, org.json's put drops the key, so the
                                    // page receives only the callbackid.
                                    callbackObject.put("data", paramJSON);

                                    mWebview.evaluateJavascript(String.format("callbackFromNative(%s)", callbackObject.toString()), null);
                                } catch (JSONException e) {
                                    DLog.e(e.toString());
                                }
                            }
                        });

                    }
                }
            });
        } catch (InvocationTargetException e) {
            DLog.e(e.getTargetException().toString());
        } catch (JSONException | NoSuchMethodException | IllegalAccessException e) {
            DLog.e(e.toString());
        }
    }


    //*********************** hcjsbridge methods start **********************//

    /**
     * 获取token
     *
     * @param param    JSONObject
     * @param callback JSCallback
     */
    public void gettoken(JSONObject param, final JSCallback callback) {
        final UserCenter uc = UserCenter.getInstance(mActivity);
        final JSONObject resultJSON = new JSONObject();
        // 只有与WebBaseUrl同源的页面才能拿到token；WebView只能在主线程读取当前地址
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                // A null current URL becomes the text "null", whose parsed host is null, so the
                // check fails.
                Uri page = Uri.parse(String.valueOf(mWebview.getUrl())), base = Uri.parse(Urls.WebBaseUrl);
                if (base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                        && base.getScheme().equalsIgnoreCase(page.getScheme()) && base.getPort() == page.getPort()) {
                    try {
                        resultJSON.put("token", uc.getToken());
                    } catch (JSONException e) {
                        DLog.e(e.toString());
                    }
                }
                // Called whether or not the origin matched, so a foreign page receives an empty
                // object instead of silence.
                callback.onJSCallbackCall(resultJSON);
            }
        });
    }

    /**
     * token过期
     *
     * @param param    JSONObject
     * @param callback JSCallback
     */
    public void token_expired(JSONObject param, JSCallback callback) {
        // Receivers registered for TOKEN_EXPIRE_EVENT in this process react to the expiry.
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(UserCenter.TOKEN_EXPIRE_EVENT));
        callback.onJSCallbackCall(null);
    }

    /**
     * 打开新页面
     *
     * @param param    JSONObject
     * @param callback JSCallback
     */
    public void newpage(JSONObject param, JSCallback callback) {
        String urlParam = param.optString("url");
        boolean with_nav_bar = param.optBoolean("with_nav_bar");
        // An empty url opens nothing but the page is still answered.
        if (!TextUtils.isEmpty(urlParam)) {
            Intent intent = new Intent(mActivity, CommonWebViewActivity.class);
            intent.putExtra(CommonWebViewActivity.PARAM_URL, urlParam);
            intent.putExtra(CommonWebViewActivity.PARAM_WITHNAV, with_nav_bar);
            mActivity.startActivity(intent);
        }
        callback.onJSCallbackCall(null);
    }

    /**
     * finish
     *
     * @param param    JSONObject
     * @param callback JSCallback
     */
    public void finish(JSONObject param, JSCallback callback) {
        // No callback is sent, as the page is going away.
        mActivity.finish();
    }

    /**
     * refresh
     *
     * @param param    JSONObject
     * @param callback JSCallback
     */
    public void refresh(JSONObject param, JSCallback callback) {
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                mWebview.reload();
            }
        });
    }

    /**
     * alert
     *
     * @param param    JSONObject
     * @param callback JSCallback
     */
    public void show_alert(JSONObject param, JSCallback callback) {
        JSONArray btns = param.optJSONArray("btns");
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(param.optString("title"))
                .setMessage(param.optString("msg"));


        // Only the first two labels are used: index 0 becomes the positive button and index 1 the
        // negative one; further entries are ignored.
        if (btns != null && btns.length() > 0) {
            builder.setPositiveButton(btns.optString(0), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        JSONObject resultJSON = new JSONObject();
                        resultJSON.put("btnindex", 0);
                        callback.onJSCallbackCall(resultJSON);
                    } catch (JSONException e) {
                        DLog.e(e.toString());
                    }
                }
            });
            if (btns.length() > 1) {
                builder.setNegativeButton(btns.optString(1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            JSONObject resultJSON = new JSONObject();
                            resultJSON.put("btnindex", 1);
                            callback.onJSCallbackCall(resultJSON);
                        } catch (JSONException e) {
                            DLog.e(e.toString());
                        }
                    }
                });
            }
        } else {
            // With no labels given, a single OK button still reports btnindex 0.
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        JSONObject resultJSON = new JSONObject();
                        resultJSON.put("btnindex", 0);
                        callback.onJSCallbackCall(resultJSON);
                    } catch (JSONException e) {
                        DLog.e(e.toString());
                    }
                }
            });
        }

        // Dismissing the dialog without pressing a button sends no reply.
        builder.show();
    }

    /**
     * set_title
     * 设置标题栏标题
     *
     * @param param    JSONObject
     * @param callback JSCallback
     */
    public void set_title(JSONObject param, JSCallback callback) {
        final String title = param.optString("title");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.setTitle(title);
            }
        });
    }

    /**
     * update_userinfo
     * 更新用户信息
     *
     * @param param    JSONObject
     * @param callback JSCallback
     */
    public void update_userinfo(JSONObject param, JSCallback callback) {
        UserCenter uc = UserCenter.getInstance(mActivity);
        // Passes null to updateUserInfo and sends no reply to the page.
        uc.updateUserInfo(null);
    }

    /**
     * update_order_list
     * 更新订单列表数据
     *
     * @param param    JSONObject
     * @param callback JSCallback
     */
    public void update_order_list(JSONObject param, JSCallback callback) {
        // Sets a flag that the order list fragment reads; nothing is reloaded here.
        SubOrderListFragment.Companion.setNeedRefresh(true);
    }

    /**
     * 获取当前页面的url
     * @param param JSONObject
     * @param callback JSCallback
     */
    public void get_now_url(JSONObject param, JSCallback callback){
        JSONObject resultJSON = new JSONObject();
        try {
            PreferenceHelper preferenceHelper=new PreferenceHelper(mActivity);

            // Returns the URL stored under this preference key, or an empty string if none was
            // saved.
            resultJSON.put("url",preferenceHelper.getStringKey("cn.vellara.biztravel.nowurl.key",""));
            callback.onJSCallbackCall(resultJSON);
        } catch (JSONException e) {
            DLog.e(e.toString());
        }

    }

    /**
     * 选择联系人
     *
     * @param param    JSONObject
     * @param callback JSCallback
     */
    public void select_contact(JSONObject param, JSCallback callback) {
        this.contactCallback = callback;
        if (bridgeListener != null) {
            // With no listener set, the request is stored but the page never gets an answer.
            bridgeListener.SelectContactListener();
        }
    }

    /**
     * 选择联系人callback
     *
     * @param phoneno
     */
    public void SelectContactCallback(String name, String phoneno) throws JSONException {
        // Does nothing unless select_contact ran first; the stored callback is not cleared, so
        // each later call replies again through it.
        if (this.contactCallback != null) {
            JSONObject resultJSON = new JSONObject();
            resultJSON.put("name", name);
            resultJSON.put("phoneno", phoneno);
            contactCallback.onJSCallbackCall(resultJSON);
        }
    }

    //*********************** hcjsbridge methods end **********************//

    /**
     * js桥回调
     */
    interface JSCallback {
        /**
         * Receives the result of an action; a null argument means an answer with no data.
         */
        void onJSCallbackCall(JSONObject paramJSON);
    }

    /**
     * Must be set before pages call select_contact for the contact picker to open.
     */
    public void setBridgeListener(JSBridgeListener bridgeListener) {
        this.bridgeListener = bridgeListener;
    }

    public interface JSBridgeListener{
        /**
         * 选择联系人事件
         */
        void SelectContactListener();
    }
}
