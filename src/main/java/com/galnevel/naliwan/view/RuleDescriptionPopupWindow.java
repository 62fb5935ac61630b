/*
 * Shows a rule description text with a close button in a full-width popup. Building the layout
 * dims the host Activity window to alpha 0.5 immediately, at construction rather than on show, and
 * dismiss restores alpha to 1, so the Context must be an Activity. The popup closes through the
 * close button, a tap outside the window, or an ACTION_UP above or below the content view.
 */
package com.galnevel.naliwan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.naliwan.R;

/**
 * PopupWindow弹出层
 */

public class RuleDescriptionPopupWindow extends PopupWindow {
    private Context mContext;
    private ImageButton mBtnClose;
    private String description;

    public RuleDescriptionPopupWindow(Context mContext, String description) {
        this.mContext = mContext;
        this.description = description;
        initLayout();
    }

    private void initLayout() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.rule_description_popupwindow, null);
        setContent(view);

        // 监听菜单的触摸事件，不能仅仅监听菜单的按键事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP outside the view's vertical bounds the popup closes; returning true
                // consumes every touch that reaches the view.
                int top = view.getTop();
                int bottom = view.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // The dimming happens here, so a popup that is created but never shown still leaves the
        // window at half opacity until dismiss is called.
        WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
        attributes.alpha = 0.5f; //透明度
        ((Activity) mContext).getWindow().setAttributes(attributes);

        setContentView(view);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置高度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置点击半透明区域可以消失
        setFocusable(true);
        // 设置点击窗体外部区域可消失
        setOutsideTouchable(true);
        // 设置背景颜色为半透明
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.naliwan_toumin_color)));
    }

    private void setContent(View view) {
        ((TextView) view.findViewById(R.id.tvRule)).setText(description);
        mBtnClose = (ImageButton) view.findViewById(R.id.btnClose);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    private OnClickReservationListener mOnClickListener;

    public void setOnClickReservationListener(OnClickReservationListener listener) {
        mOnClickListener = listener;
    }


    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
        attributes.alpha = 1f; //透明度
        ((Activity) mContext).getWindow().setAttributes(attributes);

    }

    // 回调接口
    public interface OnClickReservationListener {
        void onClick();
    }

}
