/*
 * Base screen for the app's activities. onCreate styles the status bar and subscribes to the local
 * token-expiry broadcast, which onDestroy unsubscribes, and onResume/onPause report page sessions
 * to Umeng analytics. Subclasses set their layout and then call addSupportBar to wire up the
 * shared toolbar, back button and title. setTitle may run before or after that, because the title
 * is cached in mTitle. callPhone shows a confirmation popup and dials the stored number when its
 * first button is tapped.
 */
package cn.vellara.biztravel.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.vellara.biztravel.R;
import cn.vellara.biztravel.common.UserCenter;
import cn.vellara.biztravel.ui.user.LoginActivity;
import cn.vellara.biztravel.utils.RomUtils;
import cn.vellara.biztravel.utils.popwindow.PopWindowListener;
import cn.vellara.biztravel.utils.popwindow.PopWindowUtils;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity{

    public static final String FINISH_ALL_ACTION = "cn.vellara.biztravel.finish_all.BROADCAST_ACTION";

    /**
     * Created along with the activity on the main thread, so tasks posted to it run on the UI
     * thread.
     */
    protected Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // A light status bar makes the status icons dark, so they stay visible on the white bar
        // set next.
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);

        getWindow().setStatusBarColor(Color.WHITE);

        if (RomUtils.isEmui()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Registered with LocalBroadcastManager, so only in-process broadcasts with
        // TOKEN_EXPIRE_EVENT reach it. The same instance is unregistered in onDestroy, and the two
        // calls must stay paired.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onTokenExpireEventRecived();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter(UserCenter.TOKEN_EXPIRE_EVENT));
    }

    /**
     * By default an expired token just closes the screen; subclasses override this to react
     * differently.
     */
    protected void onTokenExpireEventRecived(){
        finish();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    Toolbar toolbar;

    BroadcastReceiver broadcastReceiver;

    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Must run after setContentView, because it looks up toolbar, layout_toolbar, img_back and
     * tv_title in the inflated layout. A title passed to setTitle earlier is applied here.
     */
    protected void addSupportBar(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layoutToolbar = findViewById(R.id.layout_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCloseClick();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(mTitle))
            tvTitle.setText(mTitle);
    }

    public void btnCloseClick(){
        finish();
    }

    TextView tvTitle;

    View layoutToolbar;

    private String mTitle;

    @Override
    public void setTitle(CharSequence title) {
        // The cast means only String titles or null are accepted. The value is kept so that
        // addSupportBar can apply it if the title view does not exist yet.
        mTitle = (String) title;
        if(tvTitle!=null)
            tvTitle.setText(title);
    }

    protected void gotoLogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    String phoneNO;
    /**
     * The number is kept in phoneNO because the listener reads it later, when the popup button is
     * tapped. The popup is anchored to the first child of the content frame.
     */
    public void callPhone(final String phone){
        phoneNO = phone;


        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        View contentView = parent.getChildAt(0);

        PopWindowUtils.Companion.with().setCallPhonePopWindow(this, (ViewGroup) contentView, "呼叫 "+phone);
        PopWindowUtils.Companion.with().setPopWindowOnclickListener(new PopWindowListener() {
            @Override
            public void popWindowFirstOnclick() {
                // 用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNO));
                // ACTION_CALL dials straight away without showing the dialer, which Android allows
                // only with the CALL_PHONE permission.
                startActivity(intent);
            }

            @Override
            public void popWindowSecondOnclick() {

            }
        });
    }
}
