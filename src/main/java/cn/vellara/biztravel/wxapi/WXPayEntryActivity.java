/*
 * Receives WeChat Pay results through the WeChat open SDK and rebroadcasts them locally. A pay
 * response becomes a WXPAY_BROADCAST intent carrying a boolean result and a message, after which
 * the activity closes. Both the launch intent and any later intent are handed to the SDK, which
 * calls back onReq or onResp.
 */
package cn.vellara.biztravel.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.vellara.biztravel.R;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	
	/**
	 * Action of the local result broadcast; its extras are result, a boolean, and msg, a string.
	 */
	public static final String WXPAY_BROADCAST = "cn.vellara.biztravel.wxpay.callback";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before the SDK parses it.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode 0 is success and is sent with an empty message. Any other code is a failure
			// that carries the SDK's errStr, or a fixed Chinese fallback prompt when errStr is
			// null.
			if (resp.errCode == 0) {
				Intent intent = new Intent(WXPAY_BROADCAST);
			    intent.putExtra("result", true);
			    intent.putExtra("msg", "");
			    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			} else {
				Intent intent = new Intent(WXPAY_BROADCAST);
				intent.putExtra("result", false);
				if (resp.errStr != null) {
					intent.putExtra("msg", resp.errStr);
				} else {
					intent.putExtra("msg", "支付未成功，您可重新支付");
				}

				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}
		}

		// finish runs for every response, pay or not, so the activity closes after any callback.
		finish();
	}
}
