package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dravazo.voicecontroller.callback.ActionListener;

/**
 * RecyclerView subclass that keeps a listener plus scroll offset and alpha fields; onScrolled is
 * overridden with an empty body, so the base scroll callback does nothing here.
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

    @Override
    public void onScrolled(int dx, int dy) {

    }

}
