/*
 * Shows a bottom-sheet dialog where the user picks one of four payment methods for an order and
 * pays it. The constructor inflates the layout and wires each method row to set payType (0
 * company, 1 wallet, 2 Alipay, 3 WeChat). It also fetches the wallet balance to preselect a
 * default method, and wires the pay button to post orderId to the server endpoint for the chosen
 * method. The default choice reads orderPrice and showCompanyPay when the balance response
 * arrives, so setPrice and showCompanyPay belong right after construction. Outcomes reach
 * OnPaymentListener.onPayment; WeChat results come back later as a local broadcast, heard only
 * while the dialog is showing.
 */
package cn.vellara.biztravel.ui.common.dialog

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import com.vellara.library.utils.dialog.HCDialog
import cn.vellara.biztravel.utils.DLog
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import com.alipay.sdk.app.PayTask
import com.example.paymentlibrary.PayResult
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class PaymentDialog(activity: Activity) {

    var dialog: BottomSheetDialog
    /**
     * Pay does nothing while this is blank, so set it before the user can tap the pay button.
     */
    var orderId = ""
    var mActivity: Activity
    /**
     * Set through setPrice; compared with walletValue both on a row tap and when the balance
     * arrives.
     */
    var orderPrice = 0f

    /**
     * Read when the balance response arrives to choose between company and wallet or Alipay as the
     * default method.
     */
    var showCompanyPay = false
    /**
     * Stays 0.0 until the balance request answers, so until then a wallet row tap is ignored for
     * any non-negative price.
     */
    var walletValue = 0.0

    /**
     * Bound to the looper of the thread that builds the dialog; the Alipay worker thread posts its
     * result back through it.
     */
    val handler = Handler()
    lateinit var wxapi: IWXAPI

    /**
     * When no listener is set, every payment result is silently dropped.
     */
    private var paymentListener: OnPaymentListener? = null

    var cbxCompany: CheckBox
    var cbxWallet: CheckBox
    var cbxAlipay: CheckBox
    var cbxWxPay: CheckBox
    lateinit var btnPay: Button

    var tvMyWallet: TextView

    /**
     * Codes 0 to 3 select the company, wallet, Alipay or WeChat branch of the pay button handler.
     */
    var payType = 0

    /**
     * Set on any accepted row tap so a balance response arriving later does not overwrite the
     * user's choice.
     */
    private var methodPicked = false

    init {
        dialog = BottomSheetDialog(activity, R.style.BottomSheetDialog)
        orderId = ""
        mActivity = activity

        // Used only by the WeChat branch to hand a PayReq to the WeChat app.
        wxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID")

        dialog.setContentView(R.layout.content_payment)
        // Back press and outside touches do not close the sheet; it closes through the close
        // button's confirmation or dismiss().
        dialog.setCancelable(false)

        // The layout must contain these ids; a missing one throws here at construction.
        cbxCompany = dialog.findViewById<CheckBox>(R.id.cbx_company)!!
        cbxWallet = dialog.findViewById<CheckBox>(R.id.cbx_wallet)!!
        cbxAlipay = dialog.findViewById<CheckBox>(R.id.cbx_alipay)!!
        cbxWxPay = dialog.findViewById<CheckBox>(R.id.cbx_wxpay)!!

        tvMyWallet = dialog.findViewById<TextView>(R.id.tv_my_wallet)!!

        dialog.findViewById<ImageButton>(R.id.ibtn_close)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Asks whether to abandon the unfinished payment, offering "continue paying" and
                // "cancel payment" buttons.
                var hcDialog = HCDialog(activity)
                hcDialog.setMessage("你的支付尚未完成，是否要取消支付")
                hcDialog.setType(1)
                hcDialog.setButtonText("继续支付", "取消支付")
                hcDialog.setOnHCDialogClickListener(object : HCDialog.onHCDialogClickListener{

                    // Left empty so choosing to continue keeps the payment sheet open.
                    override fun onYesClick() {

                    }

                    // Dismissing also unregisters the WeChat result receiver through the dismiss
                    // listener.
                    override fun onNoClick() {
                        dialog.dismiss()
                    }

                })
                hcDialog.show()
            }

        })

        dialog.findViewById<View>(R.id.layout_pay_company)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Clears every box first so exactly one method appears checked after the tap.
                resetCbx()
                cbxCompany.isChecked = true
                payType = 0
                methodPicked = true
            }
        })

        dialog.findViewById<View>(R.id.layout_payment_wallet)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The balance must be strictly greater than the price; with balance 100.00 and
                // price 100.00 the tap is ignored and payType keeps its old value.
                if (walletValue > orderPrice) {
                    resetCbx()
                    cbxWallet.isChecked = true
                    payType = 1
                    methodPicked = true
                }
            }
        })

        dialog.findViewById<View>(R.id.layout_payment_alipay)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                resetCbx()
                cbxAlipay.isChecked = true
                payType = 2
                methodPicked = true
            }
        })

        dialog.findViewById<View>(R.id.layout_payment_wx)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                resetCbx()
                cbxWxPay.isChecked = true
                payType = 3
                methodPicked = true
            }
        })

        // Fired once, at construction, so later price or company changes do not trigger a recheck.
        HttpRequest.post(Urls.WALLET_URL)
            .build(mActivity)
            .enqueue(object : JSONObjectCallback() {
                override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                    var data = jsonObject?.optJSONObject("data")
                    walletValue = data!!.optDouble("balance")
                    // Shows the balance with two decimals, e.g. 35.5 becomes 35.50.
                    tvMyWallet.text = "个人钱包（余额：${String.format("%.2f", walletValue)}元）"

                    // The float price goes through its decimal text, so 99.9f compares as 99.9
                    // rather than 99.90000152. With balance 80 and price 99.9 the wallet row is
                    // greyed and its box disabled.
                    if (walletValue < orderPrice.toString().toDouble()) {
                        tvMyWallet.setTextColor(Color.parseColor("#7e7e7e"))
                        cbxWallet.isEnabled = false

                        // Keeps a method the user already tapped.
                        if (methodPicked) return

                        // With too little balance the default is company pay when shown, otherwise
                        // Alipay.
                        if (showCompanyPay) {
                            cbxCompany.isChecked = true
                            payType = 0
                        } else {
                            cbxAlipay.isChecked = true
                            payType = 2
                        }

                        return
                    }

                    if (methodPicked) return

                    // With enough balance the default is company pay when shown, otherwise the
                    // wallet.
                    if (showCompanyPay) {
                        cbxCompany.isChecked = true
                        payType = 0
                    } else {
                        cbxWallet.isChecked = true
                        payType = 1
                    }
                }
            })

        btnPay = dialog.findViewById<Button>(R.id.btn_payment)!!
        btnPay.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // No request is sent and the button stays enabled.
                if (orderId.isNullOrBlank()) {
                    return
                }

                // Blocks repeat taps while a request is in flight; each branch re-enables the
                // button in both its success and exception callbacks.
                btnPay.isEnabled = false

                // Company and wallet payments are settled by the server, so a successful response
                // is reported as success at once.
                if (payType == 0) {
                    HttpRequest.post(Urls.CompanyPayUrl)
                        .addJsonParamer("orderId", orderId)
                        .build(mActivity)
                        .enqueue(object : JSONObjectCallback() {
                            override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                                btnPay.isEnabled = true
                                paymentListener?.onPayment(true, "")
                            }
                            override fun onException(call: Call?, e: HttpException?) {
                                btnPay.isEnabled = true
                                paymentListener?.onPayment(false, e?.msg ?: "")
                            }

                        })

                } else if (payType == 1) {
                    HttpRequest.post(Urls.WalletPayUrl)
                        .addJsonParamer("orderId", orderId)
                        .build(mActivity)
                        .enqueue(object : JSONObjectCallback() {
                            override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                                btnPay.isEnabled = true
                                paymentListener?.onPayment(true, "")
                            }
                            override fun onException(call: Call?, e: HttpException?) {
                                btnPay.isEnabled = true
                                paymentListener?.onPayment(false, e?.msg ?: "")
                            }

                        })
                } else if (payType == 2) {
                    HttpRequest.post(Urls.AliPayUrl)
                        .addJsonParamer("orderId", orderId)
                        .build(mActivity)
                        .enqueue(object : JSONObjectCallback() {
                            override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                                // The "data" field carries the order string passed straight to the
                                // Alipay SDK.
                                val orderInfo = jsonObject?.optString("data")
                                // payV2 blocks while the Alipay screen is open, so it runs on a
                                // new thread and its result is posted back through handler.
                                val alipayRunnable = Runnable {
                                    val payTask = PayTask(activity)
                                    val result = payTask.payV2(orderInfo, true)

                                    handler.post(Runnable{
                                        val payResult = PayResult().apply { payResults(result) }
                                        val resultInfo = payResult.result
                                        val resultStatus = payResult.resultStatus

                                        // Only status "9000" counts as success; any other status
                                        // reports failure with a message inviting the user to pay
                                        // again.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            paymentListener?.onPayment(true, "")
                                        } else {
                                            paymentListener?.onPayment(false, "支付未成功，您可重新支付")
                                        }

                                    })
                                }
                                Thread(alipayRunnable).start()

                                // Re-enabled as soon as the worker thread starts, not when Alipay
                                // returns.
                                btnPay.isEnabled = true
                            }
                            override fun onException(call: Call?, e: HttpException?) {
                                btnPay.isEnabled = true
                                paymentListener?.onPayment(false, e?.msg ?: "")
                            }

                        })


                } else if (payType == 3) {
                    HttpRequest.post(Urls.WxPayUrl)
                        .addJsonParamer("orderId", orderId)
                        .build(mActivity)
                        .enqueue(object : JSONObjectCallback() {
                            // The server's "data" object supplies every PayReq field by name. If
                            // it is missing, nothing is launched and the listener is not called,
                            // though the button is re-enabled.
                            override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                                var data = jsonObject?.optJSONObject("data")
                                if (data != null) {

                                    var newAppId = data.optString("appid")

                                    var request = PayReq()

                                    request.appId = newAppId
                                    request.partnerId = data.optString("partnerid")
                                    request.prepayId = data.optString("prepayid")
                                    request.packageValue = data.optString("package")
                                    request.nonceStr = data.optString("noncestr")
                                    request.timeStamp = data.optString("timestamp")
                                    request.sign = data.optString("sign")

                                    // The send result is only logged; the payment outcome arrives
                                    // later through the broadcast receiver below.
                                    var isSendSuccess = wxapi.sendReq(request)

                                    DLog.d("wxpay callup result:" + isSendSuccess)
                                }
                                btnPay.isEnabled = true
                            }
                            override fun onException(call: Call?, e: HttpException?) {
                                btnPay.isEnabled = true
                                paymentListener?.onPayment(false, e?.msg ?: "")
                            }

                        })
                }
            }
        })

        // Expects a boolean "result" extra and, on failure, a non-null "msg" extra, which is
        // forced non-null here.
        val broadcast =  object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, intent: Intent?) {
                val result = intent!!.getBooleanExtra("result", false)
                val msg = intent.getStringExtra("msg")
                if (result) {
                    paymentListener?.onPayment(true, "")
                } else {
                    paymentListener?.onPayment(false, msg!!)
                }
            }
        }
        // Registered on each show and removed on each dismiss, so a WeChat result broadcast while
        // the sheet is hidden is not delivered.
        dialog.setOnShowListener {
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(broadcast, IntentFilter("cn.vellara.biztravel.wxpay.callback"))
        }
        dialog.setOnDismissListener {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcast)
        }
    }

    /**
     * Only hides the company row and its divider; passing true afterwards leaves them hidden. Call
     * it before the balance response arrives so the default method sees the flag.
     */
    fun showCompanyPay(show: Boolean) {
        showCompanyPay = show
        if (!show) {
            dialog.findViewById<View>(R.id.layout_pay_company)!!.visibility = View.GONE
            dialog.findViewById<View>(R.id.view_line_company_pay)!!.visibility = View.GONE
        }
    }

    /**
     * Unchecks all four boxes; each caller then checks the one it wants.
     */
    fun resetCbx() {
        cbxCompany.isChecked = false
        cbxWallet.isChecked = false
        cbxAlipay.isChecked = false
        cbxWxPay.isChecked = false
    }

    /**
     * Displays the price with two decimals, e.g. 99.9 shows as "¥ 99.90"; set it before the
     * balance arrives, because that comparison reads orderPrice.
     */
    fun setPrice(price: Float) {
        orderPrice = price
        var tvPrice = dialog.findViewById<TextView>(R.id.tv_payment_price)
        if (tvPrice != null) {
            tvPrice.text = String.format("¥ %.2f", price)
        }
    }

    fun show() {
        dialog.show()
    }

    /**
     * Also unregisters the WeChat result receiver via the dismiss listener.
     */
    fun dismiss() {
        dialog.dismiss()
    }

    fun setOnPayListener(listener: OnPaymentListener) {
        paymentListener = listener
    }

    /**
     * Receives each payment outcome; msg is empty on success and holds the server or SDK message
     * on failure.
     */
    interface OnPaymentListener {
        fun onPayment(success: Boolean, msg: String)
    }
}
