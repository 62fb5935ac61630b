/*
 * Adds no behaviour of its own; the context and option list go straight to
 * RankRecommendPopupWindow.
 */
package com.galnevel.naliwan.view;

import android.content.Context;

import java.util.List;

/**
 * @attribute AddContactPopupWindow(添加联系人弹框: 证件类型或性别单选, 点击一项回报其下标并关闭)
 */
public class AddContactPopupWindow extends RankRecommendPopupWindow {

    public AddContactPopupWindow(Context context, List<String> list) {
        super(context, list);
    }
}
