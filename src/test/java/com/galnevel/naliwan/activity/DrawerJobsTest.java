/*
 * Robolectric tests for the drawer of MainFragmentActivity and the QR scanner it opens.
 * expertOnline logs in an expert, first brings the stored match status to "0" (offline), then
 * switches it to "1" (online). The other tests build on that with the chat login of the match tab
 * and with logout. frame draws a QR code into a camera preview buffer; CaptureActivity is fed that
 * buffer through the shadow camera, and its result is passed back to main.
 */
package com.galnevel.naliwan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.TestSupport;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The drawer of the main screen: an expert's match status, the chat login, logout; the scan of an inviter's code. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * The profile preferences of the application, where the match status, chat identifier and
     * signature are read.
     */
    static NlwApplication.ProfilePreferences profile() {
        return ((NlwApplication) RuntimeEnvironment.getApplication()).getProfilePreferences();
    }

    /** Logs an expert in, opens the main screen and switches the expert online from the drawer. */
    static MainFragmentActivity expertOnline(String phone) {
        TestSupport.loginAs(phone, "123456");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The status may be left online by an earlier run, so it is turned off first; after that,
        // one click is known to go online.
        if (!"0".equals(profile().getMatchStatus())) {
            main.findViewById(R.id.llAlterStatus).performClick();
            TestSupport.waitFor("offline", () -> "0".equals(profile().getMatchStatus()));
        }
        assertEquals("离线不能匹配", TestSupport.text(main.getWindow().getDecorView(), R.id.tvExpertIn));
        main.findViewById(R.id.llAlterStatus).performClick();
        TestSupport.waitFor("online", () -> "1".equals(profile().getMatchStatus()));
        assertEquals("在线待匹配", TestSupport.text(main.getWindow().getDecorView(), R.id.tvExpertIn));
        return main;
    }

    @Test
    public void matchTabFetchesTheChatAccountAndLogsIntoChat() {
        MainFragmentActivity main = expertOnline("13800000002");
        // the chat login failed earlier, which clears the stored signature
        profile().beginEdit().setUserSig("").apply();
        TIMManager.getInstance().logout(new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
        main.findViewById(R.id.llMatch).performClick();
        // The chat user must become the stored identifier, and a new non-empty signature must be
        // saved.
        TestSupport.waitFor("chat login", () -> profile().getIdentifier().equals(TIMManager.getInstance().getLoginUser()));
        assertFalse(profile().getUserSig().isEmpty());
        TestSupport.waitFor("match tab", () -> main.getSupportFragmentManager().findFragmentByTag("fragment_tag_home_chat") != null);
    }

    @Test
    public void logoutFromTheDrawerTakesTheExpertOffline() {
        MainFragmentActivity main = expertOnline("13800000003");
        main.findViewById(R.id.imgLogout).performClick();
        // Confirming logout must end on the login screen, with the status "0", the login button
        // shown again and no chat user.
        LoginJobsTest.dialogClick("确定");
        TestSupport.next(LoginActivity.class);
        assertFalse(profile().isLogined());
        assertEquals("0", profile().getMatchStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnToLogin).getVisibility());
        assertEquals(null, TIMManager.getInstance().getLoginUser());
    }

    /** A camera preview frame (NV21) of width x height: white, with the QR code of text in black unless text is null. */
    static byte[] frame(String text, int width, int height) throws Exception {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        // A null text gives an empty BitMatrix, so the frame stays blank and holds no code.
        BitMatrix code = text == null ? new BitMatrix(width, height) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only luma bytes at y*width+x are darkened, one per dark module of the code.
                if (code.get(x, y)) nv21[y * width + x] = 0;
            }
        }
        return nv21;
    }

    @Test
    public void scanningAnInvitersCodeBindsTheUser() throws Exception {
        TestSupport.loginNew();
        // Camera permission is granted so that the scanner can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.ivChatMatching).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.scan_tv).performClick();
        CaptureActivity scan = TestSupport.next(CaptureActivity.class);
        SurfaceView preview = (SurfaceView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric makes no real surface, so every registered callback is told that it exists,
        // which starts the camera preview.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder()); // the phone makes the preview's surface
        }
        // The activity's camera is read from its mCamera field, so the shadow can feed frames to
        // it.
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        ShadowCamera device = shadowOf(camera);
        assertTrue(device.isPreviewing());
        // Frames are drawn at the preview size the camera reports.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A frame with no code leaves the scanner open.
        device.invokePreviewCallback(frame(null, size.width, size.height));
        assertFalse(scan.isFinishing());
        device.invokePreviewCallback(frame("1", size.width, size.height)); // user 1's invitation code
        assertTrue(scan.isFinishing());
        // The scan result is handed to main by hand, after which binding to inviter 1 is confirmed
        // by the toast.
        shadowOf(main).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        TestSupport.waitFor("bound", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
