/*
 * Generic RecyclerView holder that carries one data item of type T and a position set by the
 * caller; it does nothing with either itself.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功能说明:通用ViewHolder基类
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    protected T data;
    protected int position;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void setData(T data) {
        this.data = data;
    }
    public T getData() {
        return data;
    }

    public int getItemPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
