/*
 * Binds travel orders into reusable list rows and wires three row actions. Each row shows the
 * order's name, travel dates and day count, traveller count and price formatted to two decimals.
 * The status code chooses the status label and which action buttons show. "View order" opens the
 * order detail screen with the itinerary number, and "modify" opens the edit screen with the
 * customized id. "Send" packs the order as JSON into a custom IM message, then either sends it
 * directly to a stored contact or hands it to a chat screen through a sticky EventBus event.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.eventbus.ChatMessageEvent;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.TravelEditActivity;
import com.galnevel.naliwan.activity.TravelOrderDetailActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.TravelChatBean;
import com.galnevel.naliwan.data.been.response.OrderListResponse;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.GsonUtils;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TravelManageListAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderListResponse.OrderDetail> mList;

	public TravelManageListAdapter(Context context, List<OrderListResponse.OrderDetail> list) {
		mContext = context;
		mList = list;
	}

	/**
	 * Only swaps the list reference; nothing here notifies the view, so the caller has to trigger
	 * a refresh after calling this.
	 */
	public void setListData(List<OrderListResponse.OrderDetail> list) {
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
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		// A fresh row is inflated and its child views cached in a ViewHolder on the tag, so a
		// recycled row skips the findViewById lookups.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.travel_manage_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvOrderState = view.findViewById(R.id.tv_status);
			viewHolder.mTvRouteDate = view.findViewById(R.id.tv_route_date);
			viewHolder.mTvRouteNum = view.findViewById(R.id.tv_route_num);
			viewHolder.mTvMon = view.findViewById(R.id.tv_money);
			viewHolder.tvTypeName = view.findViewById(R.id.tvTypeName);
			viewHolder.tvModify = view.findViewById(R.id.tv_modify);
			viewHolder.tvRoute = view.findViewById(R.id.tv_route);
			viewHolder.tvSendRoute = view.findViewById(R.id.tvSendRoute);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// Declared final so the click listeners below capture this row's order.
		final OrderListResponse.OrderDetail detail = mList.get(position);
		viewHolder.tvTypeName.setText(detail.getCustomizedName());
		// The start and end dates go through two different TimeUtils methods, followed by the day
		// count, e.g. "<begin>-<end> 3天".
		viewHolder.mTvRouteDate.setText("出行日期：" + TimeUtils.getStrDates(detail.getValidBegDate()) + "-"
				+ TimeUtils.getStrDate(detail.getValidEndDate()) + " " + detail.getDays() + "天");
		viewHolder.mTvMon.setText(CommonUtil.getDecimalFormat(detail.getCustomizedPrice(), "0.00"));
		viewHolder.mTvRouteNum.setText("出行人数：" + detail.getCustomizedNum() + "人 ");

		// The button texts and visibilities are reset on every bind, because a recycled row keeps
		// what its previous order set; the status branches below then override these defaults.
		viewHolder.tvRoute.setText("查看订单");
		viewHolder.tvModify.setText("修改");
		viewHolder.tvModify.setVisibility(View.GONE);
		viewHolder.tvSendRoute.setVisibility(View.GONE);
		viewHolder.tvRoute.setVisibility(View.VISIBLE);

		// Statuses are compared as strings from "0" to "13". Only "12" hides "view order" and
		// shows both "send" and "modify". Any code outside that range gets the fallback label.
		if (detail.getStatus().equals("0")) {
			viewHolder.tvOrderState.setText("到店付");
		} else if (detail.getStatus().equals("1")) {
			viewHolder.tvOrderState.setText("待支付");
			viewHolder.tvModify.setVisibility(View.GONE);
		} else if (detail.getStatus().equals("2")) {
			viewHolder.tvOrderState.setText("已取消");
			viewHolder.tvModify.setVisibility(View.GONE);
		} else if (detail.getStatus().equals("3")) {
			viewHolder.tvOrderState.setText("已支付");
			viewHolder.tvModify.setVisibility(View.GONE);
		} else if (detail.getStatus().equals("4")) {
			viewHolder.tvOrderState.setText("申请退款");
			viewHolder.tvModify.setVisibility(View.GONE);
		} else if (detail.getStatus().equals("5")) {
			viewHolder.tvOrderState.setText("拒绝退款");
			viewHolder.tvModify.setVisibility(View.GONE);
		} else if (detail.getStatus().equals("6")) {
			viewHolder.tvOrderState.setText("已退款");
			viewHolder.tvModify.setVisibility(View.GONE);
		} else if (detail.getStatus().equals("7")) {
			viewHolder.tvOrderState.setText("已完成");
			viewHolder.tvModify.setVisibility(View.GONE);
		} else if (detail.getStatus().equals("8")) {
			viewHolder.tvOrderState.setText("已删除");
		} else if (detail.getStatus().equals("9")) {
			viewHolder.tvOrderState.setText("待确认");
		} else if (detail.getStatus().equals("10")) {
			viewHolder.tvOrderState.setText("已兑换");
		} else if (detail.getStatus().equals("11")) {
			viewHolder.tvOrderState.setText("支付异常");
		} else if (detail.getStatus().equals("12")) {
			viewHolder.tvOrderState.setText("待下单");
			viewHolder.tvRoute.setVisibility(View.GONE);
			viewHolder.tvSendRoute.setVisibility(View.VISIBLE);
			viewHolder.tvModify.setVisibility(View.VISIBLE);
		} else if (detail.getStatus().equals("13")) {
			viewHolder.tvOrderState.setText("已过期");
		} else {
			viewHolder.tvOrderState.setText("订单异常");
		}

		// Listeners are reassigned on every bind, so a recycled row acts on its current order
		// rather than the one it showed before.
		viewHolder.tvRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, TravelOrderDetailActivity.class);
				intent.putExtra("activityFrom", "0");
				intent.putExtra("bundle_order_no", detail.getItinNo());
				mContext.startActivity(intent);
			}
		});

		viewHolder.tvModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, TravelEditActivity.class);
				// The same extra key used for the itinerary number on the detail screen carries
				// the customized id here.
				intent.putExtra("bundle_order_no", detail.getCustomizedId());
				mContext.startActivity(intent);
			}
		});

		viewHolder.tvSendRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The message carries one custom element holding the TravelChatBean as JSON bytes,
				// tagged with the description "travelMessage".
				TIMMessage msg = new TIMMessage();
				TIMCustomElem elem = new TIMCustomElem();
				TravelChatBean travelChatBean = new TravelChatBean();
				travelChatBean.setId(detail.getItinNo());
				travelChatBean.setCustomizedId(detail.getCustomizedId());
				travelChatBean.setValidBegDate(detail.getValidBegDate());
				travelChatBean.setValidEndDate(detail.getValidEndDate());
				travelChatBean.setName(detail.getCustomizedName());
				travelChatBean.setAbilityType("10001");
				travelChatBean.setNum(detail.getCustomizedNum());
				travelChatBean.setPrice(CommonUtil.getDecimalFormat(detail.getCustomizedPrice(), "0.00"));
				elem.setData(GsonUtils.objectToJson(travelChatBean).getBytes());
				elem.setDesc("travelMessage");
				// A non-zero result from addElement means the element was not added, so nothing is
				// sent.
				if (msg.addElement(elem) != 0) {
					LogUtil.d("TAG", "addElement failed");
					return;
				}
				NlwApplication.ProfilePreferences profile = NlwApplication.getInstance().getProfilePreferences();
				// When the stored travel contact identifier passes CommonUtil.isNull, the message
				// goes straight to that C2C conversation. Otherwise it is routed through the chat
				// screen.
				if (!CommonUtil.isNull(profile.getTravelSendIdentify())) {
					TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
							profile.getTravelSendIdentify());
					//发送消息
					conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
						@Override
						public void onError(int i, String s) {
							ToastUtil.showToastCenter(mContext, "网络错误", Toast.LENGTH_SHORT);
						}

						@Override
						public void onSuccess(TIMMessage timMessage) {
							// On success this refreshes MessageEvent listeners, broadcasts
							// BROADCAST_TRAVEL_SEND_SUCCESS and shows a custom toast layout; on
							// error it only shows a network-error toast.
							MessageEvent.getInstance().onNewMessage(null);
							mContext.sendBroadcast(new Intent("BROADCAST_TRAVEL_SEND_SUCCESS"));
							ToastUtil.showNewView(mContext,R.layout.layout_toast_view);
						}
					});
					// Runs right after sendMessage returns, before either callback fires, so
					// listeners see the outgoing message immediately.
					MessageEvent.getInstance().onNewMessage(msg);
				} else {
					// Starts the activity matched by the "chatTransform" action and posts the
					// message as a sticky event, so a subscriber that registers after the post
					// still receives it.
					Intent intent = new Intent();
					intent.setAction("chatTransform");
					mContext.startActivity(intent);
					EventBus.getDefault().postSticky(new ChatMessageEvent(msg));
				}
			}
		});

		return view;
	}

	/**
	 * Holds one row's child views; it is created only for newly inflated rows and read back from
	 * the tag on reuse.
	 */
	private class ViewHolder {
		TextView mTvRouteDate;
		TextView mTvRouteNum;
		TextView mTvMon;
		TextView tvTypeName;
		TextView tvOrderState;
		TextView tvModify;
		TextView tvRoute;
		TextView tvSendRoute;
	}
}
