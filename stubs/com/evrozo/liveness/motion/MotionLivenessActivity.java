/*
 * Stand-in for the face-liveness SDK's motion check screen (vendor SDK, not served):
 * com.evrozo.liveness.motion.MotionLivenessActivity. It shows the motion prompts (blink, open mouth,
 * turn head, nod) one page at a time through the app's MotionPagerAdapter; the button below moves to
 * the next prompt. After the last prompt it clears the old *.jpg frames in RESULT_PATH, saves the shown
 * screen as one JPEG frame there (where the SDK leaves its camera frames for the caller to upload) and
 * finishes with RESULT_OK. There is no camera or face engine: the frame is a picture of the prompt, not
 * of a face, and nothing is judged here (the server scores the upload). Back finishes with
 * RESULT_CANCELED (0, "canceled" for the caller); a frame that can't be written gives 5 (state error).
 * Extra "extra_voice" (spoken prompts) is read and has no effect: the stand-in has no voice prompts.
 */
package com.evrozo.liveness.motion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrozo.liveness.motion.view.MotionPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MotionLivenessActivity extends Activity {
    public static final String EXTRA_VOICE = "extra_voice";

    /** Directory (ending in "/") where a passed check leaves its *.jpg frames. */
    public static final String RESULT_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/evrozo/liveness/";

    /** Motion codes as MotionPagerAdapter knows them: 0 blink, 1 mouth, 2 yaw, 3 nod. */
    private static final int[] MOTIONS = {0, 1, 3, 2};

    private ViewPager pager;
    private Button next;
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getBooleanExtra(EXTRA_VOICE, true);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new MotionPagerAdapter(MOTIONS));
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        next = new Button(this);
        next.setText("下一步");
        root.addView(next, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int page = pager.getCurrentItem();
                if (page < MOTIONS.length - 1) {
                    pager.setCurrentItem(page + 1);
                    next.setText(page + 1 == MOTIONS.length - 1 ? "完成" : "下一步");
                } else {
                    setResult(saveFrame() ? RESULT_OK : 5);
                    finish();
                }
            }
        });
    }

    private boolean saveFrame() {
        File dir = new File(RESULT_PATH);
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                if (f.getName().endsWith(".jpg")) {
                    f.delete();
                }
            }
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 640;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, "motion_" + System.currentTimeMillis() + ".jpg"));
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            frame.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
