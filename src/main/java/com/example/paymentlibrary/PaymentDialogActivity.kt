/*
 * Shows a payment dialog for one order, lets the user choose company, wallet, Alipay or WeChat
 * payment, and hands the outcome back to the caller through setResult. initData reads the order
 * from the intent bundle, sets a default method and asks the presenter for the wallet balance.
 * onSuccess then enables or disables the wallet option based on that balance. The checkboxes act
 * as one radio group through resetCbx, and payType carries the choice to the submit button, which
 * starts the matching presenter call. Every presenter reply comes back to onSuccess, tagged with
 * the action constant that was passed with the request.
 */
package com.example.paymentlibrary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alipay.sdk.app.PayTask
import com.example.paymentlibrary.bean.AiPayServerBean
import com.example.paymentlibrary.bean.WalletBean
import com.example.paymentlibrary.bean.WxPayServerBean
import com.example.paymentlibrary.dialog.PayNotFinishDialog
import com.example.paymentlibrary.presenter.PaymentPresenter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BaseView
import com.vellara.library.bean.ResponseBean
import com.vellara.library.config.Contans
import com.vellara.library.custom.MediumBoldTextView
import com.vellara.library.utils.StringUtils
import com.vellara.library.utils.ToastUtils
import com.vellara.library.utils.glideImg.GlideUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Presenter replies arrive through the BaseView callbacks onSuccess and onFailed, each tagged with
 * the action constant that was given to the presenter.
 */
class PaymentDialogActivity : BaseActivity<PaymentPresenter>(), BaseView<Any>, View.OnClickListener {
    private var bundle: Bundle? = null
    private var orderPrice: Float = 0f
    private var orderId: String = ""
    /**
     * True only when the bundle's paymentType is 1, and decides whether company pay is the
     * default.
     */
    private var showCompanyPay: Boolean = false

    private var wxapi: IWXAPI? = null
    /**
     * Bundle.getInt yields 0 when the key is missing, so a missing paymentType behaves like 0.
     */
    private var paymentType: Int = 0
    /**
     * Selected method: 0 company, 1 wallet, 2 Alipay, 3 WeChat; it starts at 0, and any other
     * value makes submit do nothing.
     */
    private var payType: Int = 0

    /**
     * Created once and reused each time the close button is tapped.
     */
    private var finishDialog: PayNotFinishDialog? = null
    
    //    钱包金额
    private var walletValue: Double = 0.0

    /**
     * Built while the activity is constructed on the main thread, so work posted from the Alipay
     * worker thread runs on the UI thread.
     */
    private val handler: Handler = Handler()

    override fun createPresenter(): PaymentPresenter {
        return PaymentPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_content_payment
    }

    override fun initData() {

        window.setBackgroundDrawableResource(R.color.transparent)
        // Reset to null by onDestroy only while it still refers to this activity.
        instance = this
        bundle = getIntent().getBundleExtra("bundle")
        // A missing bundle throws here. A missing orderPrice reads as 0, while a missing orderId
        // throws on the next line.
        orderPrice = bundle?.getFloat("orderPrice")!!
        orderId = bundle?.getString("orderId")!!

        if (finishDialog == null) {
            finishDialog = PayNotFinishDialog(this)
        }

        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        }
        findViewById<MediumBoldTextView>(R.id.tv_price).setText(
                getString(R.string.money_icon) + "${orderPrice}"
        )

