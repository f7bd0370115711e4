/*
 * Runs the login screen, which offers password login or SMS-code login and shows its labels in
 * Chinese or English. onCreate picks the language from the "userInfo" preferences or the device
 * locale, then calls saveData. saveData either opens the web home screen at once for a stored
 * token or shows the first-run agreement dialog. Taps go through onClick, which checks the input
 * and calls getVerify, smsVerify or login; these pass a parameter map and an action code to
 * LoginPresenter. Replies come back through onSuccess or onFailed, keyed by that same code. The
 * methods share the num language flag, loginType, the preference editor and the countdown timer
 * that throttles code requests.
 */
package com.vellara.biztravel.view.activity

import android.Manifest
import android.app.AlertDialog
import android.content.SharedPreferences
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import com.vellara.biztravel.R
import com.vellara.biztravel.bean.LoginBean
import com.vellara.biztravel.databinding.ActivityLoginBinding
import com.vellara.biztravel.presenter.LoginPresenter
import com.vellara.biztravel.utils.ActivityHelper
import com.vellara.biztravel.utils.VellaraUtils
import com.vellara.biztravel.view.activity.webview.WebViewActivity
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BaseView
import com.vellara.library.bean.ResponseBean
import com.vellara.library.config.Contans
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.LogUtils
import com.vellara.library.utils.PrefUtils
import com.vellara.library.utils.ScreenHelper
import com.vellara.library.utils.StringUtils
import com.vellara.library.utils.ToastUtils
import com.vellara.library.utils.timer.CountDownTimerSupport
import com.vellara.library.utils.timer.OnCountDownTimerListener

/**
 * Serves as the presenter's view through BaseView<Any>, as the click listener for every view wired
 * in initData, and as the listener for the countdown timer.
 */
