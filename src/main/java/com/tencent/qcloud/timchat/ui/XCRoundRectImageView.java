/*
 * Draws the view's drawable with rounded corners, optionally cutting one strip away so only one
 * side's corners stay rounded. The constructor reads radius and type from layout attributes;
 * onDraw turns the drawable into a bitmap, passes both fields to getRoundCornerImage and stretches
 * the result over the whole view.
 */
package com.tencent.qcloud.timchat.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qcloud.timchat.R;
import com.galnevel.naliwan.utils.BitmapUtils;

/**
 * 圆角、边裁剪形ImageView
 */
public class XCRoundRectImageView extends ImageView {
    /**整个圆角*/
    public static final String ALL = "all";

    /**
     * TOP, BOTTOM, LEFT and RIGHT name the side whose corners stay rounded; a roundPixels-wide
     * strip on the opposite side is cut off.
     */
    public static final String TOP = "top";
    public static final String BOTTOM = "bottom";
    public static final String LEFT = "left";
    public static final String RIGHT = "right";

    /**圆角弧度*/
    private int roundPixels;
    /**图片类型*/
    private String imageType = ALL;
    private Paint paint;

    public XCRoundRectImageView(Context context) {
        this(context,null);
    }


    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public XCRoundRectImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        // Without attributes the defaults hold: radius 10 and type ALL.
        roundPixels = 10;
        paint = new Paint();
        if (attrs == null) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.XCRoundRectImageViewNew);
        if (array != null) {
            imageType = array.getString(R.styleable.XCRoundRectImageViewNew_round_type);
            // A missing or empty round_type becomes ALL; an unknown string reaches the switch's
            // default branch and is not cropped.
            if (TextUtils.isEmpty(imageType)){
                imageType = ALL;
            }

            // 圆角弧度属性在样式数组中的索引
            roundPixels = array.getInt(5, 10);
            array.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();

        // The rounded bitmap is rebuilt on every draw and scaled to the view's size, so a cropped
        // side is stretched back to full width or height.
        if (null != d) {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(d);

            Bitmap image = getRoundCornerImage(bitmap, roundPixels, imageType);

            Rect src = new Rect(0, 0, image.getWidth(), image.getHeight());

            Rect dst = new Rect(0, 0, getWidth(), getHeight());

            // Clears state left on the shared paint before reuse.
            paint.reset();

            canvas.drawBitmap(image, src, dst, paint);

        } else {
            super.onDraw(canvas);
        }

    }

    /**
     * 获取圆角图片
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int roundPixels, String imageType) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap roundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(roundBitmap);

        Paint p = new Paint();

        Rect src = new Rect(0, 0, w, h);

        RectF rectF = new RectF(src);

        p.setAntiAlias(true);

        // The rounded rectangle must be drawn first so SRC_IN keeps bitmap pixels only where it
        // has alpha, leaving the corners transparent.
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, p);

        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, null, src, p);

        Bitmap finallyBitmap = roundBitmap;

        // Example: w=100, h=80, roundPixels=10 and LEFT keep columns 0..89, dropping the rounded
        // right corners. roundPixels must stay below w for LEFT and RIGHT and below h for TOP and
        // BOTTOM, or createBitmap gets a size of zero or less and throws.
        switch (imageType) {
            case ALL:
                break;

            case LEFT:
                finallyBitmap = Bitmap.createBitmap(finallyBitmap, 0, 0, w - roundPixels, h);
                break;

            case RIGHT:
                finallyBitmap = Bitmap.createBitmap(finallyBitmap, roundPixels, 0, w - roundPixels, h);
                break;
            case TOP:
                finallyBitmap = Bitmap.createBitmap(finallyBitmap, 0, 0, w, h - roundPixels);
                break;

            case BOTTOM:
                finallyBitmap = Bitmap.createBitmap(finallyBitmap, 0, roundPixels, w, h - roundPixels);
                break;

            default:
                break;
        }

        return finallyBitmap;
    }
}
