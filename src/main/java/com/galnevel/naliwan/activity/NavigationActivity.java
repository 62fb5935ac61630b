/*
 * Lets the user pick one channel from a list supplied by the caller, shown as a three-column grid
 * of labels. getData reads the "city" string list and the current "page" index from the intent
 * before initView builds the RecyclerView, and the adapter highlights the item at that index.
 * Tapping an item finishes with RESULT_OK and the tapped index in the "position" extra. The back
 * button finishes without setting a result.
 */
package com.galnevel.naliwan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.utils.GridSpacingItemDecoration;

import java.util.ArrayList;

public class NavigationActivity extends FragmentActivity implements View.OnClickListener {

    private ArrayList<String> cityList;
    /**
     * Index of the channel to highlight; stays 0 when the intent has no extras.
     */
    private int mCurrentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        // Data must be read before initView so the adapter sees cityList and mCurrentPosition.
        getData();
        initView();
    }

    private void initView() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rvNavigation);
        findViewById(R.id.titleBack).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.titleText);
        tv.setText("全部频道");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        findViewById(R.id.viewLine).setVisibility(View.GONE);

        // The three columns here must match the span count given to the spacing decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rv.setLayoutManager(gridLayoutManager);

        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter();
        rv.addItemDecoration(new GridSpacingItemDecoration(3, 36, false));
        rv.setAdapter(adapter);
    }

    private void getData() {
        Bundle extras = getIntent().getExtras();
        // Without extras cityList stays null, and getItemCount then reports 0, so the grid is
        // empty.
        if (extras == null) {
            Toast.makeText(this,"为空----------------",Toast.LENGTH_SHORT).show();
            return;
        }

        cityList = extras.getStringArrayList("city");
        // getInt yields 0 when "page" is absent.
        mCurrentPosition = extras.getInt("page");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBack:
                this.finish();
                break;
        }
    }

    class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(NavigationActivity.this).inflate(R.layout.navigation_recyclerview_item, null);
            return new ViewHolder(view);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_item.setText(cityList.get(position));
            // Both branches set the background because holders are recycled; without the else, a
            // reused view that was highlighted would stay highlighted.
            if (position == mCurrentPosition) {
                // 标记当前所在页
                holder.tv_item.setBackgroundResource(R.drawable.find_channel_bg2);
            } else {
                holder.tv_item.setBackgroundDrawable(holder.defaultBackground);
            }
            holder.tv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // position is the adapter index captured at bind time; -1 is the value of
                    // Activity.RESULT_OK.
                    intent.putExtra("position", position);
                    setResult(-1, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return cityList == null ? 0 : cityList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_item;
            private final Drawable defaultBackground;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_item = (TextView) itemView.findViewById(R.id.tv_item);
                // Saved once per holder, before any highlight is applied, so onBindViewHolder can
                // restore the layout's own background.
                defaultBackground = tv_item.getBackground();
            }
        }
    }
}
