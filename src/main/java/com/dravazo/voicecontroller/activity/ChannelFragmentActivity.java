/*
 * Hosts ChannelFragment full-screen, which makes its back button visible; the fragment is placed
 * in the remote_control_frameLayout container.
 */
package com.dravazo.voicecontroller.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.fragment.BaseFragmentActivity;

@ParallaxBack
public class ChannelFragmentActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_remote_control);
        loadRootFragment(R.id.remote_control_frameLayout,ChannelFragment.newInstance());
    }
}
