/*
 * Static helpers that fill an AlertDialog supplied by the caller with one of several custom
 * layouts and send the user's taps to a listener. Each helper shows the dialog first if it is not
 * already showing. It then replaces the window's content view, sets the window size, looks up
 * views by id and installs click or key handlers. Most helpers make the window two thirds of the
 * default display width with wrapping height; the app dialog uses four fifths, and the add-devices
 * dialog uses scaled fixed sizes. Results return through DialogActionListener or, for the account
 * dialog, DialogOkListener. No state is kept between calls, and settings that an earlier helper
 * made on the same dialog object and a later one does not touch, such as a key listener or
 * cancelability, carry over.
 */
package com.dravazo.voicecontroller.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

import pl.droidsonroids.gif.GifImageView;

/**
 * Has no fields; every method is static and works only on the dialog and the arguments passed in.
 */
public class DialogUtils {

    /**
     * 显示系统提示框
     *
     * @param dialog                 AlertDialog
     * @param context                上下文
     * @param tvTitle                未使用
     * @param dialogActionListener   点击回调
     * @param isEnableCancelOnTouch  未使用
     * @param tvContent              未使用
     */
    public static void showSimpleDialog(final AlertDialog dialog, Context context, String tvTitle,
                                        final DialogActionListener dialogActionListener,
                                        final boolean isEnableCancelOnTouch, String tvContent) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        // The display width sets the dialog width. Integer division truncates, so a 1080-pixel
        // display gives 1080 * 2 / 3 = 720 and a 1001-pixel display gives 2002 / 3 = 667.
        WindowManager wm = (WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        width = width * 2 / 3;

        // Showing first lets AlertDialog install its own content while it is created, so the
        // custom layout set below replaces that content instead of being replaced by it. The check
        // avoids a second show() when the caller passes a dialog that is already on screen.
        if (!dialog.isShowing()){
            dialog.show();
        }

        // An outside touch cancels the dialog without calling any listener method, so a caller
        // cannot count on getting one of the callbacks.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Every findViewById below searches this new content. If the layout lacked one of the ids,
        // the lookup would return null and the setOnClickListener call would throw.
        window.setContentView(R.layout.dialog_exit);
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
        LinearLayout dialogLayoutOk = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutOk);
        LinearLayout dialogLayoutCancel = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutCancel);

        dialogLayoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the dialog before calling back, so the listener runs with
                // the dialog already gone. Here the left layout reports onConfirm and the right one
                // reports onCancel.
                dialog.dismiss();
                // Every helper here passes null to onConfirm except the privacy policy dialog,
                // which passes "ok".
                dialogActionListener.onConfirm(null);
            }
        });
        dialogLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onCancel();
            }
        });
    }

    /**
     * 显示定位开启提示框
     *
     * @param dialog AlertDialog
     */
    public static void showLocationDevicesDialog(final AlertDialog dialog,
                                                 final DialogActionListener dialogActionListener) {
        // Only the message differs from the Wi-Fi prompt; layout, size and button handling all
        // come from showAddDevicesDialog.
        String locationString = AppContext.getString(R.string.location_devices_dialog_tip);
        showAddDevicesDialog(dialog, locationString, dialogActionListener);
    }


    /**
     * 显示wifi提示框
     *
     * @param dialog AlertDialog
     */
    public static void showOpenWifiDialog(final AlertDialog dialog,
                                          final DialogActionListener dialogActionListener) {
        // Same path as the location prompt, with the Wi-Fi message as the body text.
        String wifiString = AppContext.getString(R.string.open_wifi_title);
        showAddDevicesDialog(dialog, wifiString, dialogActionListener);
    }

    /**
     * Shows a prompt whose size comes from the application's resolution helper, not from display
     * metrics. Neither button dismisses the dialog, so it stays visible until the listener closes
     * it. Outside touches are turned off, and back-key cancelation is left as the caller set it.
     */
    public static void showAddDevicesDialog(final AlertDialog dialog, String strContent,
                                            final DialogActionListener dialogActionListener) {
        if (!dialog.isShowing()){
            dialog.show();
        }
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.add_devices_dialog);
        // Width and height come from the resolution helper applied to 642 and 392, so no display
        // metrics are read here.
        int width = VoiceControllerApplication.getResolutionUtil().scaleWidth(642.0F);
        int height = VoiceControllerApplication.getResolutionUtil().scaleHeight(392.0F);
        window.setLayout(width, height);
        // With a transparent window background, any visible frame must come from the layout
        // itself.
        window.setBackgroundDrawableResource(R.color.transparent);
        TextView tipContent = (TextView) dialog.findViewById(R.id.tv_content_tip);
        tipContent.setText(strContent);

        // The variable names follow the labels, not the ids. The view with id bt_ok gets the
        // cancel label and reports onCancel, and the view with id bt_cancle gets the open label
        // and reports onConfirm. Any layout edit has to keep this pairing.
        Button btCancle = (Button) dialog.findViewById(R.id.bt_ok);
        btCancle.setText(UiUtils.getString2(R.string.location_devices_dialog_bt_cancle));
        Button btOpen = (Button) dialog.findViewById(R.id.bt_cancle);
        btOpen.setText(UiUtils.getString2(R.string.location_devices_dialog_bt_open));
        btCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No dismiss here, so the dialog remains on screen while the listener runs and
                // until it closes it.
                dialogActionListener.onCancel();
            }

        });
        btOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogActionListener.onConfirm(null);
            }
        });

    }

    /**
     * 显示系统提示框
     *
     * @param dialog                 AlertDialog
     * @param context                上下文
     * @param tvContent              未使用
     * @param dialogActionListener   点击回调
     * @param dialogTvCancle         取消按钮文字
     * @param dialogTvOkMsg          确定按钮文字
     * @param dialogTvNormal         提示内容
     */
    public static void showExitDialogWithBackKey(final AlertDialog dialog, Context context, String tvContent,
                                                 final DialogActionListener dialogActionListener, String dialogTvCancle, String dialogTvOkMsg, String dialogTvNormal) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        // Same width rule as the other helpers: two thirds of the display width, truncated.
        WindowManager wm = (WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        width = width * 2 / 3;

        // This is the only helper that checks for a null dialog. With null it returns after the
        // width calculation, without showing anything or calling the listener.
        if (dialog != null){
            if (!dialog.isShowing()){
                dialog.show();
            }
            // Both outside touches and the default back-key cancel are turned off. The dialog then
            // closes only through the buttons and the key listener below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_exit);
            window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
            LinearLayout dialogLayoutOk = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutOk);
            LinearLayout dialogLayoutCancel = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutCancel);
            TextView dialogTv1 = (TextView) dialog.findViewById(R.id.dialog_exit_tv1);
            TextView dialogTv2 = (TextView) dialog.findViewById(R.id.dialog_exit_tv2);
            TextView dialogTvOk = (TextView) dialog.findViewById(R.id.dialog_exit_tvOk);
            TextView dialogTvCancel = (TextView) dialog.findViewById(R.id.dialog_exit_tvCancel);
            // INVISIBLE hides the first text view but keeps its space in the layout, unlike GONE.
            dialogTv1.setVisibility(View.INVISIBLE);
            dialogTv2.setText(dialogTvNormal);
            dialogTvOk.setText(dialogTvOkMsg);
            dialogTvCancel.setText(dialogTvCancle);


            // The layoutOk area reports onCancel without dismissing, so the dialog stays up. The
            // layoutCancel area dismisses and then reports onConfirm. This pairing is the reverse
            // of the one in showSimpleDialog.
            dialogLayoutOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogActionListener.onCancel();
                }
            });
            dialogLayoutCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialogActionListener.onConfirm(null);
                }
            });


            // setOnKeyListener replaces any key listener already on a reused dialog; a dialog has
            // only one.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first BACK event with no repeat is handled. Holding the key
                    // therefore calls onBack once, not once per auto-repeat. The check also
                    // tests the action, so the ACTION_UP of that press, which arrives with repeat
                    // count 0, does not trigger a second dismiss and onBack.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                        dialogActionListener.onBack();
                        // Returning true consumes the event, so the dialog's own back handling
                        // does not also run.
                        return true;
                    } else {
                        // Other keys and the other BACK events return false and fall through to
                        // the default dispatch.
                        return false;
                    }
                }
            });
        }

    }

    /**
     * 显示系统提示框
     *
     * @param dialog                 AlertDialog
     * @param context                上下文
     * @param tvContent              未使用
     * @param dialogActionListener   点击回调
     * @param dialogTvCancle         取消按钮文字
     * @param dialogTvOkMsg          确定按钮文字
     * @param dialogTvNormal         提示内容
     */
    public static void showTextDialogWithBackKey(final AlertDialog dialog, Context context, String tvContent,
                                                 final DialogActionListener dialogActionListener, String dialogTvCancle, String dialogTvOkMsg, String dialogTvNormal) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        width = width * 2 / 3;

        if (!dialog.isShowing()){
            dialog.show();
        }
        // Unlike showExitDialogWithBackKey, outside touches cancel here and cancelability is not
        // changed. Such a cancel reaches no listener method; only the two buttons and BACK report
        // back.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_exit);
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
        LinearLayout dialogLayoutOk = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutOk);
        LinearLayout dialogLayoutCancel = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutCancel);
        TextView dialogTv1 = (TextView) dialog.findViewById(R.id.dialog_exit_tv1);
        TextView dialogTv2 = (TextView) dialog.findViewById(R.id.dialog_exit_tv2);
        TextView dialogTvOk = (TextView) dialog.findViewById(R.id.dialog_exit_tvOk);
        TextView dialogTvCancel = (TextView) dialog.findViewById(R.id.dialog_exit_tvCancel);
        dialogTv1.setVisibility(View.INVISIBLE);
        dialog.setCanceledOnTouchOutside(true);

        dialogTv2.setText(dialogTvNormal);
        dialogTvOk.setText(dialogTvOkMsg);
        dialogTvCancel.setText(dialogTvCancle);


        // Both areas dismiss before calling back: layoutOk reports onCancel and layoutCancel
        // reports onConfirm.
        dialogLayoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onCancel();
            }
        });
        dialogLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onConfirm(null);
            }
        });


        // The same BACK handling as in showExitDialogWithBackKey applies: first press only,
        // consumed, then onBack. Because the action is tested, the ACTION_UP of that press does
        // not match. Other keys fall through to the default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    dialogActionListener.onBack();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 显示系统提示框
     *
     * @param dialog                 AlertDialog
     * @param context                上下文
     * @param tvContent              未使用
     * @param dialogActionListener   点击回调
     * @param dialogTvCancle         取消按钮文字
     * @param dialogTvOkMsg          确定按钮文字
     * @param dialogTvNormal         提示内容
     */
    public static void showExitDialog(final AlertDialog dialog, Context context, String tvContent,
                                      final DialogActionListener dialogActionListener, String dialogTvCancle, String dialogTvOkMsg, String dialogTvNormal) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        width = width * 2 / 3;

        if (!dialog.isShowing()){
            dialog.show();
        }
        // No key listener is installed, so BACK falls to the dialog's default handling. As with an
        // outside touch, that calls no listener method.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_exit);
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
        LinearLayout dialogLayoutOk = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutOk);
        LinearLayout dialogLayoutCancel = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutCancel);
        TextView dialogTv1 = (TextView) dialog.findViewById(R.id.dialog_exit_tv1);
        TextView dialogTv2 = (TextView) dialog.findViewById(R.id.dialog_exit_tv2);
        TextView dialogTvOk = (TextView) dialog.findViewById(R.id.dialog_exit_tvOk);
        TextView dialogTvCancel = (TextView) dialog.findViewById(R.id.dialog_exit_tvCancel);
        dialogTv1.setVisibility(View.INVISIBLE);
        dialog.setCanceledOnTouchOutside(true);

        dialogTv2.setText(dialogTvNormal);
        dialogTvOk.setText(dialogTvOkMsg);
        dialogTvCancel.setText(dialogTvCancle);


        // The same pairing as showTextDialogWithBackKey: layoutOk dismisses and reports onCancel,
        // and layoutCancel dismisses and reports onConfirm.
        dialogLayoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onCancel();
            }
        });
        dialogLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onConfirm(null);
            }
        });


    }
    /**
     * 显示系统提示框
     *
     * @param dialog                 AlertDialog
     * @param context                上下文
     * @param strContent             提示内容
     * @param dialogActionListener   点击回调
     */
    public static void showGroupMoveExitDialog(final AlertDialog dialog, Context context, String strContent,
                                               final DialogActionListener dialogActionListener) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        width = width * 2 / 3;

        if (!dialog.isShowing()){
            dialog.show();
        }

        // Follows the showAddDevicesDialog flow but uses its own layout, a two-thirds width and
        // the rounded background drawable. Its buttons likewise leave dismissal to the listener.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.group_move_exit_dialog);
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
        TextView tipContent = (TextView) dialog.findViewById(R.id.tv_content_tip);
        tipContent.setText(strContent);
        // The same id-to-label pairing as in showAddDevicesDialog: the view with id bt_ok carries
        // the cancel label and reports onCancel.
        Button btCancle = (Button) dialog.findViewById(R.id.bt_ok);
        btCancle.setText(UiUtils.getString2(R.string.location_devices_dialog_bt_cancle));
        Button btOpen = (Button) dialog.findViewById(R.id.bt_cancle);
        btOpen.setText(UiUtils.getString2(R.string.location_devices_dialog_bt_open));
        btCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; the listener has to close it.
                dialogActionListener.onCancel();
            }

        });
        btOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogActionListener.onConfirm(null);
            }
        });
    }

    /**
     * 显示系统提示框
     *
     * @param dialog                 AlertDialog
     * @param context                上下文
     * @param tvContent              未使用
     * @param dialogActionListener   点击回调
     * @param dialogTvCancle         取消按钮文字
     * @param dialogTvOkMsg          确定按钮文字
     * @param dialogTvNormal         提示内容
     */
    public static void showExitDialogNotCancelable(final AlertDialog dialog, Context context, String tvContent,
                                                      final DialogActionListener dialogActionListener, String dialogTvCancle, String dialogTvOkMsg, String dialogTvNormal) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        width = width * 2 / 3;

        if (!dialog.isShowing()){
            dialog.show();
        }
        // Only outside touches are turned off, and setCancelable is not called. Whether BACK
        // closes the dialog depends on the state the caller or an earlier helper left.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_exit);
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
        LinearLayout dialogLayoutOk = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutOk);
        LinearLayout dialogLayoutCancel = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutCancel);
        TextView dialogTv1 = (TextView) dialog.findViewById(R.id.dialog_exit_tv1);
        TextView dialogTv2 = (TextView) dialog.findViewById(R.id.dialog_exit_tv2);
        TextView dialogTvOk = (TextView) dialog.findViewById(R.id.dialog_exit_tvOk);
        TextView dialogTvCancel = (TextView) dialog.findViewById(R.id.dialog_exit_tvCancel);
        dialogTv1.setVisibility(View.INVISIBLE);
        dialog.setCanceledOnTouchOutside(false);

        dialogTv2.setText(dialogTvNormal);
        dialogTvOk.setText(dialogTvOkMsg);
        dialogTvCancel.setText(dialogTvCancle);


        dialogLayoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onCancel();
            }
        });
        // The text and callback pairing matches showExitDialog; only the outside-touch setting
        // differs.
        dialogLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onConfirm(null);
            }
        });


    }


    /**
     * 用户协议(授权)
     * @param dialog
     * @param context
     * @param tvContent1
     * @param dialogActionListener
     */

    public static void showAuthDialog(final AlertDialog dialog, Context context,
                                      String tvContent1, final DialogActionListener dialogActionListener) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        width = width * 2 / 3;

        if (!dialog.isShowing()){
            dialog.show();
        }
        // The window size is set before the content view. Replacing the content does not reset the
        // window's layout width.
        Window window = dialog.getWindow();
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_auth);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
        // A window that cannot take input focus does not receive key presses, so BACK goes to the
        // window beneath instead of this dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setCanceledOnTouchOutside(true);

        Button close = (Button) dialog.findViewById(R.id.auth_cancle);
        final Button continueButton = (Button) dialog.findViewById(R.id.auth_countinu);
        // The continue button follows the check box: it is enabled with the primary color only
        // while the box is checked. Its enabled state before the first change comes from the
        // layout, because nothing sets it here.
        CheckBox cb = (CheckBox) dialog.findViewById(R.id.auth_check);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    continueButton.setTextColor(UiUtils.getColor2(R.color.colorPrimaryDark1));
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setTextColor(UiUtils.getColor2(R.color.dog_unselect));
                    continueButton.setEnabled(false);
                }


            }
        });

        TextView tvauthcontent = (TextView) dialog.findViewById(R.id.tv_auth_content);
        // Turns a small markup into HTML. For example, "a<red>b</red>\nc" becomes "a<font
        // color=\"#FF0000\">b</font><br/>c", which shows b in red and c on a new line. The newline
        // rewrite is needed because HTML rendering collapses raw newlines. A null text throws at
        // this call.
        tvContent1 = tvContent1.replaceAll("<red>", "<font color=\"#FF0000\">")
                .replaceAll("</red>", "</font>")
                .replaceAll("\n", "<br/>");
        // From API 24 the two-argument fromHtml is used; FROM_HTML_MODE_LEGACY matches what the
        // older one-argument form does below that level.
        tvauthcontent.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(tvContent1, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(tvContent1));


        // Continue reports onConfirm only when the box is checked, since the button is disabled
        // otherwise. Close reports onCancel. Both dismiss first.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onConfirm(null);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onCancel();
            }
        });
    }

    /**
     * 应用弹窗
     *
     * @param dialog                 AlertDialog
     * @param context                上下文
     * @param dialogActionListener   点击回调
     * @param tvContent              取消按钮文字
     * @param dialogTvCancle         确定按钮文字
     * @param dialogTvOkMsg          提示内容
     * @param dialogAppImg           图片地址
     */
    public static void showAppDialog(final AlertDialog dialog, Context context,
                                         final DialogActionListener dialogActionListener, String tvContent, String dialogTvCancle, String dialogTvOkMsg, String dialogAppImg) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // This dialog is wider than the others: 1080 pixels give 1080 * 4 / 5 = 864.
        width = width * 4 / 5;

        if (!dialog.isShowing()){
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_app);
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
        LinearLayout dialogLayoutOk = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutOk);
        LinearLayout dialogLayoutCancel = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutCancel);
        TextView dialogTv2 = (TextView) dialog.findViewById(R.id.dialog_exit_tv2);
        GifImageView dialogImg = (GifImageView) dialog.findViewById(R.id.dialog_app_img);
        TextView dialogTvOk = (TextView) dialog.findViewById(R.id.dialog_exit_tvOk);
        TextView dialogTvCancel = (TextView) dialog.findViewById(R.id.dialog_exit_tvCancel);
        dialog.setCanceledOnTouchOutside(true);

        // The code, not the parameter docs, decides where each argument goes. dialogTvOkMsg
        // becomes the body text, dialogTvCancle the tvOk label, and tvContent the tvCancel label.
        dialogTv2.setText(dialogTvOkMsg);
        dialogTvOk.setText(dialogTvCancle);
        dialogTvCancel.setText(tvContent);
        // The body is cut to two lines and the tvCancel label to one, with an ellipsis at the end
        // when the text is longer.
        dialogTv2.setMaxLines(2);
        dialogTv2.setEllipsize(TextUtils.TruncateAt.END);
        dialogTvCancel.setMaxLines(1);
        dialogTvCancel.setEllipsize(TextUtils.TruncateAt.END);
        // A null or empty image address hides the image view completely, so no image space is
        // left.
        if (dialogAppImg != null && !dialogAppImg.equals("")) {
            dialogImg.setVisibility(View.VISIBLE);
            // The suffix test is case-sensitive. An address ending in ".GIF" takes the Glide path
            // below instead of the GIF loader.
            if (dialogAppImg.endsWith(".gif")) {
                dialogImg.setImageResource(R.mipmap.app_dialog_defalut);//设置默认图片
                GifImageLoader.displayGif(dialogAppImg, dialogImg);
            } else {
                dialogImg.setImageResource(R.mipmap.app_dialog_defalut);//设置默认图片
                // The target only overrides onResourceReady. If the load fails, the view keeps the
                // default image set just above, and any placeholder or error drawable in the
                // request options is not applied by this target.
                Glide.with(context).load(dialogAppImg)
                        .apply(ImageUtils.getAdjustedRequestOptions(dialogImg, R.mipmap.app_default))
                        .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        dialogImg.setImageDrawable(resource);
                    }
                });

            }
        } else {
            dialogImg.setVisibility(View.GONE);
        }

        // The callbacks follow the same pairing as the exit dialogs: layoutOk dismisses and
        // reports onCancel, and layoutCancel dismisses and reports onConfirm.
        dialogLayoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onCancel();
            }
        });
        dialogLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onConfirm(null);
            }
        });


    }

    /**
     * 显示系统提示框
     *
     * @param dialog                 AlertDialog
     * @param context                上下文
     * @param tvContent              未使用
     * @param dialogActionListener   点击回调
     * @param dialogTvCancle         取消按钮文字
     * @param dialogTvOkMsg          确定按钮文字
     * @param dialogTvNormal         提示内容
     */
    public static void showExitDialogColoredButton(final AlertDialog dialog, Context context, String tvContent,
                                                  final DialogActionListener dialogActionListener, String dialogTvCancle, String dialogTvOkMsg, String dialogTvNormal) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        width = width * 2 / 3;

        if (!dialog.isShowing()){
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_exit);
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
        LinearLayout dialogLayoutOk = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutOk);
        LinearLayout dialogLayoutCancel = (LinearLayout) dialog.findViewById(R.id.dialog_exit_layoutCancel);
        TextView dialogTv1 = (TextView) dialog.findViewById(R.id.dialog_exit_tv1);
        TextView dialogTv2 = (TextView) dialog.findViewById(R.id.dialog_exit_tv2);
        TextView dialogTvOk = (TextView) dialog.findViewById(R.id.dialog_exit_tvOk);
        TextView dialogTvCancel = (TextView) dialog.findViewById(R.id.dialog_exit_tvCancel);
        dialogTv1.setVisibility(View.INVISIBLE);
        // Outside touches are turned off as in showExitDialogNotCancelable. Apart from the black
        // tvOk text color set below, the flow is the same.
        dialog.setCanceledOnTouchOutside(false);

        dialogTv2.setText(dialogTvNormal);
        dialogTvOk.setText(dialogTvOkMsg);
        dialogTvOk.setTextColor(UiUtils.getColor2(R.color.colorBlack));
        dialogTvCancel.setText(dialogTvCancle);


        dialogLayoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onCancel();
            }
        });
        dialogLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.onConfirm(null);
            }
        });


    }




    /**
     * 私密协议（用户隐私）
     * @param dialog
     * @param context
     * @param tvContent1
     * @param dialogActionListener
     */
    public static void showPrivacyPolicyDialog(final AlertDialog dialog, Context context,
                                               SpannableString tvContent1, final DialogActionListener dialogActionListener) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        width = width * 2 / 3;

        if (!dialog.isShowing()){
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_privacy_policy);
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside touches are turned off, and the key listener below also blocks BACK. The two
        // text buttons are the only way out.
        dialog.setCanceledOnTouchOutside(false);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
        TextView tvPrivacyPolicyContent = (TextView) dialog.findViewById(R.id.privacy_policy_content);
        TextView tvPrivacyPolicySubmit = (TextView) dialog.findViewById(R.id.privacy_policy_submit);
        TextView tvPrivacyPolicyUnSubmit = (TextView) dialog.findViewById(R.id.privacy_policy_unsubmit);
        // With null content, the layout's own text stays. LinkMovementMethod makes clickable spans
        // in the SpannableString respond to taps.
        if (tvContent1 != null) {
            tvPrivacyPolicyContent.setText(tvContent1);
            tvPrivacyPolicyContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Every BACK event is consumed and no callback is made, whether down, up or
                // repeated. Other keys return false and are handled normally.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        tvPrivacyPolicySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The only helper that passes a non-null value to onConfirm.
                dialogActionListener.onConfirm("ok");
            }
        });
        tvPrivacyPolicyUnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining reports onBack, not onCancel, so callers must handle this helper's
                // refusal in onBack.
                dialogActionListener.onBack();
            }
        });
    }

    /**
     * 套餐机顶盒信息
     * @param dialog
     * @param context
     * @param mealPhone
     */
    public static void showMealPhoneDialog(final AlertDialog dialog, Context context, String mealPhone) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        width = width * 2 / 3;

        if (!dialog.isShowing()){
            dialog.show();
        }
        // There is no listener. The single button only dismisses, and outside-touch and back
        // behavior are whatever the dialog already had.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_meal_phone);
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
        TextView tvPrivacyPolicyContent = (TextView) dialog.findViewById(R.id.meal_phone_content);
        TextView tvPrivacyPolicySubmit = (TextView) dialog.findViewById(R.id.meal_phone_submit);
        // A null phone text leaves the layout's default content in place.
        if (mealPhone != null) {
            tvPrivacyPolicyContent.setText(mealPhone);
        }

        tvPrivacyPolicySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 游客账号提示
     * @param dialog
     * @param context
     * @param tvContent1
     * @param dialogOkListener
     * @param tvBottom
     * @param closeSwitch
     */
    public static void showMealAccountDialog(final AlertDialog dialog, Context context,
                                             SpannableString tvContent1, final DialogOkListener dialogOkListener, String tvBottom, boolean closeSwitch) {
        // for setting the dialog's width
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        width = width * 2 / 3;

        if (!dialog.isShowing()){
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_meal_account);
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_background);
        ImageView ivPrivacyCloseSwitch = (ImageView) dialog.findViewById(R.id.meal_account_close);
        TextView tvPrivacyPolicyContent = (TextView) dialog.findViewById(R.id.meal_account_content);
        TextView tvPrivacyPolicySubmit = (TextView) dialog.findViewById(R.id.meal_account_bottom);
        View mealAccountNull = (View) dialog.findViewById(R.id.meal_account_null);
        // Outside touches are turned off. Only the close icon and the bottom button dismiss the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        // closeSwitch shows or hides the close icon and the spacer view together, and it also
        // controls whether the bottom button calls back.
        if(closeSwitch){
            ivPrivacyCloseSwitch.setVisibility(View.VISIBLE);
            mealAccountNull.setVisibility(View.VISIBLE);
        }else{
            mealAccountNull.setVisibility(View.GONE);
            ivPrivacyCloseSwitch.setVisibility(View.GONE);
        }
        if (tvContent1 != null) {
            tvPrivacyPolicyContent.setText(tvContent1);
        }
        if (tvBottom != null) {
            tvPrivacyPolicySubmit.setText(tvBottom);
        }

        ivPrivacyCloseSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the icon dismisses the dialog without any callback.
                dialog.dismiss();
            }
        });
        tvPrivacyPolicySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The bottom button always dismisses. dialogOk runs only when closeSwitch is true
                // and a listener was given; with closeSwitch false the button just closes the
                // dialog.
                if (closeSwitch && dialogOkListener != null) {
                    dialogOkListener.dialogOk();
                }
            }
        });
    }

    /**
     * A single-callback listener, used only by showMealAccountDialog.
     */
    public interface DialogOkListener{
        void dialogOk();
    }
    /**
     * In most helpers these callbacks run after dismiss. In showAddDevicesDialog,
     * showGroupMoveExitDialog and the layoutOk area of showExitDialogWithBackKey they run while
     * the dialog is still showing. onBack comes only from the back-key listeners and from the
     * privacy dialog's decline button.
     */
    public interface DialogActionListener {
        void onConfirm(String checked);
        void onBack();
        void onCancel();
    }
}
