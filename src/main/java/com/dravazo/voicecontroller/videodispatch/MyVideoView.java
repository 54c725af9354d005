/*
 * A video view that takes exactly the given width and height when both measure specs are exact, so
 * the video fills the space its parent assigns; in every other case VideoView's own measuring
 * applies.
 */
package com.dravazo.voicecontroller.videodispatch;

import android.content.Context;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
	public MyVideoView(Context contex) {
		super(contex);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if ((wMode == MeasureSpec.EXACTLY)
                && (hMode == MeasureSpec.EXACTLY)) {
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
	}
}
