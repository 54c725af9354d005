/*
 * Shows the filter layout with its circular progress bar set to 20 on creation, and has no other
 * behaviour.
 */
package com.dravazo.voicecontroller.activity;

import android.app.Activity;
import android.os.Bundle;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.view.CircleProgressBar;

@ParallaxBack
public class FilterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_filter));
        CircleProgressBar progressBar = (CircleProgressBar) findViewById(R.id.circle_progressbar);
        progressBar.setProgress(20);
    }
}
