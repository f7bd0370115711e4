/*
 * Settings screen for saving a home and a company address, clearing caches, opening About,
 * checking for updates, resetting the password and logging out. Each address is stored in
 * preferences as the JSON string returned by PoiSelectActivity, and only its "address" field is
 * shown. Tapping an address opens the picker directly if nothing is stored; if one is stored and
 * the user is logged in, it opens a two-option pop window instead. The picker's result returns
 * through onActivityResult, matched by request code, and is then saved, displayed and announced
 * with a local broadcast. onClickItem is the state that onClick shares with the pop window
 * callbacks, which read it to know which address they act on.
 */
package cn.vellara.biztravel.ui.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Constants
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.base.CommonWebViewActivity
import com.vellara.library.utils.dialog.HCDialog
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.ui.common.selector.PoiSelectActivity
import cn.vellara.biztravel.ui.user.ResetPwdActivity
import cn.vellara.biztravel.utils.FileUtils
import cn.vellara.biztravel.utils.PreferenceHelper
import cn.vellara.biztravel.utils.VersionHelper
import cn.vellara.biztravel.utils.popwindow.PopWindowListener
import cn.vellara.biztravel.utils.popwindow.PopWindowUtils

import com.bumptech.glide.Glide
import com.tencent.sonic.sdk.SonicEngine

import java.io.File

import org.json.JSONObject

class SettingActivity: BaseActivity(), View.OnClickListener,PopWindowListener {
    companion object {
        /**
         * Action of the local broadcast sent whenever a saved address is set or cleared, so other
         * listeners can reload it.
         */
        val ADDRESS_CHANGE_NOTICICATION = "cn.vellara.biztravel.address.change"
        /**
         * Preference key for the home address JSON; an empty string means no address is stored.
         */
        val HOME_ADDRESS_KEY = "cn.vellara.biztravel.home.address"
        val COMPANY_ADDRESS_KEY = "cn.vellara.biztravel.company.address"
    }

    // Which address the pop window acts on: 1 = company, 2 = home
    var onClickItem: Int = 0
    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to choose
     * which key and TextView receive the picked address.
     */
    private val HOME_POI_REQUEST_ID = 4
    private val COMPANY_POI_REQUEST_ID = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        addSupportBar()
        // Must run after setContentView, because it writes into tv_cache_size.
        showCacheSize()

        val mTitleTextView = findViewById<TextView>(R.id.toolbar_title)
        mTitleTextView.text = getString(R.string.setup)

        val mCloseImageButton = findViewById<ImageButton>(R.id.btn_close)
        // Routed to onClick, where btn_close simply finishes the activity.
        mCloseImageButton?.setOnClickListener(this)

        // Both address views share this activity's onClick, which branches on the view id.
        findViewById<TextView>(R.id.set_company_address_tv)?.setOnClickListener(this)
        findViewById<TextView>(R.id.set_home_address_tv)?.setOnClickListener(this)

        // Makes this activity receive pop window option taps; popWindowFirstOnclick and
        // popWindowSecondOnclick then act on whichever address onClickItem names.
        PopWindowUtils.with().setPopWindowOnclickListener(this)
        // The stored value is picker JSON, so only its "address" field is shown, e.g.
        // {"address":"X"} displays X; with nothing stored the view keeps its layout text.
        var home_address_tv = PreferenceHelper(this).getStringKey(HOME_ADDRESS_KEY,"")
        if(!home_address_tv.isNullOrEmpty()){
            var jsonObject = JSONObject(home_address_tv)
            val cityName = jsonObject.optString("cityName")
            val address = jsonObject.optString("address")
            val addressDetail = jsonObject.optString("addressDetail")
            home_address_tv= address
            findViewById<TextView>(R.id.set_home_address_tv).text = home_address_tv
        }
        // Same handling as the home address, applied to the company key and view.
        var company_address_tv = PreferenceHelper(this).getStringKey(COMPANY_ADDRESS_KEY,"")
        if(!company_address_tv.isNullOrEmpty()){
            var jsonObject = JSONObject(company_address_tv)
            val cityName = jsonObject.optString("cityName")
            val address = jsonObject.optString("address")
            val addressDetail = jsonObject.optString("addressDetail")
            company_address_tv= address
            findViewById<TextView>(R.id.set_company_address_tv).text = company_address_tv
        }

