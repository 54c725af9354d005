/*
 * Shows whether a device is connected and sends a tap to ScanActivity to connect, or to
 * DeviceInfoActivity when already connected. The state comes from the user_id, device_mac and
 * device_sn preferences and is recomputed on every onResume into isUnbound, which onClick reads.
 * Leaving the screen sets an OK result with an empty intent.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.zhy.autolayout.AutoRelativeLayout;

@ParallaxBack
public class ScreenEquipmentActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backView;
    private AutoRelativeLayout deviceLayout;
    private TextView stateText;
    /**
     * Starts as true and is overwritten by refreshConnectionState on the first onResume.
     */
    private boolean isUnbound=true;

    /**
     * Only a RESULT_OK reply under this code is acted on in onActivityResult.
     */
    private static final int REQUEST_SCAN_DEVICE = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_equipment);
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshConnectionState();
    }

    private void bindViews(){
        backView = (ImageView)findViewById(R.id.screen_equipment_back);
        deviceLayout=(AutoRelativeLayout)findViewById(R.id.device_layout1);
        stateText=(TextView)findViewById(R.id.device_state);
        deviceLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    private void refreshConnectionState(){
        String userPhone = PreferenceStore.getDefault().getString("user_id");
        String mac = PreferenceStore.getDefault().getString("device_mac");
        String sn = PreferenceStore.getDefault().getString("device_sn");
        // All three stored values must be non-null and non-empty; the auth_ keys written by
        // authorization are not consulted.
        if (userPhone != null
                && userPhone.length() > 0
                && mac != null
                && mac.length() > 0
                && sn != null
                && sn.length() > 0) {
            stateText.setText("已连接");
            isUnbound=false;

        } else {
            isUnbound = true;
            stateText.setText("未连接");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.device_layout1:
                // Uses the flag computed on the last resume; when connected, DeviceInfoActivity
                // opens in a new task with no source extra.
                if(isUnbound){
                    Intent scanIt = new Intent(this, ScanActivity.class);
                    startActivityForResult(scanIt, REQUEST_SCAN_DEVICE);
                }else {
                    Intent deviceIt = new Intent(this, DeviceInfoActivity.class);
                    deviceIt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(deviceIt);
                }
                break;
            case R.id.screen_equipment_back:
                Intent it = new Intent();
                setResult(RESULT_OK, it);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent it = new Intent();
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, which then recomputes the flag from preferences,
        // so the stored values decide the final state.
        if(requestCode == REQUEST_SCAN_DEVICE && resultCode == RESULT_OK) {
            isUnbound=false;
        }
    }
}
