/*
 * Stand-in for the face-liveness SDK's motion check screen (not served):
 * com.evrozo.liveness.motion.MotionLivenessActivity. The check needs the vendor's liveness engine
 * and a camera, which the stand-in doesn't have: started for a result it takes no pictures, clears
 * no files, and finishes at once with RESULT_CANCELED (the check was not passed). A real check
 * leaves its *.jpg frames in RESULT_PATH. Extra "extra_voice" (spoken prompts) is read and has no
 * effect without prompts.
 */
package com.evrozo.liveness.motion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

public class MotionLivenessActivity extends Activity {
    public static final String EXTRA_VOICE = "extra_voice";

    /** Directory (ending in "/") where a passed check leaves its *.jpg frames. */
    public static final String RESULT_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/evrozo/liveness/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getBooleanExtra(EXTRA_VOICE, true);
        setResult(RESULT_CANCELED);
        finish();
    }
}
