package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dravazo.voicecontroller.callback.ActionListener;

/**
 * RecyclerView subclass that keeps a listener plus scroll offset and alpha fields; onScrolled
 * passes the scroll direction and the top/bottom ends to the listener.
 */
public class AlbumListRecyclerView extends RecyclerView {
    private ActionListener recyclerViewListener;
    private int scrollOffset;
    private int alpha = 255;

    public AlbumListRecyclerView(Context context) {
        super(context);
    }

    public AlbumListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecyclerViewListener(ActionListener _recyclerViewListener) {
        this.recyclerViewListener = _recyclerViewListener;
    }

    /**
     * Reports the scroll to the listener: onStart when scrolled up, onStop when scrolled down,
     * onPause on reaching the top and onResume on reaching the bottom.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        if (recyclerViewListener == null) {
            return;
        }
        if (dy < 0) {
            recyclerViewListener.onStart();
        } else if (dy > 0) {
            recyclerViewListener.onStop();
        }
        if (!canScrollVertically(-1)) {
            recyclerViewListener.onPause();
        } else if (!canScrollVertically(1)) {
            recyclerViewListener.onResume();
        }
    }

}
