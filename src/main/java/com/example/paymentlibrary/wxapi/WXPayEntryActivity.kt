/*
 * Receives the WeChat SDK's callback when a payment started elsewhere returns to the app. onCreate
 * and onNewIntent both pass the incoming intent to the IWXAPI, which then calls onResp.
 * onNewIntent depends on the api that onCreate created. A successful payment sets a result
 * carrying payResult and type 3, then closes this activity and the payment dialog; any other pay
 * outcome shows a toast and closes.
 */
package com.example.paymentlibrary.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.example.paymentlibrary.PaymentDialogActivity
import com.vellara.library.config.Contans
import com.vellara.library.utils.ToastUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity: Activity(), IWXAPIEventHandler{

	private var api: IWXAPI? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER")
		api?.handleIntent(intent, this)
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		// Updating the stored intent first means a later getIntent returns the newest one rather
		// than the original launch intent.
		setIntent(intent)
		api!!.handleIntent(intent, this)
	}

	/**
	 * 微信返回app 事件监听
	 */
	override fun onResp(resp: BaseResp?) {
		// Responses that are not pay responses are ignored and leave this activity open.
		if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
		   when(resp!!.errCode){
			   // Cancel and failure never call setResult, so the caller receives the default
			   // RESULT_CANCELED.
			   BaseResp.ErrCode.ERR_USER_CANCEL->{
				   ToastUtils.show("您取消了支付")
			   }
			   BaseResp.ErrCode.ERR_OK->{
				   val intent=Intent()
				   intent.putExtra("payResult", Contans.PAYMENT_SUCCESS)
				   intent.putExtra("type",3)
				   setResult(Activity.RESULT_OK,intent)
				   finish()
				   //杀死dialog
				   PaymentDialogActivity.instance?.finish()
			   }
			   else->{
				   ToastUtils.show("付未成功，您可重新支付")
			   }


		   }
			finish()
		}
	}

	override fun onReq(req: BaseReq?) {}
}
