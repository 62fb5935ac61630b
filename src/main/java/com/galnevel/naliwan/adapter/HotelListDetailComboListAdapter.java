/*
 * Drives an expandable list in which each group is a room type and its children are that type's
 * bookable items, taken from mBuddy at the same position as the group in mGroup. Every group and
 * child view is inflated fresh, and each child's price, 订完 or 预订 label and the enabled state of
 * its pay area come from the item's first price entry and the group's first trend entry. Tapping a
 * child's description builds a HotelOrderReserve and opens HotelRoomTypePopupWindow, whose
 * reservation button routes like the pay area: when logged out it broadcasts "hotelToOrder" with
 * the reserve and opens LoginActivity, and when logged in it opens HotelOrderActivity. mReserve
 * and mComModel are single fields shared by every row and rebuilt or overwritten on each tap.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.HotelOrderActivity;
import com.galnevel.naliwan.activity.LoginActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.app.NlwApplication.ProfilePreferences;
import com.galnevel.naliwan.data.been.ComboModel;
import com.galnevel.naliwan.data.been.HotelOrderReserve;
import com.galnevel.naliwan.data.been.response.HotelListDetailResponse.HotelListDetailModel;
import com.galnevel.naliwan.data.been.response.HotelListDetailTypeComboResponse.HotelListDetailTypeModel;
import com.galnevel.naliwan.data.been.response.HotelListDetailTypeComboResponse.HotelListDetailTypeRoomItemsModel;
import com.galnevel.naliwan.data.been.response.HotelListDetailTypeComboResponse.HotelListDetailTypeRoomItemsPriceModel;
import com.galnevel.naliwan.data.been.response.HotelListDetailTypeComboResponse.HotelListDetailroomTypeTrends;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.view.HotelRoomTypePopupWindow;
import com.galnevel.naliwan.view.HotelRoomTypePopupWindow.OnClickReservationListener;

import java.util.ArrayList;
import java.util.List;

public class HotelListDetailComboListAdapter extends BaseExpandableListAdapter {

	private List<HotelListDetailTypeModel> mGroup;
	/**
	 * Parallel to mGroup: entry i holds the children of group i, so both lists need the same
	 * length or getChildrenCount and getChild fail.
	 */
	private List<ArrayList<HotelListDetailTypeRoomItemsModel>> mBuddy;
	private Context mContext;
	/**
	 * Overwritten by every getChildView call, so it refers only to the child bound most recently;
	 * the click logic uses the listener's own view.
	 */
	private TextView mTvDescription;
	/**
	 * Last reservation built by a tap, read later by the popup's reservation listener.
	 */
	private HotelOrderReserve mReserve;
	private HotelListDetailModel mHotelDetail = new HotelListDetailModel();
	private LayoutInflater mInflater;
	/**
	 * One instance reused by every row and tap; each tap overwrites its price, label, pictures,
	 * name and description.
	 */
	private ComboModel mComModel = new ComboModel();
	protected NlwApplication mNlwApplication;
	protected ProfilePreferences mProfilePreferences;
	
	public HotelListDetailComboListAdapter(List<HotelListDetailTypeModel> group,
			List<ArrayList<HotelListDetailTypeRoomItemsModel>> buddy,
			HotelListDetailModel hotelDetail,
			Context context) {
		
		this.mGroup = group;
		
		this.mBuddy = buddy;
		
		this.mHotelDetail = hotelDetail;
		
		this.mContext = context;
		
		mInflater = LayoutInflater.from(context);
		
		mNlwApplication = NlwApplication.getInstance();
		
		mProfilePreferences = mNlwApplication.getProfilePreferences();
	}
	
	/**
	 * Replaces the references only; the list redraws after notifyDataSetChanged.
	 */
	public void setData(List<HotelListDetailTypeModel> group,
			List<ArrayList<HotelListDetailTypeRoomItemsModel>> buddy,
			HotelListDetailModel hotelDetail) {
		
		this.mGroup = group;
		
		this.mBuddy = buddy;
		
		this.mHotelDetail = hotelDetail;
	}

	@Override
	public int getGroupCount() {
		
		return mGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return mBuddy.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return mGroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return mBuddy.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are the positions themselves.
	 */
	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		
		// convertView is ignored and a new group row is inflated on every call.
		convertView  = mInflater.inflate(R.layout.hotel_list_detail_activity_combo_list, null);
		
		TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
		
		TextView tvPrice = (TextView)convertView.findViewById(R.id.tvPrice);
		
		final ImageView Iv = (ImageView)convertView.findViewById(R.id.ivIcon);
		
		HotelListDetailTypeModel item = (HotelListDetailTypeModel)getGroup(groupPosition);
		
		tvName.setText(item.getName());
		
		tvPrice.setText(String.valueOf(item.getReferencePrice()));
		
		// Only the collapsed state sets an icon; an expanded group keeps the layout's own image.
		if (!isExpanded) {
			
			Iv.setImageResource(R.drawable.hotel_details_icon_down);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		// Each child row is inflated fresh, so the listeners below are attached to a new view
		// every time.
		convertView = mInflater.inflate(R.layout.hotel_list_detail_combo_item, null);
		
		mTvDescription = (TextView)convertView.findViewById(R.id.tvDescription);
		
		final TextView tvAvailable = (TextView)convertView.findViewById(R.id.tvAvailable);
		
		final TextView tvLocalShop  = (TextView)convertView.findViewById(R.id.tvLocalShop);
		
		TextView tvTheme = (TextView)convertView.findViewById(R.id.tvTheme);
		
		TextView tvRoomPrice = (TextView)convertView.findViewById(R.id.tvRoomPrice);
		
		TextView tvPro = (TextView)convertView.findViewById(R.id.tvPro);
		
		final  LinearLayout llPay =(LinearLayout)convertView.findViewById(R.id.llPay);
		
		final HotelListDetailTypeRoomItemsModel typeModel = (HotelListDetailTypeRoomItemsModel)getChild(groupPosition, childPosition);
		
		tvTheme.setText(typeModel.getName());
		
		tvPro.setText("哪里玩");
		
		final HotelListDetailTypeModel model = (HotelListDetailTypeModel)getGroup(groupPosition);
		
		HotelListDetailTypeRoomItemsPriceModel roomItemPrice = null;
		
		HotelListDetailroomTypeTrends roomTypeTrends = null;
		
		// The pay area starts disabled, and only the fully bookable case below enables it.
		llPay.setEnabled(false);
	
		llPay.setSelected(false);
		
		// Only the first price entry is used for display and booking.
		if (typeModel.getRoomItemPrices() != null && typeModel.getRoomItemPrices().size()>0) {
			
			roomItemPrice = typeModel.getRoomItemPrices().get(0);
			
			tvRoomPrice.setText("￥" + CommonUtil.getDecimalFormat(String.valueOf(roomItemPrice.getSellPrice()), "0.00"));
		}else {
			// With no price entries the row shows ￥0 and 订完, and the shared combo price is reset
			// to "0" at bind time.
			mComModel.setComboPrice("0");
			
			llPay.setEnabled(false);
			
			llPay.setSelected(false);
			
			tvAvailable.setText("订完");
			
			tvLocalShop.setText(typeModel.getClearingForm());
			
			tvRoomPrice.setText("￥0");
		}
		
		// Room counts come from the group's first trend entry.
		if(model.getRoomTypeTrends() != null && model.getRoomTypeTrends().size()>0){
			
			roomTypeTrends = model.getRoomTypeTrends().get(0);
		}
		
		// bookable only with rooms left, switched on and a positive price
		if(typeModel.getRoomItemPrices() != null && typeModel.getRoomItemPrices().size()>0 && roomTypeTrends != null){
			// Rooms left is available minus booked, e.g. 5 available and 5 booked leaves 0, which
			// shows 订完. When prices exist but there is no trend entry, none of these branches runs
			// and the pay area stays disabled with the layout's default label.
			if (roomTypeTrends.getAvailableNum() - roomTypeTrends.getBookedNum() <= 0) {
				tvAvailable.setText("订完");
				llPay.setEnabled(false);
				llPay.setSelected(false);
				tvLocalShop.setText(typeModel.getClearingForm());
			}else {
				// onOff is parsed as an integer, and 0 marks the item as switched off.
				if (Integer.valueOf(roomItemPrice.getOnOff()) == 0) {
					tvAvailable.setText("订完");
					llPay.setEnabled(false);
					llPay.setSelected(false);
					tvLocalShop.setText(typeModel.getClearingForm());
				}else {
					if (roomItemPrice.getSellPrice() <= 0) {
						tvAvailable.setText("订完");
						llPay.setEnabled(false);
						llPay.setSelected(false);
						tvLocalShop.setText(typeModel.getClearingForm());
					}else {
						tvAvailable.setText("预订");
						tvLocalShop.setText(typeModel.getClearingForm());
						llPay.setEnabled(true);
						llPay.setSelected(true);
					}
				}
			}
		}
		
		mTvDescription.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Disabling the description blocks a second popup until the popup's dismiss
				// listener re-enables it.
				v.setEnabled(false);

				mReserve = new HotelOrderReserve();
				
				if (typeModel.getRoomItemPrices() != null && typeModel.getRoomItemPrices().size()>0) {
					
					mComModel.setComboPrice(String.valueOf(typeModel.getRoomItemPrices().get(0).getSellPrice()));
				}else{
					
					mComModel.setComboPrice("0");
				}
				
				// The buy type copies the label text currently shown (订完 or 预订), so the popup
				// reflects the bookable state worked out at bind time.
				mComModel.setBuyType(tvAvailable.getText().toString());
				
				mComModel.setListRoomPic(model.getPictures());
				
				mComModel.setComboName(typeModel.getName());
				
				mComModel.setDescription(typeModel.getDescription());
				
				// A room item id is set only when a price entry exists; the hotel and room fields
				// below are set either way.
				if (typeModel.getRoomItemPrices() != null && typeModel.getRoomItemPrices().size()>0) {
					
					mReserve.setRoomItemId(typeModel.getRoomItemPrices().get(0).getRoomItemId()+"");
				}
				
				mReserve.setHotelId(mHotelDetail.getId());
				
				mReserve.setHotelName(mHotelDetail.getName());
				
				mReserve.setPhone(mHotelDetail.getPhone());
				
				mReserve.setRoomName(typeModel.getRoomName() + "-" + typeModel.getName());
				
				mReserve.setIdentify(model.getIdentify()+"");
				
				mReserve.setItemType(typeModel.getItemType());
				
				mReserve.setAddress(mHotelDetail.getAddress());
				
				mReserve.setComModel(mComModel);
				
				mReserve.setClearingForm(typeModel.getClearingForm());
				
				popupWindowRoomType(v,mComModel);
			}
		});
		
		llPay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Android delivers no clicks to a disabled view, so this runs only for rows
				// enabled by the bookable branch above.
				mReserve = new HotelOrderReserve();
				
				if (typeModel.getRoomItemPrices() != null && typeModel.getRoomItemPrices().size()>0) {
					
					mComModel.setComboPrice(String.valueOf(typeModel.getRoomItemPrices().get(0).getSellPrice()));
				}else{
					
					mComModel.setComboPrice("0");
				}
				
				mComModel.setBuyType(tvAvailable.getText().toString());
				
				mComModel.setListRoomPic(model.getPictures());
				
				mComModel.setComboName(typeModel.getName());
				
				mComModel.setDescription(typeModel.getDescription());
				
				// Unlike the description tap, every reserve field is set only when a price entry
				// exists; otherwise an empty reserve goes on.
				if (typeModel.getRoomItemPrices() != null && typeModel.getRoomItemPrices().size()>0) {
					
					mReserve.setRoomItemId(typeModel.getRoomItemPrices().get(0).getRoomItemId()+"");
					
					mReserve.setHotelId(mHotelDetail.getId());
					
					mReserve.setHotelName(mHotelDetail.getName());
					
					mReserve.setPhone(mHotelDetail.getPhone());
					
					mReserve.setRoomName(typeModel.getRoomName() + "-" + typeModel.getName());
					
					mReserve.setIdentify(model.getIdentify()+"");
					
					mReserve.setItemType(typeModel.getItemType());
					
					mReserve.setAddress(mHotelDetail.getAddress());
					
					mReserve.setComModel(mComModel);
					
					mReserve.setClearingForm(typeModel.getClearingForm());
				}
					
				// A logged-out user gets the reserve broadcast under "hotelToOrder" before
				// LoginActivity starts, so whatever receives the broadcast holds it through login.
				if (!mProfilePreferences.isLogined()) {
					
					Intent intent = new Intent();
					intent.setAction("hotelToOrder");
					intent.putExtra("reserve", mReserve);
					mContext.sendBroadcast(intent);
					
					Intent intent2 = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent2);
				}else{
					
					Intent intent = new Intent(mContext, HotelOrderActivity.class);
					intent.putExtra("reserve", mReserve);
					mContext.startActivity(intent);
				}
				
				
			}
		});

		return convertView;
	}

	/**
	 * Rows themselves are not selectable; taps are handled by the description and pay listeners
	 * set in getChildView.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return false;
	}
	
	/**
	 * Shows the room-type popup centred over the tapped view and routes its reservation button
	 * through mReserve.
	 */
	private void popupWindowRoomType(final View parent,ComboModel model){
		
		HotelRoomTypePopupWindow popWin = new HotelRoomTypePopupWindow(mContext, model);
		
		popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Re-enables the description disabled when it was tapped, so it can open the popup
				// again.
				parent.setEnabled(true);
			}
		});
		
		popWin.setFocusable(true);
		
		popWin.setOutsideTouchable(true);
		
		popWin.showAtLocation(parent, Gravity.CENTER, 0, 0);
		
		popWin.setOnClickReservationListener(new OnClickReservationListener() {
			
			@Override
			public void onClick() {
				
				// mReserve is null only before any tap has built one; after that it is the reserve
				// from the latest tap on any row.
				if (mReserve != null) {
					if (!mProfilePreferences.isLogined()) {
						
						Intent intent = new Intent();
						intent.setAction("hotelToOrder");
						intent.putExtra("reserve", mReserve);
						mContext.sendBroadcast(intent);
						
						Intent intent2 = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent2);
					}else{
						Intent intent = new Intent(mContext, HotelOrderActivity.class);
						intent.putExtra("reserve", mReserve);
						mContext.startActivity(intent);	
					}
				}
			}
		});
	}
}
