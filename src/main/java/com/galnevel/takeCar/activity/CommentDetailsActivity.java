/*
 * Shows the review of a finished trip: the driver's details from the OrderBean passed as the
 * "bean" extra, the texts of up to ten label checkboxes, and the driver and operator ratings.
 * onCreate reads the stored user, builds the views and starts two requests: one for the label
 * types and one for the review of this order. Each request is answered through its own static
 * Handler that holds the activity weakly. Each handler expects msg.obj as an Object[] of data,
 * result code and message; it treats "201" as success, "-1" as a network error and any other code
 * as a toast. onDestroy clears both handlers' queues so that no reply is handled after the
 * activity ends.
 */
package com.galnevel.takeCar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.view.StartBarView;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.data.bean.DriverReviewsTypeBean;
import com.galnevel.takeCar.data.bean.GetManagerReviewNewBean;
import com.galnevel.takeCar.data.bean.OrderBean;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.BitmapManager;
import com.galnevel.takeCar.utils.JsonUtils;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;
import com.galnevel.naliwan.view.clipimage.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 查看评价activity
 */
public class CommentDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Stored login user; its token is sent with the review request.
	 */
	private UserBean mUserBean;							
	private TextView mTvDriverDepartment;  //司机名字，部门
	private TextView mTvDriverName;
	private TextView mTvDriverPhone;
	private LinearLayout mLayoutCallPhone;
	private CircleImageView mImgDriverHeadImg;

	/**
	 * The order whose id selects which review to load and whose driver fills the header.
	 */
	private OrderBean travelBean; // 行程信息

	/**
	 * Ten label checkboxes, filled by the keys "1" to "10" from the label types reply; within this
	 * class they only display text, and nothing reads their checked state.
	 */
	private CheckBox checkBoxOne; // 司机评价
	private CheckBox checkBoxTwo;
	private CheckBox checkBoxThree;
	private CheckBox checkBoxFour;
	private CheckBox checkBoxFive;
	private CheckBox checkBoxSix;
	private CheckBox checkBoxSeven;
	private CheckBox checkBoxEight;
	private CheckBox checkBoxNine;
	private CheckBox checkBoxTen;
	private TextView tvRemarkTitle; // 评价标签标题

	private TextView driver_time_detail; // 司机评价时间
	private StartBarView driver_score_detail; // 司机评价星星
	private TextView driver_score_count; // 司机评价分数
	private TextView driver_evaluate_detail; // 司机评价内容

	private CircleImageView operateHeadImg; // 运营头像
	private TextView operateName; // 运营名称
	private TextView operate_time_detail; // 运营评价时间
	private StartBarView operate_score_detail; // 运营评价星星
	private TextView operate_score_count; // 运营评价分数
	private TextView operate_evaluate_detail; // 运营评价内容

	/**
	 * Both handlers are created as fields so they exist before onCreate passes them to JsonUtils;
	 * onDestroy sets both to null.
	 */
	private DriverReviewsTypeHandler driverReviewsTypeHandler = new DriverReviewsTypeHandler(this);
	private GetManagerReviewHandler getManagerReviewHandler = new GetManagerReviewHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_car_comment_details_act_start);
		mUserBean = UserInfoUtil.getUserInfo(this);
		init();
		initView();
		// The label types request is sent without the user token; DriverReviewsTypeHandler handles
		// its reply.
		JsonUtils.getDriverReviewsType(context, driverReviewsTypeHandler);
	}

	private void initView() {
		if (null != getIntent()) {
			// The order arrives serialized under the key "bean".
			travelBean = (OrderBean) getIntent().getSerializableExtra("bean");
		}
		headTitle.setText(getResources().getString(R.string.comment));

		tvRemarkTitle = (TextView) findViewById(R.id.tv_remark_title);
		checkBoxOne = (CheckBox) findViewById(R.id.check_box_one);
		checkBoxTwo = (CheckBox) findViewById(R.id.check_box_two);
		checkBoxThree = (CheckBox) findViewById(R.id.check_box_three);
		checkBoxFour = (CheckBox) findViewById(R.id.check_box_four);
		checkBoxFive = (CheckBox) findViewById(R.id.check_box_five);
		checkBoxSix = (CheckBox) findViewById(R.id.check_box_six);
		checkBoxSeven = (CheckBox) findViewById(R.id.check_box_seven);
		checkBoxEight = (CheckBox) findViewById(R.id.check_box_eight);
		checkBoxNine = (CheckBox) findViewById(R.id.check_box_nine);
		checkBoxTen = (CheckBox) findViewById(R.id.check_box_ten);
		driver_time_detail = (TextView) findViewById(R.id.driver_time_detail);
		driver_score_detail = (StartBarView) findViewById(R.id.driver_score_detail);
		driver_score_count = (TextView) findViewById(R.id.driver_score_count);
		driver_evaluate_detail = (TextView) findViewById(R.id.driver_evaluate_detail);

		operateHeadImg = (CircleImageView) findViewById(R.id.comment_operate_activity_head_img);
		operateName = (TextView) findViewById(R.id.comment_operate_activity_name);
		operate_time_detail = (TextView) findViewById(R.id.operate_time_detail);
		operate_score_detail = (StartBarView) findViewById(R.id.operate_score_detail);
		operate_score_count = (TextView) findViewById(R.id.operate_score_count);
		operate_evaluate_detail = (TextView) findViewById(R.id.operate_evaluate_detail);

		// The stars are display-only here; the defaults of 3 and 5 remain until the review reply
		// sets a parsed grade or 0.
		driver_score_detail.setClickAble(false);
		operate_score_detail.setClickAble(false);

		driver_score_detail.setStarMark(3f);
		operate_score_detail.setStarMark(5f);

		// 司机评价时间，星星，评价内容，运营评价时间，运营星星，评价内容
		JsonUtils.getManagerReview(context, getManagerReviewHandler, mUserBean.token, travelBean.id);

		mImgDriverHeadImg = (CircleImageView) findViewById(R.id.comment_driver_activity_head_img);
		mTvDriverName = (TextView) findViewById(R.id.comment_driver_activity_name);
		mTvDriverDepartment = (TextView) findViewById(R.id.comment_driver_activity_department);
		mLayoutCallPhone = (LinearLayout) findViewById(R.id.comment_driver_activity_phoneNum);
		mTvDriverPhone = (TextView) findViewById(R.id.tv_comment_driver_activity_phoneNum);

		// The header values come from the order itself and need both the order and its driver.
		if (travelBean != null && travelBean.driver != null) {
			BitmapManager.INSTANCE.loadBitmap(travelBean.driver.headPortrait, mImgDriverHeadImg,
					R.drawable.take_car_default_head_img, true);
			mTvDriverName.setText(travelBean.driver.realName);
			if (travelBean.driver.department != null) {
				mTvDriverDepartment.setText(travelBean.driver.department.name);
			} else {
				mTvDriverDepartment.setText("");
			}
			// Masks the middle four of eleven digits, e.g. 12345678901 becomes 123****8901; a
			// string without that run of digits is shown unchanged.
			String phoneNum = travelBean.driverPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
			mTvDriverPhone.setText(phoneNum);
			mLayoutCallPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dialing uses the full unmasked number, and ACTION_DIAL only opens the dialer
					// with the number filled in rather than placing the call.
					Uri phoneNum = Uri.parse("tel:" + travelBean.driverPhone);
					Intent localIntent = new Intent("android.intent.action.DIAL", phoneNum);
					startActivity(localIntent);
				}
			});
		}

		// The top-right back button is routed to onClick, which finishes the activity.
		findViewById(R.id.take_top_right_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.take_top_right_back) {
			finish();
		}
	}

	/**
	 * Fills the label title and the checkbox texts from the first element of the label types list.
	 */
	private static class DriverReviewsTypeHandler extends Handler {
		private WeakReference<CommentDetailsActivity> mActivity;

		private DriverReviewsTypeHandler(CommentDetailsActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A weak reference means a pending message does not keep a finished activity
			// reachable.
			CommentDetailsActivity activity = mActivity.get();
			Object[] objects = (Object[]) msg.obj;
			String code = (String) objects[1];
			if ("201".equals(code)) {
				if (objects[0] != null) {
					List<DriverReviewsTypeBean> list = (List<DriverReviewsTypeBean>) objects[0];

					// 标题文字
					activity.tvRemarkTitle.setText(list.get(0).getRemark());

					List<DriverReviewsTypeBean.TypesBean> labels = list.get(0).getTypes();

					if (null != labels && labels.size() > 0) {
						// Each label's key picks its checkbox; keys outside "1" to "10" are
						// skipped, and for a repeated key the last value wins.
						for (int i = 0; i < labels.size(); i++) {
							if ("1".equals(labels.get(i).getKey())) {
								activity.checkBoxOne.setText(labels.get(i).getValue());
							} else if ("2".equals(labels.get(i).getKey())) {
								activity.checkBoxTwo.setText(labels.get(i).getValue());
							} else if ("3".equals(labels.get(i).getKey())) {
								activity.checkBoxThree.setText(labels.get(i).getValue());
							} else if ("4".equals(labels.get(i).getKey())) {
								activity.checkBoxFour.setText(labels.get(i).getValue());
							} else if ("5".equals(labels.get(i).getKey())) {
								activity.checkBoxFive.setText(labels.get(i).getValue());
							} else if ("6".equals(labels.get(i).getKey())) {
								activity.checkBoxSix.setText(labels.get(i).getValue());
							} else if ("7".equals(labels.get(i).getKey())) {
								activity.checkBoxSeven.setText(labels.get(i).getValue());
							} else if ("8".equals(labels.get(i).getKey())) {
								activity.checkBoxEight.setText(labels.get(i).getValue());
							} else if ("9".equals(labels.get(i).getKey())) {
								activity.checkBoxNine.setText(labels.get(i).getValue());
							} else if ("10".equals(labels.get(i).getKey())) {
								activity.checkBoxTen.setText(labels.get(i).getValue());
							}
						}
					}
				}
			} else if ("-1".equals(code)) {
				activity.netError();
			} else {
				// For codes other than "201" and "-1", objects[2] carries the server's message.
				ToastUtil.showToast(activity.context, (String) objects[2], 0);
			}
		}
	}

	/**
	 * Fills the driver and operator rating sections from the first review in the reply.
	 */
	private static class GetManagerReviewHandler extends Handler {

		private WeakReference<CommentDetailsActivity> mActivity;

		private GetManagerReviewHandler(CommentDetailsActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommentDetailsActivity activity = mActivity.get();
			Object[] objects = (Object[]) msg.obj;
			String code = (String) objects[1];
			if ("201".equals(code)) {
				if (objects[0] != null) {
					List<GetManagerReviewNewBean> list = (List<GetManagerReviewNewBean>) objects[0];
					activity.mTvDriverName.setText(list.get(0).getDriver().getRealName());
					// The single review time is shown in both the driver section and the operator
					// section.
					if (list.get(0).getReviewsTime() != null && !("").equals(list.get(0).getReviewsTime())) {
						// 司机评价时间
						activity.driver_time_detail.setText(list.get(0).getReviewsTime());
						activity.operate_time_detail.setText(list.get(0).getReviewsTime());
					}
					if (list.get(0).getGraded() != null && !("").equals(list.get(0).getGraded())) {
						// 司机星级
						activity.driver_score_detail.setStarMark(Float.valueOf(list.get(0).getGraded()));
						// 司机评价分数
						activity.driver_score_count
								.setText("" + Float.valueOf(list.get(0).getGraded()) * 2 + "");
					} else {
						// A missing or empty grade replaces the default of 3 stars set in initView
						// with 0.
						activity.driver_score_detail.setStarMark(0f);
					}

					if (list.get(0).getContent() != null) {
						// 司机评分内容
						activity.driver_evaluate_detail.setText(list.get(0).getContent());
					}
					// The name is set only when the operator exists and its name is neither empty
					// nor null; otherwise the layout's text stays as it is.
					if (list.get(0).getOperator() != null
							&& !("").equals(list.get(0).getOperator().getRealName())
							&& list.get(0).getOperator().getRealName() != null) {
						// 运营名字
						activity.operateName.setText(list.get(0).getOperator().getRealName());
					}

					if (list.get(0).getOperatorGraded() != null
							&& !("").equals(list.get(0).getOperatorGraded())) {
						// 运营星级
						activity.operate_score_detail.setStarMark(Float.valueOf(list.get(0)
								.getOperatorGraded()));
						// 运营评价分数
						activity.operate_score_count.setText(""
								+ Float.valueOf(list.get(0).getOperatorGraded()) * 2 + "");
					} else {
						activity.operate_score_detail.setStarMark(0f);
					}

					if (list.get(0).getOperatorContent() != null) {
						// 运营评分内容
						activity.operate_evaluate_detail.setText(list.get(0).getOperatorContent());
					}
				}
			} else if ("-1".equals(code)) {
				activity.netError();
			} else {
				ToastUtil.showToast(activity.context, (String) objects[2], 0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removing every pending message stops a late reply from touching this activity's views
		// after destroy.
		if (driverReviewsTypeHandler != null) {
			driverReviewsTypeHandler.removeCallbacksAndMessages(null);
			driverReviewsTypeHandler = null;
		}
		if (getManagerReviewHandler != null) {
			getManagerReviewHandler.removeCallbacksAndMessages(null);
			getManagerReviewHandler = null;
		}
		super.onDestroy();
	}
}
