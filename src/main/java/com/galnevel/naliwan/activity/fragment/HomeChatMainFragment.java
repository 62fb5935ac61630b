/*
 * Hosts the chat home tab and swaps among four child pages, kept by tag: matching entry, contact
 * list, matching in progress and matching failed. It picks a page in reaction to login broadcasts,
 * tab callbacks from the child pages and the city picker callback. A match runs
 * onRegionCityIteClick, then showFragment with the in-progress tag, then getChatMatching; a reply
 * with a peer goes through goToChatRoom and getUserInfo to goToChatRoomStart, which opens
 * ChatActivity, and an error stores its message and shows the fail page. Two profile flags steer
 * the flow: loginChangeType 1 makes the next login open the city picker, and cancelMatching 1
 * makes the next matching reply be dropped. Follow, unfollow, feedback and profile navigation all
 * act on mTlsUser, the peer of the last match.
 */
package com.galnevel.naliwan.activity.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationType;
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
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.view.RoundedImageView;
import com.tencent.qcloud.timchat.utils.ToastUtil;

public class HomeChatMainFragment extends BaseErrorFragment implements ChatMainTabClickListener, CityListMainActivity.RegionCityItemClickListener, PersonalInfoListener,View.OnClickListener {


    /**
     * Created and registered on mContext in setupReceiver during onCreateView, and unregistered
     * from the same mContext in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    private RoundedImageView mImgPerson2;
    private TextView mTvSearchGo,mTvChatTitle;
    private RelativeLayout mRlNavBar;
    /**
     * Each tag is both the transaction tag and a switch key in showFragment, so it decides which
     * existing child page is found again.
     */
    private final static String FRAGMENT_TAG_MATCHING="fragment_tag_matching";
    private final static String FRAGMENT_TAG_LIST="fragment_tag_list";
    private final static String FRAGMENT_TAG_FAILE="fragment_tag_faile";
    private final static String FRAGMENT_TAG_MATCHING_STATUS="fragment_tag_matching_status";
    /**
     * Set only by onRegionCityIteClick and read only by getChatMatching; both stay empty until a
     * city has been picked.
     */
    private String mCityId="",mRegionId="";
    /**
     * Peer of the most recent match, set in goToChatRoom; feedback, user detail and follow actions
     * use it, so before any match they get the empty string.
     */
    private String mTlsUser="";
    /**
     * Follow state returned by getUserInfo; it starts as "0".
     */
    private String isConcern="0";

    View rootView;



    public static ChatMatchingAddContactListener chatMatchingAddContactListener;
    /**
     * Gets unread counts and avatar taps forwarded from this page; it may be null, and every use
     * checks for that.
     */
    private ChatNumberCountListener chatNumberCountListener=null;

    public ChatNumberCountListener getChatNumberCountListener() {
        return chatNumberCountListener;
    }

