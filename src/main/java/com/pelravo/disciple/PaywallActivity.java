/*
 * Shows the paywall, and a tap on its buy button asks Billing to purchase the course product. A
 * successful purchase records the payment in UserStore and closes the activity. A failed one
 * leaves it open with a failure message.
 */
package com.pelravo.disciple;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Says what buying the course opens. Buying asks the billing service; a payment is stored and
 * closes the paywall.
 */
public class PaywallActivity extends AppCompatActivity {
    public static final String COURSE_PRODUCT_ID = "disciple_course";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paywall);
        findViewById(R.id.paywall_buy_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment is stored only when purchase returns true, so a failed attempt
                // leaves UserStore unchanged.
                if (new Billing().purchase(COURSE_PRODUCT_ID)) {
                    new UserStore(PaywallActivity.this).setPayment(true);
                    finish();
                } else {
                    ((TextView) findViewById(R.id.paywall_message)).setText(R.string.paywall_purchase_failed);
                }
            }
        });
    }
}
