/*
 * Runs a search screen with a keyword box, a search history and a three-tab pager of result
 * fragments. The history is kept in SharedPreferences as one comma-joined string, newest first,
 * and is mirrored in mHistoryList for the FlowView of tags. Typing, tapping the search text,
 * pressing the keyboard search action or tapping a history tag all lead to broadcastSearch, which
 * sends the keyword in a broadcast. The focus listener and setShowView switch between the history
 * layout and the result layout: focus shows history, losing focus shows results. The pager
 * fragments read the keyword only when the adapter creates them.
 */
package com.galnevel.naliwan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.fragment.HomeSearchDiscoverFragment;
import com.galnevel.naliwan.activity.fragment.HomeSearchHotelFragment;
import com.galnevel.naliwan.activity.fragment.HomeSearchPurchaseFragment;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.app.NlwBaseFragmentActivity;
import com.galnevel.naliwan.utils.KeyBoardUtils;
import com.galnevel.naliwan.view.FlowView;
import com.galnevel.naliwan.view.SlidingTabLayout;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页全局搜索
 */
public class HomeSearchActivity extends NlwBaseFragmentActivity implements View.OnClickListener {
    /**
     * Name of the private SharedPreferences file; PRE_SEARCH_STRING is the only key written to it,
     * holding entries like "b,a," with the newest first and a trailing comma.
     */
    private static final String PRE_SEARCH_HISTORY = "pre_search_history";
    private static final String PRE_SEARCH_STRING = "pre_search_string";

    /**
     * In-memory copy of the stored history, newest first; initSearchHistory replaces it with the
     * parsed list and save prepends to it so both stay in the same order.
     */
    private List<String> mHistoryList = new ArrayList<String>();

    private Context mContext;
    private SharedPreferences mProfileSearch;//SharedPreferences
    private SharedPreferences.Editor mEditor;

    private LinearLayout mLayoutSearchHistory;
    private FlowView mFvHistory;
    private TextView mTvClearHistory;
    private LinearLayout mLayoutNoHistory;
    private LinearLayout mLayoutContentView;
    private EditText mEditKeyword;
    private ImageView mBtnClear;
    private TextView mTvSearch;

