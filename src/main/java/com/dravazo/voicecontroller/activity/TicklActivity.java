/*
 * Feedback screen: submit checks that the text box is not empty, then clears it and shows a
 * success toast, and the back view finishes the activity.
 */
package com.dravazo.voicecontroller.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.ToastUtils;

@ParallaxBack
public class TicklActivity extends BaseActivity implements View.OnClickListener{

    private EditText feedbackContent;
    private Button submitButton;
    private ImageView backButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickl);
        feedbackContent=findViewById(R.id.feedback_content);
        submitButton=findViewById(R.id.feedback_submit);
        backButton=findViewById(R.id.tickl_layout_back);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feedback_submit:
                // Empty input only triggers the reminder toast; the text box is left untouched.
                if (TextUtils.isEmpty(feedbackContent.getText().toString())){
                    ToastUtils.getInstance().show2("请填写反馈信息");
                }else{
                    // The entered text is discarded here; nothing else uses it.
                    feedbackContent.setText("");
                    ToastUtils.getInstance().show2("反馈成功");
                }
                break;
            case R.id.tickl_layout_back:
                finish();
                break;
            default:
                break;
        }
    }
}
