// Stand-in for the payment gateway's checkout screen: no payment can be made through it, so it
// returns at once with an unpaid status.
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CFPaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("orderId", getIntent().getStringExtra("orderId"));
        result.putExtra("txStatus", "CANCELLED");
        result.putExtra("txMsg", "No payment was made: this build has no payment gateway.");
        result.putExtra("referenceId", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
