/*
 * Runs the home screen: a drawer whose header and menu change with the signed-in user, plus a home
 * fragment that is added once location permission is granted. onCreate registers with WeChat, sets
 * the theme and layout, asks for location permission and fills the drawer header. It then
 * registers two local broadcast receivers that refresh or reset that header when UserCenter
 * reports a user update, a logout or a token expiry. Most drawer entries check UserCenter login
 * first and either open a screen or send the user to login. Permission-gated methods run through
 * the PermissionsDispatcher-generated WithPermissionCheck calls, and both receivers are
 * unregistered in onDestroy.
 */
package cn.vellara.biztravel.ui.home.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.location.LocationManager
import cn.vellara.biztravel.ui.approval.ApprovalListActivity
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.contact.EmergencyContactActivity
import cn.vellara.biztravel.ui.my.MyInfor
import cn.vellara.biztravel.ui.my.SettingActivity
import cn.vellara.biztravel.ui.mypassengers.MyPassengersActivity
import cn.vellara.biztravel.ui.mywallet.MyWalletActivity
import cn.vellara.biztravel.ui.order.OrderListActivity
import cn.vellara.biztravel.ui.poormark.PoorMarkActivity
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.VersionHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * Makes PermissionsDispatcher generate the WithPermissionCheck helpers and the result handler for
 * the NeedsPermission methods below.
 */
@RuntimePermissions
class HomeActivity : BaseActivity() {

