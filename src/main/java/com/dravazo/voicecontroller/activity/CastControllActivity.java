/*
 * Shows the cast control layout; its seek bar moves what is cast to the released position.
 */
package com.dravazo.voicecontroller.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.SeekBar;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.hpplay.sdk.source.api.LelinkSourceSDK;

@ParallaxBack
public class CastControllActivity extends BaseActivity {
    private static final String TAG = CastControllActivity.class.getSimpleName();

    /**
     * Sends a seek to the cast SDK only when the user releases the thumb, not on every progress
     * step while dragging. The bar's progress is passed unchanged, so the bar's range must be in
     * the units seekTo expects.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            LelinkSourceSDK.getInstance().seekTo(progress);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_controll);
        Log.d(TAG, "onCreate");
        initViews();
        initListeners();
        initData();
    }

    private SeekBar seekBar;

    private void initViews() {
        seekBar = (SeekBar) findViewById(R.id.cast_seek_bar);
    }

    private void initData() {

    }

    private void initListeners() {
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }
}
