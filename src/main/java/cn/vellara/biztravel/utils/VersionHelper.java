/*
 * Asks the server whether a newer app version exists and, if one does, shows an update dialog.
 * checkVersion posts the device type and the installed version as JSON. The reply's numeric
 * version is compared with PackageUtils.getAppVersion, and the dialog's update button opens the
 * returned URL with an ACTION_VIEW intent. A forced update makes the dialog non-cancelable and, on
 * click, also sends the local finish-all broadcast.
 */
package cn.vellara.biztravel.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.vellara.biztravel.common.Urls;
import cn.vellara.biztravel.ui.base.BaseActivity;
import cn.vellara.biztravel.ui.common.VersionUpdateDialog;
import cn.vellara.biztravel.utils.http.HttpRequest;
import cn.vellara.biztravel.utils.http.JSONObjectCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 更新检查类
 *
 */
public class VersionHelper {

    BaseActivity mActivity;
    public long mLastCheckUpdate = 0;

    public VersionHelper(BaseActivity activity){
        this.mActivity = activity;
    }

    /**
     * 版本号检查
     */
    public void checkVersion(){
        // The request body carries device "Android" and the installed version; the call is
        // enqueued and the reply handled in onResponse below.
        HttpRequest.post(Urls.VersionCheckUrl).addJsonParamer("device","Android").addJsonParamer("version", PackageUtils.getAppVersion(mActivity)).build(mActivity).enqueue(new JSONObjectCallback() {
            @Override
            public void onResponse(Call call, JSONObject url, Response response) {
                JSONObject data = url.optJSONObject("data");
                // A reply without a data object carries no update information, so nothing is
                // shown.
                if(data == null){
                    return;
                }

                // optDouble returns NaN when version is missing or not numeric, and NaN > x is
                // false, so no dialog appears in that case.
                if(data.optDouble("version") > PackageUtils.getAppVersion(mActivity)){
                    final String downUrl = data.optString("URL");
                    final String remark = data.optString("remark");
                    final boolean isForceUpdate = data.optBoolean("isForce2Update");
                    VersionUpdateDialog dlg = new VersionUpdateDialog(mActivity);
                	// A forced update both blocks cancelling and tells the dialog it is forced.
                	dlg.setCancelable(!isForceUpdate);
                    dlg.setForceUpdate(isForceUpdate);
                    dlg.updateRemark(remark);
                    dlg.setOnUpdateClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
                            mActivity.startActivity(intent);
                            // After the download view is launched, a forced update sends the
                            // finish-all local broadcast; what closes depends on the receivers
                            // registered for that action.
                            if(isForceUpdate){
                                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("cn.vellara.biztravel.finish_all.BROADCAST_ACTION"));
                            }
                        }
                    });
                    dlg.show();
                }

            }

        });


    }

}
