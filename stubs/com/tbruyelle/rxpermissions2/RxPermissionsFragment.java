/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): a view-less fragment
 * added to the activity that asks the platform for permissions and hands each answer to the
 * subject waiting for it.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.subjects.AsyncSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private final Map<String, AsyncSubject<Permission>> pending = new HashMap<>();
    /** Asked for before the fragment was attached; sent in onCreate. */
    private final Set<String> waiting = new LinkedHashSet<>();

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    AsyncSubject<Permission> subjectFor(String permission) {
        AsyncSubject<Permission> subject = pending.get(permission);
        if (subject == null) {
            // An AsyncSubject also gives the answer to later subscribers; the library uses a
            // PublishSubject, which does not.
            subject = AsyncSubject.create();
            pending.put(permission, subject);
        }
        return subject;
    }

    boolean isPending(String permission) {
        return pending.containsKey(permission);
    }

    void ask(String[] permissions) {
        if (isAdded()) {
            requestPermissions(permissions, REQUEST_CODE);
        } else {
            for (String permission : permissions) {
                waiting.add(permission);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!waiting.isEmpty()) {
            String[] permissions = waiting.toArray(new String[0]);
            waiting.clear();
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            AsyncSubject<Permission> subject = pending.remove(permissions[i]);
            // A result without a subject is skipped here; the library logs an error and stops the
            // loop.
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted));
            subject.onComplete();
        }
    }
}
