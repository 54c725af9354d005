/*
 * Shows one of two fixed agreement texts, picked by the intent's "type" extra, with a back button
 * that acts like the system back key.
 */
package com.dravazo.voicecontroller.activity.livePay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;

/**
 * 连续包月及计费服务协议.
 */
@ParallaxBack
public class ServiceAgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        TextView sevice_agreement_title = (TextView) findViewById(R.id.sevice_agreement_title);
        TextView sevice_agreement_content = (TextView) findViewById(R.id.sevice_agreement_content);
        // getIntent() is used without a null check, so this assumes the activity was launched
        // normally; "continuous" selects the monthly-subscription agreement and "charging" the
        // billing agreement.
        String type = getIntent().getStringExtra("type");
        if (TextUtils.equals(type, "continuous")) {
            sevice_agreement_title.setText(getString(R.string.continuous_monthly_service_agreement));
            sevice_agreement_content.setText(getResources().getString(R.string.continuous_monthly_service_agreement_content));
        } else if (TextUtils.equals(type, "charging")) {
            sevice_agreement_title.setText(getString(R.string.charging_service_agreement_title));
            // Any other or missing type leaves the title and content as the layout defines them.
            sevice_agreement_content.setText(getResources().getString(R.string.charging_service_agreement_content));
        }
        ImageView service_pay_back = (ImageView) findViewById(R.id.service_pay_back);
        service_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
