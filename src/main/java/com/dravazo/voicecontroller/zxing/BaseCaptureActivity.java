/*
 * Scans QR codes from the camera in a screen subclass that supplies the preview surface and
 * handles results. onResume creates a camera manager and a decode thread, then opens the camera
 * once the surface exists and permission is granted. Frames are requested one at a time; each goes
 * to the decode thread and, if it holds no code, the next frame is requested. A found code is
 * posted to the main thread, where the volatile scanning flag lets only one result through to
 * dealDecode until reScan. onPause clears the flag, closes the camera and quits the thread.
 */
package com.dravazo.voicecontroller.zxing;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dravazo.voicecontroller.activity.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Camera QR scanner screen. While resumed it shows the back camera on getSurfaceView() and
 * decodes preview frames one at a time on a worker thread, looking for a QR code inside the
 * camera manager's scan frame. The first code found stops the scanning and goes to dealDecode on
 * the main thread, with a thumbnail of the frame and its scale; reScan() starts scanning again.
 */
public abstract class BaseCaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = "BaseCaptureActivity";
    /**
     * Matches the permission result to this request.
     */
    private static final int REQUEST_CAMERA = 0x3c;

    protected CameraManager cameraManager;

    private boolean hasSurface;
    /**
     * Written on the main thread and read from the camera callback and the decode thread.
     */
    private volatile boolean scanning;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only on the decode thread once onCreate has set its hints; the single thread runs one
     * decode at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    public abstract SurfaceView getSurfaceView();

    public abstract void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limits decoding to QR codes and reads their text as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraManager != null) {
            // Releases any camera still held before the manager is replaced.
            cameraManager.closeDriver();
        }
        cameraManager = new CameraManager(getApplication());
        // A fresh thread each time, since onPause quits the previous one.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = getSurfaceView().getHolder();
        // A surface that survived the pause is used at once; otherwise the camera opens in
        // surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Cleared first, so frames and results already posted are dropped.
        scanning = false;
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        if (decodeThread != null) {
            // Pending decodes are discarded; one already running finishes, and its frame request
            // then finds the camera closed and does nothing.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        // Once a surface exists the callback stays registered, so surfaceDestroyed can still clear
        // hasSurface.
        if (!hasSurface) {
            getSurfaceView().getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        // Opening twice is skipped, which covers surfaceCreated and a permission grant both
        // arriving.
        if (cameraManager == null || cameraManager.isOpen()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The camera then opens from onRequestPermissionsResult, provided the surface still
            // exists.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            reScan();
        } catch (Exception e) {
            Log.e(TAG, "initCamera: " + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera is requested, so only the first result is checked.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasSurface) {
            initCamera(getSurfaceView().getHolder());
        }
    }

    /**
     * Starts (or restarts) looking for a code in the next preview frames.
     */
    public void reScan() {
        // Set before the request so the callback accepts the frame.
        scanning = true;
        if (cameraManager != null) {
            cameraManager.requestPreviewFrame(previewCallback);
        }
    }

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            // Each frame is handed to the decode thread so decoding does not block the callback's
            // thread.
            final Camera.Size size = cameraManager == null ? null : cameraManager.getPreviewSize();
            Handler handler = decodeHandler;
            // Frames are requested one at a time, so dropping one here stops the chain until
            // reScan.
            if (size == null || handler == null || !scanning) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    decode(data, size.width, size.height);
                }
            });
        }
    };

    private void decode(byte[] data, int width, int height) {
        // Read once because onResume may replace the field from the main thread.
        CameraManager manager = cameraManager;
        if (manager == null) {
            return;
        }
        PlanarYUVLuminanceSource source = manager.buildLuminanceSource(data, width, height);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException ignored) {
            // no code in this frame
        } finally {
            // decodeWithState keeps state between calls, so the reader is reset after every
            // attempt.
            reader.reset();
        }
        if (result == null) {
            if (scanning) {
                // Asking for the next single frame only after this one is done keeps at most one
                // frame in flight.
                manager.requestPreviewFrame(previewCallback);
            }
            return;
        }
        int[] pixels = source.renderThumbnail();
        int thumbWidth = source.getThumbnailWidth();
        int thumbHeight = source.getThumbnailHeight();
        // renderThumbnail halves each side, so a crop 600px wide gives a 300px thumbnail and a
        // scale of 0.5.
        final Bitmap barcode = Bitmap.createBitmap(pixels, 0, thumbWidth, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        final float scaleFactor = (float) thumbWidth / source.getWidth();
        final Result rawResult = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, so a result arriving after onPause, or a second
                // result, is dropped; no further frame is requested until reScan.
                if (scanning) {
                    scanning = false;
                    dealDecode(rawResult, barcode, scaleFactor);
                }
            }
        });
    }

    /**
     * A short beep and/or a short vibration to confirm a scan.
     */
    public void playBeepSoundAndVibrate(boolean playBeep, boolean vibrate) {
        if (playBeep) {
            try {
                // Volume 80 on a 0 to 100 scale; the 200ms tone is released 300ms later, after it
                // has finished.
                final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tone.release();
                    }
                }, 300);
            } catch (RuntimeException e) {
                Log.e(TAG, "beep: " + e.getMessage());
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200L);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against reopening when the surface is created again while the flag is already
        // set.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes here; the camera is closed in onPause.
        hasSurface = false;
    }
}
