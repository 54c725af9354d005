/*
 * Plays one on-demand video full screen. onCreate builds a FrameLayout holding a SuperPlayer,
 * wires its callbacks and starts the URL from the intent. The lifecycle methods then forward
 * pause, resume, configuration changes and destroy to that same player. Back and the end of
 * playback both close the screen, while a playback error only logs and shows a toast and leaves
 * the screen open.
 */
package com.dravazo.voicecontroller.activity;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.superplayer.library.SuperPlayer;

/**
 * Plays a local-life video item (extras "LOCAL_LIFE_URL", "LOCAL_LIFE_NAME", from LocalLifeActivity
 * and LocalLifeMoreActivity) full screen on the SuperPlayer; back or the end of the video closes it.
 */
public class LocalLifePlayerActivity extends BaseActivity {

    private SuperPlayer player;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("LOCAL_LIFE_URL");
        String name = getIntent().getStringExtra("LOCAL_LIFE_NAME");

        // The layout is built in code instead of being inflated, and the player fills the whole
        // root.
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        player = new SuperPlayer(this);
        player.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(player);
        // Setting both live and push to false puts the player in on-demand mode, with gesture
        // control switched on.
        player.setLive(false);
        player.setPush(false);
        player.setSupportGesture(true);
        player.setOnPlayerListener(new SuperPlayer.OnPlayerListener() {
            @Override
            public void onShare() {
            }

            @Override
            public void onBack() {
                finish();
            }
        }).onComplete(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }).onError(new SuperPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                LogUtils.log(TAG, "play error what=" + what + " extra=" + extra);
                ToastUtils.getInstance().show("播放失败");
            }
        });
        // A missing name becomes an empty title. A missing URL leaves the player on screen with
        // nothing played.
        player.setTitle(name == null ? "" : name);
        if (url != null) {
            player.play(Uri.parse(url));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy and then nulled, so the null guards in the
        // other lifecycle methods skip a player that is already gone.
        if (player != null) {
            player.onDestroy();
            player = null;
        }
        super.onDestroy();
    }
}
