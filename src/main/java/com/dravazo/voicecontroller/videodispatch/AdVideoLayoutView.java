/*
 * Plays a list of video addresses at full size inside a transparent container and keeps the screen
 * on while the view is in use. A URL goes from play through startDispatch to a new
 * DispatchController. Its callback then passes either a stream URL or a local playlist file,
 * wrapped as an address on the loopback server, to MyVideoView. onPrepared starts playback, and
 * onCompletion moves episodeIndex through episodes, wrapping back to the start. The host must call
 * onResume, onStop and onDestroy itself; these plain methods pause, resume and release the wake
 * lock.
 */
package com.dravazo.voicecontroller.videodispatch;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravazo.voicecontroller.entity.EpisodeInnerListEntity;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.videodispatch.DispatchController.DispatchCallback;
import com.dravazo.voicecontroller.videoservice.VideoServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdVideoLayoutView extends RelativeLayout implements
		OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener {
	private static final String TAG = AdVideoLayoutView.class.getSimpleName();

	private MyVideoView videoView;

	private RelativeLayout container; // 视频窗口

	private Context context;

	// 电源管理对象
	private PowerManager powerManager;
	private WakeLock wakeLock;
	/**
	 * Set in onStop to the paused position plus 800 ms, so 12000 becomes 12800; onPrepared logs
	 * it.
	 */
	private long lastPlayPosition = 0;

	private List<EpisodeInnerListEntity> episodes = new ArrayList<EpisodeInnerListEntity>();

	private String playUrl = "";

	/**
	 * Index into episodes of the episode now playing; setEpisodes sets it and playNextEpisode
	 * advances it.
	 */
	private int episodeIndex = 0;
	
	private DispatchController dispatcher;

	public AdVideoLayoutView(Context context) {
		super(context);
		initialize(context);
	}

	public AdVideoLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public AdVideoLayoutView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	public AdVideoLayoutView(Context context, AttributeSet attrs,
			int defStyle_av, int defStyleRes) {
		super(context, attrs, defStyle_av);
		initialize(context);
	}

	/**
	 * Every constructor calls this, so each instance takes a screen wake lock as soon as it is
	 * created. It is released in onStop and onDestroy and taken again in onResume.
	 */
	protected void initialize(Context context) {
		this.context = context;
		acquireWakeLock();
		createVideoView();
		setListeners();
	}

	/**
	 * Blank URLs are dropped here, so a blank address starts no dispatch and nothing new plays.
	 */
	public void play(String url) {
		if (!DateUtils.isBlank(url))
			startDispatch(url);
	}

	/**
	 * Playback starts at the first episode from index on with a non-blank address, and
	 * episodeIndex is set to it. If every such address is blank, the previous
	 * playUrl is replayed.
	 */
	public void setEpisodes(int index, List<EpisodeInnerListEntity> episodes) {
		this.episodes = episodes;

		for (int i = index; i < this.episodes.size(); i++) {
			if (!DateUtils.isBlank(this.episodes.get(i).getPlayAddress())) {
				episodeIndex = i;
				playUrl = this.episodes.get(i).getPlayAddress();
				Log.d(TAG, "url=" + playUrl);
				break;
			}
		}
		this.play(playUrl);
	}

	private void playNextEpisode() {
		if (videoView != null) {
			// Moves to the next episode and wraps from the last back to 0; with three episodes,
			// index 2 goes to 0. The address is not checked here, so a blank one makes play do
			// nothing and the sequence stops.
			episodeIndex++;
			if (episodeIndex >= this.episodes.size()) {
				episodeIndex = 0;
			}
			this.play(this.episodes.get(episodeIndex).getPlayAddress());
		}

	};

	/**
	 * 创建视频窗口
	 */
	private void createVideoView() {
		// The video view fills the transparent container and is centred in it; it is made
		// non-focusable, so key focus never lands on it.
		container = new RelativeLayout(getContext());
		container.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		videoView = new MyVideoView(context);
		videoView.setFocusable(false);
		videoView.setFocusableInTouchMode(false);

		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setLayoutParams(layoutParams);
		container.addView(videoView);
		this.addView(container);
	}

	/**
	 * Stops the shared local video server as well as the player; the next DispatchController
	 * starts the server again in its constructor.
	 */
	public void stop() {
		VideoServiceManager.stop();
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	private void setListeners() {
		videoView.setOnPreparedListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
	}

	/**
	 * onPause and onStart are empty. These lifecycle-style methods are ordinary protected methods,
	 * not View callbacks, and run only when the hosting code calls them.
	 */
	protected void onPause() {

	}

	/**
	 * Pauses rather than stops, so onResume can continue with videoView.start(); releasing the
	 * wake lock lets the screen turn off.
	 */
	protected void onStop() {
		if (videoView != null && videoView.isPlaying()) {
			lastPlayPosition = videoView.getCurrentPosition() + 800;
			Log.i("TRAILER_TIME", "onStop currentPlayTime: " + lastPlayPosition);
			videoView.pause();
		}
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

	}

	protected void onStart() {

	}

	/**
	 * Only URLs that PlayUrlUtils accepts as video files are dispatched; any other URL is silently
	 * ignored. Each call creates a new DispatchController, which reuses the shared local servers.
	 */
	private void startDispatch(String url) {

		if (PlayUrlUtils.isVideoFile(url)) {
			dispatcher = new DispatchController(context,dispatchCallback);
			dispatcher.start(url);
		}
	}
	
	private DispatchCallback dispatchCallback = new DispatchCallback(){

		@Override
		public void onReady() {
			// Called when the license check fails; a player that is not playing is stopped, and
			// one that is playing keeps going.
			if((videoView!=null)&&(!videoView.isPlaying())){
				videoView.stopPlayback();
			}
		}

		@Override
		public void onUrlReady(String url) {
			Log.d(TAG, "dispatchSuccess===url");
			// This is the stream URL built after a valid license; playback starts in onPrepared
			// once the view has prepared it.
			videoView.setVideoURI(Uri.parse(url));	
		}

		@Override
		public void onFileReady(File outFile) {
			Log.d(TAG, "dispatchSuccess===File="+outFile);
			Uri uri = Uri.parse(outFile.getAbsolutePath());
			videoSource=uri.toString();
			Log.d(TAG, "dispatchSuccess===mVideoSource="+outFile);
			if(!videoSource.contains("http://")){
				// 本地文件经本地服务转为http地址播放
				VideoServiceManager.start();
				videoSource=String.format("http://127.0.0.1:%d/%s", LOCAL_PORT, videoSource);
			}
			videoView.setVideoPath(videoSource );
		}
		
	};


    private static final int LOCAL_PORT = 8999;
	private String videoSource="";
	protected void onResume() {
		// Takes the wake lock again if onStop released it.
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		if (videoView != null) {
			// A value of 1 in the video-disable node is reset to 0 before resuming; a failed read
			// returns 2 and leaves the node untouched.
			if(VideoStatus.getDisableVideo()==1)
				VideoStatus.setDisableVideo("0");
			videoView.start();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "onPrepared");
		Log.i("TRAILER_TIME", "currentPlayTime: " + lastPlayPosition);
		if (videoView != null) {
			// Starts playback as soon as the source is prepared.
			videoView.start();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Log.d(TAG, "onInfo ==start");
			break;

		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Log.d(TAG, "onInfo ==stop");
			break;
		}
		// Returns true for every info code, marking it handled; only buffering start and end are
		// logged.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion");
		// Each finished episode starts the next one, so the list loops for as long as the
		// addresses are non-blank.
		playNextEpisode();
	}

	/**
	 * Unlike onStop, this stops playback entirely, but it leaves the shared local server running.
	 */
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		if (videoView != null) {
			videoView.stopPlayback();
		}
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "onError");
		// Returning true marks the error as handled, so VideoView shows no error dialog and does
		// not call onCompletion; playback stays stopped on this episode.
		return true;
	}

	/**
	 * Description: 唤醒wake lock
	 */
	private void acquireWakeLock() {
		// This uses the deprecated SCREEN_BRIGHT_WAKE_LOCK to keep the screen bright while the
		// view is in use. ON_AFTER_RELEASE keeps the screen on briefly after the lock is released.
		powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager
				.newWakeLock(
						(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
								| PowerManager.ON_AFTER_RELEASE),
						"UMSE PowerTest");
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}
}
