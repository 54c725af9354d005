/*
 * Keeps one shared stack of open activities, pushed as each one starts and finished and removed
 * through the pop methods. getInstance creates the single instance lazily, and the stack is only
 * created on the first push, so every pop method first checks it for null. The bulk pops keep
 * taking the top entry and finishing it through popActivity until the stack is empty or only its
 * bottom entry is left.
 */
package com.dravazo.voicecontroller.utils;

import android.app.Activity;
import android.util.Log;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStackManager {

    public static final String logTag = "ActivityManager";

    private Stack<Activity> activityStack;

    private static ActivityStackManager instance;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack();
        }
        Log.i("BaseActivity", "pushOneActivity:" + activity.getClass().getSimpleName());
        activityStack.add(activity);
    }

    public Activity getTopActivity() {
        // Vector.lastElement throws NoSuchElementException on an empty stack, so callers check the
        // size first, as both bulk pops do.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    public void popActivity(Activity activity) {
        Log.i(logTag,
                "popOneActivity:" + activity.getClass().getSimpleName());
        // The activity is finished before it is removed; if it is not in the stack, remove does
        // nothing but finish still runs.
        if (activityStack != null && activityStack.size() > 0 && activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    public void popAllActivities() {
        if (activityStack == null) {
            return;
        }
        while (true) {
            if (activityStack.size() == 0) {
                return;
            }
            Activity activity = getTopActivity();
            if (activity == null) {
                return;
            }
            // Each pass removes the top entry, so the stack shrinks by one until the size check
            // returns.
            popActivity(activity);
        }
    }

    public void popAllButBottom() {
        if (activityStack == null) {
            return;
        }
        while (true) {
            // Stops at one entry, which leaves the first pushed activity open.
            if (activityStack.size() <= 1) {
                return;
            }
            Activity activity = getTopActivity();
            if (activity == null) {
                return;
            }
            popActivity(activity);
        }
    }

    public void popActivityByClass(Class aClass) {
        Log.i(logTag, "popActivity:" + aClass.getSimpleName());
        if (activityStack != null) {
            Iterator<Activity> it = activityStack.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return;
                } else {
                    Activity activity = it.next();

                    // Matching is by simple name, so same-named classes in different packages also
                    // match. The iterator runs from the bottom of the stack, and only the first
                    // match is finished and removed through the iterator.
                    if (activity != null
                            && activity.getClass().getSimpleName().equals(aClass.getSimpleName())) {
                        Log.i(logTag,
                                "popActivity-------:"
                                        + aClass.getSimpleName());
                        activity.finish();
                        it.remove();
                        return;
                    }
                }
            }
        }

    }
}
