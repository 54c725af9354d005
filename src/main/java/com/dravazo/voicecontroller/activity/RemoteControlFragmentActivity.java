/*
 * Hosts RemoteControlFragment in its own activity: it sets the layout and loads a fresh fragment
 * into remote_control_frameLayout. The fragment then shows its back control, which finishes this
 * activity.
 */
package com.dravazo.voicecontroller.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.fragment.BaseFragmentActivity;

@ParallaxBack
public class RemoteControlFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_remote_control);
        loadRootFragment(R.id.remote_control_frameLayout,RemoteControlFragment.newInstance());
    }
}
