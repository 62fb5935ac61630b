/*
 * Serves as a parent for the app's fragments, giving them the hosting activity as context, a
 * shared title bar, error toasts, a camera-or-gallery picker, recursive file deletion, unit
 * conversion and a date-time picker popup. onCreate must run before the other helpers because they
 * read context, and subclasses call init with their inflated view to bind the header views. The
 * two popup methods build five NumberPickers through initTimeSet. On confirm they assemble a time
 * string from the picker values and check it against the current time or the chosen start. An
 * accepted value is stored in startTimeStr or endTimeStr, shown in the given TextView and reported
 * to endTimeClickCallback.
 */
package com.galnevel.takeCar.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.data.bean.ScreenSize;
import com.galnevel.takeCar.utils.NetworkCheckUtil;
import com.galnevel.takeCar.utils.ScreenSizeUtil;
import com.galnevel.takeCar.utils.SdCardUtil;
import com.galnevel.takeCar.utils.SysPrintUtil;
import com.galnevel.takeCar.utils.SysUtils;
import com.galnevel.takeCar.utils.TimeRender;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.baidumapUtil.EndTimeClickCallback;
import com.galnevel.takeCar.view.ScoreDialog;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * fragment基类
 *
 */
public class BaseFragment extends Fragment {
    public Context context;
    /**
     * Shared by both popup methods; each call replaces it, and every dismiss listener closes
     * whatever popup this field holds at click time, not necessarily the one it was created with.
     */
    private PopupWindow popupWindow;
    public LinearLayout headLeft, headRight;
    public ImageView headLeftText, headRightImg;
    public TextView headTitle, headRightText;
    public ScreenSize screenSize;
    /**
     * Set when the camera option is chosen, so the result handler can read the full image that the
     * camera wrote to this Uri.
     */
    public Uri cameraUri;//相机拍照临时路径
    /**
     * Request codes passed to startActivityForResult, by which the result handler tells camera
     * results from gallery results.
     */
    public static final int CAMERA = 1001;//相机
    public static final int GALLEY = 1002;//相册
    public LayoutInflater mInflater;
    public EndTimeClickCallback endTimeClickCallback;//触发开始时间点击

    /**
     * Built fresh by each initTimeSet call from today's date, with START_YEAR subtracted from the
     * year.
     */
    public MyDate startDate, endDate;
    /**
     * Subtracted from the calendar year for startDate and added back to picker values in the
     * leap-year checks; at 0 the year picker shows the calendar year directly.
     */
    public int START_YEAR = 0;
    /**
     * Months with 31 and with 30 days, kept as strings, so picker ints are looked up with
     * String.valueOf; any month in neither list is handled as February.
     */
    private List<String> list_big;
    private List<String> list_little;
    /**
     * Both start at the time TimeRender gives when the fragment is constructed, so an end time
     * confirmed before any start is compared against that moment.
     */
    public String choosedStartTime = TimeRender.getFullDateStr1(), choosedEndTime = TimeRender.getFullDateStr1();
    public long startTime, endTime;
    public String startTimeStr = "", endTimeStr = "";

    public NumberPicker yPicker, mPicker, dPicker, hPicker, fPicker;
    /**
     * Pads single digits for display only, so 5 shows as 05 while getValue still returns 5; the
     * confirm handlers must pad minutes themselves.
     */
    private NumberPicker.Formatter formatter = value -> {
        String s = String.valueOf(value);
        if (value < 10) {
            s = "0" + s;
        }
        return s;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every helper below reads context, so they work only after this has run with the fragment
        // attached to an activity.
        context = getActivity();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenSize = ScreenSizeUtil.getScreenSize(context);
    }

    /**
     * Subclasses call this with their inflated layout; it registers the host activity with
     * ExitApplication and binds the header views, which stay null if the layout lacks those ids.
     */
    public void init(View view) {

        ExitApplication.getInstance().addActivity(getActivity());

        headLeft = (LinearLayout) view.findViewById(R.id.head_left);
        headLeftText = (ImageView) view.findViewById(R.id.head_left_text);
        headTitle = (TextView) view.findViewById(R.id.head_title);
        headRight = (LinearLayout) view.findViewById(R.id.head_right);
        headRightText = (TextView) view.findViewById(R.id.head_right_text);
        headRightImg = (ImageView) view.findViewById(R.id.head_right_img);
    }

