/*
 * Shows a bottom-anchored popup for a content view supplied by the caller and closes it on the
 * back key, on touches that reach the content view, or through dismiss. The single shared instance
 * holds the current PopupWindow; show replaces that field with a new window without closing the
 * previous one, and dismiss clears it. On any dismiss the activity window's alpha is set back to
 * fully opaque.
 */
package com.dravazo.voicecontroller.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dravazo.voicecontroller.R;

public class PopupWindowManager {
    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static PopupWindowManager instance = null;
    PopupWindow popupWindow;

    public static PopupWindowManager getInstance(){
        if(instance == null){
            instance = new PopupWindowManager();
        }
        return instance;
    }

    public void show(final Activity activity, View view , View popupWindowView){
        // The fourth argument makes the popup focusable, so it can receive key events such as
        // back.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style); //设置动画
        popupWindow.setBackgroundDrawable(null);
        // Focus on the content view is what lets the OnKeyListener below receive the back key.
        popupWindowView.setFocusable(true); // 这个很重要
        popupWindowView.setFocusableInTouchMode(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        popupWindowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                LogUtils.log("popupWindowView - setOnKeyListener" + keyCode);

                // Acts only on ACTION_DOWN, so one back press dismisses once and the matching
                // ACTION_UP does nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }

                // Returns false, so the key event is not consumed and continues through normal
                // handling.
                return false;
            }
        });

        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach the content view itself dismiss the popup; returning false
                // leaves the event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        // This class never lowers alpha itself; the reset undoes any dimming the caller applied
        // before show.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
    }


    /**
     * Does nothing when no popup is held; otherwise it closes it and clears the field, so a later
     * call is a no-op.
     */
    public void dismiss(){
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
