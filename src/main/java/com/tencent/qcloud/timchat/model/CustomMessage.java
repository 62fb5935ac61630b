/*
 * Renders custom IM messages, treating one as a trip message when its description is
 * "travelMessage" and its data decodes as UTF-8 JSON. The parsed JSON decides both the type and
 * what is shown: trip messages show name, dates, head count and price and open the trip detail
 * screen on tap, while any other custom message shows a generic label. Recalled messages show only
 * the recall notice, through the Message base class.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.galnevel.naliwan.activity.TravelDetailActivity;
import com.galnevel.naliwan.utils.TimeUtils;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

import org.json.JSONObject;

/**
 * 自定义消息；描述为"travelMessage"的是行程消息，内容为行程（TravelChatBean）的JSON
 */
public class CustomMessage extends Message {

    public enum Type {
        /** 行程 */
        EIMAMSG_Schdule,
        /** 不认识的自定义消息 */
        INVALID
    }

    /**
     * Stays INVALID unless the trip data parses.
     */
    private Type type = Type.INVALID;
    /** 行程内容，非行程消息为null */
    private JSONObject travel;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        // Only the first element is read; the factory creates this class only when that element is
        // a custom one.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        if ("travelMessage".equals(elem.getDesc())) {
            try {
                // Any failure in decoding or parsing leaves travel null, so the message stays
                // INVALID.
                travel = new JSONObject(new String(elem.getData(), "UTF-8"));
            } catch (Exception e) {
                travel = null;
            }
            if (travel != null) type = Type.EIMAMSG_Schdule;
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        // The bubble is cleared before the recall check, so a recalled message keeps no content
        // from the row's earlier use.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(isSelf() ? Color.WHITE : Color.BLACK);
        if (travel != null) {
            // optString gives an empty string for missing keys, so absent fields show as blank
            // rather than failing.
            tv.setText(getSummary() + "\n日期：" + TimeUtils.getStrDates(travel.optString("validBegDate")) + " 至 " + TimeUtils.getStrDates(travel.optString("validEndDate"))
                    + "\n人数：" + travel.optString("num") + "\n价格：￥" + travel.optString("price"));
            // 点击行程打开行程详情（行程单号）
            tv.setOnClickListener(v -> context.startActivity(new Intent(context, TravelDetailActivity.class)
                    .putExtra("bundle_order_no", travel.optString("id"))));
        } else {
            tv.setText(getSummary());
        }
        // The text goes into the bubble on this message's side.
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        // A trip shows its name after the label; anything else gets the generic custom-message
        // label.
        return travel != null ? "[行程]" + travel.optString("name") : "[自定义消息]";
    }

    /**
     * Nothing is stored locally for custom messages.
     */
    @Override
    public void save() {
    }
}
