/*
 * Shows a scrollable stack of month calendars and lets the user pick a single date or a start/end
 * range, saving the result to the "date" SharedPreferences under dateIn and dateOut. onCreate
 * reads the saved dates and the day_type extra, then init builds one MyCalendar per entry from
 * getDateList, registers this activity as their day-select listener and fills the header through
 * initDate. Every tap arrives in onDaySelectListener, which checks the day, repaints the cells
 * tracked in viewList, and either stores a start, completes a range or restarts selection. Modes 1
 * and 3 finish as soon as a start is stored; modes 2 and 4 finish through the confirm button once
 * both dates exist.
 */
package com.galnevel.naliwan.view.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.HotelDetailComboPriceResponse;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CalendarMainActivity extends Activity implements MyCalendar.OnDaySelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_main);
        viewList.clear();

        // The range saved by an earlier visit is held in sp_inday/sp_outday for the whole session,
        // so the cells it marked can still be un-highlighted on later taps after dateIn/dateOut
        // have been overwritten.
        sp = getSharedPreferences("date", Context.MODE_PRIVATE);
        sp_inday = sp.getString("dateIn", "");
        sp_outday = sp.getString("dateOut", "");
        LogUtil.i("sp_outday", sp_outday);
        LogUtil.i("sp_inday", sp_inday);
        editor = sp.edit();
        // yyyy-MM-dd is the format of every stored and compared date string; nowday is today in
        // that format and is the lower bound checked in onDaySelectListener, while sd1 and sd2
        // give the year and day-of-month parts for getDateList.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        nowday = simpleDateFormat.format(new Date());
        sd1 = new SimpleDateFormat("yyyy");
        sd2 = new SimpleDateFormat("dd");

        ll_cView = (LinearLayout) findViewById(R.id.ll_cView);
        tvTitleText = (TextView) findViewById(R.id.titleText);
        iv_Back = (ImageView) findViewById(R.id.titleBack);

        // A missing extra falls back to mode 1, single-date selection.
        day_type = getIntent().getIntExtra("day_type", 1);

        tvInday = (TextView) findViewById(R.id.tvInday);
        tvOutday = (TextView) findViewById(R.id.tvOutday);
        tvInweek = (TextView) findViewById(R.id.tvInweek);
        tvOutweek = (TextView) findViewById(R.id.tvOutweek);
        titleRight = (TextView) findViewById(R.id.titleRight);

        init();

    }

    private void init() {
        titleRight.setText("确定");
        // The confirm button is shown only in the two range modes, where selection does not end on
        // its own.
        if (day_type == 2 || day_type == 4) {
            titleRight.setVisibility(View.VISIBLE);
        }
        titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both dates must be non-empty and isfinish must be set, which happens only in the
                // end-date branch of onDaySelectListener.
                if (!inday.equals("") && !outday.equals("") && isfinish) {
                    isSelect = false;
                    viewList.clear();
                    finish();
                }
            }
        });
        // In room mode each booking date is turned into a string with CommonUtil.longToTime(...,
        // 5) and collected in s_dates; onDaySelectListener looks tapped day strings up in this
        // list, so the two formats have to agree for any day to be selectable.
        if (day_type == 2) {
            comboPricelist = (ArrayList<HotelDetailComboPriceResponse.HotelDetailComboPrice>) getIntent().getSerializableExtra("comboPricelist");
            if (comboPricelist != null) {
                for (int i = 0; i < comboPricelist.size(); i++) {
                    HotelDetailComboPriceResponse.HotelDetailComboPrice hotelDetailComboPrice = comboPricelist.get(i);
                    String data = CommonUtil.longToTime(hotelDetailComboPrice.getBookingDate(), 5);
                    s_dates.add(data);
                }
            }

        }

        if (day_type == 1 || day_type == 2) {
            tvTitleText.setText("选择日期");
        } else if (day_type == 3) {
            tvTitleText.setText("单程日期");
            tvInday.setText("去程");
            tvInweek.setText("");
            tvOutday.setText("返程");
            tvOutweek.setText("");
        } else if (day_type == 4) {
            tvTitleText.setText("往返日期");
            tvInday.setText("去程");
            tvInweek.setText("");
            tvOutday.setText("返程");
            tvOutweek.setText("");
        }

        // One MyCalendar is built per string from getDateList, given its index, the mode, the
        // saved dates when present, and the parsed date; if parsing fails, dateType stays null and
        // is still passed to setTheDay.
        List<String> dateList = getDateList();
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < dateList.size(); i++) {

            MyCalendar mCalendar = new MyCalendar(this, i);
            mCalendar.day_type = day_type;
            if (day_type == 2) {
                mCalendar.comboPricelist = comboPricelist;
            }
            mCalendar.setLayoutParams(mlp);

            Date dateType = null;
            try {
                dateType = simpleDateFormat.parse(dateList.get(i));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!("").equals(sp_inday)) {
                mCalendar.setInDay(sp_inday);
            }
            if (!("").equals(sp_outday)) {
                mCalendar.setOutDay(sp_outday);
            }
            mCalendar.setTheDay(dateType);
            mCalendar.setOnDaySelectListener(this);

            ll_cView.addView(mCalendar);

        }
        iv_Back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initDate();
    }

    /**
     * Re-reads dateIn/dateOut into inday and outday, so after each commit it keeps the fields and
     * the header in step; at startup it means a saved start makes inday non-empty before the first
     * tap. The out date is shown only in modes 2 and 4.
     */
    private void initDate() {
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");
        if (!("").equals(inday)) {
            try {
                Date date1 = simpleDateFormat.parse(inday);
                // The yyyy-MM-dd string is parsed to millis and reformatted with style 7 for the
                // header, while the weekday comes from the original string.
                String longToTime = CommonUtil.longToTime(date1.getTime(), 7);
                tvInday.setText(longToTime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            tvInweek.setText(CommonUtil.getWeek(inday));
        }
        if (!("").equals(outday) && (day_type == 2 || day_type == 4)) {
            try {
                Date date2 = simpleDateFormat.parse(outday);
                String longToTime = CommonUtil.longToTime(date2.getTime(), 7);
                tvOutday.setText(longToTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvOutweek.setText(CommonUtil.getWeek(outday));
        }
    }

    TextView tvTitleText;
    private TextView tvTitle;
    private TextView tvInday;
    private TextView tvOutday;
    private TextView tvInweek;
    private TextView tvOutweek;
    Date date;
    SharedPreferences sp;
    String nowday;
    SimpleDateFormat simpleDateFormat;
    SimpleDateFormat sd1;
    SimpleDateFormat sd2;
    private TextView tvDayView;
    private TextView tv_calendar;

    /**
     * One day in milliseconds, used to turn a millisecond difference into whole days.
     */
    long dayMillis = 24L * 60 * 60 * 1000;
    SharedPreferences.Editor editor;

    private int day_type = 1;        //1,单日期选择 ；2，房间日期选择；3，单程，4往返
    private TextView titleRight;
    private String inday;
    private String outday;

    ImageView iv_Back;

    ArrayList<HotelDetailComboPriceResponse.HotelDetailComboPrice> comboPricelist;
    ArrayList<String> s_dates = new ArrayList<String>();

    /**
     * Stays true until a start is picked in this session; while true, a tap cannot be taken as an
     * end date and restarts selection instead.
     */
    private boolean isSelect = true;
    LinearLayout ll_cView;
    private String sp_inday;
    private String sp_outday;
    /**
     * Set only when an end date is stored; the confirm button needs it.
     */
    private boolean isfinish = false;

    /**
     * Order matters here: booking checks and the date-window check can return before any cell is
     * repainted, so a rejected tap leaves the current selection untouched apart from the
     * backgrounds reset in the booking checks.
     */
    @Override
    public void onDaySelectListener(View view, String theday, MyGridView gridView, int pos, View inDayView, View outDayView) {

        //房间日期选择，如该天不可预定则不能选中为开始日期
        if (day_type == 2 && comboPricelist != null) {
            // Days with no entry in the price list cannot be chosen at all.
            if (!s_dates.contains(theday)) {
                Toast.makeText(this, "当前" + theday + "日期预定暂未开放", Toast.LENGTH_SHORT).show();
                return;
            }
            // compareTo on yyyy-MM-dd strings orders them by date; a start later than the last
            // price entry's date is dropped, so this tap is treated as a new start.
            if (inday.compareTo(CommonUtil.longToTime(comboPricelist.get(comboPricelist.size() - 1).getBookingDate(), 5)) > 0) {
                view.setBackgroundColor(Color.WHITE);
                inday = "";
            }
            // With no start, only the tapped day's own entry is checked; with a start, every entry
            // strictly between start and tap is checked, so a start on day 3 and a tap on day 6
            // test days 4 and 5 but neither end, and one closed or unpriced night rejects the
            // range.
            for (int i = 0; i < comboPricelist.size(); i++) {
                HotelDetailComboPriceResponse.HotelDetailComboPrice hotelDetailComboPrice1 = comboPricelist.get(i);

                if (theday.equals(CommonUtil.longToTime(hotelDetailComboPrice1.getBookingDate(), 5)) && inday.equals("")) {
                    // onOff at or below zero means closed and a sell price at or below zero means
                    // not bookable; both reset the tapped cell and stop.
                    if (Integer.parseInt(hotelDetailComboPrice1.getOnOff()) <= 0) {
                        view.setBackgroundColor(Color.WHITE);
                        Toast.makeText(this, "当前日期房间已关闭", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Float.parseFloat(hotelDetailComboPrice1.getSellPrice()) <= 0) {
                        view.setBackgroundColor(Color.WHITE);
                        Toast.makeText(this, "当前日期预定暂未开放", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (!inday.equals("") && inday.compareTo(CommonUtil.longToTime(hotelDetailComboPrice1.getBookingDate(), 5)) < 0 && theday.compareTo(CommonUtil.longToTime(hotelDetailComboPrice1.getBookingDate(), 5)) > 0) {
                    if (Integer.parseInt(hotelDetailComboPrice1.getOnOff()) <= 0) {
                        view.setBackgroundColor(Color.WHITE);
                        Toast.makeText(this, "当前日期房间已关闭", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Float.parseFloat(hotelDetailComboPrice1.getSellPrice()) <= 0) {
                        view.setBackgroundColor(Color.WHITE);
                        Toast.makeText(this, "当前日期预定暂未开放", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

            }
        }


        // Days before today are ignored, as are days more than 90 whole days ahead: a day 90 days
        // after today gives 90 and passes, 91 is ignored. A ParseException only prints and lets
        // the tap continue.
        try {
            //今天以前及三个月以外的日期不可选择
            if ((simpleDateFormat.parse(theday).getTime()) < (simpleDateFormat.parse(nowday).getTime())) {
                return;
            } else {
                long dayBetween = (simpleDateFormat.parse(theday).getTime() - simpleDateFormat.parse(nowday).getTime()) / dayMillis;
                if (dayBetween > 90) {
                    return;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On the first tap only, the cells of the saved start and end get their plain look back,
        // since they were marked from the stored range.
        if (isFirst) {
            if (!("").equals(sp_inday)) {
                inDayView.setBackgroundColor(Color.WHITE);
                ((TextView) inDayView.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848"));
                ((TextView) inDayView.findViewById(R.id.tv_calendar)).setVisibility(View.VISIBLE);
                ((TextView) inDayView.findViewById(R.id.tvTitle)).setText("");
                ((TextView) inDayView.findViewById(R.id.tvTitle)).setVisibility(View.GONE);
            }
            if ((day_type == 2 || day_type == 4) && !("").equals(sp_outday)) {
                outDayView.setBackgroundColor(Color.WHITE);
                ((TextView) outDayView.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848"));
                TextView tv_calendar = (TextView) outDayView.findViewById(R.id.tv_calendar);
                tv_calendar.setVisibility(View.VISIBLE);
                ((TextView) outDayView.findViewById(R.id.tvTitle)).setText("");
                ((TextView) outDayView.findViewById(R.id.tvTitle)).setVisibility(View.GONE);
            }
            isFirst = false;
        }
        // Later taps clear the saved start's cell again whenever the current start no longer
        // equals it.
        if (!("").equals(sp_inday) && !inday.equals(sp_inday)) {
            inDayView.setBackgroundColor(Color.WHITE);
            ((TextView) inDayView.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848"));
            ((TextView) inDayView.findViewById(R.id.tv_calendar)).setVisibility(View.VISIBLE);
            ((TextView) inDayView.findViewById(R.id.tvTitle)).setText("");
            ((TextView) inDayView.findViewById(R.id.tvTitle)).setVisibility(View.GONE);
        }
        if ((day_type == 2 || day_type == 4) && !("").equals(sp_outday) && !inday.equals(sp_outday)) {
            outDayView.setBackgroundColor(Color.WHITE);
            ((TextView) outDayView.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848"));
            ((TextView) outDayView.findViewById(R.id.tv_calendar)).setVisibility(View.VISIBLE);
            ((TextView) outDayView.findViewById(R.id.tvTitle)).setText("");
        }

        LogUtil.i("viewList.size():----" + viewList.size());
        // Two tracked cells mean a complete range is on screen; both are reset and the list
        // emptied before the new tap is marked.
        if (viewList.size() > 1) {
            for (int i = 0; i < viewList.size(); i++) {
                View view2 = viewList.get(i);

                view2.setBackgroundColor(Color.WHITE);
                ((TextView) view2.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848"));
                ((TextView) view2.findViewById(R.id.tv_calendar)).setVisibility(View.VISIBLE);
                ((TextView) view2.findViewById(R.id.tvTitle)).setText("");
                ((TextView) view2.findViewById(R.id.tvTitle)).setVisibility(View.GONE);
            }

            viewList.clear();
        }


        // The day part of theday is shown without its leading zero, so "07" becomes "7"; values of
        // 10 and above are kept as they are.
        String[] split = theday.split("-");
        String substring = split[2];
        if (Integer.parseInt(substring) < 10) {
            substring = theday.split("-")[2].replace("0", "");
        }
        tvDayView = (TextView) view.findViewById(R.id.tv_calendar_day);
        tv_calendar = (TextView) view.findViewById(R.id.tv_calendar);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        // The tapped cell is highlighted in yellow with white text before the branch below decides
        // its label.
        view.setBackgroundColor(Color.parseColor("#FDD42E"));
        tvDayView.setTextColor(Color.WHITE);
        tvTitle.setTextColor(Color.WHITE);

        // No start yet: this tap becomes the start, labelled for a stay in modes 1 and 2 or for an
        // outbound leg in modes 3 and 4.
        if (inday == null || inday.equals("")) {
            LogUtil.i("inday-------1------" + day_type + "  " + theday);
            tvDayView.setText(substring);
            if (day_type == 1 || day_type == 2) {
                tv_calendar.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("开始");
            } else if (day_type == 3 || day_type == 4) {
                tv_calendar.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("去程");
            }

            inday = theday;

            viewList.add(view);
            //单日期直接传值
            if (day_type == 1 || day_type == 3) {
                // dateOut is written empty so no end date from an earlier range remains next to
                // the single date.
                editor.putString("dateIn", inday);
                outday = "";
                editor.putString("dateOut", outday);
                editor.commit();
                initDate();
                finish();
            } else {
                // Clearing isSelect lets the next tap be taken as the end date.
                isSelect = false;
            }

        } else {
            try {
                // An end is accepted only if it differs from the start, a start was chosen in this
                // session, it is not earlier than the start, and only the start cell is tracked;
                // any other tap falls to the restart branch.
                if (!theday.equals(inday) && !isSelect && simpleDateFormat.parse(theday).getTime() >= simpleDateFormat.parse(inday).getTime() && viewList.size() == 1) {
                    tvDayView.setText(substring);
                    if (day_type == 2) {
                        tv_calendar.setVisibility(View.GONE);
                        tvTitle.setText("结束");
                        tvTitle.setVisibility(View.VISIBLE);
                    } else if (day_type == 4) {
                        tv_calendar.setVisibility(View.GONE);
                        tvTitle.setText("返程");
                        tvTitle.setVisibility(View.VISIBLE);
                    }

                    viewList.add(view);
                    LogUtil.i("inday------3-------" + day_type + "  " + theday);
                    outday = theday;
                    editor.putString("dateIn", inday);
                    editor.putString("dateOut", outday);
                    editor.commit();
                    initDate();

                    // Enables the confirm button; the activity stays open so the user can confirm
                    // or reselect.
                    isfinish = true;
                } else {
                    // Restart: a tap on or before the start, a tap while a saved start exists but
                    // none was chosen this session, or a tap after a finished range clears the
                    // tracked cells and makes this day the new start.
                    LogUtil.i("inday------2-------" + day_type + "  " + theday);
                    if (viewList.size() > 0) {
                        for (int i = 0; i < viewList.size(); i++) {
                            View view2 = viewList.get(i);

                            view2.setBackgroundColor(Color.WHITE);
                            ((TextView) view2.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848"));
                            ((TextView) view2.findViewById(R.id.tv_calendar)).setVisibility(View.VISIBLE);
                            ((TextView) view2.findViewById(R.id.tvTitle)).setText("");
                            ((TextView) view2.findViewById(R.id.tvTitle)).setVisibility(View.GONE);
                        }
                        viewList.clear();
                    }


                    view.setBackgroundColor(Color.parseColor("#FDD42E"));
                    tvDayView.setTextColor(Color.WHITE);
                    tvTitle.setTextColor(Color.WHITE);
                    viewList.add(view);
                    tvDayView.setText(substring);
                    if (day_type == 2) {
                        tv_calendar.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText("开始");
                    } else if (day_type == 1) {
                        tv_calendar.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.VISIBLE);
                        // Mode 1 shows the highlight with an empty label.
                        tvTitle.setText("");
                    } else if (day_type == 4 || day_type == 3) {
                        tv_calendar.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText("去程");
                    }
                    inday = theday;
                    outday = "";
                    editor.putString("dateIn", inday);
                    editor.putString("dateOut", outday);
                    editor.commit();
                    initDate();
                    isSelect = false;
                    // Single-date modes close right after storing the new start.
                    if (day_type == 3 || day_type == 1) {
                        finish();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    private boolean isFirst = true;
    /**
     * Cells currently highlighted by this session: one entry means only the start, two mean start
     * and end.
     */
    private ArrayList<View> viewList = new ArrayList<View>();

    @SuppressLint("SimpleDateFormat")
    public List<String> getDateList() {
        List<String> list = new ArrayList<String>();

        Date date = new Date();
        String now_year = sd1.format(date);
        String now_day = sd2.format(date);
        // Date.getMonth is zero-based, so one is added to get 1 to 12.
        int now_month = date.getMonth() + 1;

        // Months 9 to 12 are written out so that months past December roll into the next year with
        // the year incremented.
        if (now_month == 9) {

            list.add(simpleDateFormat.format(date));
            list.add(now_year + "-10-01");
            list.add(now_year + "-11-01");
            // When today is the 1st, three months are listed instead of four.
            if (!now_day.equals("01")) {
                list.add(now_year + "-12-01");
            }
        } else if (now_month == 10) {
            list.add(now_year + "-10-" + now_day);
            list.add(now_year + "-11-01");
            list.add(now_year + "-12-01");
            if (!now_day.equals("01")) {
                list.add((Integer.parseInt(now_year) + 1) + "-01-01");
            }
        } else if (now_month == 11) {
            list.add(now_year + "-11-" + now_day);
            list.add(now_year + "-12-01");
            list.add((Integer.parseInt(now_year) + 1) + "-01-01");
            if (!now_day.equals("01")) {
                list.add((Integer.parseInt(now_year) + 1) + "-02-01");
            }
        } else if (now_month == 12) {
            list.add(now_year + "-12-" + now_day);
            list.add((Integer.parseInt(now_year) + 1) + "-01-01");
            list.add((Integer.parseInt(now_year) + 1) + "-02-01");
            if (!now_day.equals("01")) {
                list.add((Integer.parseInt(now_year) + 1) + "-03-01");
            }
        } else {
            list.add(now_year + "-" + getMon(now_month) + "-" + now_day);
            list.add(now_year + "-" + getMon(now_month + 1) + "-01");
            list.add(now_year + "-" + getMon(now_month + 2) + "-01");

            if (!now_day.equals("01")) {
                list.add(now_year + "-" + getMon(now_month + 3) + "-01");
            }
        }

        return list;
    }

    /**
     * 得到两位数的月份字符串（小于10时补0）
     */
    public String getMon(int month_int) {
        String month_str = "";
        // Callers pass at most 11 here (month 8 plus 3), so the result is always a valid two-digit
        // month.
        if (month_int < 10) {
            month_str = "0" + month_int;
        } else {
            month_str = month_int + "";
        }
        return month_str;
    }
}
