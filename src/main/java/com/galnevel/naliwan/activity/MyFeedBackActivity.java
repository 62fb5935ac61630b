/*
 * Collects user feedback and uploads it as one multipart post: a problem type chosen from a bottom
 * wheel dialog, a text of at least five characters, and picked images. onCreate reads a
 * preselected type index and an optional complaint user id from the intent, requests the type
 * list, and wires the views. Image paths live in dataSourceList, which the drag grid, the picker
 * result and the upload all share; the grid adapter always adds one trailing tile after them.
 * Submitting disables the button, and chandler later either finishes the activity or enables the
 * button again once the post reports back.
 */
package com.galnevel.naliwan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.WheelView.WheelView;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.data.been.request.GetHotelDetailOrderBillRequest;
import com.galnevel.naliwan.data.been.request.PostSetPasswordRequest;
import com.galnevel.naliwan.data.been.response.BaseResponse;
import com.galnevel.naliwan.data.been.response.HotelListDetailOrderBillResponse;
import com.galnevel.naliwan.http.MD5Utils;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.picture.BitmapUtil;
import com.galnevel.naliwan.picture.DragGridView;
import com.galnevel.naliwan.picture.FinalNumInter;
import com.galnevel.naliwan.picture.SelectPictureActivity;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.utils.ToastHelperUtils;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;
import com.galnevel.takeCar.utils.DialogShowUtil;
import com.galnevel.takeCar.utils.SyncHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: MyFeedBackActivity
 * </p>
 * <p>
 * Description:意见反馈
 * </p>
 */
public class MyFeedBackActivity extends BaseActivity implements FinalNumInter, View.OnClickListener {
    DragGridView dragGridView;
    private Button btn_submit;
    DialogShowUtil mDialog;
    private EditText et_content;
    private TextView et_more_maxlenght;
    private ImageAdaper adapter;
    private LinearLayout mLLOption;
    private TextView mTvOption;
    private Button mBtnConfirm;
    private EditText mEditPassword;

