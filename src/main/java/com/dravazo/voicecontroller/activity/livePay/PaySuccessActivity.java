/*
 * Shows the result screen after a successful live purchase, using the package name and amount
 * passed as intent extras and reporting the success once per creation. The "source" extra selects
 * both the continue button's label and which activities the button closes. TYPE_FIRST closes only
 * the package screen and this one. TYPE_SECOND clears everything down to the bottom activity of
 * the stack.
 */
package com.dravazo.voicecontroller.activity.livePay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.activity.livePay.utils.PayConstants;
import com.dravazo.voicecontroller.activity.livePay.utils.TextFormatUtils;
import com.dravazo.voicecontroller.utils.ActivityStackManager;
import com.dravazo.voicecontroller.utils.StatisticsReporter;
import com.dravazo.voicecontroller.utils.UiUtils;

@ParallaxBack
public class PaySuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Any extra that is absent replaces the empty-string default with null.
        if (getIntent()!=null){
            Intent intent = getIntent();
            source = intent.getStringExtra("source");
            vipName = intent.getStringExtra("vipname");
            payMoney = intent.getStringExtra("paymoney");
        }
        initViews();
        StatisticsReporter.reportPaySuccess();
    }
    TextView titleView;
    TextView moneyView;
    Button continueButton;
    ImageView backButton;
    String source = "";
    String vipName = "";
    String payMoney = "";

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_pay_success_title);
        moneyView = (TextView) findViewById(R.id.tv_pay_success_money);
        continueButton = (Button) findViewById(R.id.bt_continue);
        backButton = (ImageView) findViewById(R.id.success_pay_back);
        titleView.setText(vipName);
        // The amount is inserted into the live_pay_icon format string, then passed with size 60 to
        // TextFormatUtils.resizeSpan for the same TextView.
        moneyView.setText(String.format(UiUtils.getString2(R.string.live_pay_icon),payMoney));
        TextFormatUtils.resizeSpan(moneyView,payMoney, 60);
        // Any other source keeps the button's layout text.
        if (PayConstants.TYPE_FIRST.equals(source)){
            continueButton.setText("继续观看");
        }else if (PayConstants.TYPE_SECOND.equals(source)){
            continueButton.setText("观看直播");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a source that matches neither constant, the click does nothing.
                if (PayConstants.TYPE_FIRST.equals(source)){
                    // The package screen is popped first, then this activity, so the user lands on
                    // whatever was under the purchase flow.
                    ActivityStackManager.getInstance().popActivityByClass(LivePackageFragmentActivity.class);
                    ActivityStackManager.getInstance().popActivityByClass(PaySuccessActivity.class);
                }else if (PayConstants.TYPE_SECOND.equals(source)){
                    ActivityStackManager.getInstance().popAllButBottom();
                }


            }
        });
    }
}
