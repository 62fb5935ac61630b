/*
 * Shows one of four child screens inside R.id.fr_content: the conversation list, the matching
 * prompt, matching in progress, or matching failed. It switches between them on login and logout
 * broadcasts, child tab callbacks, the city picker result and unread-count callbacks. Most paths
 * apply one rule: a logged-in user whose IM conversation list holds anything but a lone System
 * conversation sees the list, and everyone else sees the matching prompt. A picked city starts a
 * matching request; a match stores photo URLs, looks up follow status, then opens the chat screen,
 * whose clicks come back here. Two profile flags carry state between steps: LoginChangeType 1
 * opens the city picker after the next login, and CancelMatching 1 drops the next matching
 * response.
 */
package com.galnevel.naliwan.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.timchat.inter.PersonalInfoListener;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.galnevel.inter.ChatMainTabClickListener;
import com.galnevel.inter.ChatMatchingAddContactListener;
import com.galnevel.inter.ChatNumberCountListener;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.CityListMainActivity;
import com.galnevel.naliwan.activity.MyFeedBackActivity;
import com.galnevel.naliwan.activity.UserDetailActivity;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.ContactModel;
import com.galnevel.naliwan.data.been.request.GetChatContentRequest;
import com.galnevel.naliwan.data.been.request.GetChatMatchingRequest;
import com.galnevel.naliwan.data.been.request.GetUserConcernRequest;
import com.galnevel.naliwan.data.been.request.GetUserInfoByIdRequest;
import com.galnevel.naliwan.data.been.response.ChatMatchingResponse;
import com.galnevel.naliwan.data.been.response.GetChatContentListResponse;
import com.galnevel.naliwan.data.been.response.GetConernUserInfoResponse;
import com.galnevel.naliwan.data.been.response.GetUserInfoResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.tencent.qcloud.timchat.utils.ToastUtil;

/**
 * Implements three callback interfaces so that its child screens, the city picker and the chat
 * screen all report back to this one instance.
 */
public class ChatMainFragment extends BaseErrorFragment implements ChatMainTabClickListener, CityListMainActivity.RegionCityItemClickListener,PersonalInfoListener {
    View rootView;

    /**
     * The four tags serve both as keys in showFragment's switch and as tags in the child fragment
     * manager, so a tag outside this set creates nothing.
     */
    private static final String FRAGMENT_TAG_LIST = "fragment_tag_list";

    private static final String FRAGMENT_TAG_FAILE = "fragment_tag_faile";
    private static final String FRAGMENT_TAG_MATCHING_STATUS = "fragment_tag_matching_status";
    private static final String FRAGMENT_TAG_MATCHING = "fragment_tag_matching";
    /**
     * Receives the unread count passed on by onNuReaderMessageCount; while null, the count is not
     * forwarded.
     */
    private ChatNumberCountListener chatNumberCountListener = null;

    public ChatNumberCountListener getChatNumberCountListener() {
        return chatNumberCountListener;
    }

    public void setChatNumberCountListener(ChatNumberCountListener chatNumberCountListener) {
        this.chatNumberCountListener = chatNumberCountListener;
    }

