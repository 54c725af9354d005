/*
 * Wraps a dialog's root view and finds its children by id, caching each lookup in a SparseArray so
 * repeated calls skip findViewById. Every setter goes through findView and casts the result to the
 * widget type it needs.
 */
package com.dravazo.voicecontroller.activity.ble.view.dialog;

import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogListener {

    private SparseArray<View> views;
    private View rootView;

    private DialogListener(View rootView) {
        this.rootView = rootView;
        this.views = new SparseArray<View>();
    }

    public static DialogListener create(View rootView) {
        return new DialogListener(rootView);
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a wrong type fails with
     * ClassCastException only at the assignment. A null result is stored but reads back as a miss,
     * so an unknown id is searched again on every call.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }

    public void setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
    }

    /**
     * Overload resolution picks this method for a SpannableString argument, and it casts to
     * Button, so the id must name a Button.
     */
    public void setText(int viewId, SpannableString text) {
        Button btn = findView(viewId);
        btn.setText(text);
    }

    /**
     * strId is a string resource id, which TextView.setText(int) resolves.
     */
    public void setText(int viewId, int strId) {
        TextView view = findView(viewId);
        view.setText(strId);
    }

    public void setTextColor(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
    }


    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
    }

    public void setBackgroundResource(int viewId, int res) {
        View view = findView(viewId);
        view.setBackgroundResource(res);
    }

    public void setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
    }


}
