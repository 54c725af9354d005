package com.dravazo.voicecontroller.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class YunGaoIntentService extends IntentService {
    private static final String ACTION_YUN_GAO = "com.dravazo.voicecontroller.service.action.YunGao";

    private static final String EXTRA_PARAM1 = "com.dravazo.voicecontroller.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.dravazo.voicecontroller.service.extra.PARAM2";

    public YunGaoIntentService() {
        super("YunGaoIntentService");
    }

    /**
     * Starts this service to perform the YunGao action with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void start(Context context, String param1, String param2) {
        // Each call queues one more intent; IntentService handles them one at a time on its worker
        // thread.
        Intent intent = new Intent(context, YunGaoIntentService.class);
        intent.setAction(ACTION_YUN_GAO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored without error.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_YUN_GAO.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                // handleAction always throws, so any intent that reaches here ends in an
                // UnsupportedOperationException on the worker thread.
                handleAction(param1, param2);
            }
        }
    }

    /**
     * Handles the YunGao action; not implemented.
     */
    private void handleAction(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Unused handler; not implemented.
     */
    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
