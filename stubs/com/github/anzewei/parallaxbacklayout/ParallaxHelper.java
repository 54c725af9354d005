/*
 * Stand-in for ParallaxBackLayout (com.github.anzewei.parallaxbacklayout, not served): the
 * activity-lifecycle callbacks the Application registers. It keeps the stack of live activities
 * and, once an activity marked @ParallaxBack has its content, wraps the content in a
 * ParallaxBackLayout that slides it away over the activity below and finishes it.
 */
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ParallaxHelper implements Application.ActivityLifecycleCallbacks {
    private static ParallaxHelper instance;

    private final List<Activity> activities = new ArrayList<>();

    private ParallaxHelper() {
    }

    public static synchronized ParallaxHelper getInstance() {
        if (instance == null) {
            instance = new ParallaxHelper();
        }
        return instance;
    }

    /** The live activity started before this one, or null when it is the bottom of the stack. */
    Activity getActivityBelow(Activity activity) {
        int index = activities.indexOf(activity);
        for (int i = index - 1; i >= 0; i--) {
            Activity below = activities.get(i);
            if (!below.isFinishing()) {
                return below;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The content is set during onCreate, so the layout is put in on the first start.
        if (!activity.getClass().isAnnotationPresent(ParallaxBack.class)) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof ParallaxBackLayout) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        ParallaxBackLayout layout = new ParallaxBackLayout(activity, this);
        layout.addView(content);
        decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
