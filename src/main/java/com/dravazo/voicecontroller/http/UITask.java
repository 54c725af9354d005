package com.dravazo.voicecontroller.http;

/**
 * 运行于主线程的任务
 * <p>
 * It is a CommonRxTask with nothing to do in the background, so RxjavaUtil.postCommonTask and
 * postUiTask both end by calling doInUIThread on the main thread after the delay.
 */
public abstract class UITask<T> extends CommonRxTask<T> {

    public UITask(T value) {
        super(value);
    }

    /**
     * 在主线程执行的任务
     */
    public abstract void doInUIThread();

    /**
     * A UI task has no background part.
     */
    @Override
    public void doInBackground() {
    }

    @Override
    public void onPostExecute() {
        doInUIThread();
    }
}
