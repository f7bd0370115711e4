/*
 * Hosts a web page in a WebView and links it to the app both ways: the page calls the app through
 * the bridge object registered as myObj, and the app calls page functions by loading javascript:
 * URLs. initData reads the title, URL and home flag from the intent's "bundle" extra and caches
 * the session fields from the userInfo preferences. It then builds the WebView, so those fields
 * are already filled when the first onPageFinished sends them to the page.
 * shouldOverrideUrlLoading routes navigation, file uploads go through the chooser launcher and its
 * two pending callbacks, and location fixes are forwarded to the page as JSON. The bridge can also
 * end the session or switch the language, and both of those finish this screen.
 */
package com.vellara.biztravel.view.activity.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.view.KeyEvent
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.example.gaomap.map.MapInitUtils
import com.example.gaomap.map.MapLocationUtils
import com.google.gson.Gson
import com.vellara.biztravel.R
import com.vellara.biztravel.databinding.ActivityIframeBinding
import com.vellara.biztravel.utils.VellaraUtils
import com.vellara.biztravel.view.activity.LoginActivity
import cn.vellara.biztravel.common.UserCenter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.LogUtils
import com.vellara.library.utils.ToastUtils
import com.vellara.library.utils.WebViewHelper
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.phoebe.permissions.library.PermissionLocationInterceptor

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebViewActivity : BaseActivity<BasePresenter<*>>() {

    companion object {
        val TAG = "WebViewActivity"
        /**
         * This code is never sent with a launch. The launcher callback passes it to
         * onActivityResultAboveL, so that method's request-code check passes whenever it is called
         * from there.
         */
        private const val FILE_CHOOSER_RESULT_CODE = 10000
    }

    /**
     * Session fields are cached from preferences in initData and sent to the page by
     * postToH5UserInfo. A missing key leaves an empty string.
     */
    var token2: String? = null
    var UserName: String? = null
    var ChannelName: String? = null
    private var userPhone: String? = null

    /**
     * Both are opened in initData. logout and languageType share the editor, and each commits its
     * own changes.
     */
    var editor: SharedPreferences.Editor? = null
    var pref: SharedPreferences? = null

    private var isWebHome = false

    private lateinit var webView: WebView


    /**
     * These hold the last known position. They keep these starting values until the first fix, and
     * each update overwrites them, becoming null if the update carries no location.
     */
    private var longitude: Double? = 116.397481
    private var latitude: Double? = 39.909153
    private var bearing: Float? = 0F
    private var currentLatLon: LatLng? = null

    private var MAP_PERMISSION_CODE = 10
    private var CALL_PERMISSION_CODE = 10
    private var arr = arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")

    /**
     * This is the start URL and also the reference host for isBaseHost, so session data only goes
     * to pages on this host. It is empty when the extra is missing.
     */
    private var baseWebUrl = ""

    /**
     * These are the pending upload callbacks: uploadMessage serves the single-Uri openFileChooser
     * hooks and uploadMessageAboveL serves onShowFileChooser. Each is set before the chooser opens
     * and cleared once answered.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * Holds the time of the last handled Back press, which onKeyDown uses to tell a single press
     * from a quick second one.
     */
    private var firstTime: Long = 0
    /**
     * Stays true until the first page finishes, so the language is pushed to the page only once
     * for each screen.
     */
    var setWebView = true
    private var languageType: String? = null

    /**
     * Sent as the Referer header on every navigation rerouted by shouldOverrideUrlLoading. The
     * first loadUrl(baseWebUrl) is sent without it.
     */
    val Referer = "https://now.vellara.cn"

    override fun getActivity(): BaseActivity<*> =
        this@WebViewActivity

    override fun getLayoutId(): Int = R.layout.activity_iframe

    override fun initData() {
        // A missing bundle leaves the URL empty and gives no title.
        val bundleExtra = intent.getBundleExtra("bundle")
        val webTitle = bundleExtra?.getString("WEB_TITLE")
        baseWebUrl = bundleExtra?.getString("WEB_URL") ?: ""
        // Only the exact string WEB_HOME sets the flag.
        isWebHome = bundleExtra?.getString("WEB_HOME") == "WEB_HOME"
        // A non-empty title shows a title bar with back enabled; otherwise the bar is hidden.
        if (!webTitle.isNullOrEmpty()) {
            getBuilder()?.setIsBack(isBack = true)?.setTitle(webTitle)?.build()
        } else {
            getBuilder()?.show(false)?.build()
        }

        // mBinding is cast to the binding type that getViewBinding inflates for this screen.
        webView = (mBinding as ActivityIframeBinding).ifwebView
        pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
        editor = pref?.edit()

        // These reads must come before initwebview, because the first finished page sends these
        // fields to the page.
        getToken()
        getUserName2()
        getChannelName2()
        getuserPhone()
        getlanguageType()

        initwebview()
    }

    override fun getViewBinding(): ActivityIframeBinding = ActivityIframeBinding.inflate(layoutInflater)

    fun getuserPhone(): String {
        // A missing key yields an empty string.
        userPhone = pref?.getString("phone", "")
        return userPhone as String
    }

    fun getToken(): String {
        token2 = pref?.getString("token", "")
        return token2 as String
    }

    fun getUserName2(): String {
        UserName = pref?.getString("userName", "")
        return UserName as String
    }

    fun getlanguageType(): String? {
        languageType = pref?.getString("languageType", "")
        return languageType
    }

    fun getChannelName2(): String {
        ChannelName = pref?.getString("ChannelName", "")
        return ChannelName as String
    }

    /**
     * A Back press within 900 ms of the previous handled one finishes the screen; any other Back
     * press makes the WebView go back one page and resets the time. For example, presses at 0 and
     * 500 ms go back and then finish, while presses at 0 and 1200 ms go back twice. Because
     * firstTime starts at 0, the first press always goes back, and Back is always consumed here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val secondTime = System.currentTimeMillis()
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            if (secondTime - firstTime > 900) {
                webView.goBack()
                firstTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun initwebview() {
        webView.apply {
            settings.apply {
                cacheMode = WebSettings.LOAD_NO_CACHE
                loadWithOverviewMode = true
                setJavaScriptEnabled(true)
                javaScriptCanOpenWindowsAutomatically = true
                useWideViewPort = true
                loadWithOverviewMode = true
                defaultTextEncodingName = "utf-8"
                allowContentAccess = true
                databaseEnabled = true
                domStorageEnabled = true
                allowFileAccess = true

                setGeolocationEnabled(true) // 设置支持获取地理位置

                blockNetworkImage = false
                javaScriptCanOpenWindowsAutomatically = true
            }
            // The listener turns each request the page sends through the bridge into an app
            // action.
            val iframeObject = IframeActivityObject(this@WebViewActivity).apply {
                setReceiveWebMsgListener(object : IframeActivityObject.ReceiveWebMsgListener {
                    // The page calls this on the WebView's bridge thread; the session ends on the UI thread.
                    override fun logout() = runOnUiThread {
                        // Ends the one session: the earlier screens' user and the program's own.
                        UserCenter.getInstance(this@WebViewActivity).run { if (isLogin) logout() else UserInstance.logout(this@WebViewActivity) }
                        // The cached session keys are removed and committed synchronously, so they
                        // are gone before the login screen opens and this one finishes.
                        editor?.remove("token")
                        editor?.remove("userName")
                        editor?.remove("phone")
                        editor?.remove("ChannelName")
                        editor?.commit()
                        startActivity(Intent(this@WebViewActivity, LoginActivity::class.java))
                        finish()
                    }

                    // Starts location without any permission check; clickLocation is the path that
                    // asks for permission first.
                    override fun getLocation() {
                        startLocation()
                    }

                    override fun clickLocation() {
                        // startLocationWithPermissionRequest is not a suspend function, so this
                        // coroutine only runs the call on the lifecycle scope's main dispatcher.
                        lifecycleScope.launch {
                            startLocationWithPermissionRequest()
                        }
                    }

                    override fun languageType(language: String) {
                        // The language is stored before switching, so initData reads the new value
                        // the next time this screen opens. The screen then finishes with a fade.
                        editor?.putString("languageType", language)?.commit()
                        VellaraUtils.switchLanguage(this@WebViewActivity, language)
                        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
                        finish()

                    }

                    override fun destroymap() {
                    }
                })
            }
            // The page reaches the bridge under the name myObj.
            addJavascriptInterface(iframeObject, "myObj")
            webChromeClient = object : WebChromeClient() {
                // File chooser hooks used by older WebView versions
                fun openFileChooser(valueCallback: ValueCallback<Uri>) {
                    uploadMessage = valueCallback
                    openImageChooserActivity()
                }

                fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String) {
                    uploadMessage = valueCallback
                    openImageChooserActivity()
                }

                override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
                    uploadMessage = valueCallback
                    openImageChooserActivity()
                }

                // Returning true tells the WebView that the app will answer filePathCallback,
                // which happens in requestDataLauncher.
                override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                    uploadMessageAboveL = filePathCallback
                    openImageChooserActivity()
                    return true
                }

                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    // Forwards the page's console output to logcat.
                    Log.d(TAG, consoleMessage?.message().toString())
                    return super.onConsoleMessage(consoleMessage)
                }

                override fun onGeolocationPermissionsHidePrompt() {
                    super.onGeolocationPermissionsHidePrompt()
                }

                override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                    // Grants geolocation to the requesting origin without keeping the decision, so
                    // each later request arrives here again and is granted again.
                    callback?.invoke(origin, true, false)
                }
            }
            webViewClient = object : WebViewClient() {

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val url = request?.url.toString()
                    when {
                        url.startsWith("mailto:") -> {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Log.d(TAG, "$e")
                            }
                        }
                        url.startsWith("tel:") -> {
                            callPhoneWithWithPermissionRequest(url)
                        }
                        // The URL is handed to an installed app. If no app can handle it, the
                        // exception is only logged and the page stays where it is.
                        url.startsWith("weixin://wap/pay?")
                                || url.startsWith("alipays://platformapi/startApp?") -> {
                            Intent().apply {
                                action = Intent.ACTION_VIEW
                                data = Uri.parse(url) //要打开的地址
                            }.also {
                                try {
                                    startActivity(it)
                                } catch (e: ActivityNotFoundException) {
                                    Log.d(TAG, "$e")
                                }
                            }
                        }
                        else -> {
                            val map = HashMap<String, String>()
                            map["Referer"] = Referer
                            view?.loadUrl(url, map)
                        }
                    }
                    return true
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    // Only logs the error, then leaves the decision to the default handling.
                    Log.d(TAG, "onReceivedSslError: ${error?.toString()}")
                    super.onReceivedSslError(view, handler, error)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    // The language is sent only on the first finished page. post runs the script
                    // after this callback returns.
                    if (setWebView) {
                        setWebView = false
                        webView.post {
                            // escapeJs stops quotes or line breaks in the value from breaking the
                            // single-quoted argument.
                            webView.loadUrl("javascript:if(window.languageType) languageType('${escapeJs(languageType)}')")
                        }
                    }

                    Log.d(TAG, "onPageFinished " + url)
                    // Runs on every finished page; postToH5UserInfo itself skips pages outside the
                    // start host.
                    postToH5UserInfo()
                }

            }
            loadUrl(baseWebUrl)
        }
    }

    // Hands the file picked in the chooser back to the pending web upload callback
    private val requestDataLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // On OK the result goes to whichever callback is pending, checking the array callback
        // first. Any other result answers both callbacks with null, so the page's upload is not
        // left waiting.
        when (it.resultCode) {
            RESULT_OK ->
                when {
                    uploadMessageAboveL != null -> onActivityResultAboveL(FILE_CHOOSER_RESULT_CODE, it.resultCode, it.data)
                    uploadMessage != null -> {
                        // Only the intent's single data Uri is passed on; clip data is ignored on
                        // this path.
                        uploadMessage?.onReceiveValue(if (RESULT_OK == it?.resultCode && it?.data != null) it.data!!.data else null)
                        uploadMessage = null
                    }
                }
            else -> {
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
                uploadMessage?.onReceiveValue(null)
                uploadMessage = null
            }
        }
    }

    /**
     * Limits the chooser to openable image content. The result comes back through
     * requestDataLauncher.
     */
    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        requestDataLauncher.launch(Intent.createChooser(i, "Image Chooser"))
    }

    /**
     * Clip data gives one Uri per item, but a non-null data string then replaces them with that
     * single Uri. For example, two picked images with no data string give two Uris, and a pick
     * that carries a data string gives one. A null result tells the page nothing was chosen.
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return

        var results: Array<Uri>? = null

        if (resultCode == RESULT_OK && intent != null) {
            val dataString = intent.dataString
            val clipData = intent.clipData
            if (clipData != null) {
                results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
            }
            if (dataString != null)
                results = arrayOf(Uri.parse(dataString))
        }
        uploadMessageAboveL!!.onReceiveValue(results)
        uploadMessageAboveL = null

    }


    /**
     * Opens the tel: URL with ACTION_VIEW, so a dialer shows the number. No call permission is
     * asked for, and a missing dialer is only logged.
     */
    private fun callPhoneWithWithPermissionRequest(urls: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urls)))
        } catch (e: ActivityNotFoundException) {
            Log.d(TAG, "$e")
        }
    }

    /**
     * Trims the number and places the call directly with ACTION_CALL. Any exception, such as a
     * SecurityException when call permission is missing, is only logged.
     */
    fun callPhone(phoneNum: String) {
        try {
            val uri = Uri.parse("tel:" + phoneNum.trim())
            val intent = Intent().apply {
                action = Intent.ACTION_CALL
                data = uri
            }
            startActivity(intent)
        } catch (e: Exception) {
            Log.d(TAG, "$e")
        }
    }

    fun startLocationWithPermissionRequest() {
        // Asks for both location permissions, with the interceptor showing the prompt. Location
        // starts only when all are granted; a partial grant shows a toast, and a denial does
        // nothing.
        XXPermissions.with(this)
            .permission("android.permission.ACCESS_COARSE_LOCATION")
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .interceptor(PermissionLocationInterceptor(this))
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    if (!allGranted) {
                        ToastUtils.show(getString(R.string.common_permission_fail_hint))
                        return
                    }
                    startLocation()
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {}
            })
    }

    fun startLocation() {
        // Stops location through the instance for MapInitUtils.context, then starts it through the
        // instance for this screen. A listener is then added that forwards each fix to the page.
        MapLocationUtils.getInstance(MapInitUtils.context).stopLocation()
        MapLocationUtils.getInstance(this).startLocation()
        MapLocationUtils.getInstance(this).getDefaultOption()
        // 增加定位监听器
        MapLocationUtils.getInstance(this).addOnLocationChangeListener(object : MapLocationUtils.OnLocationChangeListener {
            override fun onLocationChange(location: AMapLocation?) {
                LogUtils.d("longitude：" + location?.longitude + " latitude：" + location?.latitude + " direction " + location?.bearing+"address: "+location?.address+"aoiName: "+location?.aoiName)
                // Each fix overwrites the cached position. A null location sets every field to
                // null and sends those nulls to the page.
                currentLatLon = location?.let { LatLng(it.latitude, location.longitude) }
                longitude = location?.longitude
                latitude = location?.latitude
                bearing = location?.bearing
                postAppLatLngToH5(longitude, latitude, bearing,location?.address,location?.aoiName)
            }
        })

    }

    /**
     * Suspends on the main thread until the permission result arrives. It returns true only when
     * every requested permission is granted, and false on a denial or a partial grant.
     */
    suspend fun locationPermissionRequest() = withContext(Dispatchers.Main) {
        val deferred = CompletableDeferred<Boolean>()
        XXPermissions.with(this@WebViewActivity)
            .permission("android.permission.ACCESS_COARSE_LOCATION")
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .interceptor(PermissionLocationInterceptor(this@WebViewActivity))
            .request(object : OnPermissionCallback {
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    deferred.complete(false)
                }

                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    if (!allGranted) {
                        deferred.complete(false)
                        return
                    }
                    deferred.complete(true)
                }
            })
        deferred.await()
    }

    override fun onResume() {
        super.onResume()
        // JavaScript timers are resumed and paused along with the screen. pauseTimers applies to
        // every WebView in the process, not just this one.
        webView.onResume()
        webView.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
        webView.pauseTimers()
    }

    override fun onDestroy() {
        // The WebView is handed to the helper for teardown before the base class is destroyed.
        WebViewHelper.with().webViewDestroy(webView)
        // Stops location and lets go of this screen's listener once the screen is gone.
        MapLocationUtils.getInstance(MapInitUtils.context).stopLocation()
        // Passing null replaces the listener registered in startLocation.
        MapLocationUtils.getInstance(MapInitUtils.context).addOnLocationChangeListener(null)
        super.onDestroy()
    }

    fun postAppLatLngToH5(longitude: Double?, latitude: Double?, bearing: Float?,address: String?,aoiName: String?) {
        // The position is sent as a JSON string argument to getAppLatLngCallback, which is called
        // only if the page defines it. For example, the map becomes
        // getAppLatLngCallback('{"latitude":…,"longitude":…}').
        val map: Map<String, Any?> = mapOf(
            "latitude" to latitude,
            "longitude" to longitude,
            "bearing" to bearing,
            "name" to aoiName,
            "address" to address
        )
        val gson = Gson()
        webView.post {
            webView.post { webView.loadUrl("javascript:if(window.getAppLatLngCallback) getAppLatLngCallback" + "('" + gson.toJson(map) + "')") }
        }
    }

    /**
     * Sends the token, phone, user name and channel name to four page functions, each called only
     * if the page defines it. Nothing is sent unless the current page is on the start URL's host,
     * and a null field arrives as the text "null" because escapeJs calls toString.
     */
    fun postToH5UserInfo() {
        if (!isBaseHost(webView.url)) return
        webView.post { webView.loadUrl("javascript:if(window.android) android" + "('" + escapeJs(token2) + "')") }
        webView.post { webView.loadUrl("javascript:if(window.userPhone) userPhone" + "('" + escapeJs(userPhone) + "')") }
        webView.post { webView.loadUrl("javascript:if(window.getAppUsername) getAppUsername" + "('" + escapeJs(UserName) + "')") }
        webView.post { webView.loadUrl("javascript:if(window.getAppChannelName) getAppChannelName" + "('" + escapeJs(ChannelName) + "')") }
    }

    // Whether the given page belongs to the same host as the start page
    private fun isBaseHost(url: String?): Boolean {
        val host = url?.let { Uri.parse(it).host } ?: return false
        return host.equals(Uri.parse(baseWebUrl).host, ignoreCase = true)
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private fun escapeJs(value: String?): String =
        value.toString().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

}
