/*
 * Shows a poster popup made of a background image and a QR code built from the user id, with
 * buttons to save the poster to the gallery or share it. The QR bitmap is generated once while the
 * layout is built, with the logo overlaid, and placed inside the rlQrCode layout. Saving renders
 * that layout to a bitmap, writes it as JPEG to a fixed cache path, inserts the file into
 * MediaStore, triggers a media scan and shows a confirmation dialog; sharing hands the same layout
 * view to ShareDialog. The Context must be an Activity, because dismiss casts it to reset the
 * window alpha to 1.
 */
package com.galnevel.naliwan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.qcloud.sdk.Constants;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.QrCodeUtils;
import com.galnevel.naliwan.utils.ScreenUtils;
import com.galnevel.naliwan.utils.shareSDK.OnShareResulteListener;
import com.galnevel.naliwan.utils.shareSDK.ShareDialog;
import com.galnevel.naliwan.view.dialog.InformDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * PopupWindow弹出层
 */

public class RetailQrCodePopupWindow extends PopupWindow {
    private Context mContext;
    private ImageView mRetailImg;
    private ImageView mImgQrCode;
    private String mUserId;
    private String mImgUrl;

    private RelativeLayout mLayoutQrCode;
    /**
     * Side length in pixels of the square QR bitmap, set to 289 dp in the constructor.
     */
    private int mQrCodeWidthAndHeight = 0;

    /**
     * Fixed file names under the app's picture cache directory, so each save overwrites the
     * previous file.
     */
    private String qrCodePath = Constants.DIR_SD_APP_CACHE_PIC + "qrCode.jpg";
    private String qrCodePosterPath = Constants.DIR_SD_APP_CACHE_PIC + "qrCodePoster.jpg";

    /**
     * Keys passed to saveToPhoto to choose the file path, title and message.
     */
    private static String QRCODE = "qr_code";
    private static String POSTER = "poster";


    public RetailQrCodePopupWindow(Context mContext, String userId, String imgUrl) {
        this.mContext = mContext;
        this.mUserId = userId;
        this.mImgUrl = imgUrl;
        mQrCodeWidthAndHeight = DensityUtils.dp2px(mContext, 289);
        initLayout();
    }

