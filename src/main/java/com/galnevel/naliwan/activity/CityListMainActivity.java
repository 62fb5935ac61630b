/*
 * Shows regions and their cities as two linked lists: a left column of region titles and a right
 * list with one item per region holding its cities. The same index is used in both lists. onCreate
 * starts the region request and builds both lists. On success, the titles fill the left adapter
 * and the sticky-header decoration, and the region list fills the right adapter. Tapping a title
 * marks it, centres it and scrolls the right list to that region; touch-scrolling the right list
 * reports its top group through scrollPosition to mark and centre the matching title.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.citylist.CusHeadItemDecoration;
import com.galnevel.naliwan.citylist.CusRecyclerView;
import com.galnevel.naliwan.citylist.MeItemdecoration;
import com.galnevel.naliwan.citylist.OutBean;
import com.galnevel.naliwan.citylist.OutSaidAdapter;
import com.galnevel.naliwan.citylist.RecAdapter;
import com.galnevel.naliwan.citylist.RecInnerAdapter;
import com.galnevel.naliwan.data.been.request.GetRegionCityListRequest;
import com.galnevel.naliwan.data.been.response.RegionCityListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取所有城市列表展示
 */
public class CityListMainActivity extends BaseActivity implements CusHeadItemDecoration.InnerScrollPosition,OutSaidAdapter.MeItemClickListener ,RecInnerAdapter.InnerItemClickListener {
    /**
     * RecyclerView 滑动到正确的位置
     */
    private boolean move = false;//标志是否执行判断
    /**
     * Together with move, records a pending target of move(): the right-list adapter position that
     * scrollToPosition was asked to show, read back by the scroll listener once scrolling lands.
     */
    private int currentPosition;//全局的列表位置
    private CusRecyclerView recyclerView;
    private RecyclerView out_rec;
    private LinearLayoutManager outLinearManager, productLinearManager;
    private CusHeadItemDecoration cusHeadItemDecoration;
    /**
     * Region titles in response order, so each index matches both a left row and a right-list
     * item.
     */
    private List<String> groupName;
    private List<OutBean> outBeanList;
    private OutSaidAdapter outSaidAdapter;
    private RecAdapter recAdapter;
    private TextView mTvTitleText;
    private RegionCityListResponse mRegionCityListResponse = new RegionCityListResponse();
    private List<RegionCityListResponse.RegionList> regionLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupName = new ArrayList<String>();
        outBeanList = new ArrayList<OutBean>();
        setContentView(R.layout.citylist_main);
        recyclerView = (CusRecyclerView) findViewById(R.id.rec);
        out_rec = (RecyclerView) findViewById(R.id.out_rec);
        mTvTitleText = (TextView) findViewById(R.id.titleText);
        mTvTitleText.setText("选择城市");
        // The request is started before the lists are built; its success path calls initData,
        // which needs outSaidAdapter, cusHeadItemDecoration and recAdapter from the two init calls
        // below.
        getRegionCityList(true);
        initOutRec();
        initRec();
        initListener();
    }

    //RecyclerView 滑动到正确的位置
    private void initListener() {
        // Finishes the second step of move(): once scrollToPosition has brought the target into
        // view, the item is shifted so its top sits 50 pixels below the list top, since scrolling
        // by top - 50 leaves that top at 50.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //在RecyclerView 状态为 idle，且顶部已经显示的时候
                if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    move = false;
                    // n is the target's index among the attached children, e.g. currentPosition 12
                    // with first visible 9 gives child 3. Any value outside the attached children
                    // skips the adjustment.
                    int n = currentPosition - productLinearManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.smoothScrollBy(0, top - 50);
                    }
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Whichever callback sees move first clears it, so the 50-pixel correction runs
                // once per move() call; here it is applied at once with scrollBy, while the idle
                // branch above animates it.
                if (move) {
                    move = false;
                    int n = currentPosition - productLinearManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.scrollBy(0, top - 50);
                    }
                }

            }


        });
    }

    /**
     * 初始化左侧栏目
     */
    private void initOutRec() {
        outLinearManager = new LinearLayoutManager(this);
        out_rec.setLayoutManager(outLinearManager);
        out_rec.addItemDecoration(new MeItemdecoration());
        outSaidAdapter = new OutSaidAdapter(this);
        outSaidAdapter.setMeItemClickListener(this);
        out_rec.setAdapter(outSaidAdapter);

    }

    /**
     * 获取所有城市列表
     */
    private void getRegionCityList(boolean bl) {
        // No request body is sent. On success the parsed response replaces regionLists and both
        // lists are filled through initData.
        GetRegionCityListRequest mRegionCityListRequest = new GetRegionCityListRequest();
        NlwRequest mGetScoreRequest = new NlwRequest(bl, mContext, null, new RegionCityListResponse());
        mGetScoreRequest.setUrl("https://hub.shop.example/region/getRegionCityList");
        mGetScoreRequest.execute();
        mGetScoreRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object o) {
                mRegionCityListResponse = (RegionCityListResponse) o;
                regionLists = mRegionCityListResponse.getRegionList();
                initData();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error e) {


            }
        });

    }
    /**
     * 初始化列表数据
     */
    private void initData() {
        initGroup(regionLists);
        recAdapter.setRefreshData(regionLists);
    }

    /**
     * 获取列表实体类
     */
    private void initGroup(List<RegionCityListResponse.RegionList> regionLists) {
        // The second OutBean argument is "1" only for the first region. The same titles go to the
        // header decoration, so header labels and left rows share indices.
        for (int i = 0; i < regionLists.size(); i++) {
            String title = regionLists.get(i).getName();
            if (i == 0) {
                outBeanList.add(new OutBean(title, "1"));
            } else {
                outBeanList.add(new OutBean(title, "0"));
            }
            groupName.add(title);

        }
        cusHeadItemDecoration.setGroupName(groupName);
        outSaidAdapter.setData(outBeanList);

    }


    /**
     * 读取assets 文件的信息
     */
    private String getAssetData(String fName) {
        try {
            InputStream inputStream = getAssets().open(fName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i = -1;
            while ((i = inputStream.read()) != -1) {
                baos.write(i);
                baos.flush();
            }
            byte[] bytes = baos.toByteArray();
            return new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRec() {
        // The decoration reports back through scrollPosition and the adapter through InnerOnClick,
        // both implemented below.
        productLinearManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(productLinearManager);
        cusHeadItemDecoration = new CusHeadItemDecoration(this);
        cusHeadItemDecoration.setScrollPosition(this);
        recyclerView.addItemDecoration(cusHeadItemDecoration);
        recAdapter = new RecAdapter(this);
        recAdapter.setmInnerItemClickListener(this);
        recyclerView.setAdapter(recAdapter);
    }

    /**
     * 第二个层叠的RecyclerView  监听滑动位置
     */
    @Override
    public void scrollPosition(int position, String title) {
        // meOnClick clears this flag before scrolling the right list itself, so headers passed
        // during that scroll do not move the left column here.
        if (recyclerView.isTouchScrool()) {
            //滑动第二层时，左侧栏目改变选中
            outSaidAdapter.setPositionStatus(position);
            //移动左边栏目，使指定内容在中央（复制必要）
            moveToCenter(position);
        }
    }

    //将内容移动中间
    private void moveToCenter(int position) {
        // The adapter position becomes a child index by subtracting the first visible position; a
        // row that isn't attached gives null and nothing scrolls. Scrolling by the row top minus
        // half the list height puts that top at the middle, e.g. top 700 in a 1000-pixel list
        // scrolls by 200.
        View childAt = out_rec.getChildAt(position - outLinearManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            int y = childAt.getTop() - out_rec.getHeight() / 2;
            out_rec.smoothScrollBy(0, y);
        }
    }

    /**
     * 移动到首部范围多
     */
    private void moveToTop(int childAt) {
        View view = recyclerView.getChildAt(childAt);
        if (view != null) {
            int top = view.getTop();
            recyclerView.smoothScrollBy(0, top);
            LogUtil.i("moveToTop-----"+top);
        }

    }
    /**
     * 将右侧列表指定的位置显示在首部
     */

    private void move(int n) {
        // There are three cases. A target at or above the first visible item is jumped to with
        // scrollToPosition and ends at the top. A target already on screen is scrolled by its top
        // minus 50 and returns at once; e.g. with first 3 and n 5 it uses child 2. A target below
        // the last visible item is jumped to and lands at the bottom. The first and last cases set
        // move and currentPosition so the scroll listener can finish the alignment.
        int firstItem = productLinearManager.findFirstVisibleItemPosition();
        int lastItem = productLinearManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top -50);
            return;
        } else {
            recyclerView.scrollToPosition(n);
        }
        move = true;
        currentPosition = n;
    }

    /**
     * 左侧RecycelerView 的点击事件 onClick 将右侧换位
     */
    @Override
    public void meOnClick(View view, int position) {
        // The left position is used unchanged as the right-list position, relying on both lists
        // holding one entry per region in the same order.
        recyclerView.setTouchScrool(false);
        //点击左边栏目，改变状态
        outSaidAdapter.setPositionStatus(position);
        //点击第一个layout 使其在中央（复制必要）
        moveToCenter(position);
        //右侧栏目跟着移动
        move(position);

    }

    //内部列表的点击事件
    @Override
    public void InnerOnClick(int parentPosition, int childPosition) {
        // The region is looked up by parentPosition and the city by childPosition in the loaded
        // data, and both ids are reported. The activity closes only when a listener is registered.
        RegionCityListResponse.RegionList mRegionList=regionLists.get(parentPosition);
        RegionCityListResponse.CityList mCityList= mRegionList.getCityList().get(childPosition);
        if (mRegionCityItemClickListener!=null){
            mRegionCityItemClickListener.onRegionCityIteClick(mRegionList.getId(),mCityList.getId());
            finish();
        }
    }
    /**
     * Static, so it must be set before this activity is used to receive its result; this class
     * never clears it.
     */
    public static RegionCityItemClickListener mRegionCityItemClickListener;
    @Override
    public void onClickBack(View v) {
        // The base class handles back first, then the listener is told.
        super.onClickBack(v);
        if (mRegionCityItemClickListener!=null){
            mRegionCityItemClickListener.onBackClick();
        }
    }

    public interface RegionCityItemClickListener {
        public void onRegionCityIteClick(String regionId, String cityId);
        public void onBackClick();
    }
}
