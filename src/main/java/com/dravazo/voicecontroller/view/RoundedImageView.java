/*
 * Clips the image to a rounded rectangle: the clip path is rebuilt whenever the view's size
 * changes and is applied only around the normal image drawing, so the corners outside the curve
 * stay transparent.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that draws its picture inside a rectangle with rounded corners (app icons in the app
 * management list).
 */
public class RoundedImageView extends AppCompatImageView {
    /** Corner radius, 8dp. */
    private float cornerRadius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The radius is 8dp in pixels, for example 24px at density 3; it never changes after
        // construction, so the clip path depends only on the view size.
        cornerRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path covers the whole view, so any padding lies inside the rounded area.
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the count returned by save() limits the clip to super.onDraw, even if
        // further saves happen inside it.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
