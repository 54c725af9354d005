/*
 * Stand-in for the SuperPlayer library's live player view (not served):
 * com.superplayer.library.live.SuperLivePlayer. The SuperPlayer stand-in (VideoView) with the live
 * screen's overlays: a VIP prompt (log in / buy), a "not available" notice, a background cover,
 * the seek bar's visibility, a bottom bar (play, channels, share) and the status codes
 * -1 error, 0 idle, 1 loading, 2 playing, 3 paused, 4 completed. Buttons call the activity's
 * listeners (retry after an error, continue on a mobile network); canPlay() is asked before the
 * play button starts playback.
 */
package com.superplayer.library.live;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.superplayer.library.SuperPlayer;

import java.util.Map;

public class SuperLivePlayer extends SuperPlayer {

    public interface OnPlayerListener {
        void onShare();

        void onBack();

        void onTitleShow();

        boolean canPlay();

        void onPlay();

        void onComplet();
    }

    public interface ChannelLiveListener {
        void onChannelShow();

        void onDiss();
    }

    public interface OnBtnClickListener {
        void onLogin();

        void onBuy();

        void onReStart();

        void onContinue();

        void onLiveShare();
    }

    public interface OnErrorListener {
        void onError();
    }

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    private OnPlayerListener livePlayerListener;
    private ChannelLiveListener channelListener;
    private OnBtnClickListener btnListener;
    private OnErrorListener liveErrorListener;
    private OnNetChangeListener liveNetListener;
    private boolean usingAndroidPlayer;
    private boolean fullScreenOnly;
    private boolean channelShowing;

    private final View cover;
    private final LinearLayout vipPanel;
    private final TextView loginButton;
    private final TextView notEffective;
    private final SeekBar seekBar;
    private final LinearLayout bottomBar;
    private final TextView retryButton;
    private final TextView continueButton;

    public SuperLivePlayer(Context context) {
        super(context);
        topBar.getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (livePlayerListener != null) livePlayerListener.onBack();
            }
        });
        pushView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (livePlayerListener != null) livePlayerListener.onShare();
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (livePlayerListener != null) livePlayerListener.onTitleShow();
            }
        });

        cover = new View(context);
        cover.setBackgroundColor(Color.DKGRAY);
        cover.setVisibility(GONE);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        vipPanel = new LinearLayout(context);
        vipPanel.setOrientation(LinearLayout.HORIZONTAL);
        vipPanel.setGravity(Gravity.CENTER);
        loginButton = button(context, "登录", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnListener != null) btnListener.onLogin();
            }
        });
        vipPanel.addView(loginButton);
        vipPanel.addView(button(context, "开通VIP", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnListener != null) btnListener.onBuy();
            }
        }));
        vipPanel.setVisibility(GONE);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(vipPanel, center);

        notEffective = button(context, "该频道暂不可用", null);
        notEffective.setVisibility(GONE);
        LayoutParams center2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center2.addRule(CENTER_IN_PARENT);
        addView(notEffective, center2);

        retryButton = button(context, "重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryButton.setVisibility(GONE);
                if (btnListener != null) btnListener.onReStart();
            }
        });
        continueButton = button(context, "继续播放", new OnClickListener() {
            @Override
            public void onClick(View v) {
                continueButton.setVisibility(GONE);
                if (btnListener != null) btnListener.onContinue();
            }
        });
        LinearLayout prompts = new LinearLayout(context);
        prompts.addView(retryButton);
        prompts.addView(continueButton);
        retryButton.setVisibility(GONE);
        continueButton.setVisibility(GONE);
        LayoutParams center3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center3.addRule(CENTER_IN_PARENT);
        addView(prompts, center3);

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x88000000);
        bottomBar.addView(button(context, "播放", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (livePlayerListener != null && livePlayerListener.canPlay()) {
                    livePlayerListener.onPlay();
                }
            }
        }));
        seekBar = new SeekBar(context);
        seekBar.setVisibility(GONE);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bottomBar.addView(button(context, "频道", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channelListener == null) return;
                channelShowing = !channelShowing;
                if (channelShowing) channelListener.onChannelShow(); else channelListener.onDiss();
            }
        }));
        bottomBar.addView(button(context, "分享", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnListener != null) btnListener.onLiveShare();
            }
        }));
        LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, bottom);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                status = STATUS_COMPLETED;
                if (livePlayerListener != null) livePlayerListener.onComplet();
            }
        });
    }

    private static TextView button(Context context, String text, OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC333333);
        view.setPadding(24, 12, 24, 12);
        if (listener != null) view.setOnClickListener(listener);
        return view;
    }

    @Override
    protected void notifyError(int what, int extra) {
        retryButton.setVisibility(VISIBLE);
        if (liveErrorListener != null) liveErrorListener.onError();
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        livePlayerListener = listener;
    }

    public void onError(OnErrorListener listener) {
        liveErrorListener = listener;
    }

    /** Only the platform player exists in the stand-in; the flag is kept. */
    public void setUsingAndroidPlayer(boolean using) {
        usingAndroidPlayer = using;
    }

    public void onChannelLiveListener(ChannelLiveListener listener) {
        channelListener = listener;
    }

    public void setOnNetChangeListener(OnNetChangeListener listener) {
        liveNetListener = listener;
    }

    public void setBtnClickListener(OnBtnClickListener listener) {
        btnListener = listener;
    }

    public void setFullScreenOnly(boolean only) {
        fullScreenOnly = only;
        if (only) fullScreen = true;
    }

    public void showPush(boolean show) {
        pushView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showControl() {
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
    }

    public void showIsEffective(boolean show) {
        notEffective.setVisibility(show ? VISIBLE : GONE);
    }

    /** show the VIP prompt; showLogin adds its log-in button (not logged in). */
    public void showVip(boolean show, boolean showLogin) {
        vipPanel.setVisibility(show ? VISIBLE : GONE);
        loginButton.setVisibility(showLogin ? VISIBLE : GONE);
    }

    public void showBg(boolean show) {
        cover.setVisibility(show ? VISIBLE : GONE);
    }

    public void showSeekBar(boolean show) {
        seekBar.setVisibility(show ? VISIBLE : GONE);
    }

    /** Pauses; showHint leaves the background cover over the stopped picture. */
    public void onPause(boolean showHint) {
        onPause();
        if (showHint) showBg(true);
    }

    public void stop() {
        videoView.stopPlayback();
        status = STATUS_IDLE;
    }

    public void release() {
        videoView.stopPlayback();
        currentUri = null;
        status = STATUS_IDLE;
    }

    public void play(Uri uri, Map<String, String> headers) {
        showBg(false);
        play(uri, headers, 0);
    }

    @Override
    protected void onNetChange(int type) {
        if (netPause || liveNetListener == null) {
            return;
        }
        if (type == 3) {
            liveNetListener.onWifi();
        } else if (type == 2 || type == 4) {
            continueButton.setVisibility(VISIBLE);
            liveNetListener.onMobile();
        } else if (type == 1) {
            liveNetListener.onDisConnect();
        } else {
            liveNetListener.onNoAvailable();
        }
    }
}
