/*
 * Base fragment that offers a main-thread Handler, a login shortcut and a call-confirmation popup.
 * The fragment itself is the popup listener: callPhone stores the number, and
 * popWindowFirstOnclick dials it later.
 */
package cn.vellara.biztravel.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import cn.vellara.biztravel.ui.user.LoginActivity;
import cn.vellara.biztravel.utils.popwindow.PopWindowListener;
import cn.vellara.biztravel.utils.popwindow.PopWindowUtils;

public class BaseFragment extends Fragment implements PopWindowListener{

    public Handler handler = new Handler();

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void gotoLogin(){
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    String phoneNO;
    public void callPhone(String phone){
        phoneNO = phone;

        // getView() is the popup anchor, so this must be called after the fragment's view has been
        // created.
        PopWindowUtils.Companion.with().setCallPhonePopWindow(getContext(), getView(), "呼叫 "+phone);
        PopWindowUtils.Companion.with().setPopWindowOnclickListener(this);
    }
    @Override
    public void popWindowFirstOnclick() {
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNO));
        // Dials the last number passed to callPhone; the second popup button is ignored.
        startActivity(intent);
    }

    @Override
    public void popWindowSecondOnclick() {
    }

}
