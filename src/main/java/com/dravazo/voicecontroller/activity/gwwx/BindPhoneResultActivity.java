/*
 * Shows the outcome of a phone bind, read from the intent's "result" extra, and closes on either
 * of its two buttons. A value of 1, or a missing extra, since the default is 1, shows the success
 * icon and text. Any other value shows failure.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.zhy.autolayout.AutoRelativeLayout;

@ParallaxBack
public class BindPhoneResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView tabBar;
    private Button backButton;
    private TextView titleView;
    private AutoRelativeLayout rootLayout;
    private ImageView resultIcon;
    private TextView resultText;
    private TextView resultButton;
    private AutoRelativeLayout rootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_result);
        bindViews();
        showResult(); //显示绑定结果
    }

    private void showResult(){
        // BindPhoneActivity always sends 1, so the failure branch runs only when another caller
        // passes a different value.
        int result=getIntent().getIntExtra("result",1);
        if(result == 1){
            resultIcon.setImageResource(R.mipmap.bind_successed);
            resultText.setText("绑定成功");
        }else{
            resultIcon.setImageResource(R.mipmap.bind_failed);
            resultText.setText("绑定失败");
        }
    }

    /**
     * 初始化UI组件
     */
    private void bindViews() {
        tabBar = (TextView) findViewById(R.id.bind_phone_result_tabar);
        backButton = (Button) findViewById(R.id.bind_phone_result_back_name);
        titleView = (TextView) findViewById(R.id.bind_phone_result_title);
        rootLayout = (AutoRelativeLayout) findViewById(R.id.bind_phone_result_rl);
        resultIcon = (ImageView) findViewById(R.id.gwwx_phone_bind1_result_icon);
        resultText = (TextView) findViewById(R.id.gwwx_phone_bind1_result_tv);
        resultButton = (TextView) findViewById(R.id.gwwx_phone_bind1_result_btn);
        rootView= (AutoRelativeLayout) findViewById(R.id.rootview);
        //设置监听
        backButton.setOnClickListener(this);
        resultButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The back button and the done button both just finish this screen. Because
        // BindPhoneActivity finishes itself after starting this one, the user goes back past the
        // bind form.
        switch (v.getId()) {
            case R.id.bind_phone_result_back_name:  //返回
                finish();
                break;
            case R.id.gwwx_phone_bind1_result_btn: //完成
                finish();
                break;

        }
    }

}
