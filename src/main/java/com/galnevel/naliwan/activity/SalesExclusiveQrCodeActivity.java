/*
 * Shows a QR code built from the logged-in user's id over a poster background, and saves either
 * the QR image alone or the whole poster to the gallery. On each window focus change it sizes the
 * QR square from the laid-out container and the background image's aspect ratio, then generates
 * and sets a fresh QR bitmap. A save click disables its button and renders the chosen view to a
 * bitmap. It writes that bitmap as a JPEG in the app's picture cache folder and registers the file
 * with MediaStore and the media scanner. It then shows a confirmation dialog and enables both
 * buttons again.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.sdk.Constants;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.QrCodeUtils;
import com.galnevel.naliwan.view.dialog.InformDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SalesExclusiveQrCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Side length in pixels of the square QR image. Both the view's layout size and the generated
     * bitmap use it.
     */
    private int mQrCodeWidthAndHeight = 0;

    private RelativeLayout mLayoutQrCode;

    private ImageView mImgQrCode;

    private TextView mTvSalesName, mTvSalesName2;

    private Button mBtnSaveQrCode, mBtnSavePoster;

    /**
     * Fixed file names, so each save overwrites the previous file of the same kind.
     */
    private String qrCodePath = Constants.DIR_SD_APP_CACHE_PIC + "qrCode.jpg";

    private String qrCodePosterPath = Constants.DIR_SD_APP_CACHE_PIC + "qrCodePoster.jpg";

    /**
     * Keys passed to saveToPhoto to pick the file path, the title and the label.
     */
    private static String QRCODE = "qr_code";
    private static String POSTER = "poster";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_exclusive_qr_code_activity);

        // Provisional value only; getLayoutParams replaces it once the layout has real sizes.
        mQrCodeWidthAndHeight = DensityUtils.dp2px(this, 200);

        setupLayout();
    }


    /**
     *  其他
     */
    private void setupLayout() {
        // 标题
        ((TextView) findViewById(R.id.titleText)).setText("专属二维码");
        // 实例化按钮
        mLayoutQrCode = (RelativeLayout) findViewById(R.id.rlQrCode);
        mImgQrCode = (ImageView) findViewById(R.id.imgQrCode);
        mTvSalesName = (TextView) findViewById(R.id.tvSalesName);
        mTvSalesName2 = (TextView) findViewById(R.id.tvSalesName2);
        mBtnSaveQrCode = (Button) findViewById(R.id.btnSaveQrCode);
        mBtnSaveQrCode.setOnClickListener(this);
        mBtnSavePoster = (Button) findViewById(R.id.btnSavePoster);
        mBtnSavePoster.setOnClickListener(this);
    }

    /**
     * The container has real width and height by the time focus first arrives. This runs on every
     * focus gain and loss, so the QR bitmap is regenerated each time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 获取布局高宽
        getLayoutParams();
        // 设置内容
        setContent();
    }

    /**
     * 获取布局高宽
     */
    private void getLayoutParams() {
        int layoutWidth = mLayoutQrCode.getWidth();
        int layoutHeight = mLayoutQrCode.getHeight();
        // 图片
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sales_qr_code_background);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 确定中心图片的宽高
        float drawableRate = (float) width / height;
        float layoutRate = (float) layoutWidth / layoutHeight;
        if (drawableRate < layoutRate) {
            layoutWidth = (int)(width / ((float) height / layoutHeight));
        }
        // 根据图片获取二维码的宽高
        mQrCodeWidthAndHeight = layoutWidth * 8 / 15;

        // 更改二维码的宽高
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgQrCode.getLayoutParams();
        params.width = mQrCodeWidthAndHeight;
        params.height = mQrCodeWidthAndHeight;
        mImgQrCode.setLayoutParams(params);
    }

    /**
     * 设置内容
     */
    private void setContent() {
        // 获取二维码图片
        Bitmap bit = QrCodeUtils.generateBitmap("http://touch.app.example?weichat_uuionid_paramname=" + mProfilePreferences.getUserId(), mQrCodeWidthAndHeight, mQrCodeWidthAndHeight);

        mImgQrCode.setScaleType(ImageView.ScaleType.FIT_XY);
        // 将二维码添加到中心图案中
        mImgQrCode.setImageBitmap(bit);

        // 我是
        String name = "<font color='#FEFFFF'>我是</font><font color='#F47785'>" + mProfilePreferences.getRealName() + "</font>";
        mTvSalesName.setText(Html.fromHtml(name));

        // 我为哪里玩代言
        String name2 = "<font color='#FEFFFF'>我为哪里玩代言</font>";
        mTvSalesName2.setText(Html.fromHtml(name2));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 保存二维码海报
            case R.id.btnSavePoster:
                // The button stays disabled until the save finishes or fails. After saveToPhoto,
                // both buttons are enabled again together, and only when the QR view has an image.
                mBtnSavePoster.setEnabled(false);
                // 获取 bitmap，并保存成 jpg
                try {
                    // A failed JPEG write is printed, and saveToPhoto is skipped.
                    saveAsJPEG(loadBitmapFromView(mLayoutQrCode), qrCodePosterPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    mBtnSavePoster.setEnabled(true);
                    break;
                }
                // 保存到相册
                saveToPhoto(POSTER);
                break;
            // 保存二维码
            case R.id.btnSaveQrCode:
                // Same flow as the poster save, but only the QR image view is captured.
                mBtnSaveQrCode.setEnabled(false);
                // 获取 bitmap，并保存成 jpg
                try {
                    saveAsJPEG(loadBitmapFromView(mImgQrCode), qrCodePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    mBtnSaveQrCode.setEnabled(true);
                    break;
                }
                // 保存到相册
                saveToPhoto(QRCODE);
                break;
            default:
                break;
        }
    }

    /**
     * 保存到相册
     */
    private void saveToPhoto(String type) {
        // amsg becomes the MediaStore title and amsg2 the file URI for the scanner. An unknown
        // type leaves all of them empty.
        String amsg = "";
        String type_cn = "";
        String type_path = "";
        String amsg2 = "file://";

        if (QRCODE.equals(type)) {
            amsg = "qrCode";
            amsg2 += qrCodePath;
            type_cn = "二维码";
            type_path = qrCodePath;
        }else if (POSTER.equals(type)) {
            amsg = "qrCodePoster";
            amsg2 += qrCodePosterPath;
            type_cn = "海报";
            type_path = qrCodePosterPath;
        }

        if (mImgQrCode.getDrawable() != null){
            try {
                // The file written by saveAsJPEG is inserted into the media store under the title
                // amsg. If the file cannot be found, both buttons are enabled again and no dialog
                // is shown.
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), type_path , amsg, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mBtnSaveQrCode.setEnabled(true);
                mBtnSavePoster.setEnabled(true);
                return;
            }
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(amsg2)));

            // The dialog is shown first and its message set afterwards; the message is the label
            // plus the saved text.
            InformDialog inDialog = new InformDialog(mContext, R.style.MyDialog);
            inDialog.setCanceledOnTouchOutside(false);
            inDialog.show();
            inDialog.setInformMsg(type_cn + "已保存到相册");
            mBtnSaveQrCode.setEnabled(true);
            mBtnSavePoster.setEnabled(true);
        }
    }


    /**
     * 获取 bm
     */
    private Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        // The bitmap takes the view's current size. A zero width or height makes createBitmap
        // throw, and onClick's catch block handles that. RGB_565 drops alpha, which JPEG could not
        // keep anyway.
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        // Shifting by the negative scroll offset draws the visible part of the view at the
        // bitmap's origin.
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return screenshot;
    }

    /**
     * 保存 bm
     *
     */
    private void saveAsJPEG(Bitmap screenshot, String fileName) throws IOException {
        FileOutputStream out = null;
        try {
            File file = new File(fileName);
            // The result of mkdirs is not checked. If the folder still doesn't exist, opening the
            // stream throws an IOException for the caller.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // JPEG at quality 100. The stream is closed in finally even if compress or flush
            // fails.
            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
