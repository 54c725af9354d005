/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): asks the platform for
 * runtime permissions (checkSelfPermission / requestPermissions through a view-less fragment of
 * the activity) and gives the answers as an Observable.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private RxPermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** True when the permission is held (always, below Android 6, where it is granted at install). */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions; emits true once if all were granted, else false. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> answers) {
                for (Permission answer : answers) {
                    if (!answer.granted) {
                        return false;
                    }
                }
                return !answers.isEmpty();
            }
        }).toObservable();
    }

    /**
     * Asks for the permissions not yet held and emits one Permission per name given, in order;
     * held ones are answered at once, the others when the user has answered.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new java.util.concurrent.Callable<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                List<Observable<Permission>> answers = new ArrayList<>();
                List<String> toAsk = new ArrayList<>();
                RxPermissionsFragment requester = null;
                for (String permission : permissions) {
                    if (isGranted(permission)) {
                        answers.add(Observable.just(new Permission(permission, true)));
                        continue;
                    }
                    if (requester == null) {
                        requester = getFragment();
                    }
                    if (!requester.isPending(permission)) {
                        toAsk.add(permission);
                    }
                    answers.add(requester.subjectFor(permission));
                }
                if (!toAsk.isEmpty()) {
                    requester.ask(toAsk.toArray(new String[0]));
                }
                return Observable.concat(answers);
            }
        });
    }

    /**
     * The view-less fragment of the activity, added if missing. The add is not run at once (this may
     * be called while the fragment manager is busy, e.g. from a fragment's onAttach); requests made
     * before it is attached are sent when it is created.
     */
    private RxPermissionsFragment getFragment() {
        if (fragment != null) {
            return fragment;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }
}
