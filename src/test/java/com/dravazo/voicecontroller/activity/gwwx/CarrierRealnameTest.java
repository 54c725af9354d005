/*
 * Walks through real-name re-verification and SIM activation: status query, ID photos via the
 * picker popup and a camera app, the liveness activity, and submission. setUp grants storage and
 * camera permissions, registers an activity for ACTION_IMAGE_CAPTURE and places the public DCIM
 * directory under external storage, where the FileProvider uri resolves. takePhoto acts as the
 * camera: it writes a JPEG behind EXTRA_OUTPUT and delivers RESULT_OK. passLiveness builds
 * MotionLivenessActivity from the started intent, clicks through its prompts and hands the result
 * back. The order is front photo, back photo, then liveness, because the liveness button starts
 * the check only after both sides return.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import static com.dravazo.voicecontroller.activity.HomeContentTest.clearFileProviderCache;
import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static com.dravazo.voicecontroller.activity.gwwx.CarrierBillTest.bind;
import static com.dravazo.voicecontroller.activity.gwwx.CarrierBillTest.fromHall;
import static com.dravazo.voicecontroller.activity.gwwx.CarrierPasswordTest.fromPersonal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.PhoneInfoEntity;
import com.dravazo.voicecontroller.stub.backend.BackendServer;
import com.evrozo.liveness.motion.MotionLivenessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Real-name re-verification: status query, ID photos through the picker, liveness check, submit. */
@RunWith(RobolectricTestRunner.class)
public class CarrierRealnameTest {

