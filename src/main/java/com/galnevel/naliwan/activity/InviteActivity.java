/*
 * Shows the invite screen, where the user sees and copies their own invite id, enters an inviter's
 * code or phone number to be bound to them, views a QR code, reads the invite rules and shares an
 * invitation. onCreate builds the views first and then fires three server requests whose callbacks
 * fill shared state. The grade lookup decides whether the retail entry is visible, the rule text
 * is stored in mRemark, and the retail image creates mRetailPopupWindows. The rule popup and the
 * retail popup read that state only when the user opens them, so what they show depends on whether
 * those requests have already succeeded.
 */
package com.galnevel.naliwan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetRepositoryRequest;
import com.galnevel.naliwan.data.been.request.GetShareApkCountRequest;
import com.galnevel.naliwan.data.been.request.GetUserGradeIdRequest;
import com.galnevel.naliwan.data.been.request.RecommendRequest;
import com.galnevel.naliwan.data.been.response.BaseResponse;
import com.galnevel.naliwan.data.been.response.FindUserGradeIdResponse;
import com.galnevel.naliwan.data.been.response.RepositoryResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CopyButtonUtils;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.KeyBoardUtils;
import com.galnevel.naliwan.utils.QrCodeUtils;
import com.galnevel.naliwan.utils.ToastHelperUtils;
import com.galnevel.naliwan.utils.shareSDK.OnShareResulteListener;
import com.galnevel.naliwan.utils.shareSDK.ShareDialog;
import com.galnevel.naliwan.view.RetailQrCodePopupWindow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InviteActivity extends BaseActivity {

	private ImageView mTitleBackImg;
	private ScrollView mScrollView;
	private RelativeLayout mMainLayout;
	private LinearLayout mEditLayout, mAddSuccessLayout;
	private TextView mInviteRuleBtn, mInvitePersonBtn, mInviteNumTv, mCopyTv,
			mSureTv;
	private TextView mRuleOneTv, mRuleTwoTv;
	private TextView mKnowTv;
	private LinearLayout mSeeMoreLayout;
	private TextView mCountTv;
	private TextView mNameTv, mErrorTv;
	private EditText mInviteEdit;
	/**
	 * Holds the CharSequence passed to beforeTextChanged; afterTextChanged reads it to decide the
	 * confirm button's text and background.
	 */
	private CharSequence temp;
	private NlwApplication.ProfilePreferences mProfilePreferences;
	private boolean mIsimageclicke = false;
	private ImageView mQrCodeImg;
	private PopupWindow mPopupWindow;
	/**
	 * Lines of rule text split from the server remark; stays null until getAppExplain succeeds
	 * with a non-empty remark.
	 */
	private String[] mRemark;
	private LinearLayout mMainRetailLayout;
	/**
	 * Created only when getRetailImg succeeds with a non-empty image address;
	 * showRetailPopupwindow does nothing while it is null.
	 */
	private RetailQrCodePopupWindow mRetailPopupWindows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences must be loaded before initView, which reads the user id, the parent login
		// name, the new-user flag, the binding flag and the count from them.
		mProfilePreferences = getProfilePreferences();
		setContentView(R.layout.invite_layout);

		// Views are set up before the requests start because the request callbacks touch
		// mMainRetailLayout and the fields filled here.
		initView();
		findUserGradeId();
		getRetailImg();
		getAppExplain();

	}

	private void initView() {
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		// setOnScrollChangeListener exists only from API 23, so on older devices scrolling does
		// not drop the input's focus.
		if (Build.VERSION.SDK_INT >= 23) {
			mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

				@Override
				public void onScrollChange(View view, int scrollX, int scrollY,
						int oldScrollX, int oldScrollY) {
					mInviteEdit.setFocusable(false);
				}
			});
		}
		mMainLayout = (RelativeLayout) findViewById(R.id.content_layout);
		mEditLayout = (LinearLayout) findViewById(R.id.edit_layout);
		mAddSuccessLayout = (LinearLayout) findViewById(R.id.add_success_layout);
		mTitleBackImg = (ImageView) findViewById(R.id.titleBack);
		mTitleBackImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mInviteNumTv = (TextView) findViewById(R.id.invite_num);
		// The user's own id is shown as their invite number, and the copy button copies exactly
		// this view's text.
		mInviteNumTv.setText(mProfilePreferences.getUserId());
		mCopyTv = (TextView) findViewById(R.id.copy);
		mCopyTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				new CopyButtonUtils(InviteActivity.this, mInviteNumTv).init();
			}
		});
		mInviteEdit = (EditText) findViewById(R.id.invite_edit);
		mInviteEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				KeyBoardUtils.openKeybord(mInviteEdit, InviteActivity.this);
			}
		});
		// Both filters run on every insertion, and either one returning an empty string rejects
		// the whole inserted chunk.
		mInviteEdit.setFilters(new InputFilter[] { filter_space, // 输入框禁止输入空格和横线
				filter_speChat }); // 设置输入框特殊符号
		// The span makes only the hint 11sp; text the user types keeps the view's own size.
		setEditTextHintSize(mInviteEdit, "请输入邀请码或邀请人手机号", 11);

		mInviteEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable editable) {

				// This changes only the button's look. For example, "ab" shows the prompt and the
				// plain background, while "abc" shows 确定 with the enabled background. The click
				// handler does not check length, so short non-empty input is still sent for
				// binding.
				if (TextUtils.isEmpty(temp.toString())
						|| !(temp.length() > 2)) {
					mSureTv.setText("请输入正确的邀请码");
					mSureTv.setBackgroundResource(R.mipmap.invite_sure_bg);
				} else {
					mSureTv.setText("确定");
					mSureTv.setBackgroundResource(R.drawable.invite_sure_enable_bg);
				}

			}
		});
		mErrorTv = (TextView) findViewById(R.id.error);
		mErrorTv.setVisibility(View.GONE);
		mNameTv = (TextView) findViewById(R.id.name);
		// Falls back to a fixed default inviter name when no parent login name is stored.
		if (!TextUtils.isEmpty(mProfilePreferences.getParentLoginName())) {
			mNameTv.setText(mProfilePreferences.getParentLoginName()
					+ "邀请您加入了哪里玩");
		} else {
			mNameTv.setText("小玩子邀请您加入了哪里玩");
		}
		// Assigned after the watcher that uses it, which is fine because the watcher only fires on
		// later text changes.
		mSureTv = (TextView) findViewById(R.id.sure_tv);
		mSureTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 输入框没有文字，邀请码为空
				if (TextUtils.isEmpty(mInviteEdit.getText().toString())) {
					// Empty input skips binding and opens the main screen; this activity is not
					// finished here.
					Intent intent = new Intent(InviteActivity.this,
							MainFragmentActivity.class);
					startActivity(intent);
				} else {
					// 推荐人绑定
					recommendBinding();
				}

			}
		});
		// The input form shows only for a user whose new-user flag is "1" and whose binding flag
		// is not "1". Every other case, including any other new-user value, shows the success
		// layout.
		if ("1".equals(mProfilePreferences.getNewUser())) {
			if ("1".equals(mProfilePreferences.getBinding())) {
				mEditLayout.setVisibility(View.GONE);
				mAddSuccessLayout.setVisibility(View.VISIBLE);
			} else {
				mEditLayout.setVisibility(View.VISIBLE);
				mAddSuccessLayout.setVisibility(View.GONE);
			}
		} else {
			mEditLayout.setVisibility(View.GONE);
			mAddSuccessLayout.setVisibility(View.VISIBLE);
		}
		mQrCodeImg = (ImageView) findViewById(R.id.qr_code_img); // 二维码图片
		// The QR code encodes a fixed download-page address for this app's package.
		initQrCode("http://a.app.qq.com/o/simple.jsp?pkgname=com.galnevel.naliwan");
		mInviteRuleBtn = (TextView) findViewById(R.id.invite_rule_btn);
		mInviteRuleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showRulePopwindow();
			}
		});
		mSeeMoreLayout = (LinearLayout) findViewById(R.id.see_more_layout);

		/**
		 * 查看更多
		 */
		mSeeMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(InviteActivity.this,
						InvitationRecordActivity.class);
				startActivity(intent);
			}
		});
		mCountTv = (TextView) findViewById(R.id.count_tv);
		// The count is stored as a string and parsed for the format argument, so it must hold a
		// decimal integer or parseInt throws NumberFormatException.
		mCountTv.setText(getString(R.string.invite_person_count,
				Integer.parseInt(mProfilePreferences.getCount())));
		mInvitePersonBtn = (TextView) findViewById(R.id.invite_person_btn);
		// 邀请好友，打开分享界面
		mInvitePersonBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showSharePictureDialog();
			}
		});

		mMainRetailLayout = (LinearLayout) findViewById(R.id.retail_main_layout);
		// 判断是否为零售商，默认为隐藏布局
		mMainRetailLayout.setVisibility(View.GONE);
		mMainRetailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showRetailPopupwindow();
			}
		});
	}

	// 设置输入框提示文字和字体大小
	private void setEditTextHintSize(EditText editText, String msg,
			int fontSizeSp) {
		SpannableString ss = new SpannableString(msg);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSizeSp, true);
		// The span covers the whole hint, from index 0 to its length.
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (editText != null) {
			editText.setHint(new SpannedString(ss));
		}
	}

	/**
	 * 输入框过滤空格和横线
	 */
	InputFilter filter_space = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Only an insertion that is exactly one space or one hyphen is dropped. A pasted chunk
			// such as "a b" is a different string and passes this filter. Returning null accepts
			// the input unchanged.
			if (source.equals(" ") || source.equals("-")) {
				return "";
			}
			return null;
		}
	};

	/**
	 * 输入框特殊字符
	 */
	InputFilter filter_speChat = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// 设置特殊符号
			Pattern pattern = Pattern
					.compile("[`~!@#_$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）—  +|{}【】‘；：”“’。，、？]");
			// find matches anywhere in the inserted chunk, so pasting "ab@c" inserts nothing at
			// all. The pattern is compiled again on every call.
			Matcher matcher = pattern.matcher(source.toString());
			if (matcher.find()) {
				return "";
			}
			return null;
		}

	};

	// 推荐人绑定
	private void recommendBinding() {
		RecommendRequest request = new RecommendRequest();
		request.setUserId(mProfilePreferences.getUserId());
		// parentId is left unset when the input is empty; the click handler already routes empty
		// input away from this method.
		if (mInviteEdit != null && !TextUtils.isEmpty(mInviteEdit.getText())) {
			request.setParentId(mInviteEdit.getText().toString());
		}
		NlwRequest nlwRequest = new NlwRequest(false, mContext, request,
				new BaseResponse());
		nlwRequest.setUrl("http://api.example/product/recommendBinding");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object mData) {
				// On a successful binding the error text is hidden and the activity closes. On
				// failure, mErrorTv shows whatever text its layout gives it.
				mErrorTv.setVisibility(View.GONE);
				finish();
			}

			@Override
			public void error(Error mError) {

				mErrorTv.setVisibility(View.VISIBLE);

			}
		});
	}

	// 二维码
	private void initQrCode(String str) {
		// The 169dp size is converted to pixels so the code has the same physical size on every
		// screen density.
		int iconWidth = DensityUtils.dp2px(this, 169);
		int iconHeight = DensityUtils.dp2px(this, 169);
		Bitmap bitmap = QrCodeUtils
				.generateBitmap(str, iconWidth, iconHeight);
		Bitmap logoBitmap = BitmapFactory.decodeResource(
				mContext.getResources(), R.mipmap.logo, null);
		bitmap = QrCodeUtils.addLogo(bitmap, logoBitmap, 0.3f);

		mQrCodeImg.setImageBitmap(bitmap);

	}

	private void showRulePopwindow() {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.invite_rule_pop_layout, null);
		// The content is inflated again on every open, so the rule views always belong to the
		// current popup content.
		mRuleOneTv = (TextView) view.findViewById(R.id.rule_one_tv);
		mRuleTwoTv = (TextView) view.findViewById(R.id.rule_two_tv);

		// When mRemark is null the rule views keep their inflated text. An empty first line uses
		// the built-in first rule. The second view is set only when at least two lines exist; for
		// example, a remark "A\nB\nC" shows A and B, and C is ignored.
		if (mRemark != null && mRemark.length > 0) {
			if (!TextUtils.isEmpty(mRemark[0])) {
				setTextViewDrawable(mRuleOneTv, R.mipmap.rule_one, mRemark[0]);
			} else {
				setTextViewDrawable(mRuleOneTv, R.mipmap.rule_one,
						"首次登录哪里玩APP的用户视为新用户；");
			}
			if (mRemark.length > 1) {
				if (!TextUtils.isEmpty(mRemark[1])) {
					setTextViewDrawable(mRuleTwoTv, R.mipmap.rule_two,
							mRemark[1]);
				} else {
					setTextViewDrawable(mRuleTwoTv, R.mipmap.rule_two,
							"如果您的手机号已登录过哪里玩APP，则视为您不属于新用户的范畴，但您可以作为老用户去邀请好友。");
				}
			}
		}

		mKnowTv = (TextView) view.findViewById(R.id.know_tv);
		mKnowTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing triggers onDismiss below, which restores the window alpha to 1.
				mPopupWindow.dismiss();
			}
		});

		// A single PopupWindow is created once and reused; later opens only swap in the new
		// content view.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(view,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
		} else {
			mPopupWindow.setContentView(view);
		}

		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(
				R.color.naliwan_toumin_color));
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);

			}
		});
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation(mMainLayout, Gravity.CENTER, 0, 0);
		}

		// Dims the activity window to 30% alpha while the rules are shown.
		WindowManager.LayoutParams params2 = getWindow().getAttributes();
		params2.alpha = 0.3f;
		getWindow().setAttributes(params2);
	}

	private void setTextViewDrawable(TextView tv, int imgId, String s) {
		// 创建SpannableString
		SpannableString spannableString = new SpannableString(" " + s);
		// 根据id从资源文件中获取Drawable对象
		Drawable drawable = mContext.getResources().getDrawable(imgId);
		// 调用Drawable的setBounds()方法设置大小（四个参数依次为左上角x坐标、左上角y坐标、右下角x坐标、右下角y坐标）
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// 创建ImageSpan
		ImageSpan imageSpan = new ImageSpan(drawable);
		// 应用ImageSpan，用图片替换开头的空格
		spannableString.setSpan(imageSpan, 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(spannableString);
	}

	/**
	 * 分享界面
	 */
	private void showSharePictureDialog() {

		ShareDialog shareDialog = new ShareDialog(mContext, null, mMainLayout,
				false, 3, new OnShareResulteListener() {

					@Override
					public void onSuccess() {
						// A successful share is reported to the server through getShareApkCount.
						getShareApkCount();

					}
				});
		shareDialog.setShareTitle("邀请");
		shareDialog.show();
	}

	/**
	 * 获取邀请规则
	 */
	private void getAppExplain() {

		GetRepositoryRequest request = new GetRepositoryRequest();
		// The key selects the invite-rule text. Its remark is split on newline characters, and
		// split drops trailing empty strings, so "A\n\n" gives one line.
		request.setUniqueKey("INVITEREGULATION");

		NlwRequest nlwRequest = new NlwRequest(false, mContext, request,
				new RepositoryResponse());
		nlwRequest.setUrl("http://api.example/common/getRepositorByUniqueKey");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object mData) {
				RepositoryResponse response = (RepositoryResponse) mData;
				Log.d("wu", "response>>" + response.getRemark());
				if (!TextUtils.isEmpty(response.getRemark())) {
					String[] remarks = response.getRemark().split("\\n");
					if (remarks != null && remarks.length > 0) {
						mRemark = remarks;
					}
				}
			}

			@Override
			public void error(Error mError) {
				if (!TextUtils.isEmpty(mError.getErrorMsg())) {
					ToastMsg(InviteActivity.this, mError.getErrorMsg());
				}
			}
		});
	}

	private void getRetailImg() {
		GetRepositoryRequest request = new GetRepositoryRequest();
		request.setUniqueKey("DISTRIBUTORIMAGE");
		NlwRequest nlwRequest = new NlwRequest(true, mContext, request,
				new RepositoryResponse());
		nlwRequest.setUrl("http://api.example/common/getRepositorByUniqueKey");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object mData) {
				RepositoryResponse response = (RepositoryResponse) mData;
				if (response != null && !TextUtils.isEmpty(response.getRemark())) {
					// The remark of this response holds the address of the background image.
					String imgUrl = response.getRemark(); //背景大图地址
					
					Log.d("wu", "imgUrl>>" + imgUrl);
					
					// The image is stored locally before the popup is built with the same address
					// and the user's id.
					BitmapUtils.loadImageToStorage(InviteActivity.this, imgUrl);
					mRetailPopupWindows = new RetailQrCodePopupWindow(mContext, mProfilePreferences.getUserId(), imgUrl);
					mRetailPopupWindows.setFocusable(true);
					mRetailPopupWindows.setOutsideTouchable(true);
				}
			}

			@Override
			public void error(Error mError) {
				if (!TextUtils.isEmpty(mError.getErrorMsg())) {
					ToastHelperUtils.showToast(mContext, mError.getErrorMsg(),
							1);
				}
			}
		});
	}

	private void showRetailPopupwindow() {
		// 背景图尚未加载成功时不显示
		if (mRetailPopupWindows == null) {
			return;
		}
		WindowManager.LayoutParams params = ((Activity) mContext).getWindow()
				.getAttributes();
		// Dims the activity window to 10% alpha before the retail popup is shown centred over the
		// content.
		params.alpha = 0.1f;
		((Activity) mContext).getWindow().setAttributes(params);
		mRetailPopupWindows.showAtLocation(mMainLayout, Gravity.CENTER, 0, 0);
	}


	// 获取用户等级Id
	private void findUserGradeId() {
		GetUserGradeIdRequest request = new GetUserGradeIdRequest();
		request.setUserId(mProfilePreferences.getUserId());

		NlwRequest nlwRequest = new NlwRequest(false, this, request,
				new FindUserGradeIdResponse());
		nlwRequest.setUrl("http://api.example/user/findUserGradeId");
		nlwRequest.execute();

		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object mData) {
				FindUserGradeIdResponse response = (FindUserGradeIdResponse) mData;
				if (response != null) {
					// Grade "2" makes the retail entry visible and any other grade hides it. A
					// null response leaves the hidden state set in initView.
					if ("2".equals(response.getGradeId())) {
						mMainRetailLayout.setVisibility(View.VISIBLE);
					} else {
						mMainRetailLayout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void error(Error mError) {
				if (!TextUtils.isEmpty(mError.getErrorMsg())) {
					ToastHelperUtils.showToast(InviteActivity.this,
							mError.getErrorMsg(), 1);
				}
			}
		});

	}

	//分享成功后调用接口
	
	private void getShareApkCount(){
		GetShareApkCountRequest request = new GetShareApkCountRequest();
		request.setUserId(mProfilePreferences.getUserId());
		NlwRequest nlwRequest = new NlwRequest(false, mContext, request, new BaseResponse());
		nlwRequest.setUrl("http://api.example/recommend/shareInstallPlaybill");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			
			@Override
			public void success(Object mData) {
				// Confirms to the user that the share of the install poster was recorded.
				ToastHelperUtils.showToast(mContext, "你已分享装机海报", 1);
			}
			
			@Override
			public void error(Error mError) {
				if (!TextUtils.isEmpty(mError.getErrorMsg())) {
					ToastHelperUtils.showToast(mContext, mError.getErrorMsg(), 1);
				}
			}
		});
		
	}
	// 设置退格键有效
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		super.dispatchKeyShortcutEvent(event);
		// On key down, delete removes the last character itself and consumes the event, so default
		// handling cannot delete a second one. For example, "abc" becomes "ab" with the cursor at
		// index 2. Deletion is always at the end, whatever the cursor position, and an empty field
		// falls through to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			// 得到输入框的内容
			String etstring = mInviteEdit.getText().toString();
			// 判断输入框的长度
			if (etstring.length() > 0) {
				etstring = etstring.substring(0, etstring.length() - 1);
				mInviteEdit.setText(etstring);
				// 将光标移到输入框最后一个字符之后
				mInviteEdit.setSelection(etstring.length());
				return true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
}
