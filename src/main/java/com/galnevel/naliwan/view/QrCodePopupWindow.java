package com.galnevel.naliwan.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galnevel.naliwan.data.been.response.CommodityDetailResponse;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.zxing.encode.CodeCreator;

/**
 * @attribute QrCodePopupWindow(商品二维码海报)
 * 海报图右下角放商品分享链接的二维码; "保存图片"回调 1, "分享"回调 2, 并交出二维码与海报布局
 */
public class QrCodePopupWindow extends PopupWindow {

	private OnClickReservationListener mListener;
	private ImageView mImgQrCode;
	private RelativeLayout mLayoutQrCode;

	public QrCodePopupWindow(Context context, CommodityDetailResponse.CommodityCombo combo, String productId, String userId) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		mLayoutQrCode = new RelativeLayout(context);
		panel.addView(mLayoutQrCode, new LinearLayout.LayoutParams(-1, PopupViews.dp(context, 400)));
		ImageView poster = new ImageView(context);
		poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mLayoutQrCode.addView(poster, new RelativeLayout.LayoutParams(-1, -1));
		BitmapUtils.loadBitmap(context, "http://img.shop.example/" + combo.getImgUrl(), poster, 0, 0);
		int size = PopupViews.dp(context, 90);
		mImgQrCode = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLayoutQrCode.addView(mImgQrCode, lp);
		mImgQrCode.setImageBitmap(CodeCreator.createQRCode("http://touch.shop.example/act/scareDetail.html?id=" + productId
				+ "&weichat_uuionid_paramname=" + userId, size, size, null));
		PopupViews.button(panel, "保存图片", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report(1);
			}
		});
		PopupViews.button(panel, "分享", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report(2);
			}
		});
		PopupViews.setup(this, panel, true);
	}

	private void report(int flag) {
		if (mListener != null)
			mListener.onClick(flag, mImgQrCode, mLayoutQrCode);
	}

	public void setOnClickReservationListener(OnClickReservationListener listener) {
		mListener = listener;
	}

	public interface OnClickReservationListener {
		/** @param flag 1 保存海报, 2 分享 */
		void onClick(int flag, ImageView imageView, RelativeLayout layout);
	}
}
