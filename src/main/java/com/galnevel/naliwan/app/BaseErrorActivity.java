/*
 * Error-page layer over BaseActivity that shows or hides a shared error block and fills it
 * according to a string result code. setErrorLayout must run after the subclass has set its
 * content view, and before either setErrorType overload, which otherwise work on null fields. Each
 * code changes only some properties (title, message, image, button text, visibility, tag), so
 * anything a code leaves alone keeps what the layout or an earlier call gave it. The integer
 * stored as the button tag records which case was last shown.
 */
package com.galnevel.naliwan.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;

/**
 * 错误处理页面Activity
 */
public class BaseErrorActivity extends BaseActivity {

	private LinearLayout mLayoutError;
	private Button mBtnError;
	private TextView mTvErrorMsg;
	private TextView mTvErrorTitle;
	private ImageView mImgError;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * 主布局的错误页面初始化
	 */
	public void setErrorLayout(){
		// Looks views up in the activity's content, so the layout holding llError must already be
		// set.
		mLayoutError = (LinearLayout) findViewById(R.id.llError);
		mImgError = (ImageView)findViewById(R.id.imgError);
		mTvErrorTitle = (TextView)findViewById(R.id.tvErrorTitle);
		mTvErrorMsg = (TextView)findViewById(R.id.tvErrorMsg);
		mBtnError = (Button)findViewById(R.id.btnLoadingAgain);
	}
	/**
	 * 根据状态码显示对应的错误页面，"101"为正常状态，隐藏错误页面
	 * @param resultCode
	 */
	public void setErrorType(String resultCode){
		// resultCode must not be null; "101" hides the whole block and leaves the inner views
		// untouched.
		if(resultCode.equals("101")){
			mLayoutError.setVisibility(View.GONE);
		}else{
			// Any other code reveals the block; a code not matched below shows it with whatever
			// content it already had.
			mLayoutError.setVisibility(View.VISIBLE);
		// Only 102 makes the message line visible; later codes never hide it again.
		if(resultCode.equals("102")){
			mTvErrorMsg.setVisibility(View.VISIBLE);
			mBtnError.setVisibility(View.VISIBLE);
			mTvErrorTitle.setText("获取数据失败");
			mTvErrorMsg.setText("请检查一下：网络是否畅通？");
			mBtnError.setText("重试");
			mBtnError.setTag(1);
		}else if(resultCode.equals("103")){
			// 103 changes only the title, so button visibility, text and tag stay from before.
			mTvErrorTitle.setText("当前没有任何数据");
		}else if(resultCode.equals("110")){
			mTvErrorTitle.setText("木有订单，快去逛逛~");
			mBtnError.setText("去逛逛");
			mBtnError.setVisibility(View.VISIBLE);
			mBtnError.setTag(2);
		}else if(resultCode.equals("10006")){
			// setBackgroundDrawable sets the image view's background, not its source image.
			mImgError.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_data_icon));
			mTvErrorTitle.setText("暂无数据");
			mBtnError.setTag(2);
		}else if(resultCode.equals("104")){
			mBtnError.setVisibility(View.VISIBLE);
			mImgError.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_data_sort_icon));
			mTvErrorTitle.setText("无符合要求的商品，请扩大筛选范围");
			mBtnError.setText("重置筛选");
			mBtnError.setTag(3);
		}else if(resultCode.equals("106")){
			mTvErrorTitle.setText("亲，没有搜索相关关键词哟~");
			mBtnError.setTag(4);
		}else if(resultCode.equals("107")){
			mImgError.setBackgroundDrawable(getResources().getDrawable(R.drawable.city_search_nothing));
			mTvErrorTitle.setText("搜索无结果");
			mBtnError.setTag(5);
		}else if(resultCode.equals("1003")){
			// 1003 and 114 set a colour resource as the block's background drawable, while 115
			// uses setBackgroundColor.
			mLayoutError.setBackground(getResources().getDrawable(R.color.bg_gray));
			mImgError.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_data_icon));
			mTvErrorTitle.setText("没有符合条件的航班，请更改条件重新搜索");
			mBtnError.setTag(6);
		}else if(resultCode.equals("109")){
			mBtnError.setVisibility(View.VISIBLE);
			mImgError.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_data_icon));
			mTvErrorTitle.setText("您还没有提现过~");
			mBtnError.setText("去分享看看");
			mBtnError.setTag(7);
		}else if(resultCode.equals("113")){
			mBtnError.setVisibility(View.VISIBLE);
			mImgError.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_data_sort_icon));
			mTvErrorTitle.setText("您还没有使用过哦~");
			mBtnError.setText("去赚积分");
			mBtnError.setTag(8);
		}else if(resultCode.equals("114")){
			mLayoutError.setBackground(getResources().getDrawable(R.color.bg_gray));
			mImgError.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_data_icon));
			mTvErrorTitle.setText("当前没有可兑换的商品哦~");
			mBtnError.setTag(9);
		}else if(resultCode.equals("115")){
			mBtnError.setVisibility(View.VISIBLE);
			mLayoutError.setBackgroundColor(getResources().getColor(R.color.color_F3F4F5));
			mTvErrorTitle.setText("暂无返利信息，赶紧去推广赚钱吧！");
			mBtnError.setText("去推广赚钱");
			mBtnError.setTag(10);
		  }
		}
	}
	
	/**
	 * 根据状态码显示对应的错误页面，"110"时使用传入的提示文字和按钮文字
	 * @param resultCode
	 */
	public void setErrorType(String resultCode,String mTxtMsg,String mTxtBtn){
		// Same contract as the single-argument version, but 110 uses the caller's title and button
		// text; here 102 and 104 set no tag, 104 shows generic load-failure text and a refresh
		// button, and 108 is handled.
		if(resultCode.equals("101")){
			mLayoutError.setVisibility(View.GONE);
		}else{
			mLayoutError.setVisibility(View.VISIBLE);
		if(resultCode.equals("102")){
			mTvErrorMsg.setVisibility(View.VISIBLE);
			mBtnError.setVisibility(View.VISIBLE);
			mTvErrorTitle.setText("获取数据失败");
			mTvErrorMsg.setText("请检查一下：网络是否畅通？");
			mBtnError.setText("重试");
		}else if(resultCode.equals("103")){
			mTvErrorTitle.setText("当前没有任何数据");
		}else if(resultCode.equals("110")){
			mTvErrorTitle.setText(mTxtMsg);
			mBtnError.setText(mTxtBtn);
			mBtnError.setVisibility(View.VISIBLE);
			mBtnError.setTag(2);
		}else if(resultCode.equals("104")){
			mBtnError.setVisibility(View.VISIBLE);
			mImgError.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_data_sort_icon));
			mTvErrorTitle.setText("数据加载失败");
			mBtnError.setText("点击刷新");
		}else if(resultCode.equals("106")){
			mTvErrorTitle.setText("亲，没有搜索相关关键词哟~");
			mBtnError.setTag(4);
		}else if(resultCode.equals("108")){
			// 108 only greys the background and leaves every text, image and button unchanged.
			mLayoutError.setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray));
		}
	}
}
}
