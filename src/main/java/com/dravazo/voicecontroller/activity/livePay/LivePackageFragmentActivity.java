/*
 * Hosts the live-package purchase screen by filling the remote-control layout's frame with a
 * LivePackageFragment built from the launching intent's "source" extra.
 */
package com.dravazo.voicecontroller.activity.livePay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.livePay.utils.PayConstants;
import com.dravazo.voicecontroller.fragment.BaseFragmentActivity;

@ParallaxBack
public class LivePackageFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_remote_control);
        Intent intent = getIntent();
        // TYPE_SECOND is kept only when there is no intent at all; with an intent that lacks the
        // extra, getStringExtra yields null and the fragment receives null.
        String source = PayConstants.TYPE_SECOND;
        if (intent != null) {
            source = intent.getStringExtra("source");
        }
        loadRootFragment(R.id.remote_control_frameLayout, LivePackageFragment.newInstance(source));
    }
}
