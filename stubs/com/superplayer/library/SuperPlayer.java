/*
 * Stand-in for the SuperPlayer video player view (a fork of an ijkplayer wrapper, not served):
 * com.superplayer.library.SuperPlayer. A RelativeLayout over android.widget.VideoView with a top
 * bar (back, title, definition, cast) that plays a Uri, reports prepared / info / complete / error
 * to the listeners set with the chained on* calls, resumes at a start position, keeps the
 * full-screen (landscape) state, and reports network changes (NetUtils codes) to the
 * OnNetChangeListener while setNetChangeListener(true) and not paused by setNetPauseListener(true).
 */
package com.superplayer.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.superplayer.library.utils.NetUtils;

import java.util.Map;

public class SuperPlayer extends RelativeLayout {

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface OnPlayerListener {
        void onShare();

        void onBack();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnDefinListener {
        void onDefin();

        void onDiss();
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public static final int STATUS_ERROR = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_COMPLETED = 4;

    protected final VideoView videoView;
    protected final LinearLayout topBar;
    protected final TextView titleView;
    protected final TextView definView;
    protected final TextView pushView;

    protected int status = STATUS_IDLE;
    protected boolean live;
    protected boolean push;
    protected boolean supportGesture;
    protected boolean fullScreen;
    protected boolean netPause;
    protected boolean netPlayerBlocked;
    protected String scaleType = "16:9";
    protected Uri currentUri;
    private int startPosition;
    private boolean definShowing;
    private boolean pausedByNet;
    private int resumePosition;
    private BroadcastReceiver netReceiver;

    private OnPlayerListener playerListener;
    private OnNetChangeListener netChangeListener;
    private OnPreparedListener preparedListener;
    private Runnable completeListener;
    private OnInfoListener infoListener;
    private OnDefinListener definListener;
    private OnErrorListener errorListener;

    public SuperPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);

        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x88000000);
        TextView back = barText(context, "返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerListener != null) {
                    playerListener.onBack();
                }
            }
        });
        titleView = barText(context, "");
        definView = barText(context, "");
        definView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (definListener == null) {
                    return;
                }
                definShowing = !definShowing;
                if (definShowing) {
                    definListener.onDefin();
                } else {
                    definListener.onDiss();
                }
            }
        });
        pushView = barText(context, "投屏");
        pushView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerListener != null) {
                    playerListener.onShare();
                }
            }
        });
        pushView.setVisibility(GONE);
        topBar.addView(back);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        topBar.addView(definView);
        topBar.addView(pushView);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_TOP);
        addView(topBar, barParams);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                status = STATUS_PLAYING;
                if (startPosition > 0) {
                    videoView.seekTo(startPosition);
                    startPosition = 0;
                }
                videoView.start();
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                status = STATUS_COMPLETED;
                if (completeListener != null) {
                    completeListener.run();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                status = STATUS_ERROR;
                notifyError(what, extra);
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (infoListener != null) {
                    infoListener.onInfo(what, extra);
                }
                return false;
            }
        });
    }

    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 12, 16, 12);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth((int) (48 * context.getResources().getDisplayMetrics().density)); // a finger's width
        return view;
    }

    protected void notifyError(int what, int extra) {
        if (errorListener != null) {
            errorListener.onError(what, extra);
        }
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setPush(boolean push) {
        this.push = push;
        pushView.setVisibility(push ? VISIBLE : GONE);
    }

    public void setSupportGesture(boolean supportGesture) {
        this.supportGesture = supportGesture;
    }

    /** Registers (true) or drops (false) the connectivity receiver. */
    public SuperPlayer setNetChangeListener(boolean enable) {
        if (enable) {
            registerNetReceiver();
        } else {
            unregisterNetReceiver();
        }
        return this;
    }

    public SuperPlayer setOnPlayerListener(OnPlayerListener listener) {
        this.playerListener = listener;
        return this;
    }

    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        this.netChangeListener = listener;
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        this.preparedListener = listener;
        return this;
    }

    public SuperPlayer onComplete(Runnable listener) {
        this.completeListener = listener;
        return this;
    }

    public SuperPlayer onInfo(OnInfoListener listener) {
        this.infoListener = listener;
        return this;
    }

    public SuperPlayer onDefin(OnDefinListener listener) {
        this.definListener = listener;
        return this;
    }

    public SuperPlayer onError(OnErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    /** "16:9", "4:3", "fitParent", ...: kept; VideoView keeps the video's own aspect. */
    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public void setDefinName(String definName) {
        definView.setText(definName);
        definShowing = false;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void play(Uri uri) {
        play(uri, 0);
    }

    /** startPosition in milliseconds, applied once prepared. */
    public void play(Uri uri, int startPosition) {
        play(uri, null, startPosition);
    }

    protected void play(Uri uri, Map<String, String> headers, int startPosition) {
        this.currentUri = uri;
        this.startPosition = startPosition;
        status = STATUS_LOADING;
        if (headers != null && !headers.isEmpty()) {
            videoView.setVideoURI(uri, headers);
        } else {
            videoView.setVideoURI(uri);
        }
        videoView.requestFocus();
    }

    /** position in milliseconds; start afterwards when play is true. */
    public void seekTo(int position, boolean play) {
        videoView.seekTo(position);
        if (play) {
            start();
        }
    }

    public void start() {
        videoView.start();
        if (currentUri != null) {
            status = STATUS_PLAYING;
        }
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
            status = STATUS_PAUSE;
        }
    }

    public void onResume() {
        if (status == STATUS_PAUSE && !netPlayerBlocked) {
            if (resumePosition > 0) {
                videoView.seekTo(resumePosition);
            }
            start();
        }
    }

    public void onDestroy() {
        unregisterNetReceiver();
        videoView.stopPlayback();
        status = STATUS_IDLE;
    }

    /** Lays the view out again for the current orientation. */
    public void onConfig() {
        requestLayout();
    }

    public void onConfigurationChanged(Configuration config) {
        fullScreen = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        onConfig();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void stopPlayVideo() {
        videoView.stopPlayback();
        currentUri = null;
        status = STATUS_IDLE;
    }

    /** true while the screen is away: network changes are not reported then. */
    public void setNetPauseListener(boolean pause) {
        this.netPause = pause;
    }

    /** true keeps network changes and onResume from restarting playback (a prompt covers it). */
    public void setNetPlayerListener(boolean blocked) {
        this.netPlayerBlocked = blocked;
    }

    public int getStatus() {
        return status;
    }

    public void registerNetReceiver() {
        if (netReceiver != null) {
            return;
        }
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNetChange(NetUtils.getNetworkType(context));
            }
        };
        getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterNetReceiver() {
        if (netReceiver != null) {
            try {
                getContext().unregisterReceiver(netReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            netReceiver = null;
        }
    }

    /** A lost network pauses playback; Wi-Fi coming back resumes it unless blocked. */
    protected void onNetChange(int type) {
        if (netPause) {
            return;
        }
        if (type == 3) {
            if (pausedByNet && !netPlayerBlocked) {
                pausedByNet = false;
                onResume();
            }
            if (netChangeListener != null) netChangeListener.onWifi();
        } else if (type == 2 || type == 4) {
            if (netChangeListener != null) netChangeListener.onMobile();
        } else if (type == 1) {
            if (isPlaying()) {
                pausedByNet = true;
                onPause();
            }
            if (netChangeListener != null) netChangeListener.onDisConnect();
        } else {
            if (netChangeListener != null) netChangeListener.onNoAvailable();
        }
    }
}