    /**
     * Display values of the problem types in server order, so an index here matches the same index
     * in mQuestTypeList and in mSelectedIndex.
     */
    private List<String> mQuestList = new ArrayList<>();
    private HotelListDetailOrderBillResponse mQuestTypeList = new HotelListDetailOrderBillResponse();
    private String mQuestionText = "";
    private List<String> dataSourceList = Lists.newArrayList();
    private String mContent;
    /**
     * mSelectedIndex is the committed choice, shown in mTvOption and sent as problemType;
     * mSelectedIndexTemp holds the wheel's choice until the dialog's submit button copies it over.
     */
    private int mSelectedIndex = 0;
    private int mSelectedIndexTemp = 0;
    /**
     * Pending label text paired with mSelectedIndexTemp; it is only committed to mQuestionText by
     * the dialog's submit button.
     */
    String mQuestionTextContent = "";
    AlertDialog mADialog;
    /**
     * Stays empty unless the intent carries feedback_quest_type_2, and is only sent when the
     * chosen type index is 3.
     */
    private String mComplaintUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_feedback_activity);
        // Falls back to index 0, the first problem type, when the extra is absent.
        mSelectedIndex = getIntent().getIntExtra("feedback_quest_type_1", 0);
        if (getIntent().getStringExtra("feedback_quest_type_2") != null) {
            mComplaintUserId = getIntent().getStringExtra("feedback_quest_type_2");
        }
        getAppFeedBack();
        setupLayout();

    }


    private void setupLayout() {
        ((TextView) findViewById(R.id.titleText)).setText("调教小玩子");
        mLLOption = (LinearLayout) findViewById(R.id.llOption);
        mTvOption = (TextView) findViewById(R.id.tvOption);
        mLLOption.setOnClickListener(this);
        dragGridView = (DragGridView) findViewById(R.id.dragGridView);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_submit.setEnabled(false);
        et_content = (EditText) findViewById(R.id.et_content);
        et_more_maxlenght = (TextView) findViewById(R.id.tv_content_maxlengt);
        // Enables submit only for five or more characters and shows a running count against 1000,
        // e.g. "12/1000". Both use the untrimmed text, so spaces count here but not in the check
        // at submit time.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                if (CommonUtil.isNull(arg0.toString())) {
                    btn_submit.setEnabled(false);
                } else {
                    if (arg0.toString().length() >= 5) {
                        btn_submit.setEnabled(true);
                    } else {
                        btn_submit.setEnabled(false);
                    }
                }
                int op = arg0.length();
                et_more_maxlenght.setText(op + "/1000");
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });
        initData();

    }

    private void initData() {

        // 给GridView设置数据
        adapter = new ImageAdaper(this, dataSourceList);
        dragGridView.setAdapter(adapter);

        // 拖动GridView成员视图时监听其完成
        dragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                String temp = (String) adapter.getItem(from);

                if (to < dataSourceList.size()) {
                    Collections.swap(dataSourceList, from, to);
                } else {
                    dataSourceList.add(dataSourceList.remove(from));
                    to = dataSourceList.size() - 1;
                }

                dataSourceList.set(to, temp);


                // 刷新视图
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onDown(int position) {
                return position != adapter.getCount() - 1 && position != adapter.getCount() - 2;
            }
        });

        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This is the grid's own adapter, the same instance as the field, so objects is
                // the current path list.
                ImageAdaper adapter = (ImageAdaper) parent.getAdapter();
                // With fewer than three images, tapping the trailing tile opens the picker. The
                // current image count is passed as intent_max_num, and the result returns to
                // onActivityResult with request code 100.
                if (adapter.objects.size() < 3 && position == parent.getCount() - 1) {
                    Intent intent = new Intent();
                    intent.setClass(MyFeedBackActivity.this, SelectPictureActivity.class);
                    intent.putExtra("intent_max_num", dataSourceList.size());
                    startActivityForResult(intent, 100);
                } else if (position >= adapter.objects.size()) {
                    adapter.notifyDataSetInvalidated();
                } else {
                    String imgUrl = (String) adapter.getItem(position);
                    if (adapter.getShowDel()) {

                        if (adapter.getItem(0) != null) {

                            // Removes by value, so if the same path appears twice only the first
                            // copy goes.
                            dataSourceList.remove(imgUrl);
                            adapter.update(dataSourceList);
                        }
                    } else {
                        LogUtil.i("dddddddddd");
                    }
                }
            }
        });


    }


    /**
     * Loads the problem type tags for code type FEEDBACK_PROBLEM_TYPE and fills mQuestList and the
     * option label from the result.
     */
    private void getAppFeedBack() {
        GetHotelDetailOrderBillRequest getOrderBillRequest = new GetHotelDetailOrderBillRequest();
        getOrderBillRequest.setCodeType("FEEDBACK_PROBLEM_TYPE");
        NlwRequest request = new NlwRequest(false, mContext, getOrderBillRequest, new HotelListDetailOrderBillResponse());
        request.setUrl("http://hub.example/common/getTagList");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                mQuestTypeList = ((HotelListDetailOrderBillResponse) object);
                if (mQuestList != null) {
                    mQuestList.clear();
                }

                // Copies each tag's display value. Each tag's key stays reachable through
                // mQuestTypeList at the same index.
                for (int i = 0; i < mQuestTypeList.getList().size(); i++) {
                    mQuestList.add(mQuestTypeList.getList().get(i).getValue());
                }
                // The intent-supplied index must be smaller than the list size, or get throws
                // IndexOutOfBoundsException.
                mTvOption.setText(mQuestList.get(mSelectedIndex));
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                // On failure the list gets a single placeholder entry, so the wheel dialog still
                // has one row to show.
                mQuestList.add("暂无数据");

                if (!CommonUtil.isNull(error.getErrorMsg())) {
                    ToastHelperUtils.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_LONG);
                }
            }
        });
    }


    /**
     * Posts the current user id with an MD5 of the text typed into mEditPassword. On success it
     * shows a toast and closes the activity; on failure it shows the server message.
     */
    private void confirm() {
        PostSetPasswordRequest setPasswordRequest = new PostSetPasswordRequest();
        setPasswordRequest.setUserId(mProfilePreferences.getUserId());
        setPasswordRequest.setPassword(MD5Utils.getPasswordMD5(mEditPassword.getText().toString()));
        NlwRequest nlwRequest = new NlwRequest(true, mContext, setPasswordRequest, null);
        nlwRequest.setUrl("http://hub.example/userpwd/setUserPwd");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                ToastMsg(getApplicationContext(), "设置密码成功！");
                finish();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastMsg(getApplicationContext(), error.getErrorMsg());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llOption:
                // Builds the bottom sheet with the type wheel each time the option row is tapped,
                // so every opening starts from the committed state.
                View view = LayoutInflater.from(MyFeedBackActivity.this).inflate(R.layout.wheel_view, null);
                final WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view_wv);
                Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
                Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);

                // Seeds the pending text from the committed index, so submitting without scrolling
                // keeps the current choice.
                if (mQuestList != null) {
                    if (mQuestList.size() > 0) {
                        mQuestionText = mQuestList.get(mSelectedIndex);
                        mQuestionTextContent = mQuestionText;
                    }
                }
                mSelectedIndexTemp = mSelectedIndex;

                // The wheel shows two padding rows above and below the items.
                wheelView.setOffset(2);
                wheelView.setItems(mQuestList);
                wheelView.setSeletion(mSelectedIndex);

                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // Example: the second entry is reported as index 3, which is stored as 1.
                        LogUtil.d("[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                        // the reported index includes the wheel's offset of 2
                        mSelectedIndexTemp = selectedIndex - 2;
                        mQuestionTextContent = item;
                    }

                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectedIndex = mSelectedIndexTemp;
                        mQuestionText = mQuestionTextContent;
                        mTvOption.setText(mQuestionText);
                        mADialog.dismiss();
                    }
                });
                // Cancel shows the committed text again and discards the pending index and text.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvOption.setText(mQuestionText);
                        mADialog.dismiss();
                    }
                });


                // show() runs before setContentView, so the inflated wheel layout replaces the
                // dialog's default content.
                mADialog = new AlertDialog.Builder(MyFeedBackActivity.this).create();
                mADialog.show();
                mADialog.setContentView(view);
                Window window = mADialog.getWindow();
                // Full screen width, anchored to the bottom, sliding in with the AnimBottomUp
                // style.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.AnimBottomUp);


                break;

            case R.id.btn_submit:
                // Trimmed here, so text the watcher accepted with leading or trailing spaces can
                // still fail the five-character rule.
                mContent = et_content.getText().toString().trim();
                if (mContent.length() < 5) {
                    ToastMsg(mContext, "反馈内容最少5个字");
                } else {
                    // Disabled to block repeat taps while the upload runs. chandler enables it
                    // again, or closes the activity on success.
                    btn_submit.setEnabled(false);
                    setPicToView();
                }
                break;
        }
    }

    /**
     * Receives the upload result from SyncHttp.httpPostFile. msg.obj is either a BaseResponse or
     * null; null is treated as a network failure. The progress dialog is closed first in every
     * case.
     */
    private Handler chandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mDialog != null) {
                mDialog.dialogDismiss();
            }
            if (msg.obj != null) {
                BaseResponse response = (BaseResponse) msg.obj;
                // Error code "00000" means success: it shows any server message, then closes the
                // activity.
                if (response.getErrCode().equals("00000")) {
                    if (!CommonUtil.isNull(response.getErrMsg())) {
                        ToastHelperUtils.showToast(MyFeedBackActivity.this, response.getErrMsg(), Toast.LENGTH_LONG);
                    }
                    btn_submit.setEnabled(true);
                    finish();
                } else {
                    // On other codes a dialog shows the server message, and the button comes back
                    // on both OK and dismiss. Without a message the button is enabled at once.
                    if (!CommonUtil.isNull(response.getErrMsg())) {
                        MyCustomDialog.CustomDialogOk(mContext, response.getErrMsg(), "", "确定"
                                ,
                                new MyCustomDialog.OnOkListener() {
                                    @Override
                                    public void onOk() {
                                        btn_submit.setEnabled(true);
                                    }

                                    @Override
                                    public void onDismiss() {
                                        btn_submit.setEnabled(true);
                                    }
                                });
                    } else {
                        btn_submit.setEnabled(true);
                    }

                }
            } else {
                // No response object: the user gets a network hint and can resubmit after closing
                // the dialog.
                MyCustomDialog.CustomDialogOk(mContext, "提交失败，请检查网络是否正常后再次提交。", "", "确定",
                        new MyCustomDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                btn_submit.setEnabled(true);
                            }

                            @Override
                            public void onDismiss() {
                                btn_submit.setEnabled(true);
                            }
                        });
            }

        }
    };


    /**
     * Shows a progress dialog, builds the form fields and the image files, and starts the
     * multipart post. The result arrives in chandler.
     */
    private void setPicToView() {
        mDialog = new DialogShowUtil(mContext, getResources().getString(R.string.up_data));
        mDialog.dialogShow();

        Map<String, String> mParameter = new HashMap<String, String>();
        mParameter.put("feedBackUserId", mProfilePreferences.getUserId());
        // The type is sent as its list index in text form, e.g. index 3 becomes "3", which also
        // adds complaintUserId.
        mParameter.put("problemType", String.valueOf(mSelectedIndex));
        if (mSelectedIndex == 3) {
            mParameter.put("complaintUserId", mComplaintUserId);
        }
        mParameter.put("problemDescribe", mContent);
        mParameter.put("sign", "12131321");

        String key = mQuestTypeList.getList() != null && mSelectedIndex < mQuestTypeList.getList().size()
                ? mQuestTypeList.getList().get(mSelectedIndex).getKey() : "";

        List<File> files = new ArrayList<File>();
        // Each picked path becomes a File in grid order, so drag reordering decides the upload
        // order.
        for (int i = 0; i < dataSourceList.size(); i++) {
            files.add(new File(dataSourceList.get(i)));
        }

        SyncHttp.httpPostFile(mContext, "http://hub.example/user/opinionFeedBack",
                mParameter, null, files, BaseResponse.class, chandler);


    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only picker results for request code 100 that were returned with RESULT_PICKED.
        if (requestCode == 100 && resultCode == SelectPictureActivity.RESULT_PICKED) {
            List<String> picList = data.getStringArrayListExtra("paths");
            for (String string : picList) {
                dataSourceList.add(string);
            }
            // Shows the delete badges and rebinds the adapter to the grown list.
            adapter.setShowDel(true);
            adapter.update(dataSourceList);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Feeds the drag grid: one cell per image path, plus one trailing tile that is an add icon
     * below three images and a "more" icon at three or above.
     */
    public class ImageAdaper extends BaseAdapter {
        /**
         * Starts true. While true, tapping an image removes it.
         */
        private boolean isShowDel = true;

        /**
         * Starts out as the activity's dataSourceList instance; update replaces the reference.
         */
        private List<String> objects;
        private Context ctx;

        public ImageAdaper(Context ctx, List<String> objects) {
            super();
            this.objects = objects;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            // Both branches return the same value, so there is always one extra tile: 0 images
            // give 1 cell, 3 images give 4.
            if (objects.size() < 3 && objects.size() > 0) {
                return objects.size() + 1;
            } else {
                return objects.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // Positions past the paths yield null, which marks the trailing tile in getView and in
            // the click handler.
            if (position >= objects.size()) {
                return null;
            } else {
                return this.objects.get(position);
            }
        }

        public boolean getShowDel() {
            return isShowDel;
        }

        public void setShowDel(boolean showDel) {
            isShowDel = showDel;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String useString = (String) getItem(position);
            // The fresh holder is only used for newly inflated views; recycled views swap in the
            // holder stored in their tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.draggridview_items, null);
                holder.dragGridView_image = (ImageView) convertView.findViewById(R.id.dragGridView_image);
                holder.dragGridView_del = (ImageView) convertView.findViewById(R.id.dragGridView_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // While the grid is measuring, the view is returned without binding an image.
            if (((DragGridView) parent).isOnMeasure) {
                return convertView;
            }
            LogUtil.i("-----" + position);
            // A null item, or the literal text "null", is drawn as a tile with no delete badge.
            // Its icon depends on whether the image limit of three is reached.
            if (useString == null || useString.equals("null")) {
                holder.dragGridView_image.setImageResource(R.mipmap.ic_launcher);
                holder.dragGridView_del.setVisibility(View.GONE);

                if (position == getCount() - 1) {
                    if (objects.size() >= 3) {
                        holder.dragGridView_image.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.myfeedback_icon_more_));
                    } else {
                        holder.dragGridView_image.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.feedback_icon_increase));
                    }

                } else if (position == getCount() - 2) {
                    holder.dragGridView_image.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.feedback_icon_increase));
                }
            } else {
                // A real path is loaded into the cell and gets a visible delete badge.
                BitmapUtil.setImageViewByImagLoading(ctx, useString, holder.dragGridView_image);

                holder.dragGridView_del.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        final class ViewHolder {
            ImageView dragGridView_image;
            ImageView dragGridView_del;
        }

        /**
         * Rebinds to the given list and redraws the grid.
         */
        public void update(List<String> _objects) {
            objects = _objects;
            notifyDataSetChanged();
        }

    }
}
