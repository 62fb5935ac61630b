/*
 * Tests the user profile screens. One test renames a new user, replaces the avatar through the
 * gallery and crop screens, and checks both on the user detail screen. Another cancels the picture
 * picker, and a third follows, unfollows, chats with and reports another user. Robolectric records
 * started activities instead of running them. Results are therefore passed back by hand with
 * receiveResult, in the order the screen asks for them: gallery first, then crop.
 */
package com.galnevel.naliwan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.TestSupport;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.view.clipimage.ClipImageActivity;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** A user's own profile and other users' profiles. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Returns the application's profile preferences, which the avatar test reads to see the
     * uploaded photo path.
     */
    static NlwApplication.ProfilePreferences profile() {
        return ((NlwApplication) RuntimeEnvironment.getApplication()).getProfilePreferences();
    }

    /**
     * Finds the first EditText at or below v by depth-first search, or returns null. This lets the
     * name dialog's field be found without knowing its id.
     */
    static EditText edit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** A picture the gallery hands back. */
    static Uri galleryPicture() throws Exception {
        // Writes a 400 by 300 single-colour PNG into the app's external files directory and
        // returns its file Uri as the gallery's pick. try-with-resources closes the stream before
        // the Uri is used.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gallery.png");
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void editedNameAndAvatarShowOnTheNextProfileLoad() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestSupport.loginNew();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.llSetting).performClick();
        TestSupport.next(SettingActivity.class).findViewById(R.id.llChangePersonal).performClick();
        PersonalDataActivity personal = TestSupport.next(PersonalDataActivity.class);

        // The name is 玩家 plus 0 to 9999 from nanoTime, for example 玩家4821. It is 3 to 6 characters
        // long, so it fits the 2 to 12 rule. The one-letter "a" before it is refused with that
        // rule's toast.
        String name = "玩家" + System.nanoTime() % 10000;
        personal.findViewById(R.id.llName).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        edit(dialog).setText("a");
        TestSupport.clickText(dialog, "完成");
        assertEquals("请输入2-12位的中文英文或数字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        edit(dialog).setText(name);
        TestSupport.clickText(dialog, "完成");
        TestSupport.waitFor("name saved", () -> name.equals(TestSupport.text(personal.getWindow().getDecorView(), R.id.tvName)));

        personal.findViewById(R.id.llPortrait).performClick();
        PopupWindow pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick.getContentView().findViewById(R.id.btn_photo).performClick();
        ShadowActivity shadow = shadowOf(personal);
        // The photo button starts a chooser for a result. Answering with RESULT_OK and the picture
        // makes the screen start the crop screen for a result. The crop screen's code and intent
        // are then fed back the same way.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        ShadowActivity.IntentForResult toClip = shadow.getNextStartedActivityForResult();
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, toClip.intent).setup().get();
        TestSupport.clickText(clip.getWindow().getDecorView(), "确定");
        shadow.receiveResult(toClip.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // The upload counts as done once the stored photo path starts with upload/photo/.
        TestSupport.waitFor("photo uploaded", () -> profile().getPhoto().startsWith("upload/photo/"));

        main.findViewById(R.id.imgPortrait).performClick();
        UserDetailActivity detail = TestSupport.next(UserDetailActivity.class);
        TestSupport.waitFor("own profile", () -> name.equals(TestSupport.text(detail.getWindow().getDecorView(), R.id.tvUserName)));
        // The follow row is hidden on the user's own profile.
        assertEquals(View.GONE, detail.findViewById(R.id.llKeepWatchful).getVisibility());
        assertEquals("性别： 保密", TestSupport.text(detail.getWindow().getDecorView(), R.id.tvGender)); // a new user's sex is unset
        // Asks TestSupport.stub for the stored photo path and requires a non-empty answer.
        String photo = TestSupport.stub("/" + profile().getPhoto());
        assertEquals(false, photo.isEmpty());
    }

    @Test
    public void avatarPickerCancelledLeavesThePortraitRowOpenForAnotherTry() {
        TestSupport.loginNew();
        PersonalDataActivity personal = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        personal.findViewById(R.id.llPortrait).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
        // After cancel, the portrait row must stay enabled so it can be tapped again.
        assertEquals(true, personal.findViewById(R.id.llPortrait).isEnabled());
    }

    @Test
    public void anotherUsersProfileFollowChatAndReport() {
        TestSupport.loginAs("13800000001", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("bundle_user_id", "2");
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, open).setup().get();
        View root = detail.getWindow().getDecorView();
        TestSupport.waitFor("profile", () -> "林岚".equals(TestSupport.text(root, R.id.tvUserName)));
        assertEquals("性别： 女", TestSupport.text(root, R.id.tvGender));
        String label = TestSupport.text(root, R.id.btnKeepWatchful);
        // The fan count is parsed by removing 玩粉. The first tap moves it by +1 if the label was
        // 关注TA and by -1 otherwise, so 10 becomes 11. The second tap must restore both the label
        // and the count, and the test also waits for the button to be enabled again.
        int fans = Integer.parseInt(TestSupport.text(root, R.id.tvFans).replace("玩粉", ""));
        boolean follow = "关注TA".equals(label);
        detail.findViewById(R.id.btnKeepWatchful).performClick();
        TestSupport.waitFor("follow switched", () -> !label.equals(TestSupport.text(root, R.id.btnKeepWatchful)));
        assertEquals((fans + (follow ? 1 : -1)) + "玩粉", TestSupport.text(root, R.id.tvFans));
        detail.findViewById(R.id.btnKeepWatchful).performClick();
        TestSupport.waitFor("follow back", () -> label.equals(TestSupport.text(root, R.id.btnKeepWatchful)) && detail.findViewById(R.id.btnKeepWatchful).isEnabled());
        assertEquals(fans + "玩粉", TestSupport.text(root, R.id.tvFans));

        detail.findViewById(R.id.btnChat).performClick();
        ChatActivity chat = TestSupport.next(ChatActivity.class);
        chat.findViewById(R.id.chat_more).performClick();
        // The first item of the chat menu opens the feedback screen. Its tags load with 投诉玩友, and
        // submitting text must finish it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        MyFeedBackActivity report = TestSupport.next(MyFeedBackActivity.class);
        TestSupport.waitFor("tags", () -> "投诉玩友".equals(TestSupport.text(report.getWindow().getDecorView(), R.id.tvOption)));
        ((EditText) report.findViewById(R.id.et_content)).setText("他发布虚假信息");
        report.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor("report sent", report::isFinishing);
    }
}
