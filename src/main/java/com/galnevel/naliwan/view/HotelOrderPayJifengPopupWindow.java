/*
 * A popup that takes the number of 玩币 to apply to a hotel order and passes it to a listener when
 * the user submits. The entry is capped by the available balance and by the payable price. The
 * constructor stores the balance, the price formatted to two decimals and any earlier entry, and
 * initLayout then binds the views through setContent before configuring the window. The host
 * activity is dimmed to half alpha while the popup is open. Every close path goes through the
 * overridden dismiss, which restores full alpha.
 */
package com.galnevel.naliwan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.utils.CommonUtil;

/**
 * 酒店提交订单支付时输入玩币的弹出框
 */
public class HotelOrderPayJifengPopupWindow extends PopupWindow {

    /**
     * Must be an Activity, because initLayout and dismiss cast it to change the window alpha.
     */
    private Context mContext;

    private ImageButton mBtnClose;

    private TextView mTvJifeng;
    private TextView mTvSumbit;
    private TextView mTvPrice;

    private EditText mEtJifeng;

    /**
     * Available balance as a string; the text watcher parses it with Integer.parseInt and the
     * submit check with Float.parseFloat.
     */
    private String mJifeng;
    /**
     * Payable price formatted with pattern "0.00", so 128.5f becomes "128.50"; it is compared as a
     * float against the typed amount.
     */
    private String mPrice;
    /**
     * Amount to pre-fill in the input; the empty string means none. It must not be null, because
     * setContent calls equals on it.
     */
    private String mTempjifeng;

    /**
     * Called on submit without a null check, so it must be registered before the submit button can
     * be tapped.
     */
    private OnClickCallBackListener mOnClickListener;

    public interface OnClickCallBackListener {
        void onClick(String jifeng);
    }

    public HotelOrderPayJifengPopupWindow(Context context, String jifeng, float price, String tempjifeng) {
        mContext = context;
        mJifeng = jifeng;
        mPrice = CommonUtil.getDecimalFormat(price + "", "0.00");
        mTempjifeng = tempjifeng;
        initLayout();
    }

    private void initLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hotel_order_pay_jifeng_popupwindow, null);
        setContent(view);
        // On ACTION_UP, a touch whose y lies outside the view's top-to-bottom range closes the
        // popup; every touch is consumed by returning true.
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = view.getTop();
                int y = (int) event.getY();
                int bottom = view.getBottom();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        HotelOrderPayJifengPopupWindow.this.dismiss();
                    }
                }
                return true;
            }
        });
        // Dims the activity behind the popup; dismiss sets alpha back to 1.0.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 0.5f;
        ((Activity) mContext).getWindow().setAttributes(lp);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take the keyboard, and the background drawable together with
        // outside-touchable lets taps outside close the window.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.naliwan_toumin_color)));
    }

    public void setOnClickCallBackListener(OnClickCallBackListener onclickListener) {
        mOnClickListener = onclickListener;
    }

    private void setContent(View view) {

        mBtnClose = (ImageButton) view.findViewById(R.id.btnClose);
        mBtnClose =  (ImageButton) view.findViewById(R.id.btnClose);
        mBtnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HotelOrderPayJifengPopupWindow.this.dismiss();
            }
        });
        mTvJifeng = (TextView) view.findViewById(R.id.tvJifeng);
        mEtJifeng = (EditText) view.findViewById(R.id.etJifeng);
        final ImageView ivClear = (ImageView) view.findViewById(R.id.ivClear);
        mTvJifeng.setText(mJifeng);
        mEtJifeng.setText("");
        mTvSumbit = (TextView) view.findViewById(R.id.tvSumbit);
        mTvSumbit.setSelected(true);
        mTvSumbit.setEnabled(true);
        mTvSumbit.setTextColor(Color.WHITE);
        mTvPrice = (TextView) view.findViewById(R.id.tvPrice);
        mTvPrice.setText(mPrice);

        // Restores an earlier entry and puts the cursor at its end.
        if (!mTempjifeng.equals("")) {
            mEtJifeng.setText(mTempjifeng);
            mEtJifeng.setSelection(mEtJifeng.getText().toString().trim().length());
        }

        mEtJifeng.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strCheck = s.toString();
                int length = s.toString().length();
                if (!strCheck.equals("")) {
                    mEtJifeng.setCompoundDrawables(null, null, null, null);

                    // Balance "50", price "30.00": typing "56" exceeds the balance and is cut back
                    // to "5" with a toast. Typing "35" passes the balance but exceeds 30.00 and is
                    // cut to "3". The setText call re-enters this watcher with the shorter text.
                    // The balance check runs first, so its message wins when both caps are
                    // exceeded.
                    if (Integer.parseInt(strCheck) > Integer.parseInt(mJifeng)) {
                        mEtJifeng.setText(strCheck.substring(0, length - 1));
                        mEtJifeng.setSelection(mEtJifeng.getText().length());
                        Toast.makeText(mContext, "亲，输入的玩币超过可用玩币", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(strCheck) > Float.parseFloat(mPrice)) {
                        mEtJifeng.setText(strCheck.substring(0, length - 1));
                        mEtJifeng.setSelection(mEtJifeng.getText().length());
                        Toast.makeText(mContext, "亲，输入的优惠抵扣已超过应付金额", Toast.LENGTH_SHORT).show();
                    }
                    // The clear icon shows whenever the text is non-empty, including after a trim.
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strCheck = s.toString();
                // Drops one leading zero when the text is longer than one character. Each replace
                // re-enters the watcher, so "005" becomes "05" and then "5".
                if (s.toString().length() > 1) {
                    if (strCheck.startsWith("0")) {
                        s.replace(0, 1, "");
                    }
                }
            }
        });

        mTvSumbit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty entry reports "0" and closes. Otherwise the entry is checked again
                // against the balance as floats; if it is over, a toast shows and the popup stays
                // open, and if not, the popup closes and then the trimmed text is reported.
                if (mEtJifeng.getText().toString().trim().equals("")) {
                    mOnClickListener.onClick("0");
                    HotelOrderPayJifengPopupWindow.this.dismiss();

                } else {
                    if (Float.parseFloat(mEtJifeng.getText().toString().trim()) > Float.parseFloat(mJifeng)) {
                        Toast.makeText(mContext, "亲，输入的玩币超过可用玩币", Toast.LENGTH_SHORT).show();
                    } else {
                        HotelOrderPayJifengPopupWindow.this.dismiss();
                        mOnClickListener.onClick(mEtJifeng.getText().toString().trim());
                    }
                }

            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text runs the watcher with an empty string, which hides this icon.
                mEtJifeng.setText("");
            }
        });
    }

    @Override
    public void showAsDropDown(View v) {
        super.showAsDropDown(v);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, so the activity returns to full alpha on every close path.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 1.0f;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