    /**
     * Chooses the message by connectivity: with a network the failure is reported as a data error,
     * without one as a network error.
     */
    public void netError() {
        if (NetworkCheckUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, this.getResources().getString(R.string.data_error), Toast.LENGTH_SHORT);
        } else {

            ToastUtil.showToast(context, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Both buttons only dismiss the dialog, and the layout is fixed to take_car_select_del_dialog
     * whatever layoutId is passed.
     */
    public void showDelDialogs(int layoutId) {
        final ScoreDialog dialog = new ScoreDialog(context, R.layout.take_car_select_del_dialog, R.style.dialog_more_style);
        dialog.setParamsBotton();
        dialog.show();
        dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setWindowAnimations(R.style.dialog_more_style);
    }

    /**
     * The dialog is shown first; without an SD card the method shows a toast and returns before
     * setting any button listener.
     */
    public void showDialogs() {
        final ScoreDialog dialog = new ScoreDialog(context, R.layout.take_car_select_camera_dialog1, R.style.dialog_more_style);
        dialog.setParamsBotton();
        dialog.show();
        if (!SdCardUtil.ExistSDCard()) {
            //SD卡不存在
            Toast.makeText(context, this.getResources().getString(R.string.null_sdcrad), Toast.LENGTH_SHORT).show();
            return;
        } else {

            dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The Uri is kept in the field because ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT
                    // writes the image there and does not hand it back in the result intent.
                    cameraUri = SysUtils.createImagePathUri(context);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, CAMERA);
                }
            });
            dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // ACTION_PICK over external images lets the user choose an existing picture,
                    // whose Uri comes back in the result under request code GALLEY.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, GALLEY);
                }
            });
        }
        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setWindowAnimations(R.style.dialog_more_style);
    }

    // 递归删除文件及文件夹
    public static void delFile(File file) {

        // Depth-first: a file is deleted at once, and a directory is emptied by recursion before
        // it is deleted itself, since a directory with entries cannot be deleted; return values of
        // delete are not checked.
        if (file.isFile()) {

            file.delete();

        } else if (file.isDirectory()) {

            File files[] = file.listFiles();

            // listFiles returns null when the directory cannot be listed, so both null and empty
            // lead straight to deleting the directory.
            if (files == null || files.length == 0) {

                file.delete();

                return;
            }

            for (int i = 0; i < files.length; i++) {

                delFile(files[i]);
            }

            file.delete();
        }

    }

    /**
     * @param type  时间选择校验,1为校验开始时间选择的有效性，2为校验结束时间选择的有效性
     * @param scene 场景;1为仅显示月份，2为显示时间
     */
    public void initTimePopWindow(View view, final TextView timeView, final int type, final int scene) {

        // Shows the full picker centered over view, with the hour and minute row visible only when
        // scene is 2; type 1 checks a start against now, type 2 an end against choosedStartTime.
        View popupView = LayoutInflater.from(context).inflate(R.layout.take_car_pop_time_view, null);
        initTimeSet(popupView, scene, 1);
        final TextView timeSure = (TextView) popupView.findViewById(R.id.sure_time_btn);

        // The popup fills the screen, so the root click listener below closes it on taps that land
        // outside the pickers.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);

        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow!=null) {

                    popupWindow.dismiss();
                }
            }
        });
        timeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String minuteStr = "";
                if (type == 1) {
                    // Minutes are padded by hand because the formatter only changes display: 7
                    // becomes 07, 0 becomes 00, 15 stays 15. Month, day and hour stay unpadded,
                    // which the parse of yyyy-MM-dd HH:mm still accepts, because parsing ignores
                    // the count of pattern letters here.
                    minuteStr = String.valueOf(Integer.valueOf(fPicker.getValue()));
                    if (minuteStr.equals("0")) {
                        minuteStr = "00";
                    } else if (Integer.valueOf(minuteStr) > 0 && Integer.valueOf(minuteStr) < 10) {
                        minuteStr = "0" + minuteStr;
                    } else {
                        minuteStr = minuteStr + "";
                    }
                    choosedStartTime = yPicker.getValue() + "-" + mPicker.getValue() + "-" + dPicker.getValue() + " " + hPicker.getValue() + ":" + minuteStr;

                    SysPrintUtil.pt("获取的开始时间为", choosedStartTime);
                    DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Calendar cal1 = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();
                    try {
                        // Now comes from TimeRender.getFullDateStr1 and must match the same
                        // pattern; if either parse fails, that Calendar keeps the moment
                        // getInstance gave it, so the comparison uses the current time instead.
                        Date date1 = format1.parse(TimeRender.getFullDateStr1());
                        cal1.setTime(date1);

                        Date date2 = format1.parse(choosedStartTime);
                        cal2.setTime(date2);
                    } catch (ParseException e) {
                        System.out.println("格式不正确");
                    }

                    // A start within the current minute passes, since equality counts; the
                    // callback with 1 lets the host enable the end-time control.
                    if (cal1.compareTo(cal2) <= 0) {             //开始时间不早于当前时间
                        startTimeStr = choosedStartTime;
                        timeView.setText(choosedStartTime);
                        if (endTimeClickCallback != null) {
                            //这里开启结束按钮点击（开启之前判断了开始时间是否有效）
                            endTimeClickCallback.getEndTimeClick(1);
                        }

                    } else {                                    //开始时间早于当前时间
                        ToastUtil.showToast(context, getResources().getString(R.string.time_error3), Toast.LENGTH_SHORT);
                    }
                } else if (type == 2) {
                    // The minute is not padded here; the parse still reads 5 as five minutes.
                    choosedEndTime = yPicker.getValue() + "-" + mPicker.getValue() + "-" + dPicker.getValue() + " " + hPicker.getValue() + ":" + fPicker.getValue();

                    DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Calendar cal1 = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();
                    try {
                        Date date1 = format1.parse(choosedStartTime);
                        cal1.setTime(date1);

                        Date date2 = format1.parse(choosedEndTime);
                        cal2.setTime(date2);
                    } catch (ParseException e) {
                        System.out.println("格式不正确");
                    }

                    // The end must be strictly later: an end equal to the start is rejected with a
                    // toast, while a valid end notifies the callback with 2.
                    if (cal1.compareTo(cal2) < 0) {             //结束时间大于开始时间
                        endTimeStr = choosedEndTime;
                        timeView.setText(choosedEndTime);
                        if (endTimeClickCallback != null) {
                            endTimeClickCallback.getEndTimeClick(2);
                        }

                    } else {                                  //结束时间小于（早于）开始时间
                        ToastUtil.showToast(context, getResources().getString(R.string.time_error), Toast.LENGTH_SHORT);
                    }
                }
                // The popup closes after confirm whether the choice was accepted or rejected; a
                // rejected value leaves timeView and the stored strings unchanged.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * type为校验开始时间选择的有效性
     *
     * @param type     1为显示的是开始时间
     */
    public void initTimePopWindow5(View view, final TextView timeView, final int type, final int scene) {

        // Builds the same popup as initTimePopWindow, but a start chosen here keeps only year,
        // month and day and is not checked against the current time.
        View popupView = LayoutInflater.from(context).inflate(R.layout.take_car_pop_time_view, null);
        initTimeSet(popupView, scene, 1);
        final TextView timeSure = (TextView) popupView.findViewById(R.id.sure_time_btn);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);

        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        timeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String minuteStr = "";
                if (type == 1) {
                    minuteStr = String.valueOf(Integer.valueOf(fPicker.getValue()));
                    if (minuteStr.equals("0")) {
                        minuteStr = "00";
                    } else if (Integer.valueOf(minuteStr) > 0 && Integer.valueOf(minuteStr) < 10) {
                        minuteStr = minuteStr + "0";
                    } else {
                        minuteStr = minuteStr + "";
                    }
                    // The start string carries no time of day, so the end check below parses it as
                    // midnight of that day.
                    choosedStartTime = yPicker.getValue() + "-" + mPicker.getValue() + "-" + dPicker.getValue();
                    SysPrintUtil.pt("获取的开始时间为", choosedStartTime);
                    startTimeStr = choosedStartTime;
                    timeView.setText(choosedStartTime);
                    if (endTimeClickCallback != null) {
                        //这里开启结束按钮点击
                        endTimeClickCallback.getEndTimeClick(1);
                    }
                } else if (type == 2) {                //结束时间修改
                    // Hour and minute are read even when scene 1 hides their row; they then still
                    // hold the hour and minute initTimeSet set.
                    choosedEndTime = yPicker.getValue() + "-" + mPicker.getValue() + "-" + dPicker.getValue() + " " + hPicker.getValue() + ":" + fPicker.getValue();
                    DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Calendar cal1 = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();
                    try {
                        // The start above holds the day alone.
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(choosedStartTime);
                        cal1.setTime(date1);
                        Date date2 = format1.parse(choosedEndTime);
                        cal2.setTime(date2);
                    } catch (ParseException e) {
                        System.out.println("格式不正确");
                    }

                    // An end at or before the start day's midnight is dropped without a message,
                    // and the popup still closes.
                    if (cal1.compareTo(cal2) < 0) {             //结束时间大于开始时间
                        endTimeStr = choosedEndTime;
                        timeView.setText(choosedEndTime);
                        if (endTimeClickCallback != null) {
                            endTimeClickCallback.getEndTimeClick(2);
                        }

                    }
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Plain holder for a picker position; the three-argument setDate leaves hour and minute as
     * they were, which is 0 on a new instance.
     */
    class MyDate {
        int year;
        int month;
        int day;
        int hour;
        int minute;

        public void setDate(int y, int m, int d) {
            this.year = y;
            this.month = m;
            this.day = d;
        }

        public void setDate(int y, int m, int d, int h, int min) {
            this.year = y;
            this.month = m;
            this.day = d;
            this.hour = h;
            this.minute = min;
        }
    }

    /**
     * 初始化数据及为控件实行滑动效果
     *
     * @param view  加载显示时间控件的视图
     * @param scene 场景;1为仅显示月份，2为显示时间
     */
    public void initTimeSet(View view, int scene, int start_year) {
        // The current time is read once and used both for startDate and endDate and as each
        // picker's initial value.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;// 1-12
        int day = calendar.get(Calendar.DATE);//获取当前天
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        startDate = new MyDate();
        endDate = new MyDate();
        startDate.setDate(year - START_YEAR, month, day);
        endDate.setDate(year - START_YEAR, month, day);

        String[] month_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] month_little = {"4", "6", "9", "11"};
        list_big = Arrays.asList(month_big);
        list_little = Arrays.asList(month_little);

        //获取控件对象
        yPicker = (NumberPicker) view.findViewById(R.id.np1);
        mPicker = (NumberPicker) view.findViewById(R.id.np2);
        dPicker = (NumberPicker) view.findViewById(R.id.np3);
        hPicker = (NumberPicker) view.findViewById(R.id.np4);
        fPicker = (NumberPicker) view.findViewById(R.id.np5);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.pop_time_view_linear);
        // Scene 1 only hides the hour and minute row; those pickers are still configured below and
        // keep their values.
        if (scene == 1) {
            //显示月份场景
            linearLayout.setVisibility(View.GONE);
        } else {
            //显示时间场景
            linearLayout.setVisibility(View.VISIBLE);
        }
        //设置样式
        yPicker.setFormatter(formatter);
        // The year range is 1970 to 2999, so years from the calendar or from setCurrentItem must
        // fall inside it.
        yPicker.setMaxValue(2999);
        yPicker.setMinValue(1970);
        yPicker.setFocusable(true);
        yPicker.setFocusableInTouchMode(true);
        yPicker.setValue(year);

        mPicker.setFormatter(formatter);
        mPicker.setMaxValue(12);
        mPicker.setMinValue(1);
        mPicker.setFocusable(true);
        mPicker.setFocusableInTouchMode(true);
        mPicker.setValue(month);

        dPicker.setFormatter(formatter);
        // The day picker starts with a 31-day range whatever the current month; only the year and
        // month listeners narrow it.
        dPicker.setMaxValue(31);
        dPicker.setMinValue(1);
        dPicker.setFocusable(true);
        dPicker.setFocusableInTouchMode(true);
        dPicker.setValue(day);

        hPicker.setFormatter(formatter);
        hPicker.setMaxValue(23);
        hPicker.setMinValue(0);
        hPicker.setFocusable(true);
        hPicker.setFocusableInTouchMode(true);
        hPicker.setValue(hour);

        fPicker.setMaxValue(59);
        fPicker.setFormatter(formatter);
        fPicker.setMinValue(0);
        fPicker.setFocusable(true);
        fPicker.setFocusableInTouchMode(true);
        fPicker.setValue(minute);

        //年份变化时调整"日"的范围
        yPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Re-derives the day range for the current month under the new year: 31 or 30 by
                // month list, otherwise February, with 29 when the year is divisible by 4 but not
                // by 100, or by 400, and 28 otherwise.
                int year = newVal + START_YEAR;
                //判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(mPicker.getValue()))) {
                    dPicker.setMaxValue(31);
                    dPicker.setMinValue(1);
                } else if (list_little.contains(String.valueOf(mPicker.getValue()))) {
                    dPicker.setMaxValue(30);
                    dPicker.setMinValue(1);
                } else {
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                        dPicker.setMaxValue(29);
                        dPicker.setMinValue(1);
                    } else {
                        dPicker.setMaxValue(28);
                        dPicker.setMinValue(1);
                        if (Integer.valueOf(dPicker.getValue()) == 28) {
                            dPicker.setValue(1);
                        }
                    }
                }
            }
        });
        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                //判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(newVal))) {
                    dPicker.setMaxValue(31);
                    dPicker.setMinValue(1);
                } else if (list_little.contains(String.valueOf(newVal))) {
                    dPicker.setMaxValue(30);
                    dPicker.setMinValue(1);
                } else {
                    if (((Integer.valueOf(yPicker.getValue()) + START_YEAR) % 4 == 0 && (Integer.valueOf(yPicker.getValue()) + START_YEAR) % 100 != 0) || (Integer.valueOf(yPicker.getValue()) + START_YEAR) % 400 == 0) {
                        dPicker.setMaxValue(29);
                        dPicker.setMinValue(1);
                    } else {
                        dPicker.setMaxValue(28);
                        dPicker.setMinValue(1);
                    }
                }
            }
        });

    }

    //按给定日期调整"日"的范围并定位各滚轮
    public void setCurrentItem(MyDate date) {
        // The day range is set twice: first from the picker's current month with date.year, then
        // from date.month with the picker's year. The second range is the one in place when the
        // pickers move to date.
        int y = date.year;
        if (list_big.contains(String.valueOf(mPicker.getValue()))) {
            dPicker.setMaxValue(31);
            dPicker.setMinValue(1);
        } else if (list_little.contains(String.valueOf(mPicker.getValue()))) {
            dPicker.setMaxValue(30);
            dPicker.setMinValue(1);
        } else {
            if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
                dPicker.setMaxValue(29);
                dPicker.setMinValue(1);
            } else {
                dPicker.setMaxValue(28);
                dPicker.setMinValue(1);
                if (Integer.valueOf(dPicker.getValue()) == 28) {
                    dPicker.setValue(1);
                }
            }
        }
        int m = date.month;
        if (list_big.contains(String.valueOf(m))) {
            dPicker.setMaxValue(31);
            dPicker.setMinValue(1);
        } else if (list_little.contains(String.valueOf(m))) {
            dPicker.setMaxValue(30);
            dPicker.setMinValue(1);
        } else {
            if (((Integer.valueOf(yPicker.getValue()) + START_YEAR) % 4 == 0 && (Integer.valueOf(yPicker.getValue()) + START_YEAR) % 100 != 0) || (Integer.valueOf(yPicker.getValue()) + START_YEAR) % 400 == 0) {
                dPicker.setMaxValue(29);
                dPicker.setMinValue(1);
            } else {
                dPicker.setMaxValue(28);
                dPicker.setMinValue(1);
            }
        }

        // date.year goes into the year picker as is, without adding START_YEAR back.
        yPicker.setValue(date.year);
        mPicker.setValue(date.month);
        dPicker.setValue(date.day);

    }

    /**
     * Hosts register here to enable the end-time control: the popups call it with 1 after an
     * accepted start and 2 after an accepted end.
     */
    public void setEndTimeClickCallback(EndTimeClickCallback endTimeClickCallback) {
        this.endTimeClickCallback = endTimeClickCallback;
    }

    /**
     * dp转化为px(手机像素)
     */
    public int dp2px(int dpValue) {
        // Adding 0.5 before truncating rounds to nearest: at density 1.5, 3dp gives 4.5 + 0.5 = 5
        // px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public int sp2px(int spValue) {
        // scaledDensity also carries the user's font-size setting, so text follows it; rounding
        // works as in dp2px, so 14sp at 2.0 gives 28.5, truncated to 28.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
