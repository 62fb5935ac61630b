/*
 * Lists coupons, each row showing its number, description, a status label written to two text
 * views, and a QR code encoding the coupon number. The QR size is fixed once in the constructor as
 * 289dp converted to pixels. The bitmap is generated again every time a row is bound.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.sdk.Constants;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.couponResponse;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.QrCodeUtils;

import java.util.List;

public class VerifyNumberListAdapter extends BaseAdapter {
	private Context mContext;
	private List<couponResponse> mList;
	private static String QRCODE = "qr_code";
	private String qrCodePath = Constants.DIR_SD_APP_CACHE_PIC + "qrCode.jpg";
	private String qrCodePosterPath = Constants.DIR_SD_APP_CACHE_PIC + "qrCodePoster.jpg";
	/**
	 * Side length in pixels of the square QR bitmap; it is set in the constructor from the
	 * context's display density.
	 */
	private int mQrCodeWidthAndHeight = 0;

	public VerifyNumberListAdapter(Context context, List<couponResponse> list) {
		mContext = context;
		mQrCodeWidthAndHeight = DensityUtils.dp2px(context, 289.0F);
		mList = list;
	}

	/**
	 * Only replaces the list reference; the view is not refreshed here.
	 */
	public void setListData(List<couponResponse> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		// Standard view holder reuse: child views are looked up once per inflated row and cached
		// on its tag.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.verify_number_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvStatus = view.findViewById(R.id.tvStatus);
			viewHolder.tvStatus_1 = view.findViewById(R.id.tvStatus_1);
			viewHolder.tvTitle = view.findViewById(R.id.tvTitle);
			viewHolder.tvName = view.findViewById(R.id.tvName);
			viewHolder.imgQrCode = view.findViewById(R.id.imgQrCode);
			viewHolder.ivQrCode = view.findViewById(R.id.ivQrCode);
			viewHolder.llQrCode = view.findViewById(R.id.llQrCode);
			viewHolder.tvDownOpen = view.findViewById(R.id.tvDownOpen);
			viewHolder.llQrCodeStatus = view.findViewById(R.id.llQrCodeStatus);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		final couponResponse detail = mList.get(position);
		viewHolder.tvTitle.setText(detail.getCouponNo());
		viewHolder.tvName.setText("票号名称：" + detail.getCouponDesc());

		// Codes "0" to "4" set both labels to the same text, and only "1" marks tvStatus as
		// selected. Any other code sets nothing, so the row keeps the labels and selection it last
		// showed.
		if (detail.getCouponStatus().equals("0")) {
			viewHolder.tvStatus.setText("未激活");
			viewHolder.tvStatus_1.setText("未激活");
			viewHolder.tvStatus.setSelected(false);
		} else if (detail.getCouponStatus().equals("1")) {
			viewHolder.tvStatus.setText("待使用");
			viewHolder.tvStatus_1.setText("待使用");
			viewHolder.tvStatus.setSelected(true);
		} else if (detail.getCouponStatus().equals("2")) {
			viewHolder.tvStatus.setText("已使用");
			viewHolder.tvStatus_1.setText("已使用");
			viewHolder.tvStatus.setSelected(false);
		} else if (detail.getCouponStatus().equals("3")) {
			viewHolder.tvStatus.setText("已过期");
			viewHolder.tvStatus_1.setText("已过期");
			viewHolder.tvStatus.setSelected(false);
		} else if (detail.getCouponStatus().equals("4")) {
			viewHolder.tvStatus.setText("已取消");
			viewHolder.tvStatus_1.setText("已取消");
			viewHolder.tvStatus.setSelected(false);
		}

		// Width and height are both mQrCodeWidthAndHeight, so the bitmap is square, and a new one
		// is built from the coupon number on each bind, including for recycled rows.
		Bitmap bitmap = QrCodeUtils.generateBitmap(detail.getCouponNo(), mQrCodeWidthAndHeight, mQrCodeWidthAndHeight);

		viewHolder.imgQrCode.setImageBitmap(bitmap);

		return view;
	}

	private class ViewHolder {
		TextView tvStatus;
		TextView tvStatus_1;
		TextView tvTitle;
		TextView tvName;
		ImageView imgQrCode;
		ImageView ivQrCode;
		LinearLayout llQrCode;
		LinearLayout llQrCodeStatus;
		TextView tvDownOpen;
	}
}
