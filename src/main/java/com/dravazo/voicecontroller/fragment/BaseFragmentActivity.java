package com.dravazo.voicecontroller.fragment;

import com.dravazo.voicecontroller.comman.TaskExecutor;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the activities that host BaseFragment pages through Fragmentation (loadRootFragment,
 * start, findFragment, onBackPressedSupport).
 */
public class BaseFragmentActivity extends SupportActivity {

    //logCat TAG
    protected final String TAG = getClass().getSimpleName();

    /**
     * Runs a request, such as a reconnect, on the app's shared background pool, off the main
     * thread. A null runnable is ignored.
     */
    public void submitRequest(Runnable runnable) {
        if (null != runnable) {
            TaskExecutor.getInstance().execute(runnable);
        }
    }
}
