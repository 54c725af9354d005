/*
 * Shows a modal loading dialog from inside a started service. On creation the service registers
 * itself as DialogManager's listener, so DialogManager.showDialog and cancelDialog reach show and
 * cancel here. On destruction it unregisters and tears the dialog down. show builds the dialog on
 * DialogState.context, sizes it from DialogState.screenWidth and starts the frame animation of its
 * image. The dialog and view references are static fields, so every instance of the service in the
 * process shares them.
 */
package com.dravazo.voicecontroller.view.dialog;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.LogUtils;

/**
 * 显示加载对话框的服务
 */
public class CommonDialogService extends Service implements DialogListener {
    private static Dialog dialog = null;
    private static TextView loadingText = null;
    private static ImageView loadingImage = null;
    private static View dialogView = null;
    private static AnimationDrawable loadingAnimation = null;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log((Object) "onCreate");

        DialogManager.getInstance().setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log((Object) "onDestroy");

        // Unregisters first so DialogManager stops forwarding show or cancel calls to a destroyed
        // service.
        DialogManager.getInstance().removeListener();

        if (dialogView != null) {
            dialogView = null;
        }
        if (loadingText != null) {
            loadingText = null;
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        if (loadingImage != null) {
            loadingImage = null;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }

    private void showDialog() {
        LogUtils.log((Object) "showDialog");
        // Drops any old reference without dismissing it; DialogManager.showDialog calls cancel
        // just before this, which dismisses a showing dialog. If DialogState.context is null,
        // nothing is built and dialog stays null.
        dialog = null;
        if (DialogState.context != null) {
            LogUtils.log((Object) "11111");
            dialog = new Dialog(DialogState.context,
                    R.style.MyDialogStyle);
            dialogView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.dialog,
                            null, false);
            loadingImage = (ImageView) dialogView.findViewById(R.id.myloading_image_id);
            loadingText = (TextView) dialogView.findViewById(R.id.mylaoding_text_id);
            // The image's drawable in R.layout.dialog must be an AnimationDrawable, or this cast
            // throws.
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            loadingAnimation.start();
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Window attributes are changed after show(). Example: a screenWidth of 1080 gives a
            // width of 360 px; when screenWidth is 0 the style's width is kept.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            if (DialogState.screenWidth != 0) {
                lp.width = DialogState.screenWidth / 3; // 宽度
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialog.getWindow().setAttributes(lp);
        } else {
            LogUtils.log((Object) "22222");
        }
    }

    @Override
    public void show() {
        LogUtils.log((Object) "show--");
        showDialog();
    }

    @Override
    public void cancel() {
        LogUtils.log((Object) "cancel--");
        if (dialogView != null) {
            dialogView = null;
        }
        if (loadingText != null) {
            loadingText = null;
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        if (loadingImage != null) {
            loadingImage = null;
        }

        // Only a showing dialog is dismissed and released; one that is not showing keeps its
        // reference until the next show replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }
}
