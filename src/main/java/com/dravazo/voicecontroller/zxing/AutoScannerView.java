/*
 * Draws a scanner overlay and animates it by redrawing itself every 16ms while a frame is
 * available. Each pass darkens four bands around the frame, paints eight corner bars, moves the
 * scan line down a step and wraps it to the top, then places the texts relative to the frame.
 * setCameraManager and setTipText just store values and ask for a redraw.
 */
package com.dravazo.voicecontroller.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Overlay drawn over the camera preview: darkens everything outside the scan frame, marks the
 * frame's corners, runs a scan line down the frame, and shows a title above it and tip lines
 * below it. The frame is the camera manager's; without one it is a centred square of 5/8 of the
 * view's shorter side.
 */
public class AutoScannerView extends View {

    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFF22C55E;
    /**
     * About 60 redraws per second drive the scan line.
     */
    private static final long FRAME_DELAY_MS = 16L;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect defaultFrame = new Rect();

    private CameraManager cameraManager;
    private String title;
    private String tip;
    private String subTip;
    /**
     * -1 lies above any frame, so the first draw resets the line to the frame's top.
     */
    private int scanLineTop = -1;

    public AutoScannerView(Context context) {
        this(context, null);
    }

    public AutoScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(MASK_COLOR);
        framePaint.setColor(FRAME_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    public void setTipText(String tip) {
        setTipText(tip, null, null);
    }

    /**
     * @param tip    first line below the frame
     * @param subTip second line below the frame
     * @param title  line above the frame
     */
    public void setTipText(String tip, String subTip, String title) {
        this.tip = tip;
        this.subTip = subTip;
        this.title = title;
        invalidate();
    }

    private Rect frame() {
        if (cameraManager != null) {
            return cameraManager.getFramingRect();
        }
        // For a 1080x1920 view: side 675, left 202, top 622, with integer division.
        int side = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        defaultFrame.set(left, top, left + side, top + side);
        return defaultFrame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = frame();
        int width = getWidth();
        int height = getHeight();
        // With an empty frame nothing is drawn and no next redraw is posted, so the animation
        // waits for another invalidate.
        if (frame.isEmpty()) {
            return;
        }
        // mask outside the frame
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        // The four bands do not overlap, so no area gets the translucent mask twice and looks
        // darker.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);

        // corners
        float density = getResources().getDisplayMetrics().density;
        // Corner bars are 20dp long and 4dp thick, for example 40px by 8px at density 2; each
        // corner uses one horizontal and one vertical bar.
        int len = (int) (20 * density);
        int thick = (int) (4 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, framePaint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, framePaint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, framePaint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, framePaint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, framePaint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, framePaint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, framePaint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, framePaint);

        // scan line, moving down and starting over at the top
        if (scanLineTop < frame.top || scanLineTop > frame.bottom - thick) {
            // Also catches a line left outside after the frame moved or shrank.
            scanLineTop = frame.top;
        }
        canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + thick / 2f, framePaint);
        // Advances 2dp plus one pixel per redraw, 5px at density 2, so a 675px frame is swept in
        // roughly two seconds.
        scanLineTop += (int) (2 * density) + 1;

        // texts
        float lineHeight = textPaint.getFontSpacing();
        float centerX = width / 2f;
        if (!TextUtils.isEmpty(title)) {
            // The title's baseline sits one line height above the frame.
            canvas.drawText(title, centerX, frame.top - lineHeight, textPaint);
        }
        // The tip starts one and a half lines below the frame; when there is no tip, the second
        // line takes its place.
        float y = frame.bottom + lineHeight * 1.5f;
        if (!TextUtils.isEmpty(tip)) {
            canvas.drawText(tip, centerX, y, textPaint);
            y += lineHeight;
        }
        if (!TextUtils.isEmpty(subTip)) {
            canvas.drawText(subTip, centerX, y, textPaint);
        }

        // Only the frame area is invalidated, which keeps the scan line moving without redrawing
        // the mask and texts.
        postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }
}
