/*
 * Registration screen that checks a phone number and requests an SMS code through UserCenter, then
 * posts phone, code, key and password as JSON to Urls.RegisterUrl. After a successful SMS request,
 * startCountDown keeps the code button disabled for 60 seconds. The countDownTimer field ties
 * startCountDown to onDestroy, which stops the timer. Two text links open CommonWebViewActivity
 * with a URL and a title passed as extras.
 */
package cn.vellara.biztravel.ui.user

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Toast
import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.base.CommonWebViewActivity
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback
import kotlinx.android.synthetic.main.activity_register.*
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

class RegisterActivity : BaseActivity() {

    /**
     * Set by startCountDown and read by onDestroy to cancel it. It is null until an SMS request
     * succeeds, and null again after destruction.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        addSupportBar()

        btn_get_code.setOnClickListener {
            val phone = edt_phone.text.toString()
            // An empty number returns silently, while a non-empty number that fails the format
            // check gets a toast.
            if (phone.isEmpty()) {
                return@setOnClickListener
            }

            if (!StringUtils.checkPhoneFormat(phone)) {
                Toast.makeText(this@RegisterActivity, "手机号格式不正确", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The button is disabled before the request so repeated taps cannot send several SMS
            // requests. It is enabled again on failure, or by the timer's onFinish after success.
            btn_get_code.isEnabled = false
            val dialog = HCLoadingDialog(this)
            dialog.show()

            UserCenter.getInstance(this).sendSms(2, phone, object : JSONObjectCallback() {
                override fun onResponse(call: Call, jsonObject: JSONObject?, response: Response) {
                    // Success needs a parsed body whose code field is 200. A null body or any
                    // other code shows the msg field and lets the user try again at once.
                    if (jsonObject != null && jsonObject.optInt("code") == 200) {
                        startCountDown()
                    } else {
                        Toast.makeText(this@RegisterActivity, jsonObject?.optString("msg"), Toast.LENGTH_SHORT).show()
                        btn_get_code.isEnabled = true
                    }
                    // The dialog is dismissed on both branches, so it never outlives the response.
                    dialog.dismiss()
                }

                override fun onException(call: Call, e: HttpException) {
                    super.onException(call, e)
                    btn_get_code.isEnabled = true
                    dialog.dismiss()
                }
            })
        }

        btn_reg.setOnClickListener {
            val phone = edt_phone.text.toString()
            val code = edt_code.text.toString()
            val password = edt_pwd.text.toString()

            // If any of the three fields is empty, the tap does nothing and shows no message.
            if (phone.isNotEmpty() && code.isNotEmpty() && password.isNotEmpty()) {
                val dialog = HCLoadingDialog(this)
                dialog.show()

                HttpRequest.post(Urls.RegisterUrl)
                        .addJsonParamer("phone", phone)
                        .addJsonParamer("code", code)
                        .addJsonParamer("key", "YOUR_REGISTER_KEY")
                        .addJsonParamer("password", password)
                        .build(this)
                        .enqueue(object : JSONObjectCallback() {
                            // Any response that reaches this callback shows the msg field and
                            // closes the screen. The code field is not examined.
                            override fun onResponse(call: Call, jsonObject: JSONObject?, response: Response) {
                                Toast.makeText(this@RegisterActivity, jsonObject?.optString("msg"), Toast.LENGTH_SHORT).show()
                                dialog.dismiss()
                                finish()
                            }

                            override fun onException(call: Call, e: HttpException) {
                                super.onException(call, e)
                                // On failure, only the dialog is dismissed, so the screen stays
                                // open and the form can be submitted again.
                                dialog.dismiss()
                            }
                        })
            }
        }

        tv_agreement.setOnClickListener {
            val intent = Intent(this@RegisterActivity, CommonWebViewActivity::class.java)
            intent.putExtra(CommonWebViewActivity.PARAM_URL, Urls.AggrementUrl)
            intent.putExtra(CommonWebViewActivity.PARAM_TITLE, "专车协议")
            startActivity(intent)
        }

        tv_privacy.setOnClickListener {
            val intent = Intent(this@RegisterActivity, CommonWebViewActivity::class.java)
            intent.putExtra(CommonWebViewActivity.PARAM_URL, Urls.PrivacyUrl)
            intent.putExtra(CommonWebViewActivity.PARAM_TITLE, "隐私协议")
            startActivity(intent)
        }
    }

    /**
     * The timer runs for 60000 ms and ticks every 1000 ms. Each tick shows whole seconds left by
     * integer division, so 59400 ms shows "59". onFinish restores the label and enables the
     * button.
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
        // The timer is cancelled before super.onDestroy so no later tick or finish touches the
        // views of a destroyed activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