        findViewById<RelativeLayout>(R.id.layout_clear_cache)
                .setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Clearing only starts after the dialog's yes branch; onNoClick does
                        // nothing.
                        HCDialog(this@SettingActivity)
                                .setTitle(getString(R.string.click_clear))
                                .setOnHCDialogClickListener(object :HCDialog.onHCDialogClickListener{
                                    override fun onYesClick() {

                                        // The loading dialog stays up until the UI-thread step
                                        // below has finished and dismisses it.
                                        val loadingDialog = HCLoadingDialog(this@SettingActivity)
                                        loadingDialog.show()

                                        // Glide requires clearDiskCache to run off the main
                                        // thread, so disk clearing happens on this worker thread
                                        // before posting back to the UI thread.
                                        Thread(object : Runnable {
                                            override fun run() {
                                                // The Sonic cache is cleared only when
                                                // isGetInstanceAllowed reports true, so getInstance
                                                // is not called otherwise.
                                                if (SonicEngine.isGetInstanceAllowed()) {
                                                    SonicEngine.getInstance().cleanCache()
                                                }
                                                Glide.get(this@SettingActivity).clearDiskCache()
                                                // Glide's clearMemory and creating a WebView both
                                                // need the main thread, so the remaining steps run
                                                // here.
                                                runOnUiThread(object : Runnable {
                                                    override fun run() {
                                                        Glide.get(this@SettingActivity).clearMemory()
                                                        WebView(this@SettingActivity).clearCache(true)
                                                        val cookieManager = CookieManager.getInstance()
                                                        // removeAllCookies with a null callback completes
                                                        // asynchronously; flush writes the cookie store to
                                                        // persistent storage.
                                                        cookieManager.removeAllCookies(null)
                                                        cookieManager.flush()
                                                        // Re-measures only the Glide disk folder, which the
                                                        // worker thread has already emptied, so the label
                                                        // shows the reduced size.
                                                        showCacheSize()
                                                        loadingDialog.dismiss()
                                                    }
                                                })
                                            }
                                        }).start()
                                    }

                                    override fun onNoClick() {
                                    }
                                })
                                .show()
                    }
                })

        findViewById<RelativeLayout>(R.id.layout_about)
                .setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        startActivity(Intent(this@SettingActivity, AboutActivity::class.java))
                    }
                })

        findViewById<RelativeLayout>(R.id.layout_check_update)
                .setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // In debug builds this row opens a fixed test page in
                        // CommonWebViewActivity instead of running the version check.
                        if(Constants.isDebug){
                            val intent = Intent(this@SettingActivity, CommonWebViewActivity::class.java)
                            intent.putExtra(CommonWebViewActivity.PARAM_URL, "https://app-test.example/bridge-test.html")
                            startActivity(intent)
                        }else {
                            val versionHelper = VersionHelper(this@SettingActivity)
                            versionHelper.checkVersion()
                        }
                    }
                })
        val userCenter = UserCenter.getInstance(this)
        // The logout and reset-password rows are shown and wired only for a logged-in user;
        // otherwise they keep their layout visibility.
        if(userCenter.isLogin) {
            findViewById<TextView>(R.id.tv_logout).visibility = View.VISIBLE;
            findViewById<TextView>(R.id.tv_logout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    HCDialog(this@SettingActivity)
                            .setTitle(getString(R.string.exit_login))
                            .setOnHCDialogClickListener(object : HCDialog.onHCDialogClickListener {
                                override fun onYesClick() {
                                    UserCenter
                                            .getInstance(this@SettingActivity)
                                            .logout()
                                    // Closing the screen after logout leaves no logged-in-only
                                    // rows visible.
                                    finish()
                                }

                                override fun onNoClick() {

                                }
                            })
                            .show()
                }
            })
            findViewById<RelativeLayout>(R.id.layout_reset_pwd).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layout_reset_pwd).setOnClickListener{
               val intent = Intent(this@SettingActivity, ResetPwdActivity::class.java)
                // Passes a fixed title string to ResetPwdActivity in the "title" extra.
                intent.putExtra("title","修改密码")
                startActivity(intent)
            }
        }

    }

    /**
     * Measures cacheDir/image_manager_disk_cache, Glide's default internal disk cache folder, and
     * formats the byte count with readableFileSize.
     */
    fun showCacheSize(){
        var s: String = FileUtils.readableFileSize(FileUtils.getFolderSize(File(cacheDir, "image_manager_disk_cache")))
        findViewById<TextView>(R.id.tv_cache_size).text =s;
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves the stored address, the text and the
     * listeners untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == HOME_POI_REQUEST_ID){
            if (resultCode == Activity.RESULT_OK) {
               var address_json =  data?.getStringExtra("address")
                // The whole JSON string is stored, not just the shown field, so onCreate can parse
                // it again on the next launch.
                PreferenceHelper(this).setStringKey(HOME_ADDRESS_KEY, address_json)

                var jsonObject = JSONObject(address_json)
                val cityName = jsonObject.optString("cityName")
                val address = jsonObject.optString("address")
                findViewById<TextView>(R.id.set_home_address_tv).text = address

                // Sent only after the preference is written, so a listener that reads
                // HOME_ADDRESS_KEY gets the new value.
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(Intent(ADDRESS_CHANGE_NOTICICATION))
            }
        }else if(requestCode == COMPANY_POI_REQUEST_ID){
            if (resultCode == Activity.RESULT_OK) {
                var address_json =  data?.getStringExtra("address")
                PreferenceHelper(this).setStringKey(COMPANY_ADDRESS_KEY, address_json)

                var jsonObject = JSONObject(address_json)
                val cityName = jsonObject.optString("cityName")
                val address = jsonObject.optString("address")
                findViewById<TextView>(R.id.set_company_address_tv).text = address
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(Intent(ADDRESS_CHANGE_NOTICICATION))
            }
        }
    }

    /**
     * Handles the close button and both address views; other ids fall through the when and do
     * nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_close -> {
                finish()
            }
            // With a stored company address, a logged-in user gets a modify/delete pop window and
            // a logged-out user is sent to login; with none stored, the picker opens directly.
            R.id.set_company_address_tv -> {
                var company_address_tv = PreferenceHelper(this).getStringKey(COMPANY_ADDRESS_KEY,"")
                // Checks the stored preference with isBlank, not the TextView text, so a cleared
                // entry ("") counts as no address.
                if(!company_address_tv.isBlank()) {
                    val userCenter = UserCenter.getInstance(this)
                    if (userCenter.isLogin) {
                        // Set before the pop window is shown so the callbacks act on the company
                        // address.
                        onClickItem = 1
                        PopWindowUtils.with()
                                .setPopWindow(this, findViewById(R.id.ll_layout), getString(R.string.modify_company_address), getString(R.string.delete_company_address))

                        PopWindowUtils.with()
                                .setSecondTextColor(ContextCompat.getColor(this, R.color.color_FF3400))
                    }else{
                        gotoLogin()
                    }
                }else{
                    val intent = Intent(this, PoiSelectActivity::class.java)
                    // Hint passed to the picker: the current trimmed text if any, e.g. "  X "
                    // becomes "X"; otherwise the select_company_address prompt.
                    if(findViewById<TextView>(R.id.set_company_address_tv).text.toString().trim().isNotEmpty()){
                        intent.putExtra("hint", findViewById<TextView>(R.id.set_company_address_tv).text.toString().trim())
                    }else {
                        intent.putExtra("hint", getString(R.string.select_company_address))
                    }
                    startActivityForResult(intent, COMPANY_POI_REQUEST_ID)
                }

            }
            // Mirrors the company branch, using the home key, the home strings and
            // HOME_POI_REQUEST_ID.
            R.id.set_home_address_tv -> {
                var home_address_tv = PreferenceHelper(this).getStringKey(HOME_ADDRESS_KEY,"")
                if(!home_address_tv.isBlank()) {
                    val userCenter = UserCenter.getInstance(this)
                    if (userCenter.isLogin) {
                        PopWindowUtils.with()
                                .setPopWindow(this, findViewById(R.id.ll_layout), getString(R.string.modify_home_address), getString(R.string.delete_home_address))
                        PopWindowUtils.with()
                                .setSecondTextColor(ContextCompat.getColor(this, R.color.color_FF3400))
                        // Marks the home address as the target for the pop window callbacks.
                        onClickItem = 2
                    }else{
                        gotoLogin()
                    }
                }else{
                    val intent = Intent(this, PoiSelectActivity::class.java)
                    if(findViewById<TextView>(R.id.set_home_address_tv).text.toString().trim().isNotEmpty()){
                        intent.putExtra("hint", findViewById<TextView>(R.id.set_home_address_tv).text.toString().trim())
                    }else {
                        intent.putExtra("hint", getString(R.string.select_home_address))
                    }
                    startActivityForResult(intent, HOME_POI_REQUEST_ID)
                }


            }
        }
    }

    /**
     * First pop option ("modify") reopens the picker for the address named by onClickItem; while
     * onClickItem is still 0, neither branch matches and nothing happens.
     */
    override fun popWindowFirstOnclick() {
        when (onClickItem) {
            1 ->{
                // Builds the picker hint the same way as in onClick, from the current text or the
                // select prompt.
                val intent = Intent(this, PoiSelectActivity::class.java)
                if(findViewById<TextView>(R.id.set_company_address_tv).text.toString().trim().isNotEmpty()){
                    intent.putExtra("hint", findViewById<TextView>(R.id.set_company_address_tv).text.toString().trim())
                }else {
                    intent.putExtra("hint", getString(R.string.select_company_address))
                }
                startActivityForResult(intent, COMPANY_POI_REQUEST_ID)
            }
            2 ->{
                val intent = Intent(this, PoiSelectActivity::class.java)
                if(findViewById<TextView>(R.id.set_home_address_tv).text.toString().trim().isNotEmpty()){
                    intent.putExtra("hint", findViewById<TextView>(R.id.set_home_address_tv).text.toString().trim())
                }else {
                    intent.putExtra("hint", getString(R.string.select_home_address))
                }
                startActivityForResult(intent, HOME_POI_REQUEST_ID)
            }
        }
    }

    /**
     * Second pop option ("delete") writes an empty string rather than removing the key, so
     * onCreate and onClick both treat the address as absent. It then clears the shown text and
     * broadcasts the change.
     */
    override fun popWindowSecondOnclick() {
        when (onClickItem) {
            1 ->{
                PreferenceHelper(this).setStringKey(COMPANY_ADDRESS_KEY, "")
                findViewById<TextView>(R.id.set_company_address_tv).text = ""
                // Receivers are told of a deletion through the same action as an update, so they
                // must read the key again to tell the two apart.
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(Intent(ADDRESS_CHANGE_NOTICICATION))
            }
            2 ->{
                PreferenceHelper(this).setStringKey(HOME_ADDRESS_KEY, "")
                findViewById<TextView>(R.id.set_home_address_tv).text = ""
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(Intent(ADDRESS_CHANGE_NOTICICATION))
            }
        }
    }
}
