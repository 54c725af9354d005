/*
 * Settings screen with the update row and a shake on/off switch. ButterKnife binds the views; the
 * update row runs the home page's update check (HomeFragment.checkVersion). onCreate sets the icon
 * from the stored "shakeState" flag, and each tap on the shake row flips both the icon and the
 * stored flag. Both places read the flag with a default of true, so
 * shake counts as on until it is first turned off.
 */
package com.dravazo.voicecontroller.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

@ParallaxBack
public class VoiceSettingActivity extends BaseDetailActivity {

    /**
     * The first view is the same one bound to settingBack.
     */
    @BindViews({R.id.setting_top_remount, R.id.setting_update_state})
    public List<TextView> setting_textview;

    @BindViews({R.id.setting_update_layout, R.id.setting_shake_layout})
    public List<AutoRelativeLayout> setting_layout;
    @BindView(R.id.setting_shake_statu)
    public ImageView setting_imageview;

    @BindView(R.id.setting_top_remount)
    public TextView settingBack;


    @OnClick(R.id.setting_top_remount)
    public void remountBack(){
        finish();

    }

    @OnClick(R.id.setting_update_layout)
    public void updateVersion(){
        HomeFragment.checkVersion(this, null);
    }

    @OnClick(R.id.setting_shake_layout)
    public void updateShakeState(){
        // Reads the current flag, defaulting to true, then stores and shows its opposite, so
        // consecutive taps alternate between on and off.
        boolean shakeState=PreferenceStore.getDefault().getBoolean("shakeState",true);
        if (shakeState){
            setting_imageview.setBackgroundResource(R.mipmap.shakeoff_2x);
            PreferenceStore.getDefault().putBoolean2("shakeState",false);
        }else {
            setting_imageview.setBackgroundResource(R.mipmap.shakeon_2x);
            PreferenceStore.getDefault().putBoolean2("shakeState",true);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before setTransparentStatusBar, which uses setting_imageview.
        ButterKnife.bind(this);
        setTransparentStatusBar();
    }

    /**
     * Despite its name, this only sets the shake icon to match the stored flag, using the same
     * default of true as the toggle.
     */
    private void setTransparentStatusBar() {
        boolean shakeState=PreferenceStore.getDefault().getBoolean("shakeState",true);
        if (shakeState){
            setting_imageview.setBackgroundResource(R.mipmap.shakeon_2x);
        }else {
            setting_imageview.setBackgroundResource(R.mipmap.shakeoff_2x);
        }
    }
}
