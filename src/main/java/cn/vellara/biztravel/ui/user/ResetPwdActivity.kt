/*
 * Password-reset screen that checks a phone number, requests an SMS code through UserCenter with a
 * different first argument than registration, and posts phone, code, password and confirmation as
 * JSON to Urls.ResetPwdUrl. startCountDown locks the code button for 60 seconds after a successful
 * SMS request, and onDestroy cancels that timer through the shared countDownTimer field. An
 * optional "title" extra replaces the toolbar text.
 */
package cn.vellara.biztravel.ui.user

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Toast
import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback
import cn.vellara.biztravel.common.Urls
import kotlinx.android.synthetic.main.activity_reset_pwd.*
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

class ResetPwdActivity : BaseActivity() {

    /**
     * Filled only by startCountDown, and cancelled and cleared in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_pwd)

        addSupportBar()

        // The toolbar keeps its layout text unless the launching intent supplies a non-empty
        // "title" extra.
        intent.getStringExtra("title").let {
            if (!it.isNullOrEmpty()) {
                toolbar_title.text = it
            }
        }

        btn_get_code.setOnClickListener {
            val phone = edt_phone.text.toString()
            // An empty number is ignored without a message, and only a non-empty, badly formatted
            // number gets a toast.
            if (phone.isEmpty()) {
                return@setOnClickListener
            }

            if (!StringUtils.checkPhoneFormat(phone)) {
                Toast.makeText(this@ResetPwdActivity, "手机号格式不正确", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The button stays disabled from here until the request fails or the countdown
            // finishes, which blocks duplicate SMS requests.
            btn_get_code.isEnabled = false
            val dialog = HCLoadingDialog(this)
            dialog.show()

            UserCenter.getInstance(this).sendSms(3, phone, object : JSONObjectCallback() {
                override fun onResponse(call: Call, jsonObject: JSONObject?, response: Response) {
                    // Only a non-null body with code 200 starts the countdown. Anything else shows
                    // msg and enables the button again.
                    if (jsonObject != null && jsonObject.optInt("code") == 200) {
                        startCountDown()
                    } else {
                        Toast.makeText(this@ResetPwdActivity, jsonObject?.optString("msg"), Toast.LENGTH_SHORT).show()
                        btn_get_code.isEnabled = true
                    }
                    dialog.dismiss()
                }

                override fun onException(call: Call, e: HttpException) {
                    super.onException(call, e)
                    btn_get_code.isEnabled = true
                    dialog.dismiss()
                }
            })
        }

        btn_ok.setOnClickListener {
            val phone = edt_phone.text.toString()
            val code = edt_code.text.toString()
            val password = edt_pwd.text.toString()
            val rePassword = edt_re_pwd.text.toString()

            // All four fields must be non-empty or the tap is ignored. The two password fields are
            // not compared here and are sent as password and confirmPassword.
            if(phone.isNotEmpty() && code.isNotEmpty() && password.isNotEmpty() && rePassword.isNotEmpty()) {
                val dialog = HCLoadingDialog(this)
                dialog.show()

                HttpRequest.post(Urls.ResetPwdUrl)
                        .addJsonParamer("phone", phone)
                        .addJsonParamer("code", code)
                        .addJsonParamer("password", password)
                        .addJsonParamer("confirmPassword", rePassword)
                        .build(this)
                        .enqueue(object : JSONObjectCallback() {
                            // Every delivered response shows msg and finishes the activity,
                            // whatever its code field holds.
                            override fun onResponse(call: Call, jsonObject: JSONObject?, response: Response) {
                                Toast.makeText(this@ResetPwdActivity, jsonObject?.optString("msg"), Toast.LENGTH_SHORT).show()
                                dialog.dismiss()
                                finish()
                            }

                            override fun onException(call: Call, e: HttpException) {
                                super.onException(call, e)
                                // A failed request leaves the form in place for another try.
                                dialog.dismiss()
                            }
                        })
            }
        }
    }

    /**
     * 60000 ms in 1000 ms steps. For example, 30999 ms left shows "30". onFinish resets the label
     * and enables the button.
     */
    fun startCountDown() {
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                btn_get_code.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                btn_get_code.text = "获取验证码"
                btn_get_code.isEnabled = true
            }
        }.start()
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops callbacks from reaching views that are being
        // torn down.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
