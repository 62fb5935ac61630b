/*
 * Draws the image as a bitmap with rounded corners, stretched to the view's full bounds. onDraw
 * converts the drawable to a bitmap and passes it to getRoundCornerImage, together with
 * roundPixels and imageType, both read from XML attributes in the constructor. getRoundCornerImage
 * rounds all four corners and, for a one-sided type, crops away the opposite rounded edge.
 */
package com.galnevel.naliwan.view;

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

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.utils.BitmapUtils;

/**
 * 圆角图片控件
 */

public class XCRoundRectImageView extends ImageView
{
    /**
     * 全角
     */
    public static final String ALL = "all";
    /**
     * 上部圆角
     */
    public static final String TOP = "top";
    /**
     * 下部圆角
     */
    public static final String BOTTOM = "bottom";
    /**
     * 左边的圆角
     */
    public static final String LEFT = "left";
    /**
     * 右边的圆角
     */
    public static final String RIGHT = "rigth";
    /**
     * Valid values are the constants above, and the RIGHT value must be written exactly as that
     * constant's string. Any other value keeps all four corners, like ALL.
     */
    private String imageType = ALL;
    /**
     * 圆角半径 默认10
     */
    private int roundPixels = 10;
    private Paint paint = new Paint();

    public XCRoundRectImageView(Context context)
    {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (attrs == null)
        {
            // With no attributes, the defaults stay: all corners and radius 10.
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.XCRoundRectImageView);
        if (null == typedArray)
        {
            return;
        }
        // 样式属性索引: 1 为圆角类型, 5 为圆角半径
        imageType = typedArray.getString(1);
        // isEmpty also covers a missing attribute (null), so imageType is never null when
        // getRoundCornerImage switches on it.
        if (TextUtils.isEmpty(imageType))
        {
            imageType = ALL;
        }
        roundPixels = typedArray.getInt(5, 10);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable drawable = getDrawable();
        if (null != drawable)
        {
            Bitmap b = BitmapUtils.drawableToBitmap(drawable);
            Bitmap bitmap = getRoundCornerImage(b, roundPixels, imageType);
            Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The destination spans the whole view, so padding and scale type are not applied and
            // the bitmap is stretched to the view's size.
            Rect rectDest = new Rect(0, 0, getWidth(), getHeight());
            paint.reset();
            canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);
        }
        else
        {
            super.onDraw(canvas);
        }
    }

    /**
     * 生成圆角图片，cornerType 指定保留圆角的一侧，其余一侧按半径裁掉
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int roundPixels, String cornerType)
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The rounded rectangle is drawn first as an opaque mask. SRC_IN then keeps the bitmap
        // only where the mask is, which cuts off the corners.
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);
        switch (cornerType)
        {
        case ALL:
            break;

        case TOP:
            // Example: a 200x100 bitmap with radius 10 and TOP becomes 200x90 taken from y=0,
            // which drops the bottom rounded corners. The radius must be below the height (or the
            // width for LEFT and RIGHT); otherwise createBitmap gets a size of zero or less and
            // throws.
            output = Bitmap.createBitmap(output, 0, 0, w, h - roundPixels);
            break;
        case BOTTOM:
            output = Bitmap.createBitmap(output, 0, roundPixels, w, h - roundPixels);
            break;
        case LEFT:
            output = Bitmap.createBitmap(output, 0, 0, w - roundPixels, h);
            break;
        case RIGHT:
            output = Bitmap.createBitmap(output, roundPixels, 0, w - roundPixels, h);
            break;
        }
        return output;
    }
}
