/*
 * Searches discover entries by title keyword and keeps a history of past search terms. Searching
 * from the button, the keyboard or a history tag clears focus from the search box and loads page
 * 1. The focus listener then swaps the history panel for the result list; tag searches set this
 * swap directly. Pull-down reloads page 1 and pull-up asks for the next page, with mCurrPage
 * shared between these handlers and the response callbacks. History is held both in mHistoryList
 * and as one comma-joined string in shared preferences, written newest first.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.DiscoverListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.DiscoverModel;
import com.galnevel.naliwan.data.been.request.GetDiscoverListRequest;
import com.galnevel.naliwan.data.been.response.DiscoverListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.KeyBoardUtils;
import com.galnevel.naliwan.view.FlowView;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-》搜索
 */
public class DiscoverSearchActivity extends BaseErrorActivity implements View.OnClickListener {

    private EditText mEditKeyword;
    private ImageView mImgClear;
    private TextView mTvSearch;
    private LinearLayout mLayoutSearchHistory;
    private FlowView mFvHistory;
    private TextView mTvClearHistory;
    private PullToRefreshListView mListView;
    /**
     * In-memory history, newest first; replaced by the saved entries in initSearchHistory and
     * prepended to by save.
     */
    private List<String> mHistoryList = new ArrayList<String>();
    private DiscoverListAdapter mAdapter;
    /**
     * Preferences file named PRE_SEARCH_HISTORY; mEditor is its single editor, used by both save
     * and cleanHistory.
     */
    private SharedPreferences mProfileSearch;
    private SharedPreferences.Editor mEditor;

