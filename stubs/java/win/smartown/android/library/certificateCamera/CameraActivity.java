package win.smartown.android.library.certificateCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for certificateCamera's CameraActivity: the camera is a device that can't be used
 * here, so the screen "takes" a small plain picture at once: a JPEG in the app's cache dir. It
 * returns result code 20 with the file's path (read by getResult) to request code 19; if the
 * file can't be written it returns RESULT_CANCELED.
 */
public class CameraActivity extends Activity {

    public static void openCertificateCamera(Activity activity, int type) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra("type", type), 19);
    }

    public static String getResult(Intent data) {
        return data == null ? null : data.getStringExtra("result");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        File file = new File(getCacheDir(), "certificate_" + getIntent().getIntExtra("type", 0) + "_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(20, new Intent().putExtra("result", file.getPath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