    /**
     * Region and city ids are set by onRegionCityIteClick just before getChatMatching sends them;
     * both stay empty until a city is picked.
     */
    private String mRegionId = "";
    private String mCityId = "";
    private BroadcastReceiver mReceiver;
    /**
     * Id of the matched peer, set by goToChatRoom. It is the target for the chat screen, feedback,
     * profile and follow requests, and stays empty until the first match.
     */
    private String mTlsUser="";
    /**
     * Overwritten by the follow-status lookup in getUserInfo before the chat screen opens.
     */
    private String isConcern = "0";//是否关注：1关注 0否，默认不关注

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_main_fragment, container, false);

        // mProfile must be assigned first, because setupReceiver's handlers and setLayout both
        // read it.
        mProfile = ((NlwApplication) getActivity().getApplication()).getProfilePreferences();
        setupReceiver();
        setErrorLayout(rootView);
        setLayout(rootView);
        setErrorType("101");

        // Clears any pending "open city picker after login" request left in the profile, so a
        // fresh view does not jump to the picker on the next login broadcast.
        mProfile.beginEdit().setLoginChangeType(0).apply();
        return rootView;
    }
    //接收状态的变化广播进行默认页面的显示
    private void setupReceiver() {
        // Handles five actions; an action matching none of the branches does nothing.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("broadcast_login_success")) {

                    // LoginChangeType is 1 only when the user asked to match while logged out (tab
                    // 1 or the more-matching broadcast). After login the picker opens at once and
                    // both flags reset, so this login does not repeat the jump and no earlier
                    // cancel swallows the coming match.
                    if (1 == mProfile.getLoginChangeType()) {

                        showCitySelect();
                        mProfile.beginEdit().setLoginChangeType(0).setCancelMatching(0).apply();
                    } else {

                        TIMManagerExt.getInstance().getConversationList().size();

                        // Same choice as setLayout: a list holding only one System conversation
                        // counts as empty.
                        if (TIMManagerExt.getInstance().getConversationList().size() > 0) {
                            if ((TIMManagerExt.getInstance().getConversationList().size() == 1)
                                    && (TIMManagerExt.getInstance().getConversationList().get(0).getType() == TIMConversationType.System)
                                    ) {
                                showFragment(FRAGMENT_TAG_MATCHING);
                            } else {
                                showFragment(FRAGMENT_TAG_LIST);
                            }

                        } else {
                            showFragment(FRAGMENT_TAG_MATCHING);
                        }
                    }

                } else if (intent.getAction().equals("BROADCAST_MORE_MATCHING_CLICK_SUCCESS")) {

                    // A logged-out user is sent through logout() and flagged, so the later login
                    // broadcast resumes with the city picker.
                    if (!mProfile.isLogined()) {
                        logout();
                        mProfile.beginEdit().setLoginChangeType(1).apply();

                    } else {
                        showCitySelect();

                    }

                } else if (intent.getAction().equals("broadcast_logout")) {

                    // Flags any matching request still in flight as cancelled, so its reply is
                    // discarded instead of switching screens after logout.
                    mProfile.beginEdit().setCancelMatching(1).apply();
                    showFragment(FRAGMENT_TAG_MATCHING);

                } else if (intent.getAction().equals("broadcast_being_kicked_logout")) {
                    //被踢下线时不做处理

                } else if (intent.getAction().equals("broadcast_matching_login_success")) {
                    // Handled exactly like broadcast_login_success: open the pending city picker
                    // or apply the default-screen rule.
                    if (1 == mProfile.getLoginChangeType()) {

                        showCitySelect();
                        mProfile.beginEdit().setLoginChangeType(0).setCancelMatching(0).apply();
                    } else {
                        if (TIMManagerExt.getInstance().getConversationList().size() > 0) {

                            if ((TIMManagerExt.getInstance().getConversationList().size() == 1)
                                    && (TIMManagerExt.getInstance().getConversationList().get(0).getType() == TIMConversationType.System)
                                    ) {
                                showFragment(FRAGMENT_TAG_MATCHING);
                            } else {
                                showFragment(FRAGMENT_TAG_LIST);
                            }

                        } else {
                            showFragment(FRAGMENT_TAG_MATCHING);
                        }

                    }
                }
            }

        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_login_success");
        intentFilter.addAction("broadcast_logout");
        intentFilter.addAction("broadcast_being_kicked_logout");
        intentFilter.addAction("BROADCAST_MORE_MATCHING_CLICK_SUCCESS");
        intentFilter.addAction("broadcast_matching_login_success");

        // From API 33 the receiver is registered as not exported, so it only gets broadcasts sent
        // from inside the app. It is registered on mContext and must be unregistered on that same
        // context in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    //显示城市选择页面
    private void showCitySelect() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CityListMainActivity.class);
        // The static listener is set before the picker starts, so the picker's choice reaches
        // whichever fragment opened it last, through onRegionCityIteClick.
        CityListMainActivity.mRegionCityItemClickListener = this;
        startActivity(intent);
    }

    private void setLayout(View view) {

        // For example: logged in with conversations [System] shows matching, [System, C2C] shows
        // the list, an empty list shows matching, and logged out shows matching whatever the list
        // holds.
        if (mProfile.isLogined()) {

            if (TIMManagerExt.getInstance().getConversationList().size() > 0) {
                if ((TIMManagerExt.getInstance().getConversationList().size() == 1)
                        && (TIMManagerExt.getInstance().getConversationList().get(0).getType() == TIMConversationType.System)
                        ) {
                    showFragment(FRAGMENT_TAG_MATCHING);
                } else {
                    showFragment(FRAGMENT_TAG_LIST);
                }
            } else {
                showFragment(FRAGMENT_TAG_MATCHING);
            }

        } else {
            showFragment(FRAGMENT_TAG_MATCHING);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in setupReceiver; both use mContext.
        mContext.unregisterReceiver(mReceiver);
    }
    //页面的跳转
    @SuppressLint("RestrictedApi")
    private void showFragment(String tag) {
        // Hides every child whose tag differs from the target, ignoring case. A child with a null
        // tag is hidden too, because equalsIgnoreCase(null) is false.
        FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment frag : getChildFragmentManager().getFragments()) {
                if (!tag.equalsIgnoreCase(frag.getTag())) {
                    mFragmentTransaction.hide(frag);
                }
            }
        }
        // An existing child is shown again, keeping its state; only a tag not yet added builds a
        // new instance.
        Fragment mFragment = getChildFragmentManager().findFragmentByTag(tag);
        if (mFragment != null) {
            mFragmentTransaction.show(mFragment);
        } else {
            BaseFragment newFragment = null;
            // Each new child gets this fragment as its tab listener, so its button clicks arrive
            // in onTabItemListener with the index codes handled there.
            switch (tag) {
                case FRAGMENT_TAG_LIST:
                    newFragment = new MyConversationFragment();
                    ((MyConversationFragment) newFragment).setmMainTabClickListener(this);
                    break;
                case FRAGMENT_TAG_MATCHING:

                    newFragment = new ChatMatchingFragment();
                    ((ChatMatchingFragment) newFragment).setmMainTabClickListener(this);
                    break;
                case FRAGMENT_TAG_MATCHING_STATUS:


                    newFragment = new ChatMacthingStatusFragment();
                    ((ChatMacthingStatusFragment) newFragment).setmMainTabClickListener(this);
                    break;
                case FRAGMENT_TAG_FAILE:


                    newFragment = new ChatMacthingFailFragment();
                    ((ChatMacthingFailFragment) newFragment).setmMainTabClickListener(this);

                    break;
            }

            if (newFragment != null) {

                // Children receive this fragment's context directly instead of waiting for their
                // own attachment.
                newFragment.mContext = mContext;
                mFragmentTransaction.add(R.id.fr_content, newFragment, tag);
            }
        }
        // commitAllowingStateLoss lets a switch triggered by a broadcast or a network callback go
        // through after the host saved its state, instead of throwing; such a change may be lost
        // on restore.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    //获取匹配到的用户信息
    private void getChatMatching() {

        // Sends the current user with the region and city chosen in the picker; getChatMatching
        // runs only from onRegionCityIteClick, after both ids are stored.
        GetChatMatchingRequest request = new GetChatMatchingRequest();
        request.setUserId(mProfile.getUserId());
        request.setCityId(mCityId);
        request.setRegionId(mRegionId);

        NlwRequest mRequest = new NlwRequest(false, mContext, request, new ChatMatchingResponse());
        mRequest.setUrl("http://hub.app.example/region/playerMatching");
        mRequest.execute();
        mRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {


            @Override
            public void success(Object data) {
                ChatMatchingResponse response = (ChatMatchingResponse) data;

                // CancelMatching 1 means the user pressed cancel (tab 2) or logged out while
                // waiting. The reply is dropped and the flag cleared, so the next matching attempt
                // is processed.
                if (mProfile.getCancelMatching() == 1) {
                    mProfile.beginEdit().setCancelMatching(0).apply();
                    return;
                } else {
                    // A non-null peer id in the reply marks a successful match; null falls through
                    // to the default-screen rule.
                    if (response.getInfo().getTlsUser() != null) {


                        ContactModel contactModel = new ContactModel();
                        contactModel.setPhoto(response.getInfo().getPhoto());
                        contactModel.setTlsUser(response.getInfo().getTlsUser());
                        contactModel.setRealName(response.getInfo().getRealName());

                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("chatphoto", Activity.MODE_PRIVATE);

                        //实例化SharedPreferences.Editor对象
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("myPhoto", "http://img.app.example/" + mProfile.getPhoto());
                        editor.putString("otherPhoto",!"".equals(response.getInfo().getPhoto())&&null!=response.getInfo().getPhoto()
                                ?response.getInfo().getPhoto().startsWith("http")?response.getInfo().getPhoto():"http://img.app.example/" + response.getInfo().getPhoto():"");
                        // commit writes synchronously, so both URLs are stored before the chat
                        // screen is launched below.
                        editor.commit();

                        // The list is shown behind the chat screen, so returning from chat lands
                        // on the conversation list; the chat itself opens only after the
                        // follow-status lookup.
                        showFragment(FRAGMENT_TAG_LIST);
                        goToChatRoom(response.getInfo().getTlsUser());
                    } else {

                        if (TIMManagerExt.getInstance().getConversationList().size() > 0) {

                            if ((TIMManagerExt.getInstance().getConversationList().size() == 1)
                                    && (TIMManagerExt.getInstance().getConversationList().get(0).getType() == TIMConversationType.System)
                                    ) {
                                showFragment(FRAGMENT_TAG_MATCHING);
                            } else {
                                showFragment(FRAGMENT_TAG_LIST);
                            }

                        } else {
                            showFragment(FRAGMENT_TAG_MATCHING);
                        }

                    }

                }

            }

            @Override
            public void error(Error e) {

                // A failure is also ignored when cancellation was flagged. Otherwise the server
                // message is saved under "msg" in the "matchingfail" preferences before the fail
                // screen is shown.
                if (mProfile.getCancelMatching() == 1) {

                    mProfile.beginEdit().setCancelMatching(0).apply();
                    return;
                } else {
                    //获取SharedPreferences对象
                    SharedPreferences sp = mContext.getSharedPreferences("matchingfail", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("msg", e.getErrorMsg());
                    edit.commit();
                    showFragment(FRAGMENT_TAG_FAILE);
                }

            }
        });

    }

    private void getChatContent(String send_id, String receive_id, String query_time) {

        // Asks for page 1 with 20 records between the given sender and receiver, limited by
        // query_time.
        GetChatContentRequest request = new GetChatContentRequest();
        request.setPageIndex("1");
        request.setPageSize("20");
        request.setSendId(send_id);
        request.setReceiveId(receive_id);
        request.setQueryTime(query_time);

        NlwRequest mRequest = new NlwRequest(false, mContext, request, new GetChatContentListResponse());
        mRequest.setUrl("http://hub.app.example/messagerecord/queryMessageRecord");
        mRequest.execute();
        mRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {


            @Override
            public void success(Object data) {
                GetChatContentListResponse response = (GetChatContentListResponse) data;

            }

            @Override
            public void error(Error e) {
                // The toast is skipped when mContext is null, so a reply that arrives after the
                // context is gone does not toast.
                if (mContext!=null){
                    ToastUtil.showToast(mContext,e.getErrorMsg(),Toast.LENGTH_SHORT);
                }
            }
        });

    }

    //进入聊天室
    private void goToChatRoom(String tlsUser) {
        // Stored before the lookup, because goToChatRoomStart reads the peer id from this field
        // rather than from a parameter.
        this.mTlsUser = tlsUser;
        getUserInfo(tlsUser);
    }

    private void goToChatRoomStart(String isConcern){
        /**
         *页面跳转
         */
        ChatActivity.navToChat(getActivity(), mTlsUser, TIMConversationType.C2C,6,isConcern,this);
    }
    /**
     * The user id is the peer and the friend id is the current user. Success or failure both open
     * the chat: success passes the server's follow flag, failure passes "0", so a failed lookup
     * still opens chat as not followed.
     */
    private void getUserInfo(String user) {
        GetUserInfoByIdRequest request = new GetUserInfoByIdRequest();
        request.setUserId(user);
        request.setFriendId(mProfile.getUserId());

        NlwRequest mRequest = new NlwRequest(true, mContext, request, new GetUserInfoResponse());
        mRequest.setUrl("http://hub.app.example/user/findUserData");
        mRequest.execute();
        mRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                GetUserInfoResponse response = (GetUserInfoResponse) data;
                //是否关注：1关注 0否
                isConcern = response.getIsConcern();
                goToChatRoomStart(isConcern);
            }

            @Override
            public void error(Error e) {
               goToChatRoomStart("0");
            }
        });
    }

    @Override
    public void onTabItemListener(int index) {

        // Resets the error type on every tab event. Codes: 1 starts matching, 2 sets the cancel
        // flag and shows the fail screen, 8 applies the default-screen rule, 9 shows the matching
        // prompt, and any other code does nothing.
        setErrorType("101");
        Intent intent = new Intent();

        switch (index) {

            case 1:

                // Same as the more-matching broadcast: a logged-out user is sent to logout and
                // flagged so the city picker opens after login.
                if (!mProfile.isLogined()) {
                    logout();

                    mProfile.beginEdit().setLoginChangeType(1).apply();
                } else {
                    // Clears an earlier cancel before the new attempt, or getChatMatching would
                    // discard this match's reply.
                    mProfile.beginEdit().setCancelMatching(0).apply();
                    showCitySelect();

                }
                break;
            case 2:

                // Marks the in-flight request cancelled so its reply is dropped when it arrives,
                // then shows the fail screen right away.
                mProfile.beginEdit().setCancelMatching(1).apply();
                showFragment(FRAGMENT_TAG_FAILE);

                break;
            case 8:

                if (!mProfile.isLogined()) {
                    showFragment(FRAGMENT_TAG_MATCHING);
                } else {

                    if (TIMManagerExt.getInstance().getConversationList().size() > 0) {
                        if ((TIMManagerExt.getInstance().getConversationList().size() == 1)
                                && (TIMManagerExt.getInstance().getConversationList().get(0).getType() == TIMConversationType.System)
                                ) {
                            showFragment(FRAGMENT_TAG_MATCHING);
                        } else {
                            showFragment(FRAGMENT_TAG_LIST);
                        }
                    } else {
                        showFragment(FRAGMENT_TAG_MATCHING);
                    }
                }
                break;
            case 9:

                showFragment(FRAGMENT_TAG_MATCHING);
                break;
        }

    }

    //城市选择退出
    @Override
    public void onRegionCityIteClick(String regionId, String cityId) {

        // The in-progress screen appears before the request starts, and the ids are stored before
        // getChatMatching reads them.
        showFragment(FRAGMENT_TAG_MATCHING_STATUS);
        mRegionId = regionId;
        mCityId = cityId;

        getChatMatching();

    }

    @Override
    public void onBackClick() {


        // Returning from the picker without a choice applies the same default-screen rule as
        // setLayout.
        if (mProfile.isLogined()) {

            if (TIMManagerExt.getInstance().getConversationList().size() > 0) {
                if ((TIMManagerExt.getInstance().getConversationList().size() == 1)
                        && (TIMManagerExt.getInstance().getConversationList().get(0).getType() == TIMConversationType.System)
                        ) {
                    showFragment(FRAGMENT_TAG_MATCHING);
                } else {
                    showFragment(FRAGMENT_TAG_LIST);
                }
            } else {
                showFragment(FRAGMENT_TAG_MATCHING);
            }

        } else {
            showFragment(FRAGMENT_TAG_MATCHING);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     *获取未读消息数
     */
    @Override
    public void onNuReaderMessageCount(int nuReaderMessageCount) {

        // Every unread-count change re-runs the default-screen rule first, so a new conversation
        // switches the prompt to the list.
        if (mProfile.isLogined()){

            if (TIMManagerExt.getInstance().getConversationList().size() > 0) {
                if ((TIMManagerExt.getInstance().getConversationList().size() == 1)
                        && (TIMManagerExt.getInstance().getConversationList().get(0).getType() == TIMConversationType.System)
                        ) {
                    showFragment(FRAGMENT_TAG_MATCHING);
                } else {
                    showFragment(FRAGMENT_TAG_LIST);
                }
            } else {
                showFragment(FRAGMENT_TAG_MATCHING);
            }
        }else {
            showFragment(FRAGMENT_TAG_MATCHING);
        }

        // The count goes out only after the screen is updated, and only if a listener is set.
        if (chatNumberCountListener!=null){
            chatNumberCountListener.onChatNumberCountListener(nuReaderMessageCount);
        }

    }
    /**
     *聊天页面选项点击事件
     */
    @Override
    public void onClikedSelectItemListener(int index) {
        // Index 1 opens feedback with type 3 about the peer; indexes 2 and 3 both open the peer's
        // profile; any other index does nothing.
        if (index==1){
            Intent intent = new Intent(mContext, MyFeedBackActivity.class);
            intent.putExtra("feedback_quest_type_1", 3);
            intent.putExtra("feedback_quest_type_2", mTlsUser);
            mContext.startActivity(intent);
        }else if (index==2){
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("bundle_user_id", mTlsUser);
            mContext.startActivity(intent);
        }else if (index==3){
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("bundle_user_id", mTlsUser);
            mContext.startActivity(intent);
        }
    }
    //对方的头像和登录人头像点击事件
    @Override
    public void onClikedHeadItemListener(int index) {
        // Index 2 opens the peer's profile and index 1 opens the current user's own profile
        // through getIdentifier; other indexes do nothing.
        if (index==2){
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("bundle_user_id", mTlsUser);
            mContext.startActivity(intent);
        }else if (index==1){
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("bundle_user_id", mProfile.getIdentifier());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onTabPersonalImageViewListener(int index) {

    }
    //点击关注或者取消关注
    @Override
    public void onClikedConernItemListener(TextView tvConcern) {

        //添加关注成功与取消关注成功的回调,不给予操作关注按钮
        tvConcern.setEnabled(false);
        // The label text alone picks the request: exactly "关注TA" sends a follow, and any other
        // text sends an unfollow.
        if (tvConcern.getText().equals("关注TA")){

            getConcern(mTlsUser,tvConcern);

        }else {

            getCancelConern(mTlsUser,tvConcern);

        }

    }

    //添加关注
    private void getConcern(String user,TextView tvConcern) {
        // Same request fields as getUserInfo: the peer as user id and the current user as friend
        // id.
        GetUserConcernRequest request = new GetUserConcernRequest();
        request.setUserId(user);
        request.setFriendId(mProfile.getUserId());

        NlwRequest mRequest = new NlwRequest(true, mContext, request, new GetConernUserInfoResponse());
        mRequest.setUrl("http://hub.app.example/userfriendship/concernFriendship");
        mRequest.execute();
        mRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                GetConernUserInfoResponse response = (GetConernUserInfoResponse) data;
                // The button shows whatever the server returns: "0" restores the grey follow
                // label, and any other value shows the white followed label. Both branches
                // re-enable the button that was disabled before the request.
                if (response.getIsConcern().equals("0")){
                    tvConcern.setText("关注TA");
                    tvConcern.setBackgroundResource(R.mipmap.btn_cancel_follow_icon);
                    tvConcern.setTextColor(Color.parseColor("#333333"));
                    tvConcern.setEnabled(true);
                }else {
                    tvConcern.setText("已关注");
                    tvConcern.setTextColor(Color.parseColor("#ffffff"));
                    tvConcern.setBackgroundResource(R.mipmap.btn_follow_icon);
                    tvConcern.setEnabled(true);
                }
            }

            @Override
            public void error(Error e) {
                // The button is re-enabled before the null check, so it becomes usable again even
                // when no toast can be shown.
                tvConcern.setEnabled(true);
                if (mContext!=null){
                    ToastUtil.showToast(mContext,e.getErrorMsg(),Toast.LENGTH_SHORT);
                }
            }
        });
    }

    //取消关注
    private void getCancelConern(String user,TextView tvConcern){
        // Same fields as getConcern, sent to the unfollow endpoint.
        GetUserConcernRequest request = new GetUserConcernRequest();
        request.setUserId(user);
        request.setFriendId(mProfile.getUserId());

        NlwRequest mRequest = new NlwRequest(true, mContext, request, new GetConernUserInfoResponse());
        mRequest.setUrl("http://hub.app.example/userfriendship/cancelFriendship");
        mRequest.execute();
        mRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                GetConernUserInfoResponse response = (GetConernUserInfoResponse) data;
                // Handled exactly as in getConcern, so the final label depends on the server's
                // reply, not on which request was sent.
                if (response.getIsConcern().equals("0")){
                    tvConcern.setText("关注TA");
                    tvConcern.setBackgroundResource(R.mipmap.btn_cancel_follow_icon);
                    tvConcern.setTextColor(Color.parseColor("#333333"));
                    tvConcern.setEnabled(true);
                }else {
                    tvConcern.setText("已关注");
                    tvConcern.setTextColor(Color.parseColor("#ffffff"));
                    tvConcern.setBackgroundResource(R.mipmap.btn_follow_icon);
                    tvConcern.setEnabled(true);
                }
            }

            @Override
            public void error(Error e) {
                // Re-enables the button whatever the error, then toasts only when mContext is
                // non-null.
                tvConcern.setEnabled(true);
                if (mContext!=null){
                    ToastUtil.showToast(mContext,e.getErrorMsg(),Toast.LENGTH_SHORT);
                }
            }
        });
    }
    /**
     * Static, so one value is shared by every instance of this fragment; it holds null until
     * assigned.
     */
    public static ChatMatchingAddContactListener chatMatchingAddContactListener=null;

}
