/*
 * Builds Umeng share content (a web link, a snapshot of a view, or a WeChat mini program card) and
 * sends it to WeChat friends or moments. The caller's OnShareResulteListener is wrapped in
 * MyUMShareListener so a success reaches it after the toast. Each method casts the context to
 * Activity for ShareAction. sendShare opens Umeng's platform board, while the others share
 * straight to the chosen platform.
 */
package com.galnevel.naliwan.utils.shareSDK;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.ShareParams;
import com.galnevel.naliwan.utils.BitmapUtils;

public class UMShareUtils {

    /**
     * Offers only WeChat and WeChat Moments; the callback has no listener, so a success only shows
     * a toast.
     */
    public static void sendShare(Context context,ShareParams params) {
        UMWeb web = new UMWeb(params.getUrl());
        web.setTitle(params.getTitle());//标题
        web.setThumb(new UMImage(context, R.mipmap.logo));  //缩略图
        web.setDescription(params.getContent());//描述
        new ShareAction((Activity) context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new MyUMShareListener(null)).open();

    }
    
    /**
     * Draws the view as currently laid out; a view not yet measured has width or height 0, which
     * Bitmap.createBitmap rejects with an exception.
     */
    private static Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        // RGB_565 drops alpha and uses two bytes per pixel.
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);   
        Canvas c = new Canvas(screenshot);   
        // Shifting by the scroll offsets draws the part currently in view rather than the content
        // origin.
        c.translate(-v.getScrollX(), -v.getScrollY());   
        v.draw(c);   
        return screenshot;
    }

    /**
     * @param context
     * @param bitmap 要截图分享的视图
     * @param type：1 微信好友 2微信朋友圈
     * @param listener
     */
    public static void sendPictureToWechat(Context context, View bitmap, int type,
            OnShareResulteListener listener) {
        UMImage image = new UMImage(context, loadBitmapFromView(bitmap));
        MyUMShareListener umListener = new MyUMShareListener(listener);
        SHARE_MEDIA shareType = null;
        // Any type other than 1, such as 0 or 3, goes to moments.
        if (type == 1) {
            shareType = SHARE_MEDIA.WEIXIN;
        } else {
            shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        new ShareAction((Activity) context).setPlatform(shareType)//传入平台
                .withMedia(image)//分享内容
                .setCallback(umListener)//回调监听器
                .share();
    }

    /**
     * @param context
     * @param type：1 微信好友 2微信朋友圈
     * @param params
     * @param listener
     */
    public static void sendToWechat(Context context, int type, ShareParams params,
            OnShareResulteListener listener) {
        UMWeb web = new UMWeb(params.getUrl());
        web.setTitle(params.getTitle());//标题
        web.setThumb(new UMImage(context, R.mipmap.logo));  //缩略图
        // The default description is written into the caller's ShareParams, so it stays for later
        // shares of the same object.
        if(TextUtils.isEmpty(params.getContent())){
            params.setContent("哪里玩我知道，全球游玩实时定制服务平台，带你特惠玩，定制玩，全球旅居玩！");
        }
        web.setDescription(params.getContent());//描述
        MyUMShareListener umListener = new MyUMShareListener(listener);
        SHARE_MEDIA shareType = null;
        if (type == 1) {
            shareType = SHARE_MEDIA.WEIXIN;
        } else {
            shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        new ShareAction((Activity) context).setPlatform(shareType)//传入平台
                .withMedia(web)//分享内容
                .setCallback(umListener)//回调监听器
                .share();
    }

    public static void shareToWXMin(Context context, ShareParams params,
            OnShareResulteListener listener) {
    	UMMin umMin = new UMMin(params.getUrl());
        umMin.setTitle(params.getTitle());
        
        Bitmap bitmap = null;
        // The thumbnail is the file from BitmapUtils.getImageFilePath scaled to 400 by 320; if
        // that throws or yields null, logo_2 is used.
        if (!TextUtils.isEmpty(params.getImageUrl())) {
        	try {
        		bitmap = BitmapUtils.zoomBitmap(BitmapUtils.getImageFilePath(params.getImageUrl()), 400, 320, false);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        if (bitmap == null) {
        	umMin.setThumb(new UMImage(context, R.mipmap.logo_2));
        } else {
        	umMin.setThumb(new UMImage(context, bitmap));
        }
        umMin.setDescription(params.getContent());
        // The path carries the product id and, when a user id exists, a parent parameter; product
        // 12 with user 7 gives pages/details/details?product=12&parent=7.
        if(TextUtils.isEmpty(params.getUserId())){
        	umMin.setPath("pages/details/details?product=" + params.getProductId());
        }else{
        	umMin.setPath("pages/details/details?product=" + params.getProductId() + "&parent=" + params.getUserId());
        }
        
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
        MyUMShareListener umListener = new MyUMShareListener(listener);
        // Mini program cards go only to WeChat friends, whichever button triggered them.
        new ShareAction((Activity) context)
                .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                .withMedia(umMin)//分享内容
                .setCallback(umListener)//回调监听器
                .share();
        
    }
    
    
}