    @Before
    public void setUp() {
        Backend.start();
        bind("13800000002");
        // Granted up front so the photo flow runs with storage and camera access already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // a camera app to take the ID photos
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("camera.app", "camera.app.Capture"));
        // The camera intent resolves only to an activity with a matching filter. This filter, in
        // the default category, is attached to the added component so the intent finds it.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("camera.app", "camera.app.Capture"), capture);
        // DCIM under external storage, as on a device (the FileProvider shares external storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Creates the DCIM directory under the root just set, so photo files can be written into
        // it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        // Drops FileProvider state left by an earlier test, so uris are resolved against the
        // directories set above.
        clearFileProviderCache();
    }

    @After
    public void tearDown() {
        HallHomeTest.unbind();
    }

    /** Picks a photo with the camera through the picker popup opened by clicking {@code side}. */
    static void takePhoto(Activity screen, int side) throws Exception {
        // The side's click opens the picker PopupWindow. Its camera button makes the screen start
        // the capture intent, which must carry ACTION_IMAGE_CAPTURE.
        screen.findViewById(side).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.btn_pop_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A plain grey 64 by 40 bitmap becomes the content of the photo file.
        Bitmap photo = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        // the camera writes the photo behind the FileProvider uri ("external" root: external storage)
        assertTrue(output.getPath().startsWith("/external/"));
        // substring(10) drops the ten characters of "/external/". A uri path
        // "/external/DCIM/a.jpg" thus becomes DCIM/a.jpg under external storage.
        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory(), output.getPath().substring(10));
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK for the same capture intent, so the screen takes up the file just
        // written as its photo.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Runs the liveness stand-in through its prompts and hands its result back. */
    static void passLiveness(Activity screen, int button) throws Exception {
        // until both ID sides are back from the server the button only asks for them
        assertTrue(waitFor(() -> {
            // Each poll clicks the button again. Before both ID sides are back it only asks for
            // them; once they are, it starts the liveness intent, which peek sees without
            // consuming.
            screen.findViewById(button).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        }));
        Intent check = shadowOf(screen).getNextStartedActivity();
        assertEquals(MotionLivenessActivity.class.getName(), check.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist before
        // they are searched.
        ActivityController<MotionLivenessActivity> liveness = Robolectric.buildActivity(MotionLivenessActivity.class, check).setup();
        ViewGroup content = liveness.get().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        // The first prompt sits at child 0 of child 0 of the root's first child, and the next
        // button is the root's second child.
        assertEquals("请眨眨眼", ((TextView) ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getChildAt(0)).getText().toString());
        Button next = (Button) root.getChildAt(1);
        // Clicks at most four times and stops as soon as the activity finishes. The asserts then
        // require that it finished with RESULT_OK.
        for (int i = 0; i < 4 && !liveness.get().isFinishing(); i++) {
            next.performClick();
        }
        assertTrue(liveness.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(liveness.get()).getResultCode());
        // The liveness result is delivered to the screen by hand, paired with the intent that
        // started the check.
        shadowOf(screen).receiveResult(check, Activity.RESULT_OK, null);
    }

    @Test
    public void reVerificationFromPersonalCentre() throws Exception {
        RealnameIdentificationActivity screen = Robolectric.buildActivity(RealnameIdentificationActivity.class,
                fromPersonal(R.id.personal_type3_rl)).setup().get();
        TextView tip = screen.findViewById(R.id.tv_tip);
        ((EditText) screen.findViewById(R.id.real_edit)).setText("13800000002");
        screen.findViewById(R.id.realname_check).performClick();
        // The status query for the typed number answers that re-verification is needed, and the
        // reason appears in tv_tip.
        assertTrue(waitFor(() -> "需要重新做实名认证，原因：证件照片不清晰".equals(tip.getText().toString())));

        takePhoto(screen, R.id.iv_idfront);
        EditText name = screen.findViewById(R.id.realname_edit_name);
        // Reading the front side fills the name field from the server's reply, and the test waits
        // for it before taking the back.
        assertTrue("ID front read", waitFor(() -> "李四".equals(name.getText().toString())));
        takePhoto(screen, R.id.iv_idback);
        TextView live = screen.findViewById(R.id.live_chack);

        passLiveness(screen, R.id.live_chack);
        // Once liveness passes, the same button switches to the commit label. The next click
        // submits, and the screen finishes and starts the result page.
        assertTrue("liveness passed", waitFor(() -> screen.getString(R.string.realname_checklive_commit).equals(live.getText().toString())));

        live.performClick();
        assertTrue(waitFor(screen::isFinishing));
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals("提交成功，等待审核", result.getStringExtra("errorContent"));
    }

    @Test
    public void simActivationOfAFreeNumber() throws Exception {
        CardActivationActivity lookup = Robolectric.buildActivity(CardActivationActivity.class,
                fromHall("com.dravazo.voicecontroller.CardActivationActivity")).setup().get();
        ((EditText) lookup.findViewById(R.id.card_activation_iccid)).setText("89860000000000000103");
        lookup.findViewById(R.id.card_activation_btn).performClick();
        // The one-element array lets the polling lambda keep the intent it found, because a lambda
        // can only capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue("the card's number found", waitFor(() -> (next[0] = shadowOf(lookup).getNextStartedActivity()) != null));
        Intent intent = next[0];
        // The ICCID lookup passes a PhoneInfoEntity carrying the card's number to
        // ActivateActivity.
        assertEquals("13800000103", ((PhoneInfoEntity) intent.getSerializableExtra("phoneInfo")).getPhone_number());
        ActivateActivity screen = Robolectric.buildActivity(ActivateActivity.class, intent).setup().get();

        takePhoto(screen, R.id.activate_idfront);
        EditText name = screen.findViewById(R.id.activate_edit_name);
        assertTrue("ID front read", waitFor(() -> "王五".equals(name.getText().toString())));
        // On the activation screen the back side's view id is iv_idback, the same id the
        // re-verification screen uses.
        takePhoto(screen, R.id.iv_idback);
        // Liveness starts from the activation button, which later turns into the commit button
        // just as live_chack does.
        passLiveness(screen, R.id.activate_button_liveness);
        TextView button = screen.findViewById(R.id.activate_button_liveness);
        assertTrue("liveness passed", waitFor(() -> screen.getString(R.string.realname_checklive_commit).equals(button.getText().toString())));

        button.performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("开卡成功", shadowOf(screen).getNextStartedActivity().getStringExtra("errorContent"));
    }

    @Test
    public void reVerificationAsksForNumberFrontThenBothSides() throws Exception {
        RealnameIdentificationActivity screen = Robolectric.buildActivity(RealnameIdentificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealnameIdentificationActivity.class)).setup().get();
        // With no number typed, the check is refused with a toast and the tip keeps its number
        // prompt.
        screen.findViewById(R.id.realname_check).performClick();
        assertEquals("请输入有效的电话号码！", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.realname_tip_number), ((TextView) screen.findViewById(R.id.tv_tip)).getText().toString());
        // Clicking the back side before the front only asks for the front side.
        screen.findViewById(R.id.iv_idback).performClick();
        assertEquals(screen.getString(R.string.realname_checklive_upidfront), ShadowToast.getTextOfLatestToast());
        // The liveness button refuses without ID data, and no activity was started at any step of
        // this test.
        screen.findViewById(R.id.live_chack).performClick();
        assertEquals("请先上传身份证信息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
