/*
 * Hosts an H5 page in a WebView and links it to the app in both directions. On start it reads
 * saved user fields from the "userInfo" preferences, configures the WebView, loads the main H5 URL
 * and starts location updates. Each location fix and each finished page load is pushed into the
 * page as javascript: URLs that call page functions such as getlatitude. The page calls back
 * through the "myObj" interface to log out or ask for location. Identity fields reach only pages
 * whose scheme, host and port match the main URL, and file inputs are served by an image chooser
 * whose result goes back through the pending WebView callback.
 */
package com.vellara.biztravel.view.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.example.gaomap.map.MapInitUtils
import com.example.gaomap.map.MapLocationUtils
import com.vellara.biztravel.R
import cn.vellara.biztravel.common.UserCenter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import com.vellara.library.user.UserInstance
import com.vellara.library.config.Contans
import com.vellara.library.utils.WebViewHelper

/**
 * BaseActivity drives setup: getLayoutId supplies the layout and initData runs once to read
 * preferences, build the WebView and start location.
 */
class IframeActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * Both stay null until initData runs, so the getters below must not be called before it; they
     * unwrap their result with !!.
     */
    var pref: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    /**
     * Becomes non-null with the first fix and is never cleared here; onPageFinished uses it to
     * choose between calling the page's location functions with values or with no arguments.
     */
    private var currentLatLon: LatLng? = null

    /**
     * These starting values are replaced in the same step that sets currentLatLon, so the page
     * only ever receives values from a real fix.
     */
    private var longitude: Double = 116.397481
    private var latitude: Double = 39.909153
    private var bearing: Float = 0f
    /**
     * Request code sent with the location permission request in clickLocation.
     */
    private var MAP_PERMISSION_CODE = 10
    var isgetLocation: Boolean = true //是否定位？
    /**
     * Both location permissions, asked for when the page reports a tap on its location icon.
     */
    private var arr =
        arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")

    //布局中的WebView
    private val webView: WebView
        get() = findViewById(R.id.webView)


    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_iframe
    }

    /**
     * Order matters: pref must exist before the getters, and the getters fill token2, UserName,
     * ChannelName, userPhone and languageType, which onPageFinished later writes into page
     * scripts.
     */
    override fun initData() {

        pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
        editor = pref?.edit()
        getToken()
        getUserName2()
        getChannelName2()
        getuserPhone()
        getlanguageType()

        // On the first run goback is still null, since initwebview sets it, so this call does
        // nothing here.
        reload()
        initwebview()
        firstLocation()

    }

    /**
     * 首次进入app
     * 点击地图图标的定位
     */
    fun firstLocation() {

        MapLocationUtils.getInstance(MapInitUtils.context)
            .stopLocation()//先停止定位

        MapLocationUtils.getInstance(this)
            .startLocation()                   //开始定位
        MapLocationUtils.getInstance(this).getDefaultOption()

        // The listener stores the fix and pushes latitude, longitude and bearing to the page; each
        // script is guarded by if(window.x), so a page without that function ignores it.
        MapLocationUtils.getInstance(this)
            .addOnLocationChangeListener(object : MapLocationUtils.OnLocationChangeListener {
                override fun onLocationChange(location: AMapLocation?) {
                    if (location != null) {

                        // post runs each script on the WebView's own thread, whatever thread
                        // delivers the fix.
                        currentLatLon = LatLng(location.latitude, location.longitude)
                        longitude = location.longitude
                        latitude = location.latitude
                        // For a fix at latitude 30.5, longitude 120.25 and bearing 0, the page
                        // receives getlatitude('30.5'), getlongitude('120.25') and
                        // getbearing('0.0').
                        bearing = location.bearing

                        //页面回调到H5
                        webView.post { webView.loadUrl("javascript:if(window.getlatitude) getlatitude('" + latitude.toString() + "')") }
                        webView.post { webView.loadUrl("javascript:if(window.getlongitude) getlongitude('" + longitude.toString() + "')") }
                        webView.post { webView.loadUrl("javascript:if(window.getbearing) getbearing('" + bearing.toString() + "')") }

                    }
                }
            })
    }

    var token2: String? = null

    /**
     * The default "" keeps the result non-null once pref exists; the value is cached in token2 for
     * onPageFinished.
     */
    fun getToken(): String {
        token2 = pref?.getString("token", "")
        return token2!!
    }

    var UserName: String? = null

    /**
     * Cached in UserName for getAppUsername in onPageFinished.
     */
    fun getUserName2(): String {
        UserName = pref?.getString("userName", "")
        return UserName!!
    }

    private var userPhone: String? = null

    /**
     * Cached in userPhone for the userPhone script in onPageFinished.
     */
    fun getuserPhone(): String {
        userPhone = pref?.getString("phone", "")
        return userPhone!!
    }

    private var languageType: String? = null

    /**
     * Unlike the other getters, this returns the nullable value without unwrapping it.
     */
    fun getlanguageType(): String? {
        languageType = pref?.getString("languageType", "")
        return languageType
    }

    var ChannelName: String? = null

    /**
     * Cached in ChannelName for getAppChannelName in onPageFinished.
     */
    fun getChannelName2(): String {
        ChannelName = pref?.getString("ChannelName", "")
        return ChannelName!!
    }

    //载入web页面
    private var goback: WebView? = null

    //刷新当前页面
    fun reload() {
        // Has an effect only after initwebview has stored the WebView in goback.
        if (goback != null) {
            goback?.reload()
        }
    }

    //点击回退
    private var firstTime: Long = 0
    /**
     * Example: firstTime starts at 0, so a press at t=5000 ms goes back in web history and sets
     * firstTime to 5000. A press at 5600 is 600 ms later, at most 900, so the screen finishes; a
     * press at 6000 instead would be 1000 ms later and go back again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var secondTime: Long = System.currentTimeMillis()
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {

            //两次返回间隔超过900毫秒则网页回退，否则关闭页面
            if (secondTime - firstTime > 900) {
                goback?.goBack()
                firstTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        // Keys other than a back press are handled by the base class.
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Configures the WebView, installs the JavaScript bridge and both clients, then loads the main
     * H5 URL last so every handler is in place before the first page.
     */
    private fun initwebview() {
        val webView = findViewById<WebView>(cn.vellara.biztravel.R.id.webView)
        webView.apply {

            //清除缓存
            clearCache(true)
            // Replaced by the custom client assigned further down, which is the one in effect when
            // loading starts.
            webViewClient = WebViewClient()

            //设置WebView属性，能够执行Javascript能脚本
            this.settings.allowFileAccess = true // 设置允许访问文件数据
            // Together with clearCache(true), every load fetches from the network rather than a
            // stored copy.
            this.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            this.settings.domStorageEnabled = true

            //开启定位
            this.settings.setGeolocationEnabled(true)

            //允许JavaScript执行
            this.settings.javaScriptEnabled = true
            this.settings.setDomStorageEnabled(true)
            //与js交互
            this.settings.javaScriptEnabled = true
            //允许加载网络图片
            this.settings.blockNetworkImage = false
            //允许访问 content URL
            this.settings.allowContentAccess = true
            // Makes this WebView the target of reload and of web history back navigation in
            // onKeyDown.
            goback = this
            //支持js window.open 的方法
            this.settings.setJavaScriptCanOpenWindowsAutomatically(true)
            // The bridge forwards each page call to this listener; it is exposed to the page as
            // myObj.
            val iframeObject = IframeActivityObject(this@IframeActivity)
            iframeObject.setReceiveWebMsgListener(object :
                IframeActivityObject.ReceiveWebMsgListener {
                // The page calls this on the WebView's bridge thread; the session ends on the UI thread.
                override fun jumpActivity() = runOnUiThread {
                    // Ends the one session: the earlier screens' user and the program's own.
                    UserCenter.getInstance(this@IframeActivity).run { if (isLogin) logout() else UserInstance.logout(this@IframeActivity) }
                    //清空数据

                    editor?.remove("token")
                    editor?.remove("userName")
                    editor?.remove("phone")
                    editor?.remove("languageType")
                    editor?.remove("ChannelName")
                    // commit writes synchronously, so the removals are stored before the login
                    // screen opens.
                    editor?.commit()

                    startActivity(
                        Intent(
                            this@IframeActivity,
                            LoginActivity::class.java
                        )
                    )
                    // Finishing removes this screen, so back from LoginActivity does not return to
                    // it.
                    finish()
                }

                // Both branches start location; the only difference is that the first call also
                // stores false under "getLocation".
                override fun getLocation() {
                    if (pref?.getBoolean("getLocation", true) == true) {
                        firstLocation()

                        editor?.putBoolean("getLocation", false) //判断是否第一次进入页面
                        editor?.commit()
                    } else {
                        firstLocation()
                    }
                }

                override fun clickLocation() {
                    // requestPermission belongs to BaseActivity; firstLocation runs straight after
                    // it in the same call.
                    requestPermission(arr, MAP_PERMISSION_CODE!!)
                    firstLocation()
                }

                override fun destroymap() {
                }
            })
            // Only methods marked @JavascriptInterface can be called by the page through
            // window.myObj.
            this.addJavascriptInterface(iframeObject, "myObj")

            // Each file-chooser entry point stores its callback and opens the image chooser; the
            // three openFileChooser forms keep a single-Uri callback, while onShowFileChooser
            // keeps an array callback.
            webChromeClient = object : WebChromeClient() {
                fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                    uploadMessage = uploadMsg
                    openImageChooserActivity()
                }

                fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                    uploadMessage = uploadMsg
                    openImageChooserActivity()
                }

                override fun openFileChooser(
                    uploadMsg: ValueCallback<Uri>,
                    acceptType: String,
                    capture: String
                ) {
                    uploadMessage = uploadMsg
                    openImageChooserActivity()
                }

                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    uploadMessageAboveL = filePathCallback
                    openImageChooserActivity()
                    // Returning true commits to calling filePathCallback once, which
                    // onActivityResultAboveL does even when nothing is picked.
                    return true
                }

                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    return super.onConsoleMessage(consoleMessage)
                }
            }

            webViewClient = object : WebViewClient() {
                // Every branch returns true, so the WebView never loads a URL by itself. mailto,
                // permitted tel and payment schemes go to outside apps, and all other URLs are
                // loaded again here with a Referer header.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    //如果是mailto和tel开头，跳转到外部
                    if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                        //判断是否有权限
                        if (url.startsWith("mailto:") || ContextCompat.checkSelfPermission(
                                this@IframeActivity,
                                Manifest.permission.CALL_PHONE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            //如果你想打开该url需要加上这一行
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                // When no app can handle the link it is only logged, and the click
                                // is still treated as handled.
                                Log.d(TAG, "$e")
                            }
                            return true
                        }
                        //申请权限
                        ActivityCompat.requestPermissions(
                            this@IframeActivity,
                            arrayOf(Manifest.permission.CALL_PHONE),
                            123
                        )
                        // Without CALL_PHONE the permission is requested with code 123, and the
                        // tel link itself is not opened in this pass.
                        return true
                    }
                    if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {//微信/支付宝支付
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Log.d(TAG, "$e")
                        }
                        return true
                    }

                    //通过创建Map，并在load其url时设置setReferer
                    val extraHeaders = HashMap<String, String>()
                    //此处设置我们的引用referer
                    extraHeaders["Referer"] = Referer
                    // Loading with extraHeaders is how the Referer reaches the server for in-page
                    // navigation.
                    view!!.loadUrl(url, extraHeaders)
                    return true
                }


                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // setWebView starts true and is cleared here, so languageType goes to the page
                    // only after the first finished load.
                    if (setWebView) {
                        setWebView = false
                        webView.post { webView.loadUrl("javascript:languageType('" + languageType + "')") }
                    }

                    Log.d(TAG, "onPageFinished $url")
                    // A finished page on a different host, scheme or port gets none of the four
                    // identity scripts.
                    if (isMainOrigin(url)) {
                        webView.post { webView.loadUrl("javascript:android('" + token2 + "')") }
                        webView.post { webView.loadUrl("javascript:userPhone('" + userPhone + "')") }
                        webView.post { webView.loadUrl("javascript:getAppUsername('" + UserName + "')") }
                        webView.post { webView.loadUrl("javascript:getAppChannelName('" + ChannelName + "')") }
                    }


                    // With no fix yet, the functions are called with no argument; afterwards each
                    // finished page gets the latest stored values.
                    if (currentLatLon == null) {
                        webView.post { webView.loadUrl("javascript:if(window.getlatitude) getlatitude()") }
                        webView.post { webView.loadUrl("javascript:if(window.getlongitude) getlongitude()") }
                        webView.post { webView.loadUrl("javascript:if(window.getbearing) getbearing()") }
                    } else {
                        webView.post { webView.loadUrl("javascript:if(window.getlatitude) getlatitude('" + latitude.toString() + "')") }
                        webView.post { webView.loadUrl("javascript:if(window.getlongitude) getlongitude('" + longitude.toString() + "')") }
                        webView.post { webView.loadUrl("javascript:if(window.getbearing) getbearing('" + bearing.toString() + "')") }
                    }

                }
            }
            loadUrl(Contans.H5_MAIN_URL)
        }
    }

    //语言类型只在第一次页面加载完成时传给H5
    var setWebView = true

    //页面内跳转时携带的Referer
    val Referer = "https://referer.example"

    //只有与H5主页同源的页面才能拿到用户信息
    private fun isMainOrigin(url: String?): Boolean {
        // All three parts must match, compared by Uri. If the main URL gives no port, getPort is
        // -1, so a target that spells out :443 differs and returns false. A main URL without a
        // host never matches anything.
        if (url == null) return false
        val base = Uri.parse(Contans.H5_MAIN_URL)
        val target = Uri.parse(url)
        val baseHost = base.host ?: return false
        return baseHost.equals(target.host, ignoreCase = true) &&
                base.scheme.equals(target.scheme, ignoreCase = true) &&
                base.port == target.port
    }


    /**
     * Pending callback for the single-Uri chooser entry points; cleared after delivery.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending callback from onShowFileChooser; onActivityResult gives it priority over
     * uploadMessage.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Request code that links the chooser result back to these callbacks.
     */
    private val FILE_CHOOSER_RESULT_CODE = 10000


    /**
     * 选择文件
     */
    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        // The chooser offers only image types.
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    /**
     * Returns early when no callback is pending. A cancelled pick or missing data yields null,
     * which still goes to the callback so the page's input can be used again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessage == null && uploadMessageAboveL == null) return
            val result =
                if (data == null || resultCode != RESULT_OK) null else data.data
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }

    /**
     * Clip items are gathered first, but a non-null dataString then replaces them with one Uri.
     * Three images picked with clipData and no dataString give three Uris; with dataString set the
     * page gets one.
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return

        var results: Array<Uri>? = null

        if (resultCode == RESULT_OK) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i ->
                        val item = clipData.getItemAt(i)
                        item.uri
                    }
                }
                if (dataString != null) {
                    results = arrayOf<Uri>(Uri.parse(dataString))
                }
            }
        }

        // Called even when results is null, and cleared so a later chooser starts from a clean
        // state.
        uploadMessageAboveL!!.onReceiveValue(results)
        uploadMessageAboveL = null

    }

    /**
     * Tears down the WebView through WebViewHelper, then stops location and detaches the listener
     * so no more fixes reach this screen.
     */
    override fun onDestroy() {
        //下面的webView是布局文件控件的名字
        WebViewHelper.with().webViewDestroy(webView)
        // Stops location and lets go of this screen's listener once the screen is gone.
        MapLocationUtils.getInstance(MapInitUtils.context).stopLocation()
        MapLocationUtils.getInstance(MapInitUtils.context).addOnLocationChangeListener(null)
        super.onDestroy()
    }

    /**
     * Bridge object added to the page as myObj. Its methods run on the WebView's bridge thread:
     * jumpActivity moves to the UI thread itself, while getLocation and clickLocation call
     * firstLocation on the thread they are called on.
     */
    class IframeActivityObject(private val context: IframeActivity) {
        //定义回调接口
        interface ReceiveWebMsgListener {
            fun jumpActivity()
            fun getLocation()
            fun clickLocation()
            fun destroymap()
        }

        /**
         * Until setReceiveWebMsgListener runs, page calls do nothing because of the safe calls.
         */
        private var listener: ReceiveWebMsgListener? = null

        //退出登陆
        @JavascriptInterface
        fun logout() {
            listener?.jumpActivity()
        }

        @JavascriptInterface
        fun APPMapLoadComplete() {
            listener?.destroymap()
        }

        //H5请求定位
        @JavascriptInterface
        fun H5getLocation() {
            listener?.getLocation()
        }

        //h5点击图标刷新定位
        @JavascriptInterface
        fun H5clickLocation() {
            listener?.clickLocation()
        }

        //设置接口对象
        fun setReceiveWebMsgListener(listener: ReceiveWebMsgListener?) {
            this.listener = listener
        }
    }

    companion object {
        /**
         * Log tag for URL-handling errors and page-load messages.
         */
        val TAG: String = IframeActivity::class.java.simpleName
    }

}
