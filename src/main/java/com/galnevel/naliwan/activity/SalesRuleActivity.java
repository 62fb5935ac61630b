/*
 * Shows three stacked rule images, each sized to the full screen width with its height kept in
 * proportion. setupLayout finds the three views and passes each to setDrawbleScale.
 * setDrawbleScale picks the drawable by view id and decodes it only to read its pixel size. It
 * then sets the view's layout width and height from that size.
 */
package com.galnevel.naliwan.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.utils.ScreenUtils;

/*
 * 哪里玩向导规则
 */
public class SalesRuleActivity extends BaseActivity {
    private ImageView mImg01, mImg02, mImg03;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_rule_activity);

        setupLayout();
    }

    /**
     * 其他
     */
    private void setupLayout() {
        // 标题
        ((TextView) findViewById(R.id.titleText)).setText("哪里玩向导规则说明");

        mImg01 = (ImageView) findViewById(R.id.img01);
        mImg02 = (ImageView) findViewById(R.id.img02);
        mImg03 = (ImageView) findViewById(R.id.img03);

        setDrawbleScale(mImg01);
        setDrawbleScale(mImg02);
        setDrawbleScale(mImg03);


    }

    /**
     * 设置 drawble 图片缩放
     */
    private void setDrawbleScale(ImageView img){

        // Only the three view ids below are mapped to a drawable; every call in setupLayout passes
        // one of them.
        int id = img.getId();
        Bitmap bitmap = null;
        switch (id){
            case R.id.img01:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sales_rule_img01);
                break;
            case R.id.img02:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sales_rule_img02);
                break;
            case R.id.img03:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sales_rule_img03);
                break;
            default:
                break;
        }

        // 更改大小
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 缩放比例
        float scaleWidth = ((float) ScreenUtils.getScreenWidth(this)) / width;
        // The cast requires the view's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(this);
        params.height = (int) (height * scaleWidth);
        img.setLayoutParams(params);
        // 设置缩放类型
        img.setScaleType(ImageView.ScaleType.FIT_XY);

    }
}
