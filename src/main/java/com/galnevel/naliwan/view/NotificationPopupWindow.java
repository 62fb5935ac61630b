/*
 * Shows a full-width notification for one order, identified by initNo, with reject and accept
 * buttons and a 15-second countdown drawn on the accept button. Accepting posts the order number
 * and user id, stores the other party's id from the reply in mTlsUser, fetches that user's follow
 * state and opens a one-to-one chat. It passes this window to the chat as its
 * PersonalInfoListener, whose callbacks open feedback or profile screens and toggle following.
 * Rejecting sends the same kind of request to another endpoint. Dragging the window sideways moves
 * it, and lifting the finger slides it off-screen before it closes.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.timchat.inter.PersonalInfoListener;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.MyFeedBackActivity;
import com.galnevel.naliwan.activity.UserDetailActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetUserConcernRequest;
import com.galnevel.naliwan.data.been.request.GetUserInfoByIdRequest;
import com.galnevel.naliwan.data.been.request.OrderAcceptRequest;
import com.galnevel.naliwan.data.been.response.GetConernUserInfoResponse;
import com.galnevel.naliwan.data.been.response.GetUserInfoResponse;
import com.galnevel.naliwan.data.been.response.OrderAcceptResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.view.nineoldandroids.animation.ObjectAnimator;
import com.galnevel.takeCar.utils.NetworkCheckUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;

public class NotificationPopupWindow extends PopupWindow implements View.OnClickListener,PersonalInfoListener, View.OnTouchListener {
    private Context mContext;
    private Button mBtReject;
    private Button mBtAccept;
    private CountTimer countTimerView;
    private String mMsg;
    private String mTitle;
    private String mInitNo;

    /**
     * Horizontal change from the latest ACTION_MOVE. It keeps its value between gestures and
     * decides the slide direction on release.
     */
    int offsetX = 0;
    int offsetY = 0;
    int i = 0;
    /**
     * Id of the other party in the order. It is null until an accept request succeeds, and the
     * chat and every listener callback use it.
     */
    private String mTlsUser;

    private int x1 = 0;
    private float x2 = 0;
    private int y1 = 0;
    private float y2 = 0;
    private GestureDetector mGestureDetector;
    private String isConcern;

    protected NlwApplication mNlwApplication;
    protected NlwApplication.ProfilePreferences mProfilePreferences;

    public NotificationPopupWindow(Context context, String initNo){
        super(context);
        this.mContext = context;
        mInitNo = initNo;
        mNlwApplication = NlwApplication.getInstance();
        mProfilePreferences = mNlwApplication.getProfilePreferences();
        // The countdown starts here, during construction, not when the popup is shown.
        initLayout();
    }

    private void initLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_notification_popup_window, null);
        // Touches on the empty parts of the content go to onTouch for the drag-and-slide handling.
        // The buttons keep their own clicks.
        view.setOnTouchListener(this);
        setupLayout(view);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);

        // Fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void setupLayout(View view) {
        mBtReject = (Button) view.findViewById(R.id.bt_reject);
        mBtAccept  = (Button) view.findViewById(R.id.bt_accept);

        mBtReject.setOnClickListener(this);
        mBtAccept.setOnClickListener(this);

        if(countTimerView != null){
            countTimerView.cancel();
        }
        timeStart();
    }

    private void timeStart() {
        // 15000 ms in total, ticking every 1000 ms. Each tick writes the remaining whole seconds
        // onto the accept button.
        countTimerView = new CountTimer(15000, 1000, mBtAccept);
        // The start is posted to the main looper, so it runs on the UI thread after the current
        // message finishes.
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                countTimerView.start();
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancelling the timer here stops further ticks from writing to the button once the window
        // has closed.
        super.dismiss();
        if(countTimerView != null){
            countTimerView.cancel();
        }
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.bt_accept){
            acceptOrder(mInitNo);
        }else if(view.getId() == R.id.bt_reject){
            unAcceptOrder(mInitNo);
        }
    }

    private void unAcceptOrder(String initNo) {
        // With no network the method returns silently, and the popup stays open with its countdown
        // running.
        if (!NetworkCheckUtil.isNetworkConnected(mContext)) {
            return;
        }
        OrderAcceptRequest orderRequest = new OrderAcceptRequest();
        orderRequest.setItinNo(initNo);
        orderRequest.setUserId(mProfilePreferences.getUserId());
        NlwRequest unAcepstRequest = new NlwRequest(true, mContext, orderRequest, new OrderAcceptResponse());
        unAcepstRequest.setUrl("https://api.example/region/RejectOrder");
        unAcepstRequest.execute();
        unAcepstRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                // The popup closes only on success. On error the toast appears and the buttons
                // stay usable for another try.
                ToastUtil.showToast(mContext, "拒单成功", 1);
                dismiss();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastUtil.showToast(mContext, error.getErrorMsg(), 1);
            }
        });
    }

    private void acceptOrder(String initNo) {
        if (!NetworkCheckUtil.isNetworkConnected(mContext)) {
            return;
        }
        OrderAcceptRequest orderRequest = new OrderAcceptRequest();
        orderRequest.setItinNo(initNo);
        orderRequest.setUserId(mProfilePreferences.getUserId());
        NlwRequest acceptRequest = new NlwRequest(true, mContext, orderRequest, new OrderAcceptResponse());
        acceptRequest.setUrl("https://api.example/region/acceptOrder");
        acceptRequest.execute();
        acceptRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                OrderAcceptResponse orderAcceptResponse = (OrderAcceptResponse) object;
                OrderAcceptResponse.Info info = orderAcceptResponse.getInfo();
                // Stored before getUserInfo, because goToChatRoom and the listener callbacks all
                // read mTlsUser.
                mTlsUser = info.getTlsUser();
                getUserInfo(mTlsUser);
                ToastUtil.showToast(mContext, "接单成功", 1);
                // The popup closes at once while the user-info request is still running. The chat
                // opens later from that request's callback, using mContext.
                dismiss();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastUtil.showToast(mContext, error.getErrorMsg(), 1);
            }
        });
    }

    private void getUserInfo(String tlsUser) {
        GetUserInfoByIdRequest getUserInfoById = new GetUserInfoByIdRequest();
        getUserInfoById.setUserId(tlsUser);
        // userId is the other party and friendId is the current user. The follow requests below
        // use the same order.
        getUserInfoById.setFriendId(mProfilePreferences.getUserId());
        NlwRequest getUserInfoRequest = new NlwRequest(true, mContext, getUserInfoById, new GetUserInfoResponse());
        getUserInfoRequest.setUrl("https://api.example/user/findUserData");
        getUserInfoRequest.execute();
        getUserInfoRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                GetUserInfoResponse getUserInfoResponse = (GetUserInfoResponse) object;

                isConcern = getUserInfoResponse.getIsConcern();
                goToChatRoom(isConcern);
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                // When the lookup fails, the chat still opens, with "0" passed as the follow
                // state.
                goToChatRoom("0");
            }
        });

    }

    private void goToChatRoom(String isConcernCurrent) {
        // Passing this makes the chat call back into onClikedSelectItemListener,
        // onClikedHeadItemListener and onClikedConernItemListener.
        ChatActivity.navToChat(mContext, mTlsUser, TIMConversationType.C2C, 0, isConcernCurrent,this);
    }

    @Override
    public void onClikedSelectItemListener(int code) {
        if(code == 1){
            Intent feedbackIntent = new Intent(mContext, MyFeedBackActivity.class);
            feedbackIntent.putExtra("feedback_quest_type_1",3);
            feedbackIntent.putExtra("feedback_quest_type_2",mTlsUser);
            mContext.startActivity(feedbackIntent);
        }else if(code == 2){
            Intent goUserDetailActivityIntent = new Intent(mContext, UserDetailActivity.class);
            goUserDetailActivityIntent.putExtra("bundle_user_id", mTlsUser);
            mContext.startActivity(goUserDetailActivityIntent);
        }else if(code == 3){
            Intent goUserDetailActivityIntent = new Intent(mContext, UserDetailActivity.class);
            goUserDetailActivityIntent.putExtra("bundle_user_id", mTlsUser);
            mContext.startActivity(goUserDetailActivityIntent);
        }
    }

    @Override
    public void onClikedHeadItemListener(int code) {
        if(code == 2){
            Intent goUserDetailActivityIntent = new Intent(mContext, UserDetailActivity.class);
            goUserDetailActivityIntent.putExtra("bundle_user_id", mTlsUser);
            mContext.startActivity(goUserDetailActivityIntent);
        }else if(code == 1){
            Intent goUserDetailActivityIntent = new Intent(mContext, UserDetailActivity.class);
            goUserDetailActivityIntent.putExtra("bundle_user_id", mProfilePreferences.getIdentifier());
            mContext.startActivity(goUserDetailActivityIntent);
        }
    }

    @Override
    public void onClikedConernItemListener(final TextView tvConcern) {
        // Disabled first so repeated taps don't send duplicate requests. The current label decides
        // between follow and unfollow. The button is enabled again when the request completes.
        tvConcern.setEnabled(false);
        if(tvConcern.getText().equals("关注TA")){
            getConcern(mTlsUser, tvConcern);
        }else{
            getCancelConern(mTlsUser, tvConcern);
        }
    }

    /**
     * 加关注好友
     */
    private void getConcern(String tlsUser, final TextView tvConcern) {
        GetUserConcernRequest getUserConcern = new GetUserConcernRequest();
        getUserConcern.setUserId(tlsUser);
        getUserConcern.setFriendId(mProfilePreferences.getUserId());
        NlwRequest concernRequest = new NlwRequest(true, mContext, getUserConcern, new GetConernUserInfoResponse());
        concernRequest.setUrl("https://api.example/userfriendship/concernFriendship");
        concernRequest.execute();
        concernRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                GetConernUserInfoResponse getConernUserInfoResponse = (GetConernUserInfoResponse) object;
                // The label comes from the isConcern value in the reply, not from the action sent.
                // "0" shows the unfollowed style, and any other value shows the followed style.
                // Both branches enable the button again.
                if(getConernUserInfoResponse.getIsConcern().equals("0")){
                    tvConcern.setText("关注TA");
                    tvConcern.setBackgroundResource(R.mipmap.btn_cancel_follow_icon);
                    tvConcern.setTextColor(Color.parseColor("#333333"));
                    tvConcern.setEnabled(true);

                }else{
                    tvConcern.setText("已关注");
                    tvConcern.setTextColor(Color.parseColor("#ffffff"));
                    tvConcern.setBackgroundResource(R.mipmap.btn_follow_icon);
                    tvConcern.setEnabled(true);
                }
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastUtil.showToast(mContext,error.getErrorMsg(), 0);
                tvConcern.setEnabled(true);
            }
        });
    }

    /**
     * 取消关注好友
     */
    private void getCancelConern(String tlsUser, final TextView tvConcern) {
        GetUserConcernRequest getUserConcern = new GetUserConcernRequest();
        getUserConcern.setUserId(tlsUser);
        getUserConcern.setFriendId(mProfilePreferences.getUserId());
        NlwRequest concernRequest = new NlwRequest(true, mContext, getUserConcern, new GetConernUserInfoResponse());
        concernRequest.setUrl("https://api.example/userfriendship/cancelFriendship");
        concernRequest.execute();
        concernRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                GetConernUserInfoResponse getConernUserInfoResponse = (GetConernUserInfoResponse) object;
                // Same handling as getConcern, so the button shows whatever follow state the reply
                // reports for either action.
                if(getConernUserInfoResponse.getIsConcern().equals("0")){
                    tvConcern.setText("关注TA");
                    tvConcern.setBackgroundResource(R.mipmap.btn_cancel_follow_icon);
                    tvConcern.setTextColor(Color.parseColor("#333333"));
                    tvConcern.setEnabled(true);

                }else{
                    tvConcern.setText("已关注");
                    tvConcern.setTextColor(Color.parseColor("#ffffff"));
                    tvConcern.setBackgroundResource(R.mipmap.btn_follow_icon);
                    tvConcern.setEnabled(true);
                }
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastUtil.showToast(mContext,error.getErrorMsg(), 0);
                tvConcern.setEnabled(true);
            }
        });
    }

    /**
     * Holds the accept button so that each tick can rewrite its text.
     */
    public class CountTimer extends CountDownTimer {
        private Button mTvTimeNumber;

        public CountTimer(long millisInFuture, long countDownInterval, Button tvTimeNumber) {
            super(millisInFuture, countDownInterval);
            this.mTvTimeNumber = tvTimeNumber;
        }

        @Override
        public void onFinish() {
            // Only cancels the countdown. The popup stays open and the button keeps its last
            // tick's text.
            if(countTimerView != null){
                countTimerView.cancel();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 14600 ms left gives 14600 / 1000 = 14, truncated, so the button reads
            // 接单(14s).
            mTvTimeNumber.setText("接单" + "(" + String.format("%d", millisUntilFinished / 1000) + "s)");
        }
    }

    /**
     * Touch position at ACTION_DOWN in the view's own coordinates. It is not updated during the
     * drag.
     */
    private int lastX, lastY;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int ea = event.getAction();
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        switch (ea) {
            case MotionEvent.ACTION_DOWN:
                lastX = eventX;
                lastY = eventY;
                break;
            case MotionEvent.ACTION_MOVE:
                // getX is relative to the view, and the view moves with each drag, so this works
                // out as the change since the previous move. Example: down at x 100, then a finger
                // move of 30 px gives local x 130 and a shift of 30. A further 10 px gives local x
                // 110 and a shift of 10.
                offsetX = eventX - lastX;
                // layout()方法里面传左，上，右，下四个坐标点。
                // 这里横向滑动，参数操作2个点需要改变，一个是右x坐标
                // 一个是左x坐标，
                v.layout(v.getLeft() + offsetX, v.getTop(), v.getRight() + offsetX, v.getBottom());
                break;
            case MotionEvent.ACTION_UP:
                ObjectAnimator mObjectAnimator = null;
                // offsetX is set only on MOVE, so a tap without dragging reuses the last drag's
                // sign. Zero slides left. The view slides 1000 px over 600 ms, and then the popup
                // is dismissed.
                if (offsetX > 0) {
                    mObjectAnimator = ObjectAnimator.ofFloat(v, "translationX", 1000);
                } else {
                    mObjectAnimator = ObjectAnimator.ofFloat(v, "translationX", -1000);
                }
                mObjectAnimator.setDuration(600);
                mObjectAnimator.start();
                // The delay equals the 600 ms animation, so the window closes as the slide ends.
                // Change both values together.
                v.postDelayed(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                }, 600);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Consuming ACTION_DOWN is what makes the MOVE and UP events arrive here.
        return true;
    }
}
