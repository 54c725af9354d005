/*
 * Shows a privacy screen with a back icon and two tappable rows, and each row opens a fixed web
 * page through ContentLauncher. onCreate sets the layout, and bindViews looks up every view.
 * bindViews then registers the activity itself as the one click listener for the three clickable
 * views. onClick tells these views apart by their view id and either finishes the screen or opens
 * the browser.
 */
package com.dravazo.voicecontroller.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

@ParallaxBack
public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tabarText;
    private ImageView backIcon;
    private TextView titleText;
    private AutoRelativeLayout privacyTitleLayout;
    private ImageView privacyLine;
    private TextView rl1Text;
    private ImageView rl1Icon;
    private AutoRelativeLayout rl1Layout;
    private ImageView privacyLine5;
    private TextView rl2Text;
    private ImageView rl2Icon;
    private AutoRelativeLayout rl2Layout;
    private AutoLinearLayout contentLayout;
    private AutoLinearLayout connectLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        bindViews();
    }

    private void bindViews() {
        tabarText = findViewById(R.id.connect_tabar);
        backIcon = findViewById(R.id.connect_back_name);
        titleText = findViewById(R.id.connect_title);
        privacyTitleLayout = findViewById(R.id.privacy_title);
        privacyLine = findViewById(R.id.privacy_rl_line);
        rl1Text = findViewById(R.id.privacy_rl1_tv);
        rl1Icon = findViewById(R.id.privacy_rl1_img);
        rl1Layout = findViewById(R.id.privacy_rl1);
        privacyLine5 = findViewById(R.id.privacy_rl_line5);
        rl2Text = findViewById(R.id.privacy_rl2_tv);
        rl2Icon = findViewById(R.id.privacy_rl2_img);
        rl2Layout = findViewById(R.id.privacy_rl2);
        contentLayout = findViewById(R.id.privacy_content_rl);
        connectLayout = findViewById(R.id.connect_layout);
        // All three listeners lead to onClick; a view whose id is not matched there does nothing.
        backIcon.setOnClickListener(this);
        rl1Layout.setOnClickListener(this);
        rl2Layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches on the id of the tapped view; only the back icon and the two row layouts are
        // ever registered.
        switch (v.getId()) {
            case R.id.connect_back_name:
                finish();
                break;

            case R.id.privacy_rl1:
                // Row one opens the privacy-policy page in the browser, passing the application
                // context together with a fixed address.
                ContentLauncher.openBrowser(getApplicationContext(), "http://api.voiceapp.example/privacy.html");
                break;

            case R.id.privacy_rl2:
                // Row two opens the service-terms page the same way, with its own fixed address.
                ContentLauncher.openBrowser(getApplicationContext(), "http://api.voiceapp.example/service.html");
                break;
        }
    }
}
