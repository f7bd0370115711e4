/*
 * Shows a login screen with two modes: account and password, or phone number and SMS code. The
 * loginType field holds the mode. The two tab click handlers switch it and swap which inputs are
 * visible. The login button reads loginType to decide which UserCenter call to make. Requesting a
 * code disables its button until the server rejects the request, the request fails, or the
 * 60-second countdown from startCountDown ends. onDestroy cancels that countdown.
 */
package cn.vellara.biztravel.ui.user

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.User
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.base.CommonWebViewActivity
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.DeviceUtils
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

/**
 * Every view is looked up with findViewById each time it is used, so no view references are kept
 * between callbacks.
 */
class LoginActivity : BaseActivity() {

    /**
     * Tracks whether the password field shows plain text; the eye button flips it and the field's
     * transformation method together.
     */
    var showPwd = false
    /**
     * 0 selects account/password login and 1 selects phone/SMS-code login; the screen starts in 0.
     */
    var loginType = 0

    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        findViewById<RelativeLayout>(R.id.btn_close).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_forget_pwd).setOnClickListener {
            startActivity(Intent(this@LoginActivity, ResetPwdActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_reg).setOnClickListener {
            startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
        }

        //设置超链接
        findViewById<TextView>(R.id.use_car_agreement).setOnClickListener {
            startActivity(Intent(this@LoginActivity, CommonWebViewActivity::class.java).apply {
                putExtra(CommonWebViewActivity.PARAM_URL, Urls.AggrementUrl)
                putExtra(CommonWebViewActivity.PARAM_TITLE, "专车协议")
            })
        }
        findViewById<TextView>(R.id.privacy_policy).setOnClickListener {
            startActivity(Intent(this@LoginActivity,CommonWebViewActivity::class.java).apply {
                putExtra(CommonWebViewActivity.PARAM_URL, Urls.PrivacyUrl)
                putExtra(CommonWebViewActivity.PARAM_TITLE, "隐私协议")
            })
        }

        // Swaps the password field between plain text and masked input and changes the eye icon to
        // match the new state.
        findViewById<ImageButton>(R.id.imgbtn_show_pwd).setOnClickListener {
            if (!showPwd) {
                findViewById<EditText>(R.id.edt_pwd)
                        .transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<ImageButton>(R.id.imgbtn_show_pwd)
                        .setImageResource(R.mipmap.ic_eye)
                showPwd = true
            } else {
                findViewById<EditText>(R.id.edt_pwd)
                        .transformationMethod = PasswordTransformationMethod.getInstance()
                findViewById<ImageButton>(R.id.imgbtn_show_pwd)
                        .setImageResource(R.mipmap.ic_eye_close)
                showPwd = false
            }
        }

        // Runs only when switching away from code mode, so tapping the current tab again does not
        // replay the animation.
        findViewById<TextView>(R.id.tips_account).setOnClickListener {
            if (this@LoginActivity.loginType != 0) {
                // Slides the indicator so it is centred under the tab: tab left + (tab width −
                // indicator width) / 2. For example, left 100, width 120 and indicator 40 give x =
                // 140.
                findViewById<View>(R.id.view_login_indicator).animate().setDuration(200)
                        .x((findViewById<TextView>(R.id.tips_account).left +
                                (findViewById<TextView>(R.id.tips_account).width - findViewById<View>(R.id.view_login_indicator).width) / 2).toFloat())
                        .start()

                this@LoginActivity.loginType = 0

                findViewById<ImageButton>(R.id.imgbtn_show_pwd).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_get_login_code).visibility = View.INVISIBLE

                findViewById<EditText>(R.id.edt_account).visibility = View.VISIBLE
                findViewById<EditText>(R.id.edt_pwd).visibility = View.VISIBLE

                findViewById<EditText>(R.id.edt_phone).visibility = View.INVISIBLE
                findViewById<EditText>(R.id.edt_code).visibility = View.INVISIBLE

                findViewById<TextView>(R.id.tv_forget_pwd).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tips_account).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.tips_code).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        // Mirror of the account tab handler. It runs only from mode 0 and shows the phone, code
        // and get-code inputs while hiding the account, password, eye and forgot-password
        // controls.
        findViewById<TextView>(R.id.tips_code).setOnClickListener {
            if (this@LoginActivity.loginType == 0) {
                findViewById<View>(R.id.view_login_indicator).animate().setDuration(200)
                        .x((findViewById<TextView>(R.id.tips_code).left +
                                (findViewById<TextView>(R.id.tips_code).width - findViewById<View>(R.id.view_login_indicator).width) / 2).toFloat())
                        .start()

                this@LoginActivity.loginType = 1

                findViewById<ImageButton>(R.id.imgbtn_show_pwd).visibility = View.INVISIBLE
                findViewById<Button>(R.id.btn_get_login_code).visibility = View.VISIBLE

                findViewById<EditText>(R.id.edt_account).visibility = View.INVISIBLE
                findViewById<EditText>(R.id.edt_pwd).visibility = View.INVISIBLE

                findViewById<EditText>(R.id.edt_phone).visibility = View.VISIBLE
                findViewById<EditText>(R.id.edt_code).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_forget_pwd).visibility = View.INVISIBLE

                findViewById<TextView>(R.id.tips_account).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.tips_code).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }

        // An empty phone number is ignored without a message; only a badly formatted number shows
        // a toast.
        findViewById<Button>(R.id.btn_get_login_code).setOnClickListener {
            val phone = findViewById<EditText>(R.id.edt_phone).text.toString()
            if (phone.isEmpty()) return@setOnClickListener
            if (!StringUtils.checkPhoneFormat(phone)) {
                Toast.makeText(this@LoginActivity, "手机号格式不正确", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Disabled before the request so repeated taps cannot send several SMS. It is
            // re-enabled on a rejected response, an HTTP exception, or when the countdown
            // finishes.
            findViewById<Button>(R.id.btn_get_login_code).isEnabled = false

            val dialog = HCLoadingDialog(this@LoginActivity)
            dialog.show()
            UserCenter.getInstance(this@LoginActivity).sendSms(1, phone, object : JSONObjectCallback() {
                override fun onResponse(call: Call, jsonObject: JSONObject?, response: Response) {
                    // Only a body whose "code" is 200 starts the countdown. Any other body, or a
                    // missing one, shows the server's "msg" and lets the user retry.
                    if (jsonObject != null && jsonObject.optInt("code") == 200) {
                        startCountDown()
                    } else {
                        Toast.makeText(this@LoginActivity, jsonObject?.optString("msg"), Toast.LENGTH_SHORT).show()
                        findViewById<Button>(R.id.btn_get_login_code).isEnabled = true
                    }
                    dialog.dismiss()
                }

                // The loading dialog is dismissed on every path, so it never stays on screen after
                // a reply or an error.
                override fun onException(call: Call?, e: HttpException?) {
                    super.onException(call, e)
                    findViewById<Button>(R.id.btn_get_login_code).isEnabled = true
                    dialog.dismiss()
                }
            })
        }
        // Dispatches on loginType. Only the fields of the visible mode are read, so text left in
        // the hidden inputs is ignored.
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            if (loginType == 1) {
                val phone = findViewById<EditText>(R.id.edt_phone).text.toString()
                val code = findViewById<EditText>(R.id.edt_code).text.toString()
                // An empty phone or code returns silently, while a malformed phone shows a toast.
                // The SMS path, unlike the password path, sets no field error.
                if (phone.isEmpty()) {
                    return@setOnClickListener
                }
                if (!StringUtils.checkPhoneFormat(phone)) {
                    Toast.makeText(this@LoginActivity, "手机号格式不正确", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (code.isEmpty()) {
                    return@setOnClickListener
                }

                val dialog = HCLoadingDialog(this@LoginActivity)
                dialog.show()
                // On success the activity closes; on failure the server message is toasted and the
                // screen stays open for another try.
                UserCenter.getInstance(this@LoginActivity).smsLogin(phone, code, object : UserCenter.onLoginResponseListener {
                    override fun onSuccess(user: User) {
                        dialog.dismiss()
                        finish()
                    }

                    override fun onFailure(code: Int, msg: String) {
                        Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
                })
            } else {
                val account = findViewById<EditText>(R.id.edt_account).text.toString()
                val pwd = findViewById<EditText>(R.id.edt_pwd).text.toString()
                // Empty checks attach the error to the offending EditText instead of a toast, and
                // the account field is checked first.
                if (account.isEmpty()) {
                    findViewById<EditText>(R.id.edt_account).error = "账号不能为空"
                    return@setOnClickListener
                }
                if (pwd.isEmpty()) {
                    findViewById<EditText>(R.id.edt_pwd).error = "密码不能为空"
                    return@setOnClickListener
                }

                val dialog = HCLoadingDialog(this@LoginActivity)
                dialog.show()
                // Same success and failure handling as the SMS login; only the credentials sent
                // differ.
                UserCenter.getInstance(this@LoginActivity).Login(account, pwd, object : UserCenter.onLoginResponseListener {
                    override fun onSuccess(user: User) {
                        dialog.dismiss()
                        this@LoginActivity.finish()
                    }

                    override fun onFailure(code: Int, msg: String) {
                        Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
                })
            }
        }

        // Places the indicator 20 dp from its layout position, converted to pixels with the screen
        // density; for example, density 3 gives 60 px. The tab handlers later set the absolute x,
        // which overrides this offset.
        findViewById<View>(R.id.view_login_indicator).translationX = 20 * DeviceUtils.getDensity(this)

        // Matches the starting loginType of 0 by bolding the account tab.
        findViewById<TextView>(R.id.tips_account).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<TextView>(R.id.tips_code).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    /**
     * Runs for 60 seconds with one tick per second, showing the seconds left on the button. The
     * value is truncated by integer division, so 42 500 ms shows "42". When it ends, the label is
     * restored and the button re-enabled. Each call replaces the stored timer reference.
     */
    fun startCountDown() {
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                findViewById<Button>(R.id.btn_get_login_code).text = "获取验证码"
                findViewById<Button>(R.id.btn_get_login_code).isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<Button>(R.id.btn_get_login_code).text = (millisUntilFinished / 1000).toString()
            }
        }.start()
    }

    /**
     * Cancelling stops pending ticks from updating the button after the activity is destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
