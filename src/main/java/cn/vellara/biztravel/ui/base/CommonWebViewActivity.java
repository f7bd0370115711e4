/*
 * Hosts a web view fragment declared in its layout and configures the screen from intent extras
 * for URL, title and toolbar visibility. Both the toolbar back button and the system back key go
 * to goBackAndClose. That method hands back handling to the fragment when one is present, and
 * otherwise finishes.
 */
package cn.vellara.biztravel.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import cn.vellara.biztravel.R;

public class CommonWebViewActivity extends BaseActivity{
    
    private CommonWebViewFragment webFragment;

    private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //开启硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        
        setContentView(R.layout.activity_common_webview);

        // The toolbar shows unless the caller passes false. addSupportBar has to come after
        // setContentView and before the toolbar is hidden, because it is the call that assigns
        // toolbar.
        showNavBar = getIntent().getBooleanExtra(PARAM_WITHNAV, true);
        addSupportBar();
        if (!showNavBar){
            toolbar.setVisibility(View.GONE);
        }

        // Read from the PARAM_URL extra; this is null when the extra is absent.
        url = getIntent().getStringExtra(PARAM_URL);
        setTitle(getIntent().getStringExtra(PARAM_TITLE));

        manager = getSupportFragmentManager();

        // Null when the layout has no webview_fragment, in which case back simply finishes the
        // activity.
        webFragment = (CommonWebViewFragment) manager.findFragmentById(R.id.webview_fragment);
    }

    @Override
    public void btnCloseClick() {
        goBackAndClose();
    }

    @Override
    public void onBackPressed() {
        goBackAndClose();
    }

    /**
     * Back handling is delegated to the fragment's onBackClick; finish is only the fallback.
     */
    private void goBackAndClose(){
        if (webFragment !=null){
            webFragment.onBackClick();
        }else {
            finish();
        }
    }
    public static String PARAM_URL = "param_url";
    public static String PARAM_TITLE = "param_title";
    public static String PARAM_WITHNAV = "param_with_nav";

    protected boolean showNavBar;

    protected String url;
}