    private void initLayout() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.retail_qr_code_popupwindow, null);
        // setContent looks up the views, sizes the background and wires both buttons before the
        // view becomes the popup content.
        setContent(view);
        setContentView(view);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置高度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置点击半透明区域可以消失
        setFocusable(true);
        // 设置点击窗体外部区域可消失
        setOutsideTouchable(true);
        // 设置背景颜色为半透明
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.naliwan_toumin_color)));
    }

    private void setContent(View view) {
        mLayoutQrCode = (RelativeLayout) view.findViewById(R.id.rlQrCode);
        mImgQrCode = (ImageView) view.findViewById(R.id.imgQrCode);

        mRetailImg = (ImageView) view.findViewById(R.id.img_bg);

        // The background image is the screen width minus 60 dp wide and 1.5 times that high; for
        // example, a 1080 px screen at density 3 gives 1080 - 180 = 900 px wide and 1350 px high.
        final int img_w = ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 60);
        int img_h = img_w * 3 / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRetailImg.getLayoutParams();
        params.width = img_w;
        params.height = img_h;
        mRetailImg.setLayoutParams(params);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = view.getTop();
                int bottom = view.getBottom();
                int width = img_w;

                // On ACTION_UP the popup closes when y lies outside the view's top-to-bottom
                // range, or x is left of 30 px or right of the image width; returning true
                // consumes every touch.
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }
                    if (x < 30 || x > width) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // A null or empty URL falls back to the bundled background drawable.
        if (!TextUtils.isEmpty(mImgUrl)) {
            BitmapUtils.loadBitmap(mContext, mImgUrl, mRetailImg,0,0);
        } else {
            mRetailImg.setImageResource(R.drawable.retail_pop_bg_img);
        }

        // Runs after mImgQrCode has been looked up, because the generated bitmap is set on it.
        addQrToImage();

        Button savePoster = (Button) view.findViewById(R.id.btnSavePoster);
        mImgQrCode = (ImageView) view.findViewById(R.id.imgQrCode);
        savePoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failed render or write is only printed, and saveToPhoto is then skipped.
                    Bitmap bitmap = loadBitmapFromView(mLayoutQrCode);// 将需要保存的view转换为bitmap对象
                    saveAsJPEG(bitmap, qrCodePosterPath);
                    saveToPhoto(POSTER);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The popup closes after the click whether or not saving succeeded.
                dismiss();
            }
        });

        Button btnSharePoster = (Button) view.findViewById(R.id.btnSharePoster);
        btnSharePoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePictureDialog();
                dismiss();
            }
        });
    }

    //添加二维码到ImageView上
    private void addQrToImage() {
        // The QR code encodes mUserId as a square bitmap of mQrCodeWidthAndHeight pixels, and
        // addLogo combines it with the logo bitmap using a factor of 0.3.
        Bitmap qrBitmap = QrCodeUtils.generateBitmap(mUserId, mQrCodeWidthAndHeight,
                mQrCodeWidthAndHeight);
        Bitmap logoBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.logo, null);

        Bitmap resultBitmap = QrCodeUtils.addLogo(qrBitmap, logoBitmap, 0.3F);
        mImgQrCode.setImageBitmap(resultBitmap);
    }

    private void showSharePictureDialog() {
        // The share dialog receives the QR layout view; its success callback does nothing.
        ShareDialog shareDialog = new ShareDialog(mContext, null, mLayoutQrCode, false, 3, new OnShareResulteListener() {
            @Override
            public void onSuccess() {

            }
        });
        shareDialog.show();
    }


    private OnClickReservationListener mOnClickListener;

    public void setOnClickReservationListener(OnClickReservationListener listener) {
        mOnClickListener = listener;
    }


    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * Besides closing, this sets the host Activity window's alpha back to 1; it runs after either
     * button and on every other close path.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
        attributes.alpha = 1f; //透明度
        ((Activity) mContext).getWindow().setAttributes(attributes);

    }

    // 回调接口
    public interface OnClickReservationListener {
        void onClick(int bookingId, ImageView img, RelativeLayout qrLayout);
    }


    /**
     * 将图片保存到相册
     *
     * @param imgName 要保存的图片类型（二维码或海报）
     */
    private void saveToPhoto(String imgName) {
        // 把文件插入到系统图库
        String picPath = "";
        String uriString = "file://";
        String successInfo = "";
        String pathName = "";
        if (QRCODE.equals(imgName)) {
            picPath = "qrCode";
            uriString = uriString + qrCodePath;
            successInfo = "二维码";
            pathName = qrCodePath;
        } else if (POSTER.equals(imgName)) {
            picPath = "qrCodePoster";
            uriString = uriString + qrCodePosterPath;
            successInfo = "海报";

            pathName = qrCodePosterPath;
        }

        // The gallery steps run only while the QR ImageView has a drawable; if insertImage cannot
        // find the file, the method returns before the broadcast and the dialog.
        if (mImgQrCode.getDrawable() != null) {
            try {
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                        pathName, picPath, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }

            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .parse(uriString)));


            final InformDialog dialog = new InformDialog(mContext, R.style.MyDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setInformMsg(successInfo + "已保存到相册");
        }
    }

    /**
     * 保存bitmap图片
     * @param bitmap
     */
    private void saveAsJPEG(Bitmap bitmap,String path) throws IOException {
        // Creates any missing parent directories, writes the bitmap as JPEG at quality 100 and
        // closes the stream in finally; IO errors propagate to the save click handler, which
        // catches them.
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            if(!file.getParentFile().exists()){//如果目录不存在
                file.getParentFile().mkdirs();//创建目录
            }

            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }


    /**
     * 将view转换成bitmap
     * @param view
     * @return
     */
    private Bitmap loadBitmapFromView(View view) {
        // A null view yields null. The bitmap takes the view's current width and height, so the
        // view must already be laid out, since Bitmap.createBitmap rejects a zero size; RGB_565
        // has no alpha channel, so the image carries no transparency.
        if (view == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the negative scroll offsets draws the scrolled content at the bitmap origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

}