        findViewById<CheckBox>(R.id.cbx_alipay)?.setOnClickListener(this)
        findViewById<CheckBox>(R.id.payItemCb)?.setOnClickListener(this)
        findViewById<CheckBox>(R.id.cbx_wallet)?.setOnClickListener(this)
        findViewById<CheckBox>(R.id.cbx_wechat)?.setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_close)?.setOnClickListener(this)
        findViewById<MediumBoldTextView>(R.id.but_submit)?.setOnClickListener(this)

        // Only 1 (an order booked on company payment) shows company pay; any other value leaves
        // showCompanyPay false.
        paymentType = bundle?.getInt("paymentType")!!
        when(paymentType){
            0 ->{
                showCompanyPay = false
            }
            1 ->{
                showCompanyPay = true
            }
            else ->{

            }
        }

        // Sets the company or Alipay default before the balance arrives; onSuccess may later move
        // the choice to the wallet.
        isShowCompanyPay()
        // The answer comes to onSuccess with action WALLET_DATA_QUERY, or to onFailed.
        presenter?.queryPersonWalletMoney(this, Contans.WALLET_DATA_QUERY)

    }

    override fun getActivity(): BaseActivity<*> {
        return this

    }

    /**
     * Each branch casts data to the bean type its action expects, so a mismatched type throws
     * ClassCastException.
     */
    override fun onSuccess(action: Int, data: Any?) {
        dismissLoading()
        if (action == Contans.WALLET_DATA_QUERY) {
            if ((data as WalletBean).code == 200) {
                // A null balance is stored as 0.0, which makes the wallet click handler refuse the
                // wallet.
                walletValue = data.data?.balance ?: 0.0
                findViewById<CheckBox>(R.id.cbx_wallet).text =
                        getString(R.string.person_wallet_money) + StringUtils.doubleToString(data.data?.balance) + "元）"
                // Example: with orderPrice 50.0 and balance 30.0 the wallet is disabled and
                // greyed, and isShowCompanyPay then restores the default that walletCheckbox's
                // resetCbx just cleared.
                if (data.data?.balance != null && data.data!!.balance!! < orderPrice.toString().toDouble()) {
                    walletCheckbox(
                            false,
                            R.color.color_7E7E7E
                    )
                    isShowCompanyPay()
                } else if (data.data?.balance == null) {
                    walletCheckbox(
                            false,
                            R.color.color_7E7E7E
                    )
                    isShowCompanyPay()
                } else {
                    // The balance covers the order here, but company pay still takes precedence
                    // when it is allowed; otherwise the wallet becomes the default.
                    if (showCompanyPay) {
                        findViewById<ConstraintLayout>(R.id.enterprisePayGroup).visibility = View.VISIBLE
                        findViewById<CheckBox>(R.id.payItemCb).isChecked = true
                        payType = 0
                    } else {
                        walletCheckbox(true, R.color.color_1E1E1E)
                        payType = 1
                    }
                }
            }
        } else if (action == Contans.COMPANY_PAYMENT) {
            // A failure also returns RESULT_OK, so callers tell the outcomes apart by the
            // payResult extra; type 0 marks company pay.
            if ((data as ResponseBean).code == 200) {
                val intent = Intent()
                intent.putExtra("payResult", Contans.PAYMENT_SUCCESS)
                intent.putExtra("type",0)
                intent.putExtra("msg",data.msg)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                val intent = Intent()
                intent.putExtra("payResult", Contans.PAYMENT_FIAILED)
                intent.putExtra("type",0)
                intent.putExtra("msg",data.msg)
                setResult(Activity.RESULT_OK, intent)
                finish()
                ToastUtils.show(data.msg!!)
            }
        }else if(action == Contans.WALLET_PAYMENT){
            // Follows the same result contract as company pay, with type 1.
            if ((data as ResponseBean).code == 200) {
                val intent = Intent()
                intent.putExtra("payResult", Contans.PAYMENT_SUCCESS)
                intent.putExtra("type",1)
                intent.putExtra("msg",data.msg)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                val intent = Intent()
                intent.putExtra("payResult", Contans.PAYMENT_FIAILED)
                intent.putExtra("type",1)
                intent.putExtra("msg",data.msg)
                setResult(Activity.RESULT_OK, intent)
                finish()
                ToastUtils.show(data.msg!!)
            }
        }else if(action == Contans.ALIPAY_PAYMENT){
            if ((data as AiPayServerBean).code == 200) {
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread and only the
                // handling of its result is posted back to the main thread.
                val runnable: Runnable = object : Runnable {
                    override fun run() {
                        val alipay = PayTask(this@PaymentDialogActivity)
                        val result: Map<String, String> = alipay.payV2((data as AiPayServerBean).data, true)
                        handler.post {
                            val payResult = PayResult()
                            payResult.payResults(result)
                            val resultInfo = payResult.result
                            val resultStatus = payResult.resultStatus
                            // A status other than 9000 produces a toast, 6001 its own message; 9000
                            // returns the success like the other channels.
                            if (!TextUtils.equals(resultStatus, "9000")) {
                                if ("6001" == resultStatus) {
                                    ToastUtils.show("您取消了支付")
                                } else {
                                    ToastUtils.show("支付未成功，您可重新支付")
                                }
                            } else {
                                val intent = Intent()
                                intent.putExtra("payResult", Contans.PAYMENT_SUCCESS)
                                intent.putExtra("type",2)
                                intent.putExtra("msg",resultInfo)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }
                    }
                }
                val payThread = Thread(runnable)
                payThread.start()
            } else {
                val intent = Intent()
                intent.putExtra("payResult", Contans.PAYMENT_FIAILED)
                intent.putExtra("type",2)
                intent.putExtra("msg",data.msg)
                setResult(Activity.RESULT_OK, intent)
                finish()
                ToastUtils.show(data.msg!!)
            }
        }else if(action == Contans.WECHAT_PAYMENT){
            // On success, the server's signed fields fill a PayReq that is sent to WeChat; this
            // branch sets no result and leaves the dialog open.
            if ((data as WxPayServerBean).code == 200) {
                val model=data.data
                val req = PayReq()
                req.appId=model!!.appid
                req.partnerId=model!!.partnerid
                req.prepayId=model!!.prepayid
                // A fixed package value, not one read from the server response.
                req.packageValue="Sign=WXPay"
                req.nonceStr=model!!.noncestr
                req.timeStamp=model!!.timestamp
                req.sign=model!!.sign
                var  wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                wxapi. sendReq(req);

            } else {
                // Type 3 marks WeChat in the failure intent.
                val intent = Intent()
                intent.putExtra("payResult", Contans.PAYMENT_FIAILED)
                intent.putExtra("type",3)
                intent.putExtra("msg",data.msg)
                setResult(Activity.RESULT_OK, intent)
                finish()
                ToastUtils.show(data.msg!!)
            }
        }
    }

    /**
     * Clears every option, then sets the wallet's checked and enabled state together with the text
     * colour i; when isCheck is false, callers must select another option afterwards.
     */
    private fun walletCheckbox(isCheck: Boolean, i: Int) {
        resetCbx()
        findViewById<CheckBox>(R.id.cbx_wallet).isChecked = isCheck
        findViewById<CheckBox>(R.id.cbx_wallet).isEnabled = isCheck
        findViewById<CheckBox>(R.id.cbx_wallet).setTextColor(ContextCompat.getColor(getActivity(), i))
    }

    /**
     * Shows and selects the company group when allowed, otherwise hides it and selects Alipay;
     * other boxes are not cleared here.
     */
    private fun isShowCompanyPay() {
        if (showCompanyPay) {
            findViewById<ConstraintLayout>(R.id.enterprisePayGroup).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.payItemCb).isChecked = true
            payType = 0
        } else {
            findViewById<ConstraintLayout>(R.id.enterprisePayGroup).visibility = View.GONE
            findViewById<CheckBox>(R.id.cbx_alipay).isChecked = true
            payType = 2
        }
    }

    /**
     * Sets no result, so the dialog stays open and the user can submit again.
     */
    override fun onFailed(action: Int, msg: String) {
        dismissLoading()
        ToastUtils.show(msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_close -> {
                // The cancel callback finishes without calling setResult, so the caller receives
                // RESULT_CANCELED.
                finishDialog?.showDialog()
                finishDialog?.setOnCancelPayClick(object : PayNotFinishDialog.OnCancelPayClick {
                    override fun onCancelPlayClick() {
                        finish()
                    }
                })
            }
            // Each option clears all boxes and then checks itself, so the four checkboxes act as a
            // radio group and tapping the current choice again does not uncheck it.
            R.id.payItemCb -> {
                resetCbx()
                findViewById<CheckBox>(R.id.payItemCb)?.isChecked = true
                payType = 0
            }

            R.id.cbx_wallet -> {
                // Ignored when the balance is below the order total, which leaves payType at the
                // earlier choice.
                if (walletValue >= orderPrice.toString().toDouble()) {
                    resetCbx()
                    findViewById<CheckBox>(R.id.cbx_wallet)?.isChecked = true
                    payType = 1
                }

            }

            R.id.cbx_alipay -> {
                resetCbx()
                findViewById<CheckBox>(R.id.cbx_alipay)?.isChecked = true
                payType = 2
            }

            R.id.cbx_wechat -> {
                resetCbx()
                findViewById<CheckBox>(R.id.cbx_wechat)?.isChecked = true
                payType = 3
            }

            R.id.but_submit -> {
                // showLoading here is matched by dismissLoading in onSuccess or onFailed.
                when (payType) {
                    0 -> {
                        showLoading()
                        presenter?.companyPay(orderId,this, Contans.COMPANY_PAYMENT)
                    }
                    1 -> {
                        showLoading()
                        presenter?.walletPay(orderId,this, Contans.WALLET_PAYMENT)
                    }
                    2 -> {
                        showLoading()
                        presenter?.aiPay(orderId,this, Contans.ALIPAY_PAYMENT)
                    }
                    3 -> {
                        showLoading()
                        presenter?.wechatPay(orderId,this, Contans.WECHAT_PAYMENT)
                    }
                }
            }
        }
    }

    /**
     * Clears only the check marks; enabled state and text colours stay as they are.
     */
    private fun resetCbx() {
        findViewById<CheckBox>(R.id.payItemCb)?.isChecked = false
        findViewById<CheckBox>(R.id.cbx_wallet)?.isChecked = false
        findViewById<CheckBox>(R.id.cbx_alipay)?.isChecked = false
        findViewById<CheckBox>(R.id.cbx_wechat)?.isChecked = false
    }

    override fun onDestroy() {
        // A newer instance may already have replaced instance, so it is cleared only while it
        // still refers to this one.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    companion object{
        var instance:PaymentDialogActivity?= null
    }
}