class LoginActivity : BaseActivity<LoginPresenter>(), BaseView<Any>,
    View.OnClickListener, OnCountDownTimerListener {

    /**
     * The single element is the language flag read by every branch that picks text: true gives
     * Chinese and false gives English. onCreate sets it from languagetype, and the language button
     * flips it. It starts true, so a language other than "zh" or "en" keeps the Chinese branches
     * and the layout's own labels.
     */
    val num = arrayOf(true)//语言
    /**
     * Both stay null until saveData runs at the end of onCreate. loginSuccess dereferences editor
     * with !!, so it relies on onCreate having finished first.
     */
    var pref: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * Mirrors the agreement checkbox. It starts false, so the login button refuses to proceed
     * until the user has ticked the box at least once.
     */
    var checkBoxName:Boolean? = false
    // 1-免密登录 验证码验证、0-密码登录
    var loginType = 0
    /**
     * Created in initData with a 60000 ms total and 1000 ms steps, started after a code is sent,
     * and stopped in onDestroy.
     */
    private var timerSupport: CountDownTimerSupport? = null
    /**
     * The lines after super.onCreate go through getMBinding, which casts mBinding, so they rely on
     * the binding being ready once the base class returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取保存的语言数据
        languagetype = getSharedPreferences("userInfo", MODE_PRIVATE).getString("languageType", null)
        // With nothing saved, the device locale's language code is used. For example, "zh" on a
        // Chinese system takes the first branch, and "fr" matches neither branch, so the layout's
        // default texts remain.
        if (languagetype == null){
            languagetype = resources.configuration.locale.language
        }
        if(languagetype == "zh"){
            num[0] = true
            getMBinding().language.setText("English")
            getMBinding().tipsAccount.setText("账号登录")
            getMBinding().tipsCode.setText("验证码登录")
            getMBinding().btnLogin.setText("登录")
            getMBinding().tvForgetPwd.setText("忘记密码")
            getMBinding().btnGetLoginCode.setText("获取验证码")
            getMBinding().registeredAgree.setText("我已经阅读并同意")
            getMBinding().userAgreement.setText("《用户协议》")
            getMBinding().privacyAgreement.setText("《隐私政策》")
            getMBinding().edtAccountTextInputLayout.setHint("请输入手机号或企业号")
            getMBinding().edtPwdTextInputLayout.setHint("请输入密码")
        }else if(languagetype == "en"){
            num[0] = false
            getMBinding().language.setText("中文")
            getMBinding().tipsAccount.setText("Account")
            getMBinding().tipsCode.setText("Verification code")
            getMBinding().btnLogin.setText("Login")
            getMBinding().tvForgetPwd.setText("Forget password")
            getMBinding().btnGetLoginCode.setText("Get verification code")
            getMBinding().registeredAgree.setText("I have read and agreed")
            getMBinding().userAgreement.setText("《user Policy》")
            getMBinding().privacyAgreement.setText("《Privacy Policy》")
            getMBinding().edtAccountTextInputLayout.setHint("Enter your phone number/corporate account")
            getMBinding().edtPwdTextInputLayout.setHint("Enter your password")
        }
        // Each toggle copies the box's current checked state into checkBoxName, which the login
        // branch of onClick tests.
        val checkBox = getMBinding().checkBox
        checkBox.setOnCheckedChangeListener { view, isChecked ->
            checkBoxName = checkBox.isChecked
        }
        // Called after the labels are set, so the agreement dialog or the jump to the web home
        // happens on a screen that is already localized. It also creates pref and editor.
        saveData()
    }
    //隐私政策
    private fun showDialog(){
        // Builds the agreement dialog from dialog_privacy_show. Only the English case rewrites its
        // texts; for any other language the layout's default texts stay.
        val builder = AlertDialog.Builder(this,R.style.private_dialog)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show, null)
        builder.setView(inflate)
        val YinSi = inflate.findViewById<TextView>(R.id.YinSi)
        val YongHu = inflate.findViewById<TextView>(R.id.YongHu)
        val ok = inflate.findViewById<TextView>(R.id.but_ok)
        val return_ = inflate.findViewById<TextView>(R.id.but_return)
        val textView4 = inflate.findViewById<TextView>(R.id.diialog_text)
        val textView5 = inflate.findViewById<TextView>(R.id.diialog_title)
        val textView6 = inflate.findViewById<TextView>(R.id.diialog_text2)
        val textView7 = inflate.findViewById<TextView>(R.id.diialog_text3)
        val textView8 = inflate.findViewById<TextView>(R.id.diialog_text4)
        val textView9 = inflate.findViewById<TextView>(R.id.diialog_text5)
        val textView10 = inflate.findViewById<TextView>(R.id.diialog_text6)
        val textView11 = inflate.findViewById<TextView>(R.id.diialog_text7)
        val textView12 = inflate.findViewById<TextView>(R.id.diialog_text8)
        if(languagetype == "en"){
            YinSi.text = "《User Policy》"
            YongHu.text = "《Privacy Policy》"
            ok.text = "consent"
            return_.text = "No"
            textView4.text = "You should carefully read the following agreement before clicking Agree button in the application registration process.Please carefully read and fully understand the relevant clauses in the agreement, including:"
            textView5.text = "User Policy & Privacy Policy"
            textView6.text = "1.Agree with you the terms of exemption or limitation of liability;"
            textView7.text = "2.Agree with you the terms of law application and jurisdiction;"
            textView8.text = "3.Other important clauses marked with bold/color/underline."
            textView9.text = "If you have any questions about the agreement, you can consult the platform customer service."
            textView10.text = "【Special remind】"
            textView11.text = "When you fill in the information, read and agree to the agreement and complete all registration procedures according to the prompts on the agreement page, you have fully read, understood and accepted all contents of the following agreement."
            textView12.text = "In the process of reading the agreement, if you do not agree with the relevant agreement or any of its terms, you should immediately stop the registration process. Please do not confirm any agreement that you disagree with."
        }
        // The dialog ignores back presses and outside taps, so the user has to choose one of the
        // two buttons.
        builder.setCancelable(false)
        builder.create()
        // show() creates and displays the dialog, and the width below is applied to the window
        // that now exists.
        val dialog = builder.show()
        //设置对话框宽度
        val window = dialog.window
        val lp = window?.attributes
        val point = Point()
        // Reads the display size in pixels. The dialog width then becomes the full screen width,
        // for example 1080 on a display 1080 pixels wide.
        getWindow().windowManager.defaultDisplay.getSize(point)
        lp?.width = point.x
        LogUtils.d(point.toString())
        dialog.window?.attributes = lp

        // Accepting writes isfer=false with a synchronous commit, so saveData skips this dialog on
        // later launches.
        ok.setOnClickListener {
            dialog.dismiss()
            editor?.putBoolean("isfer", false)
            editor?.commit()
        }
        // Declining closes the screen and leaves isfer unset or true, so the dialog appears again
        // on the next launch.
        return_.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        // Opens WebViewActivity with the user-agreement title and the Contans.userPolice URL for
        // the current language flag. The same pair is used by the user_agreement case in onClick.
        YinSi.setOnClickListener {
            if (num[0]){
                val bundle = Bundle()
                bundle.putString("WEB_TITLE", getString(R.string.user_agreementZh))
                bundle.putString("WEB_URL", Contans.userPoliceZh)
                ActivityHelper.with(getActivity())
                    .startActivity(WebViewActivity::class.java, bundle)
            }else{
                val bundle = Bundle()
                bundle.putString("WEB_TITLE", getString(R.string.user_agreementEn))
                bundle.putString("WEB_URL", Contans.userPoliceEn)
                ActivityHelper.with(getActivity())
                    .startActivity(WebViewActivity::class.java, bundle)
            }

        }
        // Opens the page titled with the privacy strings, paired with the Contans.userAgreement
        // URLs, chosen by the language flag; this matches the privacy_agreement case in onClick.
        YongHu.setOnClickListener {
            if(num[0]){
                val bundle = Bundle()
                bundle.putString("WEB_TITLE", getString(R.string.privacy_agreementZh))
                bundle.putString("WEB_URL", Contans.userAgreementZh)
                ActivityHelper.with(getActivity())
                    .startActivity(WebViewActivity::class.java, bundle)
            }else{
                val bundle = Bundle()
                bundle.putString("WEB_TITLE", getString(R.string.privacy_agreementEn))
                bundle.putString("WEB_URL", Contans.userAgreementEn)
                ActivityHelper.with(getActivity())
                    .startActivity(WebViewActivity::class.java, bundle)
            }

        }
    }

    /**
     * A missing token reads as "", the same as an empty one, and means no saved session. The
     * dialog then shows only while isfer is absent (default true) or still true. Any non-empty
     * token skips login, opens the H5 home page flagged with WEB_HOME, and finishes this screen.
     */
    private fun saveData() {
        pref = this.getSharedPreferences("userInfo", MODE_PRIVATE)
        editor = pref?.edit()
        // 1、获取保存的token
        // 2、判断本地token是否存在
        if (pref?.getString("token", "") == "" ){
            //登录页面添加隐私政策  首次登录弹框
            if (pref?.getBoolean("isfer", true) == true){
                showDialog()
            }
        } else{
            val bundle = Bundle()
            bundle.putString("WEB_URL", Contans.H5_MAIN_URL)
            bundle.putString("WEB_HOME", "WEB_HOME")
            ActivityHelper.with(getActivity())
                .startActivity(WebViewActivity::class.java, bundle)
            finish()
        }
    }

    /**
     * Hands this activity to the presenter as its view, so results flow back into onSuccess and
     * onFailed.
     */
    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun initData() {
        getBuilder()?.setIsBack(true)?.build()
        // 设置显示密码图标
        getMBinding().edtPwdTextInputLayout.setPasswordVisibilityToggleEnabled(true)
        // 设置切换图片
        getMBinding().edtPwdTextInputLayout.setPasswordVisibilityToggleDrawable(R.drawable.pwd_eye_selector)

        // All eight clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        getMBinding().tipsAccount.setOnClickListener(this)
        getMBinding().tipsCode.setOnClickListener(this)
        getMBinding().btnLogin.setOnClickListener(this)
        getMBinding().tvForgetPwd.setOnClickListener(this)
        getMBinding().btnGetLoginCode.setOnClickListener(this)
        getMBinding().language.setOnClickListener(this)
        getMBinding().privacyAgreement.setOnClickListener(this)
        getMBinding().userAgreement.setOnClickListener(this)
        // 默认选中第一个
        getMBinding().viewLoginIndicator.translationX =
            20 * ScreenHelper.with(getActivity()).density
        // 创建CountDownTimerSupport对象
        timerSupport = CountDownTimerSupport(60000, 1000)
        // Registering here routes the timer's ticks to onTick and its end to onFinish. The timer
        // stays idle until a code request succeeds.
        timerSupport?.setOnCuntDownTimerListener(this)
    }

    override fun getViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    /**
     * Returns this activity for ActivityHelper.with, which launches every screen opened from here.
     */
    override fun getActivity(): BaseActivity<*> {
        return this
    }

    /**
     * Casts on every call and throws if mBinding holds some other binding type.
     */
    private fun getMBinding() = mBinding as ActivityLoginBinding
    /**
     * All three fields are read and trimmed before dispatch, even by branches that use none of
     * them. A null view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        val account = getMBinding().edtAccount.text.toString().trim()
        val password = getMBinding().inputPwd.text.toString().trim()
        val code = getMBinding().inputCode.text.toString().trim()
        when (v?.id) {
            R.id.tips_account -> {
                // The tab is reset and animated only when the mode actually changes, but the hints
                // are rewritten on every tap so they follow the current language.
                if (loginType != 0) {
                    loginType = 0
                    accountChange()
                }
                if (num[0]) {
                    getMBinding().edtAccountTextInputLayout.hint = "请输入手机号或企业号"
                    getMBinding().edtPwdTextInputLayout.hint = "请输入密码"
                } else {
                    getMBinding().edtAccountTextInputLayout.hint =
                        "Enter your phone number/corporate account"
                    getMBinding().edtPwdTextInputLayout.hint = "Enter your password"
                }
            }
            R.id.tips_code -> {
                // Switching to code mode runs verifyChange once, and repeated taps on the same tab
                // only refresh the hints.
                if (loginType == 0) {
                    loginType = 1
                    verifyChange()
                }
                if (num[0]) {
                    getMBinding().edtAccountTextInputLayout.hint = "请输入手机号"
                    getMBinding().edtCodeTextInputLayout.hint = "请输入验证码"
                } else {
                    getMBinding().edtAccountTextInputLayout.hint = "Enter your phone number"
                    getMBinding().edtCodeTextInputLayout.hint = "Enter your verification code"
                }
            }
            // The agreement checkbox gates both login modes; without it only the "please agree"
            // toast appears.
            R.id.btn_login -> if (checkBoxName == true) {
                if (loginType == 0) { //密码登录
                    // Password login only requires a non-empty account, so corporate account
                    // names are accepted as well as phone numbers.
                    if (account.isEmpty()){
                        if (num[0]) {
                            ToastUtils.show("手机号格式不正确")
                        }else{
                            ToastUtils.show("The phone number format is incorrect")
                        }
                    }else if (password.isEmpty()) {
                      if (num[0]) {
                          ToastUtils.show(getString(R.string.login_input_pwd_hint))
                      }else{
                          ToastUtils.show("Enter the password.")
                      }
                    } else {
                        login(account, password)
                    }
                } else { //免密登录
                    // Checks run in order: an empty code is reported before the phone check. For
                    // example, a bad phone number with an empty code yields only the code prompt.
                    // Only when both pass is smsVerify called.
                    if (code.isEmpty()) {
                        if (num[0]) {
                            ToastUtils.show(getString(R.string.login_input_verify_hint))
                        }else{
                            ToastUtils.show("Enter the verification code")
                        }
                    }else if (!(StringUtils.phoneNumber(account) && account.isNotEmpty())){
                        if (num[0]) {
                           ToastUtils.show(getString(R.string.phone_error))
                        }else{
                            ToastUtils.show("Error format")
                        }
                    } else {
                        smsVerify(account, code)
                    }
                }
            } else {
                if (num[0]){
                    ToastUtils.show("请阅读并同意以下协议")
                }else{
                    ToastUtils.show("Please read and agree to the following agreement")
                }
            }
            R.id.btn_get_login_code -> {
                // A code is requested only for a non-empty account that StringUtils.phoneNumber
                // accepts. Otherwise the toast shows and return leaves onClick without a request.
                if (!StringUtils.phoneNumber(account) || account.isEmpty()) {
                    if (num[0]) {
                        ToastUtils.show(getString(R.string.phone_error))
                    }else{
                        ToastUtils.show("Error format")
                    }
                    return
                }
                getVerify(account)
            }
            // Opens the shared register/reset screen in "forgetPwd" mode and passes the language
            // flag under the key "val".
            R.id.tv_forget_pwd -> {
                val bundle = Bundle()
                bundle.putString("registeredAndForgetPwd", "forgetPwd")
                bundle.putBoolean("val", num[0])
                ActivityHelper.with(getActivity())
                    .startActivity(RegisteredAndResetPwdActivity::class.java, bundle)
            }
            R.id.user_agreement -> {
                if(num[0]){
                    val bundle = Bundle()
                    bundle.putString("WEB_TITLE", getString(R.string.user_agreementZh))
                    bundle.putString("WEB_URL", Contans.userPoliceZh)
                    ActivityHelper.with(getActivity())
                        .startActivity(WebViewActivity::class.java, bundle)
                }else{
                    val bundle = Bundle()
                    bundle.putString("WEB_TITLE", getString(R.string.user_agreementEn))
                    bundle.putString("WEB_URL", Contans.userPoliceEn)
                    ActivityHelper.with(getActivity())
                        .startActivity(WebViewActivity::class.java, bundle)
                }

            }
            R.id.privacy_agreement -> {
                if (num[0]){
                    val bundle = Bundle()
                    bundle.putString("WEB_TITLE", getString(R.string.privacy_agreementZh))
                    bundle.putString("WEB_URL", Contans.userAgreementZh)
                    ActivityHelper.with(getActivity())
                        .startActivity(WebViewActivity::class.java, bundle)
                }else{
                    val bundle = Bundle()
                    bundle.putString("WEB_TITLE", getString(R.string.privacy_agreementEn))
                    bundle.putString("WEB_URL", Contans.userAgreementEn)
                    ActivityHelper.with(getActivity())
                        .startActivity(WebViewActivity::class.java, bundle)
                }

            }
            // Flips the language, relabels the main views, and saves the choice. It then calls
            // VellaraUtils.switchLanguage and finishes with a fade transition; the hints for the
            // current login mode are set afterwards.
            R.id.language -> {
                //切换语言
                num[0] = !num[0]
                if (num[0]) {
                    getMBinding().language.text = "English"
                    getMBinding().tipsAccount.text = "账号登录"
                    getMBinding().tipsCode.text = "验证码登录"
                    getMBinding().btnLogin.text = "登录"
                    getMBinding().tvForgetPwd.text = "忘记密码"
                    getMBinding().btnGetLoginCode.text = "获取验证码"
                    getMBinding().registeredAgree.text = "我已经阅读并同意"
                    getMBinding().userAgreement.text = "《用户协议》"
                    getMBinding().privacyAgreement.text = "《隐私政策》"
                    languagetype = "zh"
                } else {
                    getMBinding().language.text = "中文"
                    getMBinding().tipsAccount.text = "Account"
                    getMBinding().tipsCode.text = "Verification code"
                    getMBinding().btnLogin.text = "Login"
                    getMBinding().tvForgetPwd.text = "Forget password"
                    getMBinding().btnGetLoginCode.text = "Get verification code"
                    getMBinding().registeredAgree.text = "I have read and agreed"
                    getMBinding().userAgreement.text = "《user Policy》"
                    getMBinding().privacyAgreement.text = "《Privacy Policy》"
                    languagetype ="en"
                }
                // Committed before finishing, so the next LoginActivity's onCreate reads the new
                // languageType.
                editor?.putString("languageType", languagetype)
                editor?.commit()
                // languagetype was assigned just above, so the "zh" fallback is not reached on
                // this path.
                VellaraUtils.switchLanguage(this, languagetype ?: "zh")
                overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
                finish()
                if (loginType == 0) {  //密码登录
                    if (num[0]){
                        getMBinding().edtAccountTextInputLayout.hint = "请输入手机号或企业号"
                        getMBinding().edtPwdTextInputLayout.hint = "请输入密码"
                    }else{
                        getMBinding().edtAccountTextInputLayout.hint ="Enter your phone number/corporate account"
                        getMBinding().edtPwdTextInputLayout.hint = "Enter your password"
                    }
                }
                else{  //免密登录
                    if (num[0]){
                        getMBinding().edtAccountTextInputLayout.hint = "请输入手机号"
                        getMBinding().edtCodeTextInputLayout.hint = "请输入验证码"
                    }else{
                        getMBinding().edtAccountTextInputLayout.hint = "Enter your phone number"
                        getMBinding().edtCodeTextInputLayout.hint = "Enter your verification code"
                    }
                }
            }
        }
    }

    /**
     * Sends the phone with fixed key, bind and type values under action GET_SMS. The loading view
     * shown here is dismissed by whichever of onSuccess or onFailed receives the reply.
     */
    fun getVerify(phone: String) {
        val jsonObject: MutableMap<String, String> = HashMap()
        jsonObject["phone"] = phone
        jsonObject["key"] = "SMS_KEY_PLACEHOLDER"
        jsonObject["bind"] = "false"
        jsonObject["type"] = "1"
        showLoading()
        getPresenter()?.getVerify(
            jsonObject,
            this,
            Contans.GET_SMS
        )
    }

    /**
     * Sends the phone and code under action SMS_VERIFY, and the reply arrives as a LoginBean in
     * onSuccess.
     */
    fun smsVerify(phone: String, code: String) {
        val jsonObject: MutableMap<String, String> = HashMap()
        jsonObject["phone"] = phone
        jsonObject["code"] = code
        jsonObject["deviceId"] = ""
        showLoading()
        getPresenter()?.smsVerify(
            jsonObject,
            this@LoginActivity,
            Contans.SMS_VERIFY
        )
    }

    /**
     * The typed account goes under both "phone" and "username", so a corporate account name
     * travels the same way as a phone number.
     */
    fun login(phone: String, password: String) {
        val jsonObject: MutableMap<String, String> = HashMap()
        jsonObject["phone"] = phone
        jsonObject["username"] = phone
        jsonObject["password"] = password
        jsonObject["deviceId"] = ""
        showLoading()
        getPresenter()?.login(
            jsonObject,
            this@LoginActivity,
            Contans.USER_LOGIN
        )
    }

    /**
     * Every reply first hides the loading view and is then dispatched on the action code given
     * when the request was made. The data is cast to the type expected for that action and throws
     * if the presenter delivers another type.
     */
    override fun onSuccess(
        action: Int,
        data: Any?
    ) {
        dismissLoading()

        // On code 200 the button stays disabled while the timer counts down, until onFinish. Any
        // other code re-enables it at once so the user can try again.
        if (action == Contans.GET_SMS) {
            data as ResponseBean
            if (data.code == 200) {
                timerSupport?.start()
                if (num[0]){
                    ToastUtils.show("验证码发送成功")
                }else{
                    ToastUtils.show("The verification code was sent successfully")
                }
                getMBinding().btnGetLoginCode.isEnabled = false
            } else {
                if (num[0]){
                    ToastUtils.show("暂未开放散客渠道，敬请期待")
                }else{
                    ToastUtils.show("VellaRa service are only for corporate users. Please check back later")
                }
                getMBinding().btnGetLoginCode.isEnabled = true
            }
        }else if (action == Contans.SMS_VERIFY) {
            // Like USER_LOGIN, a 200 reply needs data with phone, token, userId and channelId all
            // present, or the !! operators throw.
            data as LoginBean
            // A non-200 reply shows the server's msg; the loading view is already gone.
            if (data.code == 200) {
                var userName :String ?= null
                if (data.code == 200) {
                    userName = data.data?.phone
                    val token = data.data!!.token
                    val userId = data.data!!.userId
                    val channelId = data.data!!.channelId
                    loginSuccess(userName!!,token!!,userId!!,channelId!!)
                } else {
                    var message : String = data.msg!!
                    ToastUtils.show(message)
                }
            } else {
                var message : String = data.msg!!
                ToastUtils.show(message)
            }
        }else if (action == Contans.USER_LOGIN) {
            // Same handling as SMS_VERIFY: a 200 reply leads to loginSuccess, and any other code
            // shows the server's msg.
            data as LoginBean
            var userName :String ?= null
            if (data.code == 200) {
                userName = data.data?.phone
                val token = data.data!!.token
                val userId = data.data!!.userId
                val channelId = data.data!!.channelId
                loginSuccess(userName!!,token!!,userId!!,channelId!!)
            } else {
                var message : String = data.msg!!
                ToastUtils.show(message)
            }
        }
    }

    /**
     * For code requests the server message is shown and the button re-enabled. For both login
     * actions a non-empty msg is replaced by a generic wrong-credentials toast, and an empty msg
     * shows the get_user_detail_message_failed string.
     */
    override fun onFailed(action: Int, msg: String) {
        dismissLoading()
        if (action == Contans.GET_SMS) {
            getMBinding().btnGetLoginCode.isEnabled = true
            ToastUtils.show(msg)
        }else if (action == Contans.SMS_VERIFY) {
            if (msg.isNotEmpty()) {
                if (num[0]){
                    ToastUtils.show("账号或验证码错误")
                }else{
                    ToastUtils.show("Wrong account or verification code")
                }
            } else {
                ToastUtils.show(resources.getString(R.string.get_user_detail_message_failed))
            }
        }else if (action == Contans.USER_LOGIN) {
            if (msg.isNotEmpty()) {
                if(num[0]){
                    ToastUtils.show("账号或密码错误")
                }else{
                    ToastUtils.show("Wrong account or password")
                }
            } else {
                ToastUtils.show(resources.getString(R.string.get_user_detail_message_failed))
            }
        }
    }

    /**
     * Whole seconds left, truncated by integer division: 59999 ms and 59000 ms both show "59s".
     */
    override fun onTick(millisUnitFinished: Long) {
        getMBinding().btnGetLoginCode.text = (millisUnitFinished / 1000).toString() + "s"
    }

    /**
     * Re-enables the code button and restores its label in the current language once the 60
     * seconds run out.
     */
    override fun onFinish() {
        getMBinding().btnGetLoginCode.isEnabled = true
        if (num[0]){
            getMBinding().btnGetLoginCode.text = getString(R.string.login_get_verify)
        }else{
            getMBinding().btnGetLoginCode.text = "Get verification code"
        }
    }
    /**
     * The stored token, user name and channel come from UserInstance, and the phone comes from the
     * account field. The values passed in as arguments are not what gets written.
     */
    private fun loginSuccess(phone: String,token:String,userId:String,channelId:String) {
        val account = getMBinding().edtAccount.text.toString().trim()
        val newToken = UserInstance.getToken()
        val newUserInfo = UserInstance.getUser()
        val newName = newUserInfo?.userBasicInfo?.userInfo?.username
        val channelName = newUserInfo?.userBasicInfo?.company?.channelName
        // A null name or channel is stored as an empty value.
        val userName = newName?.toString() ?: ""
        Log.i("userName___", userName)
        val channelName2 = channelName?.toString() ?: ""
        // The non-empty "token" written here is what makes saveData skip this screen on the next
        // launch.
        editor!!.putString("phone", account)
        editor!!.putString("token", newToken)
        editor!!.putString("userName", userName)
        editor!!.putString("ChannelName",channelName2)
        // The first commit saves the session fields and the "check" flag. The language is then
        // written and committed separately.
        editor?.putBoolean("check",true)
        editor?.commit()

        if (num[0]){
            editor!!.putString("languageType","zh")
        }else{
            editor!!.putString("languageType","en")
        }
        editor?.commit()

        // The home page opens with the account under "phone", and this screen finishes, so back
        // does not return to the login form.
        val bundle = Bundle()
        bundle.putString("phone", account)
        bundle.putString("WEB_URL", Contans.H5_MAIN_URL)
        bundle.putString("WEB_HOME", "WEB_HOME")
        ActivityHelper.with(getActivity())
            .startActivity(WebViewActivity::class.java, bundle)
        finish()
    }

    //切换密码登录
    private fun accountChange() {
        // Centres the indicator under the account tab over 200 ms. For example, with the tab's
        // left at 100, its width 200 and the indicator 40 wide, x = 100 + (200 - 40) / 2 = 180.
        getMBinding().viewLoginIndicator.animate()
                .setDuration(200)
                .x((getMBinding().tipsAccount.left + (getMBinding().tipsAccount.width - getMBinding().viewLoginIndicator.width) / 2).toFloat())
                .start()
        // Password mode shows the forgot-password link and password field and removes the code
        // row. Both inputs are cleared, so nothing typed carries across modes.
        getMBinding().tvForgetPwd.visibility = View.VISIBLE
        getMBinding().rlVerifyCode.visibility = View.GONE
        getMBinding().edtPwdTextInputLayout.visibility = View.VISIBLE
        getMBinding().edtAccount.setText("")
        getMBinding().inputPwd.setText("")
        // The account field gets the account hint, input type 1 and a 30-character limit.
        setEditTextInput(
            tv_layout = getMBinding().edtAccountTextInputLayout,
            tv_input = getMBinding().edtAccount,
            mHint = getString(R.string.login_input_account_hint),
            mType = 1, length = 30
        )
        // The active tab is drawn bold and the other normal, as a second marker of the current
        // mode.
        getMBinding().tipsAccount.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        getMBinding().tipsCode.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    //切换验证码登录
    private fun verifyChange() {
        // The same centring as accountChange, measured against the code tab.
        getMBinding().viewLoginIndicator.animate()
                .setDuration(200)
                .x((getMBinding().tipsCode.left + (getMBinding().tipsCode.width - getMBinding().viewLoginIndicator.width) / 2).toFloat())
                .start()

        // INVISIBLE keeps the link's space in the layout so nothing shifts, while the password
        // field is removed with GONE.
        getMBinding().tvForgetPwd.visibility =View.INVISIBLE
        getMBinding().rlVerifyCode.visibility = View.VISIBLE
        getMBinding().edtPwdTextInputLayout.visibility = View.GONE
        getMBinding().edtAccount.setText("")
        getMBinding().inputPwd.setText("")
        // Code mode limits the account to 11 characters with input type 2, which the phoneNumber
        // check then validates.
        setEditTextInput(
            tv_layout = getMBinding().edtAccountTextInputLayout,
            tv_input = getMBinding().edtAccount,
            mHint = getString(R.string.login_input_phone_hint),
            mType = 2, length = 11
        )
        getMBinding().tipsCode.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        getMBinding().tipsAccount.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    //设置输入框提示、输入类型和最大长度
    private fun setEditTextInput(
        tv_layout: TextInputLayout,
        tv_input: AppCompatEditText,
        mHint: String,
        mType: Int,
        length: Int
    ) {
        // Replaces the whole filters array, so only this length limit applies afterwards. It also
        // clears the text a second time after the callers' own setText("").
        tv_layout.hint = mHint
        tv_input.inputType = mType
        tv_input.setText("")
        tv_input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Stopping the timer first keeps onTick and onFinish from touching the views after the screen
     * is destroyed.
     */
    override fun onDestroy() {
        timerSupport?.stop()
        super.onDestroy()
    }

    //设置当前语言
    var languagetype: String? = null
    //权限
    private val MAP_PERMISSION_CODE = 10
    /**
     * Lists five platform permissions alongside MAP_PERMISSION_CODE.
     */
    private var arr = arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.CAMERA
    )
}
