/*
 * Fragment counterpart of the error-page helper, working on views found under the root view passed
 * to setErrorLayout, which must run before either setErrorType overload. Both overloads treat
 * "101" as hiding the block and any other code as showing it, then update only the properties each
 * case names, so earlier state carries over. mContext, inherited from BaseFragment, supplies
 * resources for the 108 background.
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
 * 错误处理页面Fragment
 */
public class BaseErrorFragment extends BaseFragment {

	private LinearLayout mLayoutError;
	private Button mBtnError;
	private TextView mTvErrorMsg,mTvErrorChatTitle;
	private TextView mTvErrorTitle;
	private ImageView mImgError;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 主布局的错误页面初始化
	 */
	public void setErrorLayout(View view){
		// All lookups go through the given view, so pass the fragment's inflated root that
		// contains llError.
		mLayoutError = (LinearLayout) view.findViewById(R.id.llError);
		mImgError = (ImageView)view.findViewById(R.id.imgError);
		mTvErrorTitle = (TextView)view.findViewById(R.id.tvErrorTitle);
		// Both fields are looked up with the same id, so they point at one title view and the 108
		// chat text ends up as the title.
		mTvErrorChatTitle = (TextView)view.findViewById(R.id.tvErrorTitle);
		mTvErrorMsg = (TextView)view.findViewById(R.id.tvErrorMsg);
		mBtnError = (Button)view.findViewById(R.id.btnLoadingAgain);
	}
	/**
	 * 根据状态码显示对应的错误页面，"101"为正常状态，隐藏错误页面
	 * @param resultCode
	 */
	public void setErrorType(String resultCode){
		// resultCode must not be null; "101" only hides the block.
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
			mTvErrorTitle.setText("木有订单，快去逛逛");
			mBtnError.setText("去逛逛");
			mBtnError.setVisibility(View.VISIBLE);
			mBtnError.setTag(2);
		}else if(resultCode.equals("1105")){
			mTvErrorTitle.setText("当前暂无行程信息");
			mBtnError.setText("去逛逛");
			// 1105 sets button text and tag yet keeps the button hidden.
			mBtnError.setVisibility(View.GONE);
			mBtnError.setTag(2);
		}else if(resultCode.equals("10006")){
			mImgError.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_data_icon));
			mTvErrorTitle.setText("暂无数据");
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
			// mContext is inherited and must be set before this branch runs.
			mLayoutError.setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray));
			mTvErrorChatTitle.setText("您当前暂无聊天历史记录.....");
		}else if(resultCode.equals("121")){
			// 121 changes only the title, like 103.
			mTvErrorTitle.setText("您这暂无任何数据");
		}
	}
}
	
	/**
	 * 根据状态码显示对应的错误页面，"110"时使用传入的提示文字和按钮文字
	 */
	public void setErrorType(String resultCode,String mTxtMsg,String mTxtBtn){
		// Only 110 uses the passed strings; 1105, 10006 and 121 are not handled here, so they just
		// reveal the block with its old content.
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
			mLayoutError.setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray));
			mTvErrorChatTitle.setText("您当前暂无聊天历史记录.....");
		}
	}
}
}