    /**
     * Assigned in onCreate and unregistered in onDestroy, so the activity must not be destroyed
     * before onCreate reaches these assignments.
     */
    lateinit var loginReceiver: BroadcastReceiver
    lateinit var logoutReceiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        // regist WXAPI
        WXAPIFactory.createWXAPI(this@HomeActivity, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID")

        // Set before super.onCreate and setContentView so that the inflated layout uses the
        // no-action-bar theme.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_hchome)

        // Runs requestMainPermission only after fine location is granted, so the home fragment and
        // location manager depend on that grant.
        requestMainPermissionWithPermissionCheck()

        // Must come after setContentView, because updateUserInfo looks up the drawer views by id.
        updateUserInfo()
        loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                updateUserInfo()
            }
        }
        // Any user-info update broadcast through UserCenter rebuilds the drawer header through
        // updateUserInfo.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, IntentFilter(UserCenter.USERINFOUPDATE_EVENT))

        val filter = IntentFilter()
        filter.addAction(UserCenter.TOKEN_EXPIRE_EVENT)
        filter.addAction(UserCenter.LOGOUT_ACTION)
        // Both logout and token expiry reset only the individual header views to the default
        // avatar and the "not logged in" label.
        logoutReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                findViewById<ImageView>(R.id.img_head).setImageResource(R.mipmap.ic_head_male) // 默认头像
                findViewById<TextView>(R.id.tv_username).text = "未登录"
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, filter)

        // Wires the drawer click handlers once; they read login state at click time, not here.
        initButton()

        // 检查版本更新
        val versionHelper = VersionHelper(this)
        versionHelper.checkVersion()
    }

    /**
     * Chooses the drawer header from UserCenter state: individual users get the personal panel
     * with standard and approval hidden; company users get the company panel with those entries
     * shown; logged-out users get the personal panel with placeholder text.
     */
    public fun updateUserInfo() {
        if (UserCenter.getInstance(this).isLogin()) {
            if (UserCenter.getInstance(this).currentUser.isIndividual) {
                findViewById<View>(R.id.layout_draw_user).visibility = View.VISIBLE
                findViewById<View>(R.id.layout_draw_company_user).visibility = View.GONE
                isIndividual(View.GONE)
                val usernameView = findViewById<TextView>(R.id.tv_username)
                // With a null or empty name, the phone number is shown through
                // StringUtils.phoneNum_hide instead.
                if (UserCenter.getInstance(this).currentUser.name.isNullOrEmpty()) {
                    usernameView.text = StringUtils.phoneNum_hide(UserCenter.getInstance(this).currentUser.phone)
                } else {
                    usernameView.text = UserCenter.getInstance(this).currentUser.name
                }
                val headView = findViewById<ImageView>(R.id.img_head)
                // Glide shows the placeholder while the icon loads and crops the result into a
                // circle.
                Glide.with(this)
                        .load(UserCenter.getInstance(this).currentUser.iconUrl)
                        .placeholder(R.mipmap.ic_home_avatar)
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(headView)
            } else {
                findViewById<View>(R.id.layout_draw_user).visibility = View.GONE
                findViewById<View>(R.id.layout_draw_company_user).visibility = View.VISIBLE
                isIndividual(View.VISIBLE)
                // 用户头像
                val companyHeadView = findViewById<ImageView>(R.id.img_company_user_head)
                Glide.with(this)
                        .load(UserCenter.getInstance(this).currentUser.iconUrl)
                        .placeholder(R.mipmap.ic_home_avatar)
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(companyHeadView)
                // 用户名
                val companyUsernameView = findViewById<TextView>(R.id.tv_company_username)
                if (UserCenter.getInstance(this).currentUser.name.isNullOrEmpty()) {
                    companyUsernameView.text = StringUtils.phoneNum_hide(UserCenter.getInstance(this).currentUser.phone)
                } else {
                    companyUsernameView.text = UserCenter.getInstance(this).currentUser.name
                }
                // 公司名
                val companyNameView = findViewById<TextView>(R.id.tv_company_name)
                // The company card also shows channel name, quota message and quota value, with
                // the value prefixed by "企业支付：".
                companyNameView.text = UserCenter.getInstance(this).currentUser.channelName
                // 加载差标信息
                val companyDescView = findViewById<TextView>(R.id.tv_company_desc)
                companyDescView.text = UserCenter.getInstance(this).currentUser.quotamsg
                // 用车限额
                val payLimitView = findViewById<TextView>(R.id.tv_pay_limit)
                payLimitView.text = "企业支付：" + UserCenter.getInstance(this).currentUser.quotaValue
            }
        } else {
            // 切换到个人侧边栏
            findViewById<View>(R.id.layout_draw_user).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_draw_company_user).visibility = View.GONE
            // 显示用户名
            val usernameView = findViewById<TextView>(R.id.tv_username)
            usernameView.text = "未登录"
            // 默认头像
            val headView = findViewById<ImageView>(R.id.img_head)
            headView.setImageResource(R.mipmap.ic_head_male)
        }
    }

    // 隐藏还是显示非个企互斥板块
    private fun isIndividual(isGone: Int) {
        // The argument is a View visibility constant applied to both entries, so GONE hides and
        // VISIBLE shows the standard and approval items together.
        findViewById<LinearLayout>(R.id.draw_standard).visibility = isGone
        findViewById<LinearLayout>(R.id.draw_approval).visibility = isGone
    }

    /**
     * Public so that other code can open the drawer, for example from the home fragment.
     */
    public fun openDraw() {
        findViewById<DrawerLayout>(R.id.draw_layout).openDrawer(Gravity.LEFT)
    }

    fun initButton() {
        // Each login-gated entry opens its screen and closes the drawer; when logged out,
        // gotoLogin is called and the drawer stays open.
        findViewById<LinearLayout>(R.id.draw_order).setOnClickListener {
            if (UserCenter.getInstance(this).isLogin()) {
                startActivity(Intent(this, OrderListActivity::class.java))
                findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(GravityCompat.START)
            } else {
                gotoLogin()
            }
        }
        findViewById<LinearLayout>(R.id.draw_approval).setOnClickListener {
            if (UserCenter.getInstance(this).isLogin()) {
                startActivity(Intent(this, ApprovalListActivity::class.java))
                findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(GravityCompat.START)
            } else {
                gotoLogin()
            }
        }
        findViewById<LinearLayout>(R.id.draw_standard).setOnClickListener {
            if (UserCenter.getInstance(this).isLogin()) {
                startActivity(Intent(this, PoorMarkActivity::class.java))
                findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(GravityCompat.START)
            } else {
                gotoLogin()
            }
        }
        findViewById<LinearLayout>(R.id.draw_passenger).setOnClickListener {
            if (UserCenter.getInstance(this).isLogin()) {
                startActivity(Intent(this, MyPassengersActivity::class.java))
                findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(GravityCompat.START)
            } else {
                gotoLogin()
            }
        }
        findViewById<LinearLayout>(R.id.draw_wallet).setOnClickListener {
            if (UserCenter.getInstance(this).isLogin()) {
                startActivity(Intent(this, MyWalletActivity::class.java))
                findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(GravityCompat.START)
            } else {
                gotoLogin()
            }
        }
        findViewById<LinearLayout>(R.id.draw_contact).setOnClickListener {
            if (UserCenter.getInstance(this).isLogin()) {
                // 紧急联系人
                startActivity(Intent(this, EmergencyContactActivity::class.java))
                findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(GravityCompat.START)
            } else {
                gotoLogin()
            }
        }
        // Not gated on login; opens a bottom sheet with a close button and two helpline rows.
        findViewById<LinearLayout>(R.id.draw_hotline).setOnClickListener {
            // 拨打在线客服
            val helpLineDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
            helpLineDialog.setContentView(R.layout.content_helpline)

            // The lookup goes through the dialog's content view and can return null, hence the
            // safe calls.
            helpLineDialog.findViewById<Button>(R.id.btn_helpline_dialog_close)?.setOnClickListener {
                helpLineDialog.dismiss()
            }

            helpLineDialog.findViewById<View>(R.id.layout_domestic_helpline)?.setOnClickListener {
                // The sheet is dismissed right away, whether or not CALL_PHONE has been granted
                // yet; the call itself happens only after the grant.
                callHelplineWithPermissionCheck(0)
                helpLineDialog.dismiss()
            }
            helpLineDialog.findViewById<View>(R.id.layout_intl_helpline)?.setOnClickListener {
                callHelplineWithPermissionCheck(1)
                helpLineDialog.dismiss()
            }

            helpLineDialog.show()
        }
        // Settings opens without a login check.
        findViewById<LinearLayout>(R.id.draw_setting).setOnClickListener {
            // 设置
            val intent = Intent(this, SettingActivity::class.java)
            startActivity(intent)
            findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(GravityCompat.START)
        }
        findViewById<View>(R.id.layout_draw_company_user).setOnClickListener {
            // 查看用户信息
            if (UserCenter.getInstance(this).isLogin()) {
                val intent = Intent(this, MyInfor::class.java)
                startActivity(intent)
                findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(GravityCompat.START)
            } else {
                gotoLogin()
            }
        }
        findViewById<View>(R.id.layout_draw_user).setOnClickListener {
            // 个人设置
            if (UserCenter.getInstance(this).isLogin()) {
                val intent = Intent(this, MyInfor::class.java)
                startActivity(intent)
                findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(GravityCompat.START)
            } else {
                gotoLogin()
            }
        }
    }

    // 拨打在线客服
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun callHelpline(type: Int) {
        // Type 0 picks the domestic helpline string; any other value, including 1, picks
        // R.string.helpline_init.
        val number = if (type == 0) resources.getString(R.string.helpline) else resources.getString(R.string.helpline_init)
        callPhone(number)
    }

    /**
     * Back first closes an open drawer and only leaves the activity when the drawer is already
     * closed.
     */
    override fun onBackPressed() {
        // 侧边栏
        if (findViewById<DrawerLayout>(R.id.draw_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(GravityCompat.START)
        } else
            super.onBackPressed()
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public fun requestMainPermission() {
        // start location manager
        LocationManager.getInstance(applicationContext)

        // After recreation the fragment manager restores the existing fragment, so this check
        // keeps a second HomeFragment from being added to the container.
        if (supportFragmentManager.findFragmentById(R.id.home_fragment) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.home_fragment, HomeFragment())
            transaction.commit()
        }
    }

    /**
     * Without this override the permission results would never reach the generated code, and the
     * gated methods would not run after the user grants access.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument overload is the PermissionsDispatcher-generated handler that calls the
        // NeedsPermission method on grant.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver)
    }

    /**
     * The empty override replaces the base class handler, so on this screen a token expiry only
     * triggers the logout receiver's header reset.
     */
    override fun onTokenExpireEventRecived() {
        // disable token expire
    }
}
