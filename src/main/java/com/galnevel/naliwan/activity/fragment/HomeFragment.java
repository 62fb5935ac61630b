/*
 * Hosts the home tab and runs the chat-matching flow by swapping three tagged child fragments
 * (home, matching status, failure) inside fr_content. A match can start from match(), a broadcast
 * or tab index 1; each path checks login, clears the cancel flag and opens CityListMainActivity.
 * That activity reports the chosen city through onRegionCityIteClick, which shows the status
 * fragment and requests a match. A found partner's id is kept in mTlsUser: their follow state is
 * fetched, then ChatActivity opens with this fragment as its PersonalInfoListener. That listener
 * handles report, profile and follow actions. Cancelling sets a profile flag that makes a late
 * match response be discarded.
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
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.timchat.inter.PersonalInfoListener;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.galnevel.inter.ChatMainTabClickListener;
import com.galnevel.inter.MatchPopupCallBack;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.CityListMainActivity;
import com.galnevel.naliwan.activity.MyFeedBackActivity;
import com.galnevel.naliwan.activity.UserDetailActivity;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.ContactModel;
import com.galnevel.naliwan.data.been.request.GetChatMatchingRequest;
import com.galnevel.naliwan.data.been.request.GetUserConcernRequest;
import com.galnevel.naliwan.data.been.request.GetUserInfoByIdRequest;
import com.galnevel.naliwan.data.been.response.BusinessTypeResponse;
import com.galnevel.naliwan.data.been.response.ChatMatchingResponse;
import com.galnevel.naliwan.data.been.response.GetConernUserInfoResponse;
import com.galnevel.naliwan.data.been.response.GetUserInfoResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 首页Fragment
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseErrorFragment implements ChatMainTabClickListener,
        CityListMainActivity.RegionCityItemClickListener, PersonalInfoListener,MatchPopupCallBack {

    View rootView;
    private static final String FRAGMENT_TAG_HOME = "fragment_tag_HOME";
    private static final String FRAGMENT_TAG_MATCHING_STATUS = "fragment_tag_matching_status";
    private static final String FRAGMENT_TAG_FAILE = "fragment_tag_faile";
    private BroadcastReceiver mReceiver;
    /**
     * Set only by onRegionCityIteClick and sent with the matching request; it stays empty until a
     * city has been picked.
     */
    private String mCityId = "";
    private String mRegionId = "";
    /**
     * Taken from the arguments or fetched from the server, then handed to HomeNewFragment when the
     * home child is first created.
     */
    List<BusinessTypeResponse.BType> mBusinessTypeList;

    /**
     * Id of the current match partner; the report, profile and follow callbacks all act on this
     * value.
     */
    private String mTlsUser="";
    /**
     * Defaults to "0", the same value used when the follow-state lookup fails.
     */
    private String isConcern="0";

    /**
     * The list is stored as a Serializable under "typeList", so the runtime list must implement
     * Serializable or the cast throws ClassCastException.
     */
    public static HomeFragment newInstance(List<BusinessTypeResponse.BType> businessTypeList) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("typeList", (Serializable) businessTypeList);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_new_fragment, container, false);
        mProfile = ((NlwApplication) getActivity().getApplication()).getProfilePreferences();
        // The receiver is registered here on mContext and unregistered in onDestroy, so each
        // created view adds one registration.
        setupReceiver();
        setErrorLayout(rootView);
        setErrorType("101");
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBusinessTypeList = (List<BusinessTypeResponse.BType>) bundle.getSerializable("typeList");
        }
        // A missing or empty list triggers a fetch with a progress bar. No child fragment is shown
        // until that fetch succeeds, and on failure only a toast appears.
        if (mBusinessTypeList == null || mBusinessTypeList.size() == 0) {
            getBusinessTypeList(true);
        } else {
            setLayout();
        }
        return rootView;
    }

    private void getBusinessTypeList(boolean isProgressBar) {
        final NlwRequest nlwRequest = new NlwRequest(isProgressBar, mContext, null, new BusinessTypeResponse());
        nlwRequest.setUrl("http://hub.app.example/product/getSnappingBusinesstypeList");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                BusinessTypeResponse businessTypeResponse = (BusinessTypeResponse) response;
                mBusinessTypeList = businessTypeResponse.getBusinessList();
                setLayout();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                Toast.makeText(mContext, error.getErrorMsg(),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast does the same as match(): if the user is logged out it logs out
                // and stores login change type 1; otherwise it resets the cancel flag and opens
                // city selection.
                if (intent.getAction().equals("BROADCAST_MORE_HOME_MATCHING_CLICK_SUCCESS")) {
                    if (!mProfile.isLogined()) {
                        logout();
                        mProfile.beginEdit().setLoginChangeType(1).apply();
                        return;
                    }
                    // The flag must be cleared before a new match, or getChatMatching would
                    // discard the response as cancelled.
                    mProfile.beginEdit().setCancelMatching(0).apply();
                    showCitySelect();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_MORE_HOME_MATCHING_CLICK_SUCCESS");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    private void showCitySelect() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CityListMainActivity.class);
        // The city list reports back through this static listener field, so the assignment must
        // come before startActivity.
        CityListMainActivity.mRegionCityItemClickListener = this;
        startActivity(intent);
    }

    private void setLayout() {
        showFragment(FRAGMENT_TAG_HOME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
    }

    @SuppressLint("RestrictedApi")
    private void showFragment(String tag) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        //隐藏原来的Fragment
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                // A child with a null tag never equals the requested tag, so it is always hidden.
                if (!tag.equalsIgnoreCase(fragment.getTag()))//选择相同的对象是什么都不做
                {
                    ft.hide(fragment);
                }
            }
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            ft.show(fragment);
        } else {
            BaseFragment newFragment = null;
            switch (tag) {
                case FRAGMENT_TAG_HOME:
                    newFragment = HomeNewFragment.newInstance(mBusinessTypeList);
                    ((HomeNewFragment) newFragment).setMatchCallBack(this);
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
                // The new child gets the host's context, assigned before it is added.
                newFragment.mContext = mContext;
                ft.add(com.galnevel.naliwan.R.id.fr_content, newFragment, tag);
            }
        }
        // commitAllowingStateLoss does not throw when called after the state was saved, which can
        // happen because callers run from network callbacks.
        ft.commitAllowingStateLoss();
    }

    private void getChatMatching() {
        GetChatMatchingRequest request = new GetChatMatchingRequest();
        request.setUserId(mProfile.getUserId());
        request.setCityId(mCityId);
        request.setRegionId(mRegionId);
        final NlwRequest nlwRequest = new NlwRequest(false, mContext, request, new ChatMatchingResponse());
        nlwRequest.setUrl("http://hub.app.example/region/playerMatching");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                ChatMatchingResponse chatMatchingResponse = (ChatMatchingResponse) response;
                // A cancel made while the request was in flight (tab index 2 sets the flag to 1)
                // makes the response be dropped. The flag is then reset to 0 and the fail fragment
                // shown by the cancel stays visible.
                if (mProfile.getCancelMatching() == 1) {
                    mProfile.beginEdit().setCancelMatching(0).apply();
                    return;
                }
                //匹配成功才进入聊天室
                if (chatMatchingResponse.getInfo().getTlsUser() != null) {
                    ContactModel contactModel=new ContactModel();
                    contactModel.setPhoto(chatMatchingResponse.getInfo().getPhoto());
                    contactModel.setTlsUser(chatMatchingResponse.getInfo().getTlsUser());
                    contactModel.setRealName(chatMatchingResponse.getInfo().getRealName());
                    SharedPreferences.Editor editor=getContext().getSharedPreferences("chatphoto",mContext.MODE_PRIVATE).edit();
                    editor.putString("myPhoto","http://img.app.example/"+mProfile.getPhoto());//我的头像
                    // otherPhoto is empty for a null or empty photo, is kept as is when it starts
                    // with "http", and otherwise gets the image host prefix; for example "a/b.jpg"
                    // becomes the host plus "a/b.jpg".
                    editor.putString("otherPhoto",chatMatchingResponse.getInfo().getPhoto()!=null && !chatMatchingResponse.getInfo().getPhoto().equals("")?chatMatchingResponse.getInfo().getPhoto().startsWith("http")?chatMatchingResponse.getInfo().getPhoto():"http://img.app.example/"+chatMatchingResponse.getInfo().getPhoto():"");//对方头像
                    editor.commit();
                    // Home is restored first so that returning from the chat lands on the home
                    // child.
                    showFragment(FRAGMENT_TAG_HOME);
                    goToChatRoom(chatMatchingResponse.getInfo().getTlsUser());
                } else {
                    // A response without a partner id returns to home without opening a chat.
                    showFragment(FRAGMENT_TAG_HOME);
                }
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                // Errors obey the cancel flag too, so a cancelled match does not overwrite the
                // stored failure message.
                if(mProfile.getCancelMatching()==1){
                    mProfile.beginEdit().setCancelMatching(0).apply();
                    return;
                }
                // The error text is saved under "msg" in the "matchingfail" preferences before the
                // fail fragment is shown.
                SharedPreferences.Editor editor=mContext.getSharedPreferences("matchingfail",mContext.MODE_PRIVATE).edit();
                editor.putString("msg",error.getErrorMsg());
                editor.commit();
                showFragment(FRAGMENT_TAG_FAILE);
            }
        });
    }

    /**
     * 去聊天界面
     */
    private void goToChatRoom(final String TlsUser) {
        // Stored before the lookup because goToChatRoomStart reads mTlsUser later, from inside the
        // request callback.
        mTlsUser=TlsUser;
        getUserInfo(TlsUser);
    }
    private void goToChatRoomStart(String isContern){
        // Passing this fragment as the listener routes the chat screen's report, profile and
        // follow actions to the callbacks below.
        ChatActivity.navToChat(getActivity(), mTlsUser, TIMConversationType.C2C,6,isContern,this);
    }
    /**
     * Asks for the partner's data, with userId set to the partner and friendId to the current
     * user. Either outcome opens the chat: success passes the returned follow state, and failure
     * passes "0".
     */
    private void getUserInfo(String tlsUser){
        GetUserInfoByIdRequest request = new GetUserInfoByIdRequest();
        request.setUserId(tlsUser);
        request.setFriendId(mProfile.getUserId());
        final NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new GetUserInfoResponse());
        nlwRequest.setUrl("http://hub.app.example/user/findUserData");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object message) {
                GetUserInfoResponse getUserInfoResponse = (GetUserInfoResponse) message;
                isConcern=getUserInfoResponse.getIsConcern();
                goToChatRoomStart(isConcern);
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                goToChatRoomStart("0");
            }
        });

    }

    @Override
    public void onTabItemListener(int index) {
        setErrorType("101");
        Intent intent = new Intent();
        switch (index) {
            case 1:
                if (!mProfile.isLogined()) {
                    logout();
                    mProfile.beginEdit().setLoginChangeType(1).apply();
                    return;
                }
                mProfile.beginEdit().setCancelMatching(0).apply();
                showCitySelect();
                break;
            case 2:
                mProfile.beginEdit().setCancelMatching(1).apply();
                showFragment(FRAGMENT_TAG_FAILE);
                break;
            case 8:
                showFragment(FRAGMENT_TAG_HOME);
                break;
        }
    }

    @Override
    public void onTabPersonalImageViewListener(int index) {

    }

    @Override
    public void onRegionCityIteClick(String regionId, String cityId) {
        mRegionId = regionId;
        mCityId = cityId;
        // The status fragment is shown before the request starts, so it is visible while the match
        // is pending.
        showFragment(FRAGMENT_TAG_MATCHING_STATUS);
        getChatMatching();
    }

    @Override
    public void onBackClick() {
        showFragment(FRAGMENT_TAG_HOME);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClikedSelectItemListener(int classify) {
        if(classify==1){
            //举报内容
            Intent intent = new Intent(mContext, MyFeedBackActivity.class);
            intent.putExtra("feedback_quest_type_1", 3);
            intent.putExtra("feedback_quest_type_2", mTlsUser);
            mContext.startActivity(intent);
        }else if(classify==2){
            Intent intentRiver = new Intent(mContext, UserDetailActivity.class);
            intentRiver.putExtra("bundle_user_id",mTlsUser);
            mContext.startActivity(intentRiver);
        }else if(classify==3){
            //查看主页
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("bundle_user_id",mTlsUser);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClikedHeadItemListener(int classify) {
        // Classify 2 opens the partner's detail page; classify 1 opens the current user's own page
        // using the profile identifier.
        if(classify==2){
            //对方头像
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("bundle_user_id",mTlsUser);
            mContext.startActivity(intent);
        }else if(classify==1){
            //我的头像
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("bundle_user_id", mProfile.getIdentifier());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onNuReaderMessageCount(int count) {

    }

    @Override
    public void onClikedConernItemListener(final TextView tvConcern) {
        // The button stays disabled until the request finishes, and both the success and error
        // handlers enable it again, which blocks double taps. The label text decides the action:
        // the exact text "关注TA" (the label the success handlers set when the state is "0") means
        // follow, any other text means cancel.
        tvConcern.setEnabled(false);
        if(tvConcern.getText().equals("关注TA")){
            //获取关注事件
            getConcern(mTlsUser,tvConcern);
        }else{
            //取消关注
            getCancelConern(mTlsUser,tvConcern);
        }
    }
    /**
     * Follows the partner and restyles the button from the returned isConcern: "0" gets the
     * unfollowed text, icon and dark text, and any other value gets the followed look.
     */
    private void getConcern(String tlsUser,final TextView tvConcern){
        GetUserConcernRequest request = new GetUserConcernRequest();
        request.setUserId(tlsUser);
        request.setFriendId(mProfile.getUserId());
        final NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new GetConernUserInfoResponse());
        nlwRequest.setUrl("http://hub.app.example/userfriendship/concernFriendship");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object message) {
                GetConernUserInfoResponse getUserInfoResponse = (GetConernUserInfoResponse) message;
                if(getUserInfoResponse.getIsConcern().equals("0")){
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
                tvConcern.setEnabled(true);
                if (mContext != null) {
                    ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
    /**
     * Matches getConcern except for the endpoint; the button is still styled from the returned
     * isConcern, not assumed to be unfollowed.
     */
    private void getCancelConern(String tlsUser,final TextView tvConcern){
        GetUserConcernRequest request = new GetUserConcernRequest();
        request.setUserId(tlsUser);
        request.setFriendId(mProfile.getUserId());
        final NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new GetConernUserInfoResponse());
        nlwRequest.setUrl("http://hub.app.example/userfriendship/cancelFriendship");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object message) {
                GetConernUserInfoResponse getUserInfoResponse = (GetConernUserInfoResponse) message;
                if(getUserInfoResponse.getIsConcern().equals("0")){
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
                tvConcern.setEnabled(true);
                if (mContext != null) {
                    ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void match() {
        if (!mProfile.isLogined()) {
            logout();
            mProfile.beginEdit().setLoginChangeType(1).apply();
            return;
        }
        mProfile.beginEdit().setCancelMatching(0).apply();
        showCitySelect();
    }
}
