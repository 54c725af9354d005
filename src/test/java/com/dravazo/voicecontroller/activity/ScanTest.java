/*
 * Drives the QR scanner under Robolectric along two input paths: a built camera preview frame
 * handed to the scanner's camera callback, and a PNG file returned as if picked from the gallery.
 * Codes are made with ZXing's QRCodeWriter and written either as NV21 bytes or as PNG files in the
 * app cache. Each test then checks where the scan leads: the result given back to the launching
 * screen and the activity it starts next, or a toast while the scanner stays open. Setup and
 * teardown blank the stored device keys so one test's binding is not seen by the next.
 */
package com.dravazo.voicecontroller.activity;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.zxing.BaseCaptureActivity;
import com.dravazo.voicecontroller.zxing.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** QR scan: the camera scanner from Home routed by QrCodeUriHandler, and a picked gallery image binding a box. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * The preference keys a box binding fills; blanked through putString2 before and after each
     * test so the screen-device page always starts unconnected.
     */
    private static final String[] DEVICE_KEYS = {"device_mac", "device_sn", "user_id"};
    private Application app;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.getDefault().putString("showPrivacyPolicy", "ok");
        for (String key : DEVICE_KEYS) {
            PreferenceStore.getDefault().putString2(key, "");
        }
    }

    @After
    public void tearDown() {
        for (String key : DEVICE_KEYS) {
            PreferenceStore.getDefault().putString2(key, "");
        }
    }

    /** Job: Home's scan icon, the camera finds the box's QR code, Home opens the remote with that box's IP. */
    @Test
    public void cameraScanFromHomeOpensRemoteForBox() throws Exception {
        TabActivity tab = HomeContentTest.startHome();
        tab.findViewById(R.id.iv_scan_qr).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(tab).getNextStartedActivityForResult();
        // Granted before the scanner is built, since the camera must be open for the assertions on
        // the preview surface below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();

        SurfaceView preview = scanner.findViewById(R.id.scan_preview_view);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric never creates a real surface, so each registered surfaceCreated is called by
        // hand; looping over a copy keeps the loop valid if a callback changes the callback list.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // cameraManager and camera are private, so field() reads them by reflection to reach the
        // shadowed camera and its preview geometry.
        CameraManager cameraManager = (CameraManager) field(BaseCaptureActivity.class, "cameraManager").get(scanner);
        Camera camera = (Camera) field(CameraManager.class, "camera").get(cameraManager);
        assertNotNull("camera opened on the preview surface", camera);
        Camera.Size size = cameraManager.getPreviewSize();
        // The frame matches the preview size and puts the code inside the rectangle from
        // getFramingRectInPreview, in preview coordinates.
        byte[] frame = nv21Frame("domybox://pudding?action=2&ip=192.168.1.50", size.width, size.height,
                cameraManager.getFramingRectInPreview());
        // Hands the frame to the preview callback the scanner registered, as if the camera had
        // produced it; the result is polled for rather than read at once.
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue("scanner returns the text", waitFor(scanner::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        shadowOf(tab).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Intent remote = shadowOf(app).getNextStartedActivity();
        assertNotNull(remote);
        assertEquals(RemoteControlFragmentActivity.class.getName(), remote.getComponent().getClassName());
        assertEquals("192.168.1.50", remote.getStringExtra("box_ip"));
    }

    /** Job: the screen-device page, scan from a gallery image, the box is stored and shown as connected. */
    @Test
    public void galleryImageBindsScreenDevice() throws Exception {
        ScreenEquipmentActivity screen = Robolectric.buildActivity(ScreenEquipmentActivity.class,
                new Intent(app, ScreenEquipmentActivity.class)).setup().get();
        TextView state = screen.findViewById(R.id.device_state);
        assertEquals("未连接", state.getText().toString());
        screen.findViewById(R.id.device_layout1).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        ScanActivity scanner = pickImage(scan.intent,
                qrPng("http://box.example/bind?mac=AA:BB:CC:00:11:22&sn=SN2024001&userid=10001"));
        assertTrue("scan finishes", waitFor(scanner::isFinishing, 8000));
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("3", info.getStringExtra("source"));

        // The result goes back under the scan request, and onResume is called by hand so the page
        // redraws its state text from the binding now stored.
        shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        screen.onResume();
        assertEquals("已连接", state.getText().toString());
        DeviceInfoActivity device = Robolectric.buildActivity(DeviceInfoActivity.class, info).setup().get();
        assertEquals("AA:BB:CC:00:11:22", ((TextView) device.findViewById(R.id.device_mac)).getText().toString());
        assertEquals("SN2024001", ((TextView) device.findViewById(R.id.device_sn)).getText().toString());
    }

    /** A picked picture with no QR code in it: the scanner says so and stays open. */
    @Test
    public void imageWithoutCodeSaysNoQrFound() throws Exception {
        // A plain single-colour picture, so decoding finds no code at all.
        BufferedImage blank = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        blank.getGraphics().fillRect(0, 0, 200, 200);
        // The scanner is started directly with its source extra, with no launching screen to
        // receive a result.
        ScanActivity scanner = pickImage(new Intent(app, ScanActivity.class).putExtra("source", "4"), png(blank));
        assertTrue(waitFor(() -> "未发现二维码".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(!scanner.isFinishing());
    }

    /** A box code with an empty userid: the scanner shows its hint and stays open. */
    @Test
    public void codeWithEmptyUserIdShowsHint() throws Exception {
        ScanActivity scanner = pickImage(new Intent(app, ScanActivity.class).putExtra("source", "4"),
                qrPng("http://box.example/bind?mac=AA:BB:CC:00:11:22&sn=SN2024001&userid="));
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("扫描大麦盒子"), 8000));
        assertTrue(!scanner.isFinishing());
    }

    /** ScanActivity as the intent starts it; the user taps the album entry and picks the file. */
    private ScanActivity pickImage(Intent intent, File picture) {
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        scanner.findViewById(R.id.scan_top_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return scanner;
    }

    private File qrPng(String text) throws Exception {
        // The BitMatrix includes the quiet zone; each set module becomes a black pixel and every
        // other one white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(img);
    }

    private File png(BufferedImage img) throws Exception {
        // The file lives in the app cache directory so the scanner can open it through a plain
        // file URI.
        File f = File.createTempFile("picked", ".png", app.getCacheDir());
        ImageIO.write(img, "png", f);
        return f;
    }

    /** A camera preview frame (NV21) with the code drawn in the middle of the scan frame. */
    private static byte[] nv21Frame(String text, int width, int height, Rect frame) throws Exception {
        // The code takes nine tenths of the frame's shorter side: a 600x400 frame gives a side of
        // 400 * 9 / 10 = 360 pixels.
        int side = Math.min(frame.width(), frame.height()) * 9 / 10;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size Y plane of width*height bytes followed by interleaved V/U bytes
        // at quarter resolution, 1.5 bytes per pixel in all: 640x480 gives 307200 + 153600 =
        // 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // 0xEB and 0x10 are the video-range luma levels for white and black, giving a light
        // background and dark modules.
        java.util.Arrays.fill(data, (byte) 0xEB);
        int left = frame.centerX() - m.getWidth() / 2;
        int top = frame.centerY() - m.getHeight() / 2;
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) {
                    // Writes only the Y plane at row * width + column; left and top centre the
                    // matrix on the frame, which is taken to lie inside the preview.
                    data[(top + y) * width + left + x] = 0x10;
                }
            }
        }
        // 0x80 is neutral chroma, so the whole frame reads as grey-scale.
        java.util.Arrays.fill(data, width * height, data.length, (byte) 0x80);
        return data;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        // getDeclaredField only sees fields declared on owner itself, hence the declaring class is
        // passed; setAccessible lifts the private access.
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
