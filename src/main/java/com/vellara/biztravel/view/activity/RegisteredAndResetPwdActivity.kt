/*
 * Serves both phone-number registration and password reset on one screen. The
 * "registeredAndForgetPwd" extra picks the mode, and the boolean "val" extra picks between Chinese
 * and English text. A click validates the input fields, builds a parameter map and hands it to
 * LoginPresenter with an action code. The result then comes back through onSuccess or onFailed,
 * which branch on that code. A successful SMS request starts a 60-second countdown that keeps the
 * get-code button disabled until onFinish re-enables it, and onDestroy stops the timer.
 */
package com.vellara.biztravel.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.google.android.material.textfield.TextInputLayout
import com.vellara.biztravel.R
import com.vellara.biztravel.databinding.ActivityRegisteredBinding
import com.vellara.biztravel.presenter.LoginPresenter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BaseView
import com.vellara.library.bean.ResponseBean
import com.vellara.library.config.Contans
import com.vellara.library.utils.StringUtils
import com.vellara.library.utils.ToastUtils
import com.vellara.library.utils.timer.CountDownTimerSupport
import com.vellara.library.utils.timer.OnCountDownTimerListener

/**
 * 注册和找回密码页面
 */
class RegisteredAndResetPwdActivity : BaseActivity<LoginPresenter>(),
    BaseView<Any>, View.OnClickListener, OnCountDownTimerListener {

    /**
     * Holds the "bundle" extra; only initData reads it.
     */
    private var bundle: Bundle? = null
    /**
     * Only "registered" and "forgetPwd" change behaviour; with any other value or null, the title
     * stays default and the OK button does nothing.
     */
    private var registeredAndForgetPwd: String? = null
    /**
     * Stays null when the intent carries no bundle; null and false are both treated as "not true",
     * so they select the English texts.
     */
    private var keys : Boolean?= null
    /**
     * Created in initData and started only after a successful SMS response.
     */
    private var timerSupport: CountDownTimerSupport? = null

    override fun createPresenter(): LoginPresenter? {
        return LoginPresenter(this)
    }

    override fun getViewBinding(): ActivityRegisteredBinding? {
       return ActivityRegisteredBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // Sets up the back button first; the mode branch below rebuilds the toolbar with a title.
        getBuilder()?.setIsBack(true)?.build()
        bundle = intent.getBundleExtra("bundle")
        registeredAndForgetPwd = bundle?.getString("registeredAndForgetPwd")
        keys = bundle?.getBoolean("val")
        // These views are looked up by id even though the same widgets are also reached through
        // the binding below.
        var accountInputLayout = findViewById<TextInputLayout>(R.id.edt_account_TextInputLayout)
        var codeInputLayout = findViewById<TextInputLayout>(R.id.edt_code_TextInputLayout)
        var pwdInputLayout = findViewById<TextInputLayout>(R.id.edt_pwd_TextInputLayout)
        var newpwdInputLayout = findViewById<TextInputLayout>(R.id.edt_newpwd_TextInputLayout)
        var recode = findViewById<Button>(R.id.btn_get_code)
        var ok = findViewById<Button>(R.id.btn_ok)
        // When true, the Chinese hints and labels are used; false or null gives the English ones.
        if (keys== true){
            accountInputLayout.hint = "请输入手机号"
            codeInputLayout.hint = "请输入验证码"
            pwdInputLayout.hint = "请输入密码"
            newpwdInputLayout.hint = "请再次输入密码"
            recode.text = "获取验证码"
            ok.text = "确认修改"
        }else{
            accountInputLayout.hint = "Enter your phone number"
            codeInputLayout.hint = "Enter the verification code"
            pwdInputLayout.hint = "Enter the password"
            newpwdInputLayout.hint = "Enter the password again"
            recode.text = "Mail new code"
            ok.text = "Confirm"
        }
        getMBinding()?.btnGetCode?.setOnClickListener(this)
        getMBinding()?.btnOk?.setOnClickListener(this)
        // The countdown runs for 60 000 ms in steps of 1 000 ms.
        timerSupport = CountDownTimerSupport(60 * 1000L, 1000L)
        timerSupport?.setOnCuntDownTimerListener(this)
        if ("registered" == registeredAndForgetPwd) {
            getBuilder()?.setIsBack(true)?.setTitle(getString(R.string.person_registered))?.build()
            // Registration needs no password confirmation, so the repeat-password field is hidden;
            // the !! throws if the binding is null.
            getMBinding()?.edtNewpwdTextInputLayout!!.visibility = View.GONE
            getMBinding()?.btnOk!!.text = getString(R.string.confirm_registered)
        } else if ("forgetPwd" == registeredAndForgetPwd) {
            if (keys== true){
                getBuilder()?.setIsBack(true)?.setTitle(getString(R.string.find_pwd))?.build()
            }else{
                getBuilder()?.setIsBack(true)?.setTitle("Retrieve password")?.build()
            }
            // Reset mode shows the confirmation field again, because pwd and repwd are compared on
            // submit.
            getMBinding()?.edtNewpwdTextInputLayout!!.visibility = View.VISIBLE
        }
    }

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    /**
     * Casts the base class's binding to this screen's binding type.
     */
    private fun getMBinding() = mBinding as ActivityRegisteredBinding?

    override fun onClick(v: View?) {
        // All four fields are read and trimmed on every click, including the get-code click that
        // only needs the phone number.
        var username = getMBinding()!!.edtPhone!!.text.toString().trim()
        var verify = getMBinding()!!.edtCode!!.text.toString().trim()
        var pwd = getMBinding()!!.edtPwd!!.text.toString().trim()
        var repwd = getMBinding()!!.edtRePwd!!.text.toString().trim()
        when (v?.id) {
            R.id.btn_get_code -> {
                // Either a failed format check or an empty number stops the request before any
                // network call.
                if (!StringUtils.phoneNumber(username) || username.isEmpty()) {
                    if (keys== true){
                        ToastUtils.show(getString(R.string.phone_error))
                    }else{
                        ToastUtils.show("Mobile number format error")
                    }
                    return
                }
                getVerify(username)
            }
            R.id.btn_ok -> {
                // Registration ignores repwd, and its messages always come from string resources
                // whatever keys holds.
                if ("registered" == registeredAndForgetPwd) {
                    if (!StringUtils.phoneNumber(username) || username.isEmpty()) {
                        ToastUtils.show(getString(R.string.phone_error))
                        return
                    }
                    if (verify.isEmpty()) {
                        ToastUtils.show(getString(R.string.login_input_verify_hint))
                        return
                    }

                    if (pwd.isEmpty()) {
                        ToastUtils.show(getString(R.string.login_input_pwd_hint))
                        return
                    }
                    registered(
                        username,
                        verify,
                        pwd
                    )
                } else if ("forgetPwd" == registeredAndForgetPwd) {
                    if (!StringUtils.phoneNumber(username) || username.isEmpty()) {
                        if (keys== true){
                            ToastUtils.show(getString(R.string.phone_error))
                        }else{
                            ToastUtils.show("Mobile number format error")
                        }
                        return
                    }
                    if (verify.isEmpty()) {
                        if (keys== true){
                            ToastUtils.show(getString(R.string.login_input_verify_hint))
                        }else{
                            ToastUtils.show("Please enter the verification code")
                        }
                        return
                    }
                    if (pwd.isEmpty()) {
                        if (keys== true){
                            ToastUtils.show(getString(R.string.please_input_newPwd))
                        }else{
                            ToastUtils.show("Enter the password.")
                        }
                        return
                    }
                    if (repwd.isEmpty()) {
                        if (keys== true){
                            ToastUtils.show(getString(R.string.please_again_input_pwd))
                        }else{
                            ToastUtils.show("Enter the password again")
                        }
                        return
                    }
                    // The check runs on the trimmed values, so "abc " and "abc" count as equal.
                    if (pwd != repwd) {
                        if (keys== true){
                            ToastUtils.show(getString(R.string.two_input_different))
                        }else{
                            ToastUtils.show("The two passwords entered are inconsistent")
                        }
                        return
                    }

                    // Both password values are sent, along with the phone number and code.
                    findPwd(username, verify, pwd, repwd)
                }
            }
        }
    }

    /**
     * 注册
     */
    fun registered(phone: String, code: String, password: String) {
        val map = HashMap<String, String>()
        map["phone"] = phone
        map["code"] = code
        map["password"] = password
        // Sent on registration and code requests, but not on password reset.
        map["key"] = "YOUR_API_KEY"
        showLoading()
        getPresenter()?.registered(map, this, Contans.USER_REGISTER)
    }

    /**
     * 查找密码
     */
    fun findPwd(phone: String, code: String, password: String, confirmPassword: String) {
        val map = HashMap<String, String>()
        map["phone"] = phone
        map["code"] = code
        map["password"] = password
        map["confirmPassword"] = confirmPassword
        showLoading()
        getPresenter()?.findUserPwd(map, this, Contans.FIND_USER_PWD)
    }

    /**
     * 获取验证码
     */
    fun getVerify(phone: String) {
        val map = HashMap<String, String>()
        map["phone"] = phone
        map["key"] = "YOUR_API_KEY"
        // The string "false" is sent, not a boolean.
        map["bind"] = "false"
        // The type is "2" for registration and "3" for reset; any other mode leaves out the type
        // key.
        if ("registered" == registeredAndForgetPwd) {
            map["type"] = "2"
        } else if ("forgetPwd" == registeredAndForgetPwd) {
            map["type"] = "3"
        }
        // Every request shows the loading indicator, and onSuccess or onFailed dismisses it.
        showLoading()
        getPresenter()?.getVerify(map, this, Contans.GET_SMS)
    }

    /**
     * Branches on the action code passed with the request; data is cast to ResponseBean, and only
     * code 200 counts as success.
     */
    override fun onSuccess(action: Int, data: Any?) {
        dismissLoading()
        if (action == Contans.GET_SMS) {
            val responseBean = data as ResponseBean
            if (responseBean.code == 200) {
                // Disabling the button stops repeat requests until onFinish re-enables it.
                timerSupport?.start()
                if (keys== true){
                    ToastUtils.show("验证码发送成功")
                }else{
                    ToastUtils.show("The verification code has been sent")
                }
                getMBinding()?.btnGetCode!!.isEnabled = false
            } else {
                // Any non-200 code shows this fixed text instead of the server message, and the
                // button stays usable.
                if (keys== true){
                    ToastUtils.show("暂未开放散客渠道，敬请期待")
                }else{
                    ToastUtils.show("VellaRa service are only for corporate users. Please check back later")
                }
                getMBinding()?.btnGetCode!!.isEnabled = true
            }
        } else if (action == Contans.USER_REGISTER) {
            var responseBean = data as ResponseBean
            if (responseBean.code == 200) {
                // The !! throws if the server returns no msg; on success the screen closes.
                ToastUtils.show(responseBean.msg!!)
                finish()
            } else {
                ToastUtils.show(responseBean.msg!!)
            }
        } else if (action == Contans.FIND_USER_PWD) {
            var responseBean = data as ResponseBean
            if (responseBean.code == 200) {
                ToastUtils.show(responseBean.msg!!)
                finish()
            } else {
                // Any non-200 reset response is reported as a wrong verification code, whatever
                // the server says.
                if (keys== true){
                    ToastUtils.show("验证码错误")
                }else{
                    ToastUtils.show("Verification code error")
                }
            }
        }
    }

    /**
     * Only an SMS failure re-enables the get-code button; failures for any other action code are
     * ignored.
     */
    override fun onFailed(action: Int, msg: String) {
        dismissLoading()
        if (action == Contans.GET_SMS) {
            getMBinding()?.btnGetCode!!.isEnabled = true
            ToastUtils.show(msg)
        } else if (action == Contans.USER_REGISTER || action == Contans.FIND_USER_PWD) {
            ToastUtils.show(msg)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_registered

    override fun onTick(millisUnitFinished: Long) {
        // Integer division truncates, so 42 500 ms shows "42s".
        getMBinding()?.btnGetCode!!.text = (millisUnitFinished / 1000).toString() + "s"
    }

    /**
     * Restores the button's label and enabled state after the countdown.
     */
    override fun onFinish() {
        getMBinding()?.btnGetCode!!.isEnabled = true
        if (keys== true){
            getMBinding()?.btnGetCode!!.text = getString(R.string.login_get_verify)
        }else{
            getMBinding()?.btnGetCode!!.text = "Mail new code"
        }
    }

    /**
     * Stops the timer before teardown so that no tick touches views afterwards.
     */
    override fun onDestroy() {
        timerSupport?.stop()
        super.onDestroy()
    }
}
