package com.galnevel.naliwan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.TestSupport;
import com.galnevel.naliwan.picture.SelectPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Feedback from the drawer with a picture from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /** The phone's gallery: one picture (its bytes are registered with the content resolver). */
    public static class Gallery extends ContentProvider {
        /**
         * The PNG is written once to the app's external files directory as a 200x200 bitmap and
         * reused afterwards.
         */
        static File picture() {
            File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "g1.png");
            if (!f.exists()) {
                Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                try (FileOutputStream out = new FileOutputStream(f)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    // A write failure becomes an AssertionError, which fails the test.
                    throw new AssertionError(e);
                }
            }
            return f;
        }

        public boolean onCreate() {
            return true;
        }

        /**
         * Every query ignores its arguments and returns one row with _id 1, which matches the
         * image URI registered in the test.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            c.addRow(new Object[]{1L});
            return c;
        }

        /**
         * Every URI is reported as a PNG image.
         */
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The gallery accepts no changes: insert returns null, and delete and update change
         * nothing and report 0 rows.
         */
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void feedbackFromTheDrawerWithAPicture() {
        Robolectric.buildContentProvider(Gallery.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/1"), () -> {
                    try {
                        return new FileInputStream(Gallery.picture());
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                });
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // A user who is not logged in is sent to the login screen first.
        main.findViewById(R.id.llFeedback).performClick();
        TestSupport.next(LoginActivity.class);
        TestSupport.loginAs("13800000001", "123456");
        main.findViewById(R.id.llFeedback).performClick();
        MyFeedBackActivity feedback = TestSupport.next(MyFeedBackActivity.class);
        // Waits until the feedback options have loaded into the option field.
        TestSupport.waitFor("tags", () -> "其他".equals(TestSupport.text(feedback.getWindow().getDecorView(), R.id.tvOption)));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("太慢");
        feedback.findViewById(R.id.btn_submit).performClick();
        // 太慢 has only 2 characters, so the submit is refused.
        assertEquals("反馈内容最少5个字", ShadowToast.getTextOfLatestToast());

        GridView grid = feedback.findViewById(R.id.dragGridView);
        // The last cell of the picture grid starts the picker for a result.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity shadow = shadowOf(feedback);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The picker is built from the request intent, so its result matches what the feedback
        // screen asked for.
        SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        // The picture grid is the second child of the picker's root layout.
        GridView pictures = (GridView) root.getChildAt(1);
        pictures.performItemClick(null, 0, 0);
        TestSupport.clickText(root, "完成");
        // The picker's result is delivered to the feedback screen by hand, and the chosen picture
        // then shows in its grid, which has two cells.
        shadow.receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("地图页面打不开");
        feedback.findViewById(R.id.btn_submit).performClick();
        // A long enough text with the picture is accepted, and the screen closes once it is sent.
        TestSupport.waitFor("feedback sent", feedback::isFinishing);
    }
}
