// Stand-in for Alipay's com.alipay.sdk.app.PayTask. Alipay is a billing service that is not rebuilt:
// this stand-in never pays and always answers unpaid (resultStatus "6002", no connection to Alipay).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("result", "");
        result.put("memo", "Alipay is not available in this build");
        return result;
    }
}