    public void setChatNumberCountListener(ChatNumberCountListener chatNumberCountListener) {
        this.chatNumberCountListener = chatNumberCountListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.home_chat_main_fragment, container, false);
        // mProfile must be set before setupReceiver and setLayout, because setLayout reads it
        // straight away and the receiver reads it whenever a broadcast arrives.
        mProfile = ((NlwApplication) getActivity().getApplication()).getProfilePreferences();
        setupReceiver();
        setErrorLayout(rootView);
        setLayout(rootView);
        setErrorType("101");
        // Clears loginChangeType so that a flag left over from an earlier screen does not send the
        // next login broadcast to the city picker.
        mProfile.beginEdit().setLoginChangeType(0).apply();
        return rootView;
    }

    private void setupReceiver() {
        // On login success it refreshes the avatar, then either opens the city picker when
        // loginChangeType is 1 (resetting that flag and cancelMatching to 0) or shows the list
        // page for player type "1" and the matching page otherwise. Matching-login-success takes
        // the same branch without the avatar refresh. Logout sets cancelMatching to 1 so that an
        // in-flight matching reply is dropped. Being kicked shows a toast, clears the login flag
        // and calls logout.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("broadcast_login_success")) {
                    changeStatus();
                    if (mProfile.getLoginChangeType()==1){
                        mProfile.beginEdit().setLoginChangeType(0).setCancelMatching(0).apply();
                        showCitySelect();
                    }else {
                        if (mProfile.getPlayerType().equals("1")){
                            showFragment(FRAGMENT_TAG_LIST);
                        }else {
                            showFragment(FRAGMENT_TAG_MATCHING);
                        }
                    }
                } else if (intent.getAction().equals("broadcast_logout")) {
                    mProfile.beginEdit().setCancelMatching(1).apply();
                    showFragment(FRAGMENT_TAG_MATCHING);
                    mImgPerson2.setImageDrawable(getResources().getDrawable(R.mipmap.personal_center_tour_icon));
                }else if (intent.getAction().equals("broadcast_being_kicked_logout")) {
                    if (mContext != null) {
                        ToastUtil.showToast(mContext, "该账号在其他设备上登录，请重新登录", Toast.LENGTH_SHORT);
                    }
                    // The flag is cleared before logout() runs, so isLogined checks made after
                    // this point see the user as logged out.
                    mProfile.beginEdit().setLogined(false).apply();
                    logout();
                    mImgPerson2.setImageDrawable(getResources().getDrawable(R.mipmap.personal_center_tour_icon));
                }else if (intent.getAction().equals("broadcast_matching_login_success")){
                    if (mProfile.getLoginChangeType()==1){
                        mProfile.beginEdit().setLoginChangeType(0).setCancelMatching(0).apply();
                        showCitySelect();
                    }else {
                        if (mProfile.getPlayerType().equals("1")){
                            showFragment(FRAGMENT_TAG_LIST);
                        }else {
                            showFragment(FRAGMENT_TAG_MATCHING);
                        }

                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_login_success");
        filter.addAction("broadcast_logout");
        filter.addAction("broadcast_being_kicked_logout");
        filter.addAction("broadcast_matching_login_success");
        // mContext must already be set when onCreateView runs, or registration fails here.
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * The picker reports back through a static listener on CityListMainActivity, so the most
     * recent caller gets the pick, and onRegionCityIteClick then starts matching.
     */
    private void showCitySelect() {
        Intent intent=new Intent();
        intent.setClass(getActivity(), CityListMainActivity.class);
        CityListMainActivity.mRegionCityItemClickListener = this;
        startActivity(intent);
    }

    /**
     * A photo path is appended to the image host and loaded at 28 by 28; when CommonUtil.isNull
     * judges the path empty, the tour icon is shown instead.
     */
    private void changeStatus() {
        if (!CommonUtil.isNull(mProfile.getPhoto())){
            BitmapUtils.loadBitmapNoSave(mContext,"http://img.app.example/"+mProfile.getPhoto(), mImgPerson2, 28, 28);
        }else {
            mImgPerson2.setImageDrawable(getResources().getDrawable(R.mipmap.personal_center_tour_icon));
        }
    }



    private void setLayout(View view) {
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        mTvSearchGo = (TextView) view.findViewById(R.id.tvSearchGo);
        mTvChatTitle = (TextView) view.findViewById(R.id.tvChatTitle);
        // Only the title shows in the header, and the nav bar starts hidden; showFragment turns it
        // on for every page except the matching entry.
        mTvSearchGo.setVisibility(View.GONE);
        mTvChatTitle.setVisibility(View.VISIBLE);
        mTvChatTitle.setText("哪里玩");
        mImgPerson2 = (RoundedImageView) view.findViewById(R.id.ivPersonalCenter);
        mImgPerson2.setOnClickListener(this);
        mRlNavBar=(RelativeLayout)view.findViewById(R.id.rlNavBar);
        mRlNavBar.setVisibility(View.GONE);
        changeStatus();
        // The first page follows the same rule used elsewhere: a logged-in player of type "1" gets
        // the list, and everyone else gets the matching entry.
        if (mProfile.isLogined()) {
            if (mProfile.getPlayerType().equals("1")){
                showFragment(FRAGMENT_TAG_LIST);
            }else {
                showFragment(FRAGMENT_TAG_MATCHING);
            }
        } else {
            showFragment(FRAGMENT_TAG_MATCHING);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
    }


    @SuppressLint("RestrictedApi")
    private void showFragment(final String fragmentTag) {
        if (fragmentTag.equals(FRAGMENT_TAG_MATCHING)){
            mRlNavBar.setVisibility(View.GONE);
        }else {
            mRlNavBar.setVisibility(View.VISIBLE);
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (getFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (!fragmentTag.equalsIgnoreCase(fragment.getTag())) {
                    transaction.hide(fragment);
                }
            }
        }

        // For example, the first call with the list tag creates HomeChatListFragment, and a later
        // call finds it by tag and only shows it, so the page keeps its state.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        BaseFragment page = null;
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            switch (fragmentTag) {
                case FRAGMENT_TAG_MATCHING:
                    page = new HomeChatMatchingFragment();
                    ((HomeChatMatchingFragment)page).setmMainTabClickListener(this);
                    break;
                case FRAGMENT_TAG_LIST:
                    page = new HomeChatListFragment();
                    ((HomeChatListFragment)page).setmMainTabClickListener(this);
                    break;
                case FRAGMENT_TAG_MATCHING_STATUS:
                    page=new ChatMacthingStatusFragment();
                    ((ChatMacthingStatusFragment)page).setmMainTabClickListener(this);
                    break;
                case FRAGMENT_TAG_FAILE:
                    page=new ChatMacthingFailFragment();
                    ((ChatMacthingFailFragment)page).setmMainTabClickListener(this);
                    break;
                default:
                    break;
            }
            if (page != null) {
                // Each new page gets this fragment as its tab listener and shares mContext, so its
                // taps come back to onTabItemListener and the other callbacks here.
                page.mContext = mContext;
                transaction.add(R.id.fr_content, page, fragmentTag);
            }
        }
        transaction.commitAllowingStateLoss();
    }


    /**
     * Sends the user, city and region ids. Each callback first checks cancelMatching: when it is 1
     * (set by the cancel tab or by logout), the flag is reset to 0 and the reply is dropped. For
     * example, a cancel sets the flag and shows the fail page; the late reply then only clears the
     * flag and opens no chat.
     */
    private void getChatMatching() {
        GetChatMatchingRequest request = new GetChatMatchingRequest();
        request.setUserId(mProfile.getUserId());
        request.setCityId(mCityId);
        request.setRegionId(mRegionId);
        NlwRequest nlwRequest = new NlwRequest(false, mContext, request, new ChatMatchingResponse());
        nlwRequest.setUrl("http://hub.app.example/region/playerMatching");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                ChatMatchingResponse matchingResponse = (ChatMatchingResponse) response;
                if (mProfile.getCancelMatching() == 1) {
                    mProfile.beginEdit().setCancelMatching(0).apply();
                    return;
                }
                // The reply can arrive after the fragment is detached, and the steps below need a
                // live activity and context.
                if (getActivity() == null) {
                    return;
                }
                // A non-null tlsUser in the reply means a peer was found; otherwise the base page
                // is shown again and no chat opens.
                if (matchingResponse.getInfo().getTlsUser() != null) {
                    ContactModel model = new ContactModel();
                    model.setPhoto(matchingResponse.getInfo().getPhoto());
                    model.setTlsUser(matchingResponse.getInfo().getTlsUser());
                    model.setRealName(matchingResponse.getInfo().getRealName());
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("chatphoto", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("myPhoto", "http://img.app.example/" + mProfile.getPhoto());
                    editor.putString("otherPhoto", (matchingResponse.getInfo().getPhoto() != null && !matchingResponse.getInfo().getPhoto().equals("")) ?
                            (matchingResponse.getInfo().getPhoto().startsWith("http") ? matchingResponse.getInfo().getPhoto() : "http://img.app.example/" + matchingResponse.getInfo().getPhoto()) : "");
                    editor.commit();
                    // The base page replaces the in-progress page before the chat opens, so
                    // returning from the chat lands on the list or matching page.
                    if (mProfile.getPlayerType().equals("1")){
                        showFragment(FRAGMENT_TAG_LIST);
                    }else {
                        showFragment(FRAGMENT_TAG_MATCHING);
                    }

                    goToChatRoom(matchingResponse.getInfo().getTlsUser());
                } else {
                    if (mProfile.getPlayerType().equals("1")){
                        showFragment(FRAGMENT_TAG_LIST);
                    }else {
                        showFragment(FRAGMENT_TAG_MATCHING);
                    }
                }
            }

            @Override
            public void error(Error error) {
                if (mProfile.getCancelMatching() == 1) {
                    mProfile.beginEdit().setCancelMatching(0).apply();
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                // The server's message is written under "msg" in the "matchingfail" preferences
                // before the fail page is shown.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("matchingfail", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("msg", error.getErrorMsg());
                editor.commit();
                showFragment(FRAGMENT_TAG_FAILE);
            }
        });

    }

    /**
     * 获取聊天消息列表
     */

    private  void getChatContent(String sendId,String receiveId,String queryTime) {
        GetChatContentRequest request = new GetChatContentRequest();
        request.setPageIndex("1");
        request.setPageSize("20");
        request.setSendId(sendId);
        request.setReceiveId(receiveId);
        request.setQueryTime(queryTime);
        NlwRequest nlwRequest = new NlwRequest(false, mContext, request, new GetChatContentListResponse());
        nlwRequest.setUrl("http://hub.app.example/messagerecord/queryMessageRecord");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                GetChatContentListResponse matchingResponse = (GetChatContentListResponse) response;


            }

            @Override
            public void error(Error error) {
                if (mContext != null) {
                    ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);
                }
            }
        });

    }



    /**
     * The peer is stored first so that the follow, detail and feedback callbacks target them; the
     * follow state is then fetched before the chat opens.
     */
    private void goToChatRoom(String tlsUser) {
        this.mTlsUser=tlsUser;
        getUserInfo(tlsUser);


    }


    private void goToChatRoomStart(String isConcern) {
        // Opens a one-to-one conversation with mTlsUser, passing the follow flag and this fragment
        // as the PersonalInfoListener so that taps in the chat come back to the callbacks here.
        ChatActivity.navToChat(getActivity(), mTlsUser, TIMConversationType.C2C,6,isConcern,this);
    }


    /**
     * Looks up the peer (userId) as seen by the current user (friendId). The chat opens on both
     * paths, and on error it opens with follow state "0".
     */
    private  void getUserInfo(final String tlsUser) {
        GetUserInfoByIdRequest request = new GetUserInfoByIdRequest();
        request.setUserId(tlsUser);
        request.setFriendId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new GetUserInfoResponse());
        nlwRequest.setUrl("http://hub.app.example/user/findUserData");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(final Object response) {
                GetUserInfoResponse getUserInfoResponse= (GetUserInfoResponse)response;
                isConcern=getUserInfoResponse.getIsConcern();
                goToChatRoomStart(isConcern);
            }

            @Override
            public void error(Error error) {
                goToChatRoomStart("0");
            }
        });

    }


    @Override
    public void onTabItemListener(int type) {
        setErrorType("101");
        Intent intent=new Intent();
        switch (type){
            case 1:
                if (!mProfile.isLogined()) {
                    logout();
                    mProfile.beginEdit().setLoginChangeType(1).apply();
                } else {
                    mProfile.beginEdit().setCancelMatching(0).apply();
                    showCitySelect();
                }
                break;
            case 2://取消匹配
                mProfile.beginEdit().setCancelMatching(1).apply();
                showFragment(FRAGMENT_TAG_FAILE);
                break;
            case 8:
                if (!mProfile.isLogined()) {
                    showFragment(FRAGMENT_TAG_MATCHING);
                }else {
                    if (mProfile.getPlayerType().equals("1")){
                        showFragment(FRAGMENT_TAG_LIST);
                    }else {
                        showFragment(FRAGMENT_TAG_MATCHING);
                    }
                }
                break;
            case 9:
                showFragment(FRAGMENT_TAG_MATCHING);
                break;

        }
    }

    /**
     * 城市选择的回调
     * @param regionId
     * @param cityId
     */
    @Override
    public void onRegionCityIteClick(String regionId, String cityId) {
        // The ids are stored before getChatMatching runs, because it reads them from the fields
        // and not from parameters.
        this.mRegionId=regionId;
        this.mCityId=cityId;
        showFragment(FRAGMENT_TAG_MATCHING_STATUS);
        getChatMatching();
    }

    @Override
    public void onBackClick() {
        if (!mProfile.isLogined()){
            showFragment(FRAGMENT_TAG_MATCHING);
        }else {
            if (mProfile.getPlayerType().equals("1")){
                showFragment(FRAGMENT_TAG_LIST);
            }else {
                showFragment(FRAGMENT_TAG_MATCHING);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 刷新新消息数量
     *
     * @param count
     */
    @Override
    public void onNuReaderMessageCount(int count) {
        // Passes the unread count to the outer listener, if one is set.
        if(chatNumberCountListener!=null){
            chatNumberCountListener.onChatNumberCountListener(count);
        }
    }

    @Override
    public void onTabPersonalImageViewListener(int type) {
        // The type is ignored, and 0 is always forwarded.
        if(chatNumberCountListener!=null){
            chatNumberCountListener.onPersonalImageViewListener(0);
        }
    }

    @Override
    public void onClikedSelectItemListener(int type) {
        if (type==1){
            Intent sugIntent=new Intent(mContext,MyFeedBackActivity.class);
            sugIntent.putExtra("feedback_quest_type_1",3);
            sugIntent.putExtra("feedback_quest_type_2",mTlsUser);
            mContext.startActivity(sugIntent);
        }else if (type==2){
            Intent intent=new Intent(mContext,UserDetailActivity.class);
            intent.putExtra("bundle_user_id",mTlsUser);
            mContext.startActivity(intent);
        }else if (type==3){
            Intent intent=new Intent(mContext,UserDetailActivity.class);
            intent.putExtra("bundle_user_id",mTlsUser);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClikedHeadItemListener(int type) {
        // Type 2 opens the peer's detail page and type 1 opens the current user's own page by
        // profile identifier; other values do nothing.
        if (type==2){
            Intent intent=new Intent(mContext,UserDetailActivity.class);
            intent.putExtra("bundle_user_id",mTlsUser);
            mContext.startActivity(intent);
        }else if (type==1){
            Intent intent=new Intent(mContext,UserDetailActivity.class);
            intent.putExtra("bundle_user_id",mProfile.getIdentifier());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClikedConernItemListener(final TextView tvConcern) {
        // The button stays disabled until the request ends, which blocks repeated taps. The action
        // is chosen by exact label text: 关注TA follows, and any other text unfollows.
        tvConcern.setEnabled(false);
        if (tvConcern.getText().equals("关注TA")){
            getConcern(mTlsUser,tvConcern);
        }else {
            getCancelConern(mTlsUser,tvConcern);
        }
    }

    /**
     * Sends peer and self ids to the follow endpoint. The label, text color and background are set
     * from the isConcern value in the reply ("0" gives the 关注TA look, anything else gives 已关注), so
     * the server's state decides the button. The button is enabled again on success and on error.
     */
    private void getConcern(String mTlsUser, final TextView tvConcern) {
        GetUserConcernRequest request = new GetUserConcernRequest();
        request.setUserId(mTlsUser);
        request.setFriendId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new GetConernUserInfoResponse());
        nlwRequest.setUrl("http://hub.app.example/userfriendship/concernFriendship");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(final Object response) {
                GetConernUserInfoResponse getConernUserInfoResponse= (GetConernUserInfoResponse) response;
                if (getConernUserInfoResponse.getIsConcern().equals("0")){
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
            public void error(Error error) {
                tvConcern.setEnabled(true);
                if (mContext != null) {
                    ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Sends the same request body to the unfollow endpoint and maps the reply to the button
     * exactly as getConcern does, so the label reflects the returned state rather than the action
     * taken.
     */
    private void getCancelConern(String mTlsUser,final TextView tvConcern) {
        GetUserConcernRequest request = new GetUserConcernRequest();
        request.setUserId(mTlsUser);
        request.setFriendId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new GetConernUserInfoResponse());
        nlwRequest.setUrl("http://hub.app.example/userfriendship/cancelFriendship");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(final Object response) {
                GetConernUserInfoResponse getConernUserInfoResponse= (GetConernUserInfoResponse) response;
                if (getConernUserInfoResponse.getIsConcern().equals("0")){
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
            public void error(Error error) {
                tvConcern.setEnabled(true);
                if (mContext != null) {
                    ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivPersonalCenter:
                if(chatNumberCountListener!=null){
                    chatNumberCountListener.onPersonalImageViewListener(0);
                }
                break;
        }
    }
}
