package com.galnevel.naliwan.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * @attribute PrivacyPopupWindow(用户须知/隐私政策弹框)
 * type 1 为用户须知, 2 为隐私政策; "我知道了"关闭弹框
 */
public class PrivacyPopupWindow extends PopupWindow {

	public PrivacyPopupWindow(Context context, int type) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		PopupViews.text(panel, type == 1 ? "用户须知" : "隐私政策", 18, true);
		PopupViews.text(PopupViews.scroll(panel, 300), type == 1
				? "欢迎使用哪里玩。使用本应用的预订、支付、聊天等服务前，请阅读并遵守平台的服务规则，如实填写出行人信息，妥善保管账号与密码。"
				: "我们重视您的个人信息保护。为提供定位推荐、订单、聊天与推送服务，应用会在您同意后收集位置、设备与账号信息，仅用于提供服务，不会向第三方出售。您可在设置中管理权限。",
				14, false);
		PopupViews.button(panel, "我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		PopupViews.setup(this, panel, true);
		setFocusable(true);
	}
}
