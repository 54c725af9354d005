/*
 * Shows a bottom popup offering an album pick, a camera capture or cancel, and starts the matching
 * activity for result on the hosting screen. That screen must be an Activity, since the code casts
 * the context to one throughout. Album picks use REQUEST_ALBUM and camera captures use
 * REQUEST_CAMERA, so the host's onActivityResult tells them apart by these codes. For a camera
 * capture the host can read imagePath, which createImageFile sets just before the camera starts.
 * While the popup is up the window is dimmed to half alpha, and the dismiss listener restores it.
 * showErrorMessage is separate and turns a numeric error code into a short toast.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraPickerPopup {

	/**
	 * Null until showPopup runs; isShowing and dismissPopup check for that before touching it.
	 */
	public PopupWindow popupWindow;

	private Context context;

	/**
	 * Absolute path of the last temp file made for a camera capture; it keeps its old value if
	 * file creation fails.
	 */
	public String imagePath;

	public String pendingPath;

	public static final int REQUEST_ALBUM = 200;

	public static final int REQUEST_CAMERA = 300;

	public CameraPickerPopup(Context context) {

		this.context = context;

	}

	/**
	 * Each call builds a new PopupWindow and replaces the field, so a popup shown earlier is no
	 * longer reachable through popupWindow. cb may be null and is invoked only by the cancel
	 * button, not by other dismissals.
	 */
	public void showPopup(final CancelCallback cb) {

		View contentView = View.inflate(context,
				R.layout.popupwindow_camera_need, null);
		Button btn_pop_album = (Button) contentView
				.findViewById(R.id.btn_pop_album);
		Button btn_pop_camera = (Button) contentView
				.findViewById(R.id.btn_pop_camera);
		Button btn_pop_cancel = (Button) contentView
				.findViewById(R.id.btn_pop_cancel);

		int weight = AppContext.getResources().getDisplayMetrics().widthPixels;
		// Integer math: a 1920-pixel-tall screen gives 1920 * 1 / 3 = 640 pixels.
		int height = AppContext.getResources().getDisplayMetrics().heightPixels * 1 / 3;

		popupWindow = new PopupWindow(contentView, weight, height);
		// 设置PopupWindow外部区域是否可触摸
		popupWindow.setOutsideTouchable(false);

		btn_pop_album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the gallery picker; the chosen image comes back to the host's
				// onActivityResult under REQUEST_ALBUM.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((Activity)context).startActivityForResult(intent, REQUEST_ALBUM);
				popupWindow.dismiss();
			}
		});
		btn_pop_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startCamera(REQUEST_CAMERA);
				popupWindow.dismiss();
			}
		});
		btn_pop_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cb != null) {
					cb.onCancel();
				}
				popupWindow.dismiss();
			}
		});

		// Every dismissal, whether from a button or from dismissPopup, runs this and puts the
		// window back to full opacity, undoing the dim set below.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = ((Activity) context)
						.getWindow().getAttributes();
				params.alpha = 1f;
				((Activity) context).getWindow().setAttributes(params);
			}
		});

		WindowManager.LayoutParams params = ((Activity) context).getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		((Activity) context).getWindow().setAttributes(params);

		// Placed at the bottom of the window and raised 50 pixels above the bottom edge.
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 50);

	}

	/**
	 * Returns false when no popup has been built yet.
	 */
	public boolean isShowing() {
		LogUtils.log("isShowing start");
		boolean isShow = false;
		if (popupWindow != null) {
			LogUtils.log("isShowing " + popupWindow.isShowing());
			isShow = popupWindow.isShowing();
		}
		return isShow;
	}

	public void dismissPopup() {
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * When a camera app is found and a temp file could be created, the photo is written to that
	 * file through EXTRA_OUTPUT; otherwise the intent goes out without an output file.
	 */
	private void startCamera(int requestCode) {

		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {

			// Create the File where the photo should go

			File imageFile = createImageFile();
			if (imageFile != null) {
				takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			}

		}
		((Activity) context).startActivityForResult(takePictureIntent,
				requestCode);
	}

	/**
	 * Creates a new image file to save camera pictures into
	 */
	private File createImageFile() {

		// Files go to the public DCIM directory. If createTempFile throws, the error is printed,
		// null is returned and imagePath keeps its previous value.
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File image = null;
		try {
			image = File.createTempFile(generateImageFileName(), // prefix
					".jpg", // suffix
					storageDir // directory
			);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (image != null) {
			imagePath = image.getAbsolutePath();
		}
		return image;
	}

	/**
	 * Gives JPEG_ followed by the current time as yyyyMMdd_HHmmss and a trailing underscore.
	 * createTempFile adds its own characters after this prefix, so two shots in the same second
	 * still get distinct files.
	 */
	public static String generateImageFileName() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return "JPEG_" + simpleDateFormat.format(new Date()) + "_";
	}
    
    /**
     * Maps each listed code to one string resource and shows it as a short toast. Codes 8, 17 and
     * 18 share one message, and any code not listed falls back to the same message as 21.
     */
    public void showErrorMessage(int errorCodeReg) {
       
        switch (errorCodeReg) {
            case 21:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.invalid_arguments));
                break;
            case 3:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_camera));
                break;
            case 2:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_permission));
                break;
            case 10:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_model));
                break;
            case 11:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_model_not_found));
                break;
            case 5:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_state));
                break;
            case 0:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_canceled));
                break;
            case 12:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.error_api_key_secret));
                break;
            case 14:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.error_server));
                break;
            case 20:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_server_timeout));
                break;
            case 16:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_action_over));
                break;
            case 15:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_action_fail));
                break;
            case 4:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_license_not_found));
                break;
            case 6:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_license_expire));
                break;
            case 7:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_license_package_name));
                break;
            case 8:
            case 17:
            case 18:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_license));
                break;
            case 9:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_timeout));
                break;
            case 19:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.txt_error_face_cover_detecting));
                break;
            default:
                ToastUtils.showShortToast(VoiceControllerApplication.getInstance().getString(R.string.invalid_arguments));
                break;
        }
    }

    /**
     * Lets the caller react only to an explicit tap on the cancel button.
     */
    public interface CancelCallback {
		void onCancel();
	}
}
