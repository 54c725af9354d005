/*
 * Base activity that swaps plain layout containers for their auto-layout variants during
 * inflation, sets up a dark-font status bar through ImmersionBar, and logs each lifecycle step
 * under the subclass's simple name. onResume and onPause also report to MobclickAgent, and
 * postTask passes non-null runnables to the shared TaskExecutor.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.gyf.immersionbar.ImmersionBar;
import com.dravazo.voicecontroller.comman.TaskExecutor;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

@ParallaxBack
public class BaseDetailActivity extends FragmentActivity{

    private static final String LINEAR_LAYOUT_NAME = "LinearLayout";
    private static final String FRAME_LAYOUT_NAME = "FrameLayout";
    private static final String RELATIVE_LAYOUT_NAME = "RelativeLayout";

    protected ImmersionBar immersionBar;
    private boolean immersiveEnabled = true;
    private boolean statusBarTintEnabled = true;
    private  boolean translucentStatusEnabled = false;


    //logCat TAG
    protected final String logTag = getClass().getSimpleName();
    /**
     * Only the exact short tag names match, so a "LinearLayout" tag inflates an AutoLinearLayout,
     * while a fully qualified tag or "TextView" leaves view null and falls through to super.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        if (name.equals(FRAME_LAYOUT_NAME)) {
            view = new AutoFrameLayout(context, attrs);
        }
        if (name.equals(LINEAR_LAYOUT_NAME)) {
            view = new AutoLinearLayout(context, attrs);
        }
        if (name.equals(RELATIVE_LAYOUT_NAME)) {
            view = new AutoRelativeLayout(context, attrs);
        }
        // Any name that matched none of the three containers gets the framework's default
        // inflation.
        if (view == null) {
            view = super.onCreateView(name, context, attrs);
        }
        return view;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar uses dark font, with 0.2 passed as the second argument of
        // statusBarDarkFont; init() applies the settings to this activity's window.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f)
                .init();
    }

    protected void postTask(Runnable runnable) {
        // A null runnable is ignored rather than passed to the executor.
        if (null != runnable) {
            TaskExecutor.getInstance().execute(runnable);
        }
    }




    /**
     * 设置透明的状态栏
     */
    private void setTransparentStatusBar() {
        // FLAG_TRANSLUCENT_STATUS only exists from KitKat onward, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }



    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d(logTag, "onRestart()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d(logTag, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume call to MobclickAgent is matched by an onPause call in onPause below.
        MobclickAgent.onResume(this);
        LogUtils.d(logTag, "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        LogUtils.d(logTag, "onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(logTag, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(logTag, "onDestroy()");

    }

}
