/*
 * Samples the app's download speed on a java.util.Timer thread and delivers each result as a
 * Handler message. The setters only store values. start copies context, monitor, handler and what
 * into a fresh SampleTask and schedules it, so setter changes take effect at the next start. Each
 * run asks the monitor for a speed text for the app's uid and sends it as msg.obj.
 */
package com.dravazo.voicecontroller.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 流量速度定时器，其内部通过 {@link Timer} 实现，可以按需求启动（{@link #start()}）、
 * 停止（{@link #stop()}）周期来定时监测程序的网络流量
 * 流量监测模块：{@link TrafficSpeedMonitor};
 */
public class TrafficSpeedTimer {

	/** 通知流量监测结果 */
	public static final int MSG_SAMPLE = 101010;

	/** 无指定 what */
	private static final int NO_WHAT = -101011010;

	private Context context;
	/**
	 * Both values are in milliseconds; by default the first sample comes after one second and then
	 * one follows each second.
	 */
	private long initialDelay = 1000L;
	private long period = 1000L;
	/**
	 * NO_WHAT means no custom code was set, so messages carry MSG_SAMPLE.
	 */
	private int what = NO_WHAT;
	private Handler handler;
	private TrafficSpeedMonitor monitor;
	private SampleTask sampleTask;
	private Timer timer;

	/**
	 * 创建流量监测定时器，并指定流量监测模块
	 *
	 * @param context
	 * @param monitor
	 *            流量监测模块
	 * @param handler
	 *            监测结果通知
	 */
	public TrafficSpeedTimer(Context context, TrafficSpeedMonitor monitor,
			Handler handler) {
		this.context = context;
		this.monitor = monitor;
		this.handler = handler;
	}

	public TrafficSpeedTimer setInitialDelay(long initialDelay) {
		this.initialDelay = initialDelay;
		return this;
	}

	public TrafficSpeedTimer setPeriod(long period) {
		this.period = period;
		return this;
	}

	public TrafficSpeedTimer setWhat(int what) {
		this.what = what;
		return this;
	}

	/**
	 * 启动流量监测，监测结果将通过
	 * {@link Handler#sendMessage(android.os.Message)} 发送
	 */
	public void start() {
		// Each start stops any previous Timer thread before creating a new one.
		stop();
		timer = new Timer();
		sampleTask = new SampleTask(context, monitor, handler, what);
		// schedule with a period gives fixed-delay runs, each timed from the actual start of the
		// one before. A cancelled Timer cannot take new tasks, which is why start creates a new
		// one.
		timer.schedule(sampleTask, this.initialDelay, this.period);
	}

	/**
	 * 停止流量监测
	 */
	public void stop() {
		// Cancels both the task and the Timer thread itself.
		if (sampleTask != null)
			sampleTask.cancel();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private static class SampleTask extends TimerTask {

		private Context context;
		private Handler handler;
		private TrafficSpeedMonitor monitor;
		private int what;

		public SampleTask(Context context, TrafficSpeedMonitor monitor,
				Handler handler, int what) {
			this.context = context;
			this.handler = handler;
			this.monitor = monitor;
			this.what = what;
		}

		@Override
		public void run() {
			// A null monitor or handler turns every run into a no-op without stopping the timer.
			if (this.monitor == null || this.handler == null) {
				return;
			}
			Message msg = this.handler.obtainMessage();
			// For example, setWhat(7) before start sends what 7; without setWhat the message
			// carries MSG_SAMPLE.
			if (this.what != NO_WHAT) {
				msg.what = what;
			} else {
				msg.what = MSG_SAMPLE;
			}

			msg.obj = this.monitor.getSpeedText(context.getApplicationInfo().uid);
			// Runs on the Timer thread; sendMessage delivers the message on the handler's own
			// looper thread.
			this.handler.sendMessage(msg);
		}
	}

}