    private static final String PRE_SEARCH_HISTORY = "pre_search_history";
    /**
     * Key whose value is every saved term joined by commas, newest first, with a trailing comma
     * after the oldest, e.g. "cake,tea,".
     */
    private static final String PRE_SEARCH_STRING = "pre_search_string";
    /**
     * Current result rows; swapped for the response's list on each page-1 success and appended to
     * for later pages.
     */
    private List<DiscoverModel> mDiscoverList = new ArrayList<DiscoverModel>();
    /**
     * 1-based page index sent with each request; reset to 1 for a new search or pull-down, raised
     * by pull-up and lowered again when a later page fails.
     */
    private int mCurrPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_search_activity);
        setErrorLayout();
        // mContext must be set before setupLayout, which builds the adapter with it, and the views
        // and preferences must exist before initSearchEdit and initSearchHistory run. Nothing is
        // loaded here, so the list stays empty until the first search.
        mContext = this;
        mProfileSearch = getSharedPreferences(PRE_SEARCH_HISTORY, 0);
        mEditor = mProfileSearch.edit();
        setupLayout();
        initSearchEdit();
        initSearchHistory();
    }

    private void setupLayout() {
        setErrorType("101");
        Button btnLoadingAgain = (Button) findViewById(R.id.btnLoadingAgain);
        btnLoadingAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button repeats the request for the current keyword and page with the
                // loading dialog shown.
                getDiscoverList(true);
            }
        });

        mEditKeyword = (EditText) findViewById(R.id.editKeyword);  //搜索框
        mImgClear = (ImageView) findViewById(R.id.imgClear);
        mImgClear.setOnClickListener(this);
        mTvSearch = (TextView) findViewById(R.id.tvSearch);
        mTvSearch.setOnClickListener(this);
        //搜索历史
        mLayoutSearchHistory = (LinearLayout) findViewById(R.id.llSearchHistory);
        mFvHistory = (FlowView) findViewById(R.id.fvHistory);
        mTvClearHistory = (TextView) findViewById(R.id.tvClearHistory);
        mTvClearHistory.setOnClickListener(this);

        //搜索列表
        mListView = (PullToRefreshListView) findViewById(R.id.discoverList);
        if (mAdapter == null) {
            mAdapter = new DiscoverListAdapter(mContext, mDiscoverList);
            mAdapter.setIsFromDiscover(true);
        }
        mListView.setAdapter(mAdapter);
        setListViewLable(mListView);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts from page 1 so the response replaces the rows; neither pull
                // shows the loading dialog.
                mCurrPage = 1;
                getDiscoverList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up requests the next page; if that fails the error handler steps mCurrPage
                // back.
                mCurrPage++;
                getDiscoverList(false);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(DiscoverSearchActivity.this, DiscoverDetailActivity.class);
                // position counts one row ahead of the data, so position 1 opens mDiscoverList
                // index 0.
                intent.putExtra("discoverId", mDiscoverList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClear:
                // Clearing the text hides the clear icon, and the keyboard is reopened so a new
                // term can be typed straight away.
                mEditKeyword.setText("");
                mImgClear.setVisibility(View.GONE);
                //弹出键盘
                KeyBoardUtils.openKeybord(mEditKeyword, this);
                break;
            case R.id.tvSearch:
                // save runs first so the typed term enters history before the search. Dropping
                // focus fires the focus listener, which hides the history and shows the list;
                // setFocusableInTouchMode(true) makes the box focusable again so a tap brings the
                // history back.
                save();
                mEditKeyword.setFocusable(false);
                //设置可触摸
                mEditKeyword.setFocusableInTouchMode(true);
                mCurrPage = 1;
                //关闭键盘
                KeyBoardUtils.closeKeybord(mEditKeyword, mContext);
                getDiscoverList(true);
                break;
            case R.id.tvClearHistory:
                mTvClearHistory.setEnabled(false);
                // The button is disabled while the dialog is up so a second dialog cannot be
                // opened; every callback re-enables it, and only onCancel clears the history.
                MyCustomDialog.CustomDialogOkCancel(mContext, "确认要清除历史记录吗？", "", "取消", "清除", new MyCustomDialog.OnOkCancelListener() {
                    @Override
                    public void onOk() {
                        mTvClearHistory.setEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                        cleanHistory();
                        mTvClearHistory.setEnabled(true);
                    }

                    @Override
                    public void onDismiss() {
                        mTvClearHistory.setEnabled(true);
                    }
                });
                break;
        }
    }

    private void initSearchEdit() {
        //键盘搜索动作
        mEditKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware search key; the event
                // is null for plain IME actions, hence the null check. Uses the same steps as the
                // search button, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    save();
                    mEditKeyword.setFocusable(false);
                    //设置可触摸
                    mEditKeyword.setFocusableInTouchMode(true);
                    mCurrPage = 1;
                    KeyBoardUtils.closeKeybord(mEditKeyword, mContext);
                    getDiscoverList(true);
                    return true;
                }
                return false;
            }
        });

        mEditKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The clear icon is visible exactly when the box holds text.
                if (charSequence.length() != 0) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //搜索框焦点变化监听
        mEditKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // While the box has focus the result list is hidden and the history panel shows
                // only if there is history, so an empty history leaves both hidden.
                if (hasFocus) {
                    if (mHistoryList.size() == 0) {
                        mLayoutSearchHistory.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        mLayoutSearchHistory.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutSearchHistory.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 搜索列表
     */
    private void getDiscoverList(boolean show) {
        GetDiscoverListRequest request = new GetDiscoverListRequest();
        // Page index and size are sent as strings, 10 rows per page. The keyword is read when the
        // request is built, so an empty box searches with an empty title.
        request.setPageIndex(mCurrPage + "");
        request.setPageSize("10");
        request.setTitleName(mEditKeyword.getText().toString());
        NlwRequest dReq = new NlwRequest(show, mContext, request, new DiscoverListResponse());
        dReq.setUrl("http://hub.example/activity/getActivityList");
        dReq.execute();
        dReq.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                // A success sets the same error type that setupLayout sets at start.
                setErrorType("101");
                DiscoverListResponse res = (DiscoverListResponse) object;
                // Page 1 replaces the rows with the response list and hands it to the adapter;
                // later pages append to that same list object.
                if (mCurrPage == 1) {
                    mDiscoverList = res.getList();
                    mAdapter.setListData(mDiscoverList);
                } else {
                    mDiscoverList.addAll(res.getList());
                }
                if (mRequestDialog != null || mAdapter != null || mListView != null) {
                    mRequestDialog.dismiss();
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                mListView.onRefreshComplete();
                // Only a first-page failure switches the error view. Code 10006 picks a different
                // type depending on whether a keyword was typed. A failed later page keeps the
                // loaded rows, shows the toast and steps the page back so the next pull retries it.
                if (mCurrPage > 1) {
                    mCurrPage--;
                } else {
                    if (error.getErrorCode().equals("10006")) {
                        if (!TextUtils.isEmpty(mEditKeyword.getText().toString())) {
                            setErrorType("106");
                        } else {
                            setErrorType("103");
                        }
                    } else {
                        setErrorType("102");
                    }
                }
                // The error message is toasted for every failure, first page included.
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    /**
     * 初始化搜索记录
     */
    public void initSearchHistory() {
        // split drops the trailing empty piece that save leaves, so "cake,tea," yields [cake,
        // tea]. An empty or missing value leaves mHistoryList as it was.
        String lishi_saved = mProfileSearch.getString(PRE_SEARCH_STRING, "");
        if (!TextUtils.isEmpty(lishi_saved)) {
            List<String> history_list = new ArrayList<>();
            String[] lishi_array = lishi_saved.split(",");
            for (String lishi : lishi_array) {
                history_list.add(lishi);
            }
            mHistoryList = history_list;
        }
        // At start the result list is hidden either way; the history panel appears only if there
        // are saved terms.
        if (mHistoryList.size() > 0) {
            mLayoutSearchHistory.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mLayoutSearchHistory.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
        mFvHistory.setListData(mHistoryList);
        mFvHistory.setOnTagClickListener(new FlowView.OnTagClickListener() {
            @Override
            public void TagClick(String tag) {
                // A tag search puts the term in the box but does not call save, so history order
                // is unchanged; setText also shows the clear icon through the TextWatcher.
                mEditKeyword.setText(tag);
                mLayoutSearchHistory.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mEditKeyword.setFocusable(false);
                //设置可触摸
                mEditKeyword.setFocusableInTouchMode(true);
                mCurrPage = 1;
                getDiscoverList(true);
            }
        });
    }

    /**
     * 保存搜索记录 （重复的合成一条）
     */
    public void save() {
        String searchString = mEditKeyword.getText().toString();
        // New terms are prepended to the stored string: saving "tea" with nothing stored writes
        // "tea,", then saving "cake" writes "cake,tea,". The duplicate check uses the in-memory
        // list, which matches the stored entries after initSearchHistory.
        String lishi_saved = mProfileSearch.getString(PRE_SEARCH_STRING, "");
        // Empty terms and terms already present as a history entry are not added. The tags are
        // redrawn either way.
        if (!TextUtils.isEmpty(searchString) && !mHistoryList.contains(searchString)) {
            mEditor.putString(PRE_SEARCH_STRING, searchString + "," + lishi_saved);
            mEditor.commit();
            mHistoryList.add(0, searchString);
        }
        mFvHistory.cleanTag();
        mFvHistory.setListData(mHistoryList);
    }

    /**
     * 清除记录
     */
    public void cleanHistory() {
        // The stored string and the in-memory list are cleared together so save and
        // initSearchHistory stay in step. The result list stays visible only if rows were loaded.
        mEditor.remove(PRE_SEARCH_STRING);
        mEditor.commit();
        mHistoryList.clear();
        mFvHistory.cleanTag();
        mLayoutSearchHistory.setVisibility(View.GONE);
        if (mDiscoverList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads with the loading dialog, keeping the current keyword and page.
     */
    public void onClickLoading(View view) {
        getDiscoverList(true);
    }

}
