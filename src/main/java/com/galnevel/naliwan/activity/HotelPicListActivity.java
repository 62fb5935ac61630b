/*
 * Shows a hotel's pictures in a list. onCreate takes the hotel id from the intent, binds the list
 * to an adapter that starts with an empty array, then requests the hotel's images. The success
 * callback turns the cover and facade names into full image URLs and swaps them into the adapter.
 * That callback uses mAdapter, so setupLayout has to run before getHotelPic sends the request.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.HotelPicListAdapter;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.data.been.request.GetHotelPicRequest;
import com.galnevel.naliwan.data.been.response.HotelPicResponse;
import com.galnevel.naliwan.data.been.response.PicResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;

public class HotelPicListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private HotelPicListAdapter mAdapter;
    private String mHotelId = "";
    /**
     * Built only on the first successful response, from the same URLs given to the adapter; later
     * responses leave it as it was.
     */
    private ArrayList<PicResponse> mImage;
    /**
     * Starts empty so the adapter has an array before any response arrives. The callback assigns a
     * new array rather than filling this one, which is why it is handed to the adapter again with
     * setData.
     */
    private String[] mHotelPic = new String[]{};
    /**
     * Passed to NlwRequest as the response object to fill, then replaced by the parsed result in
     * success.
     */
    private HotelPicResponse mResponse = new HotelPicResponse();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_pic_list_activity);
        mHotelId = getIntent().getStringExtra("hotelId");
        setupLayout();getHotelPic();
    }

    private void setupLayout() {
        TextView tvTitle = (TextView) findViewById(R.id.titleText);
        tvTitle.setText("酒店图片");
        mListView = (ListView) findViewById(R.id.listHotelPic);
        if (mAdapter == null) mAdapter = new HotelPicListAdapter(mContext, mHotelPic);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    }

    //获取酒店图片
    private void getHotelPic() {
        GetHotelPicRequest requset = new GetHotelPicRequest();
        requset.setHotelId(mHotelId);
        final NlwRequest request = new NlwRequest(true, mContext, requset, mResponse);
        request.setUrl("https://hub.shop.example/product/hotel/getHotelImageById");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                mResponse = (HotelPicResponse) data;
                String hotelPic = "";
                // The facade is appended only when cover is non-null and facade is non-empty. For
                // example, cover "a.jpg" and facade "b.jpg,c.jpg" give "a.jpg,b.jpg,c.jpg". With a
                // null cover the result is "" even when a facade exists.
                if (mResponse.getCover() != null && mResponse.getFacade() != null && !mResponse.getFacade().equals("")) {
                    hotelPic = mResponse.getCover() + "," + mResponse.getFacade();
                } else {
                    hotelPic = mResponse.getCover() != null ? mResponse.getCover() : "";
                }

                // Splitting "" yields one empty element, so an empty result still becomes one
                // entry that holds only the host prefix after the loop below.
                mHotelPic = hotelPic.split(",");
                if (mHotelPic.length > 0) {
                    for (int i = 0; i < mHotelPic.length; i++) {
                        // Each bare file name gets the image host prefixed so the adapter receives
                        // complete URLs.
                        mHotelPic[i] = "https://img.shop.example/" + mHotelPic[i];
                    }
                }

                if (mImage == null) {
                    mImage = new ArrayList<PicResponse>();
                    for (int i = 0; i < mHotelPic.length; i++) {
                        PicResponse pic = new PicResponse();
                        pic.setPicUrl(mHotelPic[i]);
                        mImage.add(pic);
                    }
                }
                mAdapter.setData(mHotelPic);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                // On failure only a toast is shown, and the list keeps whatever it already had.
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }
}