    private ViewPager mViewPager;
    private CustomPagerAdapter mPagerAdapter;
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_activity);

        mContext = HomeSearchActivity.this;
        mProfileSearch = getSharedPreferences(PRE_SEARCH_HISTORY, mContext.MODE_PRIVATE);
        mEditor = mProfileSearch.edit();

        setupLayout();//初始化布局
        initSearchEdit();//初始化搜索框
        initSearchHistory();//读取历史记录并显示
    }

    private void setupLayout() {
        mLayoutSearchHistory = (LinearLayout) findViewById(R.id.llSearchHistory);//搜索历史布局
        mLayoutContentView = (LinearLayout) findViewById(R.id.llContentView);//内容布局
        mFvHistory = (FlowView) findViewById(R.id.fvHistory);//已搜索的历史关键字
        mTvClearHistory = (TextView) findViewById(R.id.tvClearHistory);//清除历史记录
        mTvClearHistory.setOnClickListener(this);//设置点击监听

        mEditKeyword = (EditText) findViewById(R.id.editKeyword);//搜索关键字（输入框）
        mBtnClear = (ImageView) findViewById(R.id.imgClear);//清除关键字按钮
        mBtnClear.setOnClickListener(this);//设置点击监听

        mTvSearch = (TextView) findViewById(R.id.tvSearch);//搜索确定
        mTvSearch.setOnClickListener(this);//设置点击监听

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is an inner class so getItem can read mEditKeyword; with three pages and an
        // offscreen limit of 2, all pages stay alive once created.
        mPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mPosition);
        mViewPager.setOffscreenPageLimit(2);

        final SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setCustomTabView(R.layout.tap_layout_title2_view, R.id.tapLayoutTitle2);
        tabLayout.setViewPager(mViewPager);
        // Returns the same color for every position, so every tab gets one indicator color.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.bg_green);
            }
        });

    }

    /**
     * 搜索关键字（输入框）
     * 点击输入框，出现历史记录
     * 输入时候出现 清楚按钮
     * 点击清楚按钮，清除输入框内容
     * 点击软键盘搜索按钮，执行搜索
     */
    private void initSearchEdit() {
        mEditKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            /**
             * @param v : 主要是设置EditText
             * @param actionId : 主要有6个类型：IME_NULL，IME_ACTION_UNSPECIFIED， IME_ACTION_GO，IME_ACTION_SEARCH， IME_ACTION_SEND，IME_ACTION_NEXT
             * @param event : 按键事件，可能为null
             */
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft keyboards report IME_ACTION_SEARCH with a null event, while a hardware
                // search key gives an event, hence the null check; returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH||(event!=null && event.getKeyCode()==KeyEvent.KEYCODE_SEARCH)) {
                    //搜索功能：1、保存当前搜索的关键字保存到历史记录中（去重？）  2、发送广播（通知首页面板按搜索的关键字显示搜索结果）
                    save();
                    broadcastSearch();
                    return true;
                } else {
                    return false;
                }

            }
        });

        mEditKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the text length, so it also hides when the text is
                // emptied by code, as in the imgClear branch.
                if (s.length() != 0) {
                    mBtnClear.setVisibility( View.VISIBLE);
                } else {
                    mBtnClear.setVisibility( View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEditKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows either the empty state or the history; losing focus, which
                // broadcastSearch forces, switches to the results layout.
                if (hasFocus) {
                    if (mHistoryList.size() == 0) {
                        //说明之前没有搜索过
                        setShowView(1);
                    } else {
                        //说明之前搜索过
                        setShowView(2);
                    }
                } else {
                    setShowView(3);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //搜索
            case R.id.tvSearch:
                save();
                broadcastSearch();
                break;
            //清除
            case R.id.imgClear:
                mEditKeyword.setText("");
                mBtnClear.setVisibility(View.GONE);
                KeyBoardUtils.openKeybord(mEditKeyword, HomeSearchActivity.this);//输入框获取焦点，弹出键盘
                break;
            //清除搜索历史
            case R.id.tvClearHistory:
                //弹出自定义对话框
                mTvClearHistory.setEnabled(false);
                MyCustomDialog.CustomDialogOkCancel(mContext, "确认要清除历史记录吗？", "", "取消", "清除",
                    new MyCustomDialog.OnOkCancelListener() {
                        @Override
                        public void onOk() {
                            //点击取消
                            mTvClearHistory.setEnabled(true);
                        }

                        // Of the three callbacks, only this one clears the history; the other two
                        // just re-enable the clear-history text.
                        @Override
                        public void onCancel() {
                            //点击清除
                            cleanHistory();
                            mTvClearHistory.setEnabled(true);
                        }

                        @Override
                        public void onDismiss() {
                            //点击对话框外部
                            mTvClearHistory.setEnabled(true);
                        }
                    }
                );
                break;
        }
    }

    /**
     * 发送广播（通知首页面板按搜索的关键字显示搜索结果）
     */
    private void broadcastSearch() {
        // Making the box unfocusable drops its focus, which fires the focus listener with hasFocus
        // false and shows the results layout; setFocusableInTouchMode(true) then makes it
        // focusable again, so the next tap brings the history back.
        mEditKeyword.setFocusable(false);
        mEditKeyword.setFocusableInTouchMode(true);
        KeyBoardUtils.closeKeybord(mEditKeyword, mContext);//关闭键盘

        // Receivers must match both the action string and the extra key exactly; the text is sent
        // as is, even when empty.
        Intent intent = new Intent("broadcast_home_search");//声明一个广播Intent，创建Action
        intent.putExtra("bundle_search_keyword", mEditKeyword.getText().toString());
        sendBroadcast(intent);
    }

    /**
     * 设置搜索历史和搜索结果布局 显示或者隐藏
     * 1：没有搜索历史
     * 2：有搜索历史，显示历史记录
     * 3：显示搜索结果
     */
    private void setShowView(int status) {
        // 1 hides both layouts, 2 shows only the history, 3 shows only the results; any other
        // value changes nothing.
        switch(status) {
            case 1:
                mLayoutSearchHistory.setVisibility(View.GONE);
                mLayoutContentView.setVisibility(View.GONE);
                break;
            case 2:
                mLayoutSearchHistory.setVisibility(View.VISIBLE);
                mLayoutContentView.setVisibility(View.GONE);
                break;
            case 3:
                mLayoutSearchHistory.setVisibility(View.GONE);
                mLayoutContentView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 初始化搜索历史记录
     */
    public void initSearchHistory() {
        String searchs = mProfileSearch.getString(PRE_SEARCH_STRING, "");
        if (!TextUtils.isEmpty(searchs)) {
            List<String> list = new ArrayList<String>();
            // String.split drops trailing empty strings, so a stored "b,a," becomes ["b","a"]; a
            // keyword that itself contains a comma comes back as two tags.
            String[] searchArr = searchs.split(",");
            for ( String str : searchArr) {
                list.add(str);
            }
            mHistoryList = list;
        }
        // When nothing is stored, mHistoryList keeps its current contents, which is the empty
        // initial list when called from onCreate.
        if (mHistoryList.size() > 0) {
            setShowView(2);
        } else {
            setShowView(1);
        }
        mFvHistory.setListData(mHistoryList);
        mFvHistory.setOnTagClickListener(new FlowView.OnTagClickListener() {
            @Override
            public void TagClick(String text) {
                mEditKeyword.setText(text);//设置点击的文字到搜索输入框中
                setShowView(3);//切换显示的布局，显示搜索结果布局
                broadcastSearch();//并发送广播（通知首页面板按搜索的关键字显示搜索结果）
            }
        });
    }

    /*
     * 当点击搜索时,保存搜索记录
     */
    public void save() {
        String etString = mEditKeyword.getText().toString();
        String searchs = mProfileSearch.getString(PRE_SEARCH_STRING, "");
        // The duplicate check is against the stored string, not mHistoryList; with "b,a," stored,
        // typing "a" adds nothing, while "c" stores "c,b,a,". Empty input is never saved, but the
        // tags are still redrawn below.
        if (!TextUtils.isEmpty(etString) && !Arrays.asList(searchs.split(",")).contains(etString)) {
            mEditor.putString(PRE_SEARCH_STRING, etString + "," + searchs);
            mEditor.commit();
            // Prepending keeps the list in the same newest-first order as the stored string.
            mHistoryList.add(0, etString);
        }
        mFvHistory.cleanTag();
        mFvHistory.setListData(mHistoryList);
    }

    /*
   * 当点击清除时
   */
    public void cleanHistory() {
        // With the key removed, getString falls back to "" so the next initSearchHistory or save
        // sees no history.
        mEditor.remove(PRE_SEARCH_STRING);
        mEditor.commit();
        mHistoryList.clear();
        mFvHistory.cleanTag();
        // Shows the empty state whatever the focus is at the time.
        setShowView(1);
    }

    /**
     * Page order 0, 1, 2 must match between getPageTitle and getItem; getCount fixes it at three.
     */
    class CustomPagerAdapter extends FragmentPagerAdapter {
        Context mContext;

        /**
         * The context is kept in the adapter's own mContext field, which hides the activity's
         * field of the same name inside this class.
         */
        public CustomPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 or 1 gets the third title, just as getItem builds the
            // third fragment for it.
            if (position == 0) {
                return "抢购";
            } else if (position == 1) {
                return "酒店";
            } else {
                return "资讯";
            }
        }

        @Override
        public Fragment getItem(int position) {
            BaseErrorFragment fragment;
            // Each fragment gets the box text as it is when created; from onCreate that text is
            // still empty.
            if (position == 0) {
                fragment = new HomeSearchPurchaseFragment();
                ((HomeSearchPurchaseFragment) fragment).setKeyword(mEditKeyword.getText().toString());
            } else if (position == 1) {
                fragment = new HomeSearchHotelFragment();
                ((HomeSearchHotelFragment) fragment).setKeyword(mEditKeyword.getText().toString());
            } else {
                fragment = new HomeSearchDiscoverFragment();
                ((HomeSearchDiscoverFragment) fragment).setKeyword(mEditKeyword.getText().toString());
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Three pages, matching the three title and fragment branches above.
            return 3;
        }
    }
}
