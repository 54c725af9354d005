/*
 * Shows a bottom popup that lets the user pick an image from the gallery or take one with the
 * camera, and turns numeric error codes into short toast messages. showPickerPopup dims the host
 * window, inflates the three-button layout and, on album or camera, starts an activity for result
 * with REQUEST_ALBUM or REQUEST_CAMERA, so the host Activity must handle onActivityResult with
 * those codes. For a camera shot, startCamera asks createImageFile for a temp JPEG in the public
 * DCIM folder, whose absolute path is kept in imagePath for the caller to read once the result
 * comes back. The Context passed to the constructor must be an Activity, because every launch and
 * window change casts it.
 */
package com.dravazo.voicecontroller.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePicker {

    public static final int REQUEST_ALBUM = 200; // 选择相册图片返回码
    public static final int REQUEST_CAMERA = 300; // 相机拍照返回码


    private Context context;

    public ImagePicker(Context context){
        this.context = context;
    }

    /**
     * Absolute path of the last temp file created for a camera shot; it is set only when the file
     * was created, so after a failed creation it keeps its previous value (null before any).
     */
    public String imagePath; // 拍摄的图片
    public String backupPath;


    /**
     * 显示图片选择弹窗
     */
    public void showPickerPopup() {

        // Inflated with a null root, so the layout's own size params are ignored and the
        // PopupWindow width and height below decide the size.
        View view = View.inflate(context, R.layout.popupwindow_camera_need, null);
        Button bt_album = (Button) view.findViewById(R.id.btn_pop_album);
        Button bt_camera = (Button) view.findViewById(R.id.btn_pop_camera);
        Button bt_cancel = (Button) view.findViewById(R.id.btn_pop_cancel);

        // 设置popuwindow的宽和高
        int width = AppContext.getResources().getDisplayMetrics().widthPixels;
        // One third of the screen height, using integer division: for a 1920 px screen this gives
        // 640.
        int height = AppContext.getResources().getDisplayMetrics().heightPixels * 1 / 3;

        // 初始化一个popuwindow
        final PopupWindow popupWindow = new PopupWindow(view, width, height);
        com.raltavex.okhttputil.a.a.a("popuewindow", "new  popupWindow ");
        // 设置popuwindow的属性 支持返回键取消弹窗,这个对于手机来讲很实用
        popupWindow.setFocusable(true);
        // 设置点击popuwindow相邻区域能否隐藏popuwindow
        popupWindow.setOutsideTouchable(true);

        bt_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_PICK on the external images content URI lets a gallery app return the
                // chosen image as a content Uri in the result data, not as a file path.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ((Activity) context).startActivityForResult(intent, REQUEST_ALBUM);
                // The launch comes first and the popup closes afterwards; the isShowing guard
                // avoids dismissing a popup that is already gone.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                com.raltavex.okhttputil.a.a.a("popuewindow", "dismiss  bt_album ");

            }
        });

        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is started with REQUEST_CAMERA before the popup is dismissed, as in
                // the album branch.
                startCamera(REQUEST_CAMERA);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                com.raltavex.okhttputil.a.a.a("popuewindow", "dismiss  bt_album ");


            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the OnDismissListener below, which restores the window alpha.
                popupWindow.dismiss();
                com.raltavex.okhttputil.a.a.a("popuewindow", "dismiss  bt_album ");
            }
        });

        // Each way the popup closes (a button, the back key or an outside touch) ends here,
        // undoing the 0.5 dimming applied just below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                params.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
        // The window is dimmed before showAtLocation; the only place it is raised back to 1.0 is
        // the dismiss listener above.
        setBackgroundAlpha(0.5f);

        // 设置popuwindow显示位置（从底部弹出）
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 50);


    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Window alpha dims the whole activity window: 1.0 is fully opaque and 0.5 is half
        // transparent.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);

    }

    /**
     * 启动相机拍照
     */
    private void startCamera(int requestCode) {
        // If no camera app resolves, no output file is created and the camera is not started.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动相机
        // 这里用createTempFile代替，可以保存为原图
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // Null when createTempFile threw; the camera is then still launched, but the intent
            // carries no EXTRA_OUTPUT Uri.
            File file = createImageFile();
            if (file != null) {
                // This file Uri is used as-is only below Android 7.
                Uri photoUri = Uri.fromFile(file);
                // From Android 7 a file:// uri may not leave the app; the camera gets it through the FileProvider.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    // The authority string must match a FileProvider declared in the app manifest,
                    // otherwise getUriForFile throws IllegalArgumentException.
                    photoUri = android.support.v4.content.FileProvider.getUriForFile(context, "com.dravazo.voicecontroller", file);
                    // The write grant lets the camera app write the photo through the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            }
        }
        // 拍摄的相片需要判断后进行处理，所以用startActivityForResult这个函数来启动页面
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 创建临时图片文件
     */
    private File createImageFile() {
        // Photos go to the shared DCIM directory on external storage, not to app-private storage.
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File image = null;

        try {
            // createTempFile inserts a generated number between the prefix and ".jpg", so two
            // shots taken within the same second still get different names.
            image = File.createTempFile(generateImageFileName(), // 调用生成时间戳
                    ".jpg", storageDir);
        } catch (IOException e) {

            // On IOException the method falls through with image still null, leaving imagePath
            // untouched.
            e.printStackTrace();
        }

        if (image != null) {
            imagePath = image.getAbsolutePath();// 为path赋值本地路径
        }
        return image;
    }

    /**
     * 以当前时间作为文件名
     */
    public static String generateImageFileName() {

        // The pattern gives eight date digits, an underscore and six time digits; it uses the
        // default locale and second precision.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        // The trailing underscore separates the timestamp from the number that createTempFile
        // appends.
        return "JPEG_" + timeStamp + "_";
    }

    /**
     * Maps each code to a string resource and shows it as a short toast; codes 8, 17 and 18 share
     * the license message, and 1, 13 and any code not listed fall to default, which shows the same
     * text as 21.
     */
    public void handleErrorCode(int code){
        switch (code) {
            case 0:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_canceled));
                break;
            case 2:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_permission));
                break;
            case 3:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_camera));
                break;
            case 4:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_license_not_found));
                break;
            case 5:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_state));
                break;
            case 6:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_license_expire));
                break;
            case 7:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_license_package_name));
                break;
            // Codes 8 and 17 fall through to the case for 18.
            case 8:
            case 17:
            case 18:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_license));
                break;
            case 9:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_timeout));
                break;
            case 10:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_model));
                break;
            case 11:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_model_not_found));
                break;
            case 12:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .error_api_key_secret));
                break;
            case 14:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .error_server));
                break;
            case 15:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_action_fail));
                break;
            case 16:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_action_over));
                break;
            case 19:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_face_cover_detecting));
                break;
            case 20:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .txt_error_server_timeout));
                break;
            case 21:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .invalid_arguments));
                break;
            default:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string
                        .invalid_arguments
                ));
                break;

        }
    }
}
