// Stand-in for the payment gateway's SDK, a billing service that is not rebuilt here. It opens
// CFPaymentActivity, which takes no payment and answers unpaid.
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class CFPaymentService {
    public static final int REQ_CODE = 4207;

    private static CFPaymentService instance;

    public static synchronized CFPaymentService getCFPaymentServiceInstance() {
        if (instance == null) {
            instance = new CFPaymentService();
        }
        return instance;
    }

    public void doPayment(Activity activity, Map<String, String> params, String token, String stage, String color1, String color2) {
        Intent intent = new Intent(activity, CFPaymentActivity.class);
        for (Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        intent.putExtra("token", token);
        activity.startActivityForResult(intent, REQ_CODE);
    }
}
