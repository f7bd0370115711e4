/*
 * Shows the user's wallet balance and the switches for turning off password-free payment with
 * Alipay or WeChat. onCreate sizes the header, wires the click listeners, starts requestW to fetch
 * the balance and registers this activity as the listener of the popup and the confirm dialog. A
 * tap on either switch records the channel in isSelect and opens the popup. The popup's second
 * option opens a confirm dialog whose text matches that channel, and confirming only dismisses it
 * and shows a toast.
 */
package cn.vellara.biztravel.ui.mywallet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.entity.MyWalletEntity
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.ui.order.OrderListInvoiceActivity
import cn.vellara.biztravel.utils.ScreenHelper
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.dialog.WalletCloseAvoidDialog
import cn.vellara.biztravel.utils.dialog.imp.WalletCloseAvoidDialogListener
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback
import cn.vellara.biztravel.utils.popwindow.PopWindowListener
import cn.vellara.biztravel.utils.popwindow.PopWindowUtils

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class MyWalletActivity : BaseActivity(), View.OnClickListener, PopWindowListener, WalletCloseAvoidDialogListener {

    /**
     * Channel picked by the last switch tap: 0 for Alipay, 1 for WeChat. popWindowSecondOnclick
     * reads it to pick the dialog text, and any other value opens no dialog.
     */
    var isSelect : Int = 0

    /**
     * The header height is a fixed share of the screen height, so a 1990-pixel screen gives 1990 /
     * 3.98 = 500 pixels.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)
        addSupportBar()

        //设置控件的固定高度比例
        ScreenHelper
            .with(this@MyWalletActivity)
            .getViewHeight(
                findViewById(R.id.rl_total_assets),
                (ScreenHelper.with(this@MyWalletActivity).height / 3.98).toInt()
            )
        //设置关闭点击事件
        findViewById<ImageButton>(R.id.btn_close)?.setOnClickListener(this)
        //设置发票点击事件
        findViewById<Button>(R.id.btn_invoice)?.setOnClickListener(this)
        //开启支付宝防误关
        findViewById<TextView>(R.id.open_avoid_close_alipay)?.setOnClickListener(this)
        //开启微信防误关
        findViewById<TextView>(R.id.open_avoid_close_wechat)?.setOnClickListener(this)
        //调取数据
        requestW()
        //弹出窗 弹出框
        PopWindowUtils.with().setPopWindowOnclickListener(this)
        //弹出窗 弹出第二个框
        WalletCloseAvoidDialog.with().setWalletCloseAvoidDialogListener(this)
    }

    /**
     * Alipay and WeChat taps open the same popup with the same texts; only the value stored in
     * isSelect tells the later steps which channel was chosen.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_close->{
                finish()
            }
            R.id.btn_invoice->{
                startActivity(Intent(this, OrderListInvoiceActivity::class.java))
            }
            R.id.open_avoid_close_alipay->{
                isSelect = 0
                PopWindowUtils.with().setPopWindow(
                    this@MyWalletActivity,
                    findViewById(R.id.my_wallet),
                    getString(R.string.setup_priority_avoid_close_pay),
                    getString(R.string.close_avoid_close_pay))
            }
            R.id.open_avoid_close_wechat->{
                isSelect = 1
                PopWindowUtils.with().setPopWindow(
                    this@MyWalletActivity,
                    findViewById(R.id.my_wallet),
                    getString(R.string.setup_priority_avoid_close_pay),
                    getString(R.string.close_avoid_close_pay))
            }
        }
    }

    /**
     * Shows a loading dialog, then posts to the wallet address; both callbacks dismiss the dialog
     * first, so it closes whether the request succeeds or fails.
     */
    fun requestW(){
        val hcLoadingDialog = HCLoadingDialog(this@MyWalletActivity)
        hcLoadingDialog.show()

        HttpRequest.post(Urls.WALLET_URL)
            .build(this@MyWalletActivity)
            .enqueue(object : JSONObjectCallback() {
                override fun onResponse(call: Call, jsonObject: JSONObject, response: Response) {
                    hcLoadingDialog.dismiss()
                    // If the response has no "data" object, the default amount is shown.
                    val dataObject : JSONObject = jsonObject.optJSONObject("data") ?: run {
                        findViewById<TextView>(R.id.total_assets).text = getString(R.string.default_money)
                        // This return leaves onResponse itself, so the parsing below is skipped.
                        return
                    }
                    Log.d("myWallet111",dataObject.optString("balance"))
                    // The entity is filled from the data object, but only its balance is used
                    // below; optString returns a string even for a missing key.
                    val myWalletEntity = MyWalletEntity()
                    myWalletEntity.balance = dataObject.optString("balance").toString()
                    myWalletEntity.status = dataObject.optString("status").toString()
                    myWalletEntity.updatetime = dataObject.optString("updatetime").toString()
                    myWalletEntity.userid = dataObject.optString("userid").toString()
                    myWalletEntity.id = dataObject.optString("id").toString()

                    // A balance such as "12.5" parses to 12.5 and is formatted by
                    // StringUtils.doubleToString; a missing or non-numeric balance falls back to
                    // the default amount.
                    val balance = myWalletEntity.balance?.toDoubleOrNull()
                    if(balance != null){
                        findViewById<TextView>(R.id.total_assets).text = StringUtils.doubleToString(balance)
                    }else{
                        findViewById<TextView>(R.id.total_assets).text = getString(R.string.default_money)
                    }
                }
                // On failure the default amount replaces the balance text, and a toast reports
                // that the wallet could not be loaded.
                override fun onException(call: Call, e: HttpException) {
                    hcLoadingDialog.dismiss()
                    findViewById<TextView>(R.id.total_assets).text = getString(R.string.default_money)
                    Toast.makeText(this@MyWalletActivity,"获取钱包信息失败",Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * The first popup option only shows a toast and changes nothing.
     */
    override fun popWindowFirstOnclick() {
        Toast.makeText(this@MyWalletActivity,"设置免密支付",Toast.LENGTH_SHORT).show()
    }

    override fun popWindowSecondOnclick() {
        when(isSelect){
            0->{
                WalletCloseAvoidDialog.with().setDialog(this@MyWalletActivity,
                    getString(R.string.close_alipay_avoid_close),
                    null)
            }
            1->{
                WalletCloseAvoidDialog.with().setDialog(this@MyWalletActivity,
                    getString(R.string.close_wechat_avoid_close),
                    null)
            }
        }
    }

    /**
     * Confirming shows the same toast for either channel, because isSelect is not read here.
     */
    override fun dialogConfirm() {
        WalletCloseAvoidDialog.with().dissmiss()
        Toast.makeText(this@MyWalletActivity,"已关闭免密支付",Toast.LENGTH_SHORT).show()
    }
}
