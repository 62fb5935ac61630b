/*
 * Shows a popup calendar of the coming months where the user picks one date (types 1 and 3) or a
 * start and end date (types 2 and 4). The Activity is dimmed as soon as the popup is constructed.
 * Setup reads the last saved dates from the "date" SharedPreferences file and builds one
 * MyCalendar per month string from getDateList, registering this popup as each month's day-select
 * listener. Every tap goes through onDaySelectListener, which rejects unbookable or out-of-range
 * dates, restyles cells, and updates inday, outday, isSelect, isfinish and viewList. The confirm
 * button commits dateIn and dateOut, notifies the OnClickReservationListener and dismisses, and
 * dismiss restores the Activity's full opacity.
 */
package com.galnevel.naliwan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.HotelDetailComboPriceResponse;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.view.calendar.MyCalendar;
import com.galnevel.naliwan.view.calendar.MyGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能说明  :日历选择弹窗
 */
@SuppressWarnings("deprecation")
public class TravelCalendaPopupWindow extends PopupWindow implements MyCalendar.OnDaySelectListener {

	/**
	 * Cast to Activity for dimming, display height and dismiss, so the context given to the
	 * constructor must be an Activity or a ClassCastException follows.
	 */
	private Context mContext;
	
	/**
	 * Receives one MyCalendar view per month string in init.
	 */
	LinearLayout ll_cView;
	/**日期存储*/
	SharedPreferences sp;
	
	/**进入日历数据*/
	private String sp_inday;
	
	/**
	 * Saved end date read from the "dateOut" key at setup; an empty string means none was saved.
	 */
	private String sp_outday;
	
	/**
	 * Shared by onDaySelectListener, which only stages values, and the confirm button, which
	 * commits them.
	 */
	SharedPreferences.Editor editor;

	private OnClickReservationListener mOnClickListener;
	
	/**
	 * simpleDateFormat uses yyyy-MM-dd, the form of every date string here; sd1 and sd2 give the
	 * year and the two-digit day of month for getDateList.
	 */
	SimpleDateFormat simpleDateFormat,sd1,sd2;
	
	/**
	 * Captured once at setup, so the popup's notion of today stays fixed while it is open.
	 */
	String nowday;
	
	/**
	 * Integer division by this truncates, so a gap of 90 days and 23 hours counts as 90.
	 */
	long nd = 1000 * 24 * 60 * 60;//一天的毫秒数  
	/**
	 * 1单选，2选择日期，3单程，4往返
	 */
	private  int day_type=1;
	
	/**
	 * day_type is set before initLayout because init reads it for titles and labels and passes it
	 * to every MyCalendar.
	 */
	public TravelCalendaPopupWindow(Context context,int type) {
		this.mContext=context;
		this.day_type=type;
		initLayout();
	}
	/**
	 * setContent runs before setContentView, so every view, listener and month calendar is ready
	 * before the view is attached to the popup.
	 */
	private void initLayout() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.travel_calendar_popupwindow, null);
		setContent(view);
		/**设置触屏事件*/
		view.setOnTouchListener(new View.OnTouchListener() { 
			// Dismisses on a finger lift whose y, taken in the view's own coordinates, lies above
			// the view's top or below its bottom as placed in its parent; returning true consumes
			// every touch on the root view.
			public boolean onTouch(View v, MotionEvent event) { 
				int height = view.getTop();
				int bottom=view.getBottom();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height||y>bottom){
						TravelCalendaPopupWindow.this.dismiss();
					}
				}
				return true; 
			}
		});

		// Dimming to half opacity happens at construction, not when shown; dismiss sets it back to
		// 1.
		WindowManager.LayoutParams params = ((Activity)mContext).getWindow().getAttributes(); 
        params.alpha = 0.5f; 
        ((Activity)mContext).getWindow().setAttributes(params);
        
        setContentView(view);

		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

		// Three quarters of the display height in integer arithmetic, e.g. a 1920-pixel display
		// gives 1440.
		setHeight((((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight()) * 3 / 4);

		setFocusable(true);

		// Together with focusable, a touch outside the popup dismisses it, which runs the
		// overridden dismiss and restores the Activity's opacity.
		setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.naliwan_toumin_color));
		this.setBackgroundDrawable(dw);
	}
	/** 当前已选择的日期 */
	private String inday;
	/**
	 * tv_calendar, tvTitle and tvDayView point at children of the most recently tapped cell and
	 * are reassigned on every tap.
	 */
	private TextView tv_calendar;
	
	ImageView iv_Back;
	
	private TextView tvOutday, tvInday,tvInweek,tvOutweek;// 进入日期、输出日期
	private TextView titleRight;// 标题右则附属文字
	private Button btnCalConfirm;// 确认按钮
	private TextView tvTitle;
	TextView tvTitleText;
	private TextView tvDayView;

	/** 当前已选择的日期，标记前面选择采用 */
	private View vSelectInday, vSelectOutday;
	/**
	 * Cells styled as part of the current selection, reset to the plain style when a new selection
	 * starts. Its size also steers onDaySelectListener: exactly one entry means a start is picked
	 * and a later tap may end the range; filling a range adds the clicked cell once per middle
	 * cell, so duplicates occur.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Saved dates are read before init so each month calendar can be told which days to mark.
	 */
	private void setContent(View view) {
		viewList.clear();
		sp=mContext.getSharedPreferences("date", Context.MODE_PRIVATE);
		// Missing keys give "", which the rest of the class treats as no saved date.
		sp_inday=sp.getString("dateIn", "");
		sp_outday=sp.getString("dateOut", "");
		
		
		LogUtil.i("sp_outday", sp_outday);
		LogUtil.i("sp_inday", sp_inday);
		
		editor = sp.edit();
		
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");  
		nowday=simpleDateFormat.format(new Date());
			
		sd1 = new SimpleDateFormat("yyyy");
		sd2 = new SimpleDateFormat("dd");
		ll_cView=(LinearLayout) view.findViewById(R.id.ll_cView);
		tvTitleText=(TextView) view.findViewById(R.id.titleText);
		iv_Back=(ImageView) view.findViewById(R.id.titleBack);
		tvInday = (TextView) view.findViewById(R.id.tvInday);
		tvOutday = (TextView) view.findViewById(R.id.tvOutday);
		tvInweek=(TextView) view.findViewById(R.id.tvInweek);
		tvOutweek=(TextView) view.findViewById(R.id.tvOutweek);
		titleRight = (TextView) view.findViewById(R.id.titleRight);
		btnCalConfirm = (Button) view.findViewById(R.id.btnCalConfirm);
		
		// Must run after the findViewById calls above, because it sets text and listeners on those
		// views.
		init();
	}
	@SuppressLint("SimpleDateFormat")
	private void init() {
		// The right-hand title text acts as cancel, dismissing without saving; it is made visible
		// only for the range types 2 and 4.
		titleRight.setText("取消");
		if(day_type==2||day_type==4){
			titleRight.setVisibility(View.VISIBLE);
		}
		titleRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TravelCalendaPopupWindow.this.dismiss();
			}
		});

		btnCalConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types 1 and 3 save only the start date and clear the end date. Types 2 and 4 also
				// need an end date and a finished range. Nothing is written while the start is empty.
				if (day_type == 1 || day_type == 3) { //写入日期
					if(!inday.equals("")){
						editor.putString("dateIn", inday);
						
						editor.putString("dateOut", "");
						
						editor.commit();
						// commit writes synchronously before the listener runs, so the listener
						// sees the new values in the "date" preferences.
						if(mOnClickListener!=null){
							mOnClickListener.onClick();
						}

						dismiss();
					}
				}else if(day_type==2||day_type==4){
					if(!inday.equals("")&&!outday.equals("")){
						// isfinish turns true once an end date has been tapped; outday, emptied on
						// every restart, is what keeps a half-made range from being confirmed
						// afterwards.
						if(isfinish){
							isSelect=false;
							viewList.clear();
							editor.putString("dateIn", inday);
							editor.putString("dateOut",outday);
							editor.commit();
							if(mOnClickListener!=null){
								mOnClickListener.onClick();
							}
							
							dismiss();
						}
					}
				}

			}
		});

		// Types 3 and 4 also relabel the start and end summary views and blank their weekday text.
		if(day_type==1){
			tvTitleText.setText("请选择出行日期");
		}else if(day_type==2){
			tvTitleText.setText("请选择开始结束日期");
		}else if(day_type==3){
			tvTitleText.setText("单程日期");
			tvInday.setText("去程");
			tvInweek.setText("");
			tvOutday.setText("返程");
			tvOutweek.setText("");
		}else if(day_type==4){
			tvTitleText.setText("往返日期");
			tvInday.setText("去程");
			tvInweek.setText("");
			tvOutday.setText("返程");
			tvOutweek.setText("");
		}
		
		
		// The first entry is parsed as today's full date, later ones as the 1st of their month,
		// e.g. "yyyy-08-17" becomes "yyyy-08-01" via substring(0,8)+"01". If parsing fails, date
		// stays null and is still passed to setTheDay.
		List<String> sl=getDateList();
		LinearLayout.LayoutParams  params=new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT);
		    for (int i = 0; i < sl.size(); i++) {
		        MyCalendar item=new MyCalendar(mContext, i);
		        item.day_type=day_type;
		        // Only type 2 receives the price list, matching the type-2 price checks in
		        // onDaySelectListener.
		        if(day_type==2){
					item.comboPricelist=comboPricelist;
				}
		        item.setLayoutParams(params);
		       Date date=null;
				try {
					date = simpleDateFormat.parse(i==0?sl.get(i):sl.get(i).substring(0,8)+"01");
				} catch (ParseException e) {
					e.printStackTrace();
				} 
				
				// Both saved dates are handed to every month, whichever month they fall in.
				if(!"".equals(sp_inday)){
					item.setInDay(sp_inday);
				}
				if(!"".equals(sp_outday)){
					item.setOutDay(sp_outday);
				}
				item.setTheDay(date);
		        item.setOnDaySelectListener(this);
		        ll_cView.addView(item);
		    }
			
		iv_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Read after the calendars are built: a non-empty saved start makes the first tap count as
		// a change to an existing selection rather than a first pick.
		inday=sp.getString("dateIn", "");
		outday=sp.getString("dateOut", "");
	}
	
	
	
	
	/** 当前已选择的截止日期 */
	private String outday;
	/**
	 * While true, the next accepted tap restarts the selection. Range types set it false once a
	 * start is picked, so a later tap can end the range.
	 */
	private boolean isSelect = true;
	
	/**
	 * 是否已完成选择
	 */
	private boolean isfinish=false;
	/**
	 * 是否第一次进入
	 */
	private boolean isFirst=true;
	/**
	 * Handles one tap: str is the tapped date as yyyy-MM-dd, clickedView the tapped cell, gv its
	 * month grid, and view and view2 the cells cleared when a saved start or end exists. Filters
	 * run first (price data, then the today-to-90-days window), then one-time cleanup of saved
	 * markings, then the selection state machine.
	 */
	@Override
	public void onDaySelectListener(View clickedView,final String str,final MyGridView gv,int viewId,View view ,View view2) {
		
		
		/**有价格数据时，校验所选日期是否可预订*/
		if(day_type==2&&comboPricelist!=null){
			/**所选日期不在可预订日期中*/
			if(!s_dates.contains(str)){
				Toast.makeText(mContext, "当前"+str+"日期预定暂未开放", Toast.LENGTH_SHORT).show();
				return;
			}
			// If the current start lies after the last entry's booking date (compared as strings),
			// the start is dropped and the tapped cell whitened, so the tap becomes a new start.
			if(inday.compareTo(CommonUtil.longToTime(comboPricelist.get(comboPricelist.size()-1).getBookingDate(), 5))>0){
				clickedView.setBackgroundColor(Color.WHITE);
				inday="";
			}
			// With no start picked, the entry on the tapped day must be open (onOff above 0) and
			// priced above 0. With a start picked, every entry after the start and before the
			// tapped day must pass the same test, so one closed or unpriced night in between
			// rejects the tapped end.
			for(int i=0;i<comboPricelist.size();i++){
				HotelDetailComboPriceResponse.HotelDetailComboPrice h=comboPricelist.get(i);
				if(str.equals(CommonUtil.longToTime(h.getBookingDate(), 5))&&inday.equals("")){
					if(Integer.parseInt(h.getOnOff())<=0){
						clickedView.setBackgroundColor(Color.WHITE);
						Toast.makeText(mContext, "当前日期房间已关闭", Toast.LENGTH_SHORT).show();
						return;
					}else if(Float.parseFloat(h.getSellPrice())<=0){
						clickedView.setBackgroundColor(Color.WHITE);
						Toast.makeText(mContext, "当前日期预定暂未开放", Toast.LENGTH_SHORT).show();
						return;
					}
				}else if(!inday.equals("")&&inday.compareTo(CommonUtil.longToTime(h.getBookingDate(), 5))<0){
					if(str.compareTo(CommonUtil.longToTime(h.getBookingDate(), 5))>0){
						if(Integer.parseInt(h.getOnOff())<=0){
							clickedView.setBackgroundColor(Color.WHITE);
							Toast.makeText(mContext, "当前日期房间已关闭", Toast.LENGTH_SHORT).show();
							return;
						}else if(Float.parseFloat(h.getSellPrice())<=0){
							clickedView.setBackgroundColor(Color.WHITE);
							Toast.makeText(mContext, "当前日期预定暂未开放", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
			}
		}
		
		/**
		 * 早于今天或晚于今天90天以上的日期不可选
		 */
		try {
			// Dates before today are ignored. A date N days ahead passes while N is at most 90:
			// today plus 90 passes, today plus 91 returns. If parsing throws, the trace is printed
			// and the tap is still processed.
			if(simpleDateFormat.parse(str).getTime()<simpleDateFormat.parse(nowday).getTime()){
				return;
			}
			long nj=(simpleDateFormat.parse(str).getTime()-simpleDateFormat.parse(nowday).getTime())/nd;
			if(nj>90){
				return;
			}
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
		
		// Runs only on the first accepted tap, clearing the markings drawn for the saved dates
		// before any new selection is drawn.
		if(isFirst){
		if(!"".equals(sp_inday)){
		  if(view!=null){
			  ((TextView)view.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848")); //此处为缺省文字颜色
			  ((TextView)view.findViewById(R.id.tv_calendar)).setVisibility(View.GONE);
			  	((TextView)view.findViewById(R.id.tvTitle)).setText("");
				((TextView)view.findViewById(R.id.tvTitle)).setVisibility(View.INVISIBLE);
				((LinearLayout)view.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_null);
		  }
		}
		if((day_type==2||day_type==4)){
			if(!"".equals(sp_outday)){
			   if(view2!=null){
				   view2.setBackgroundColor(Color.WHITE);
				  ((TextView)view2.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848")); //此处为缺省文字颜色
				  TextView tvc_r=(TextView)view2.findViewById(R.id.tv_calendar);
				  ((TextView)view2.findViewById(R.id.tv_calendar)).setVisibility(View.GONE);
				  	((TextView)view2.findViewById(R.id.tvTitle)).setText("");
				  ((TextView)view2.findViewById(R.id.tvTitle)).setVisibility(View.INVISIBLE);
					((LinearLayout)view2.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_null);
				  
					// Each cell's tv_calendar text is parsed as an int and used as a child index
					// in gv. Children strictly between the two indices get the mid-range
					// background and are recorded in viewList so the next restart resets them,
					// e.g. indices 10 and 14 give children 11, 12 and 13.
					String dayin=((TextView)view.findViewById(R.id.tv_calendar)).getText().toString();
					String dayout=((TextView)view2.findViewById(R.id.tv_calendar)).getText().toString();
					for(int i=Integer.parseInt(dayin)+1;i<Integer.parseInt(dayout);i++){
						View v=gv.getChildAt(i);
						((TextView)v.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848")); //此处为缺省文字颜色
						((LinearLayout)v.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_med);
						((TextView)v.findViewById(R.id.tv_calendar)).setVisibility(View.GONE);
						((TextView)v.findViewById(R.id.tvTitle)).setText("");
						((TextView)v.findViewById(R.id.tvTitle)).setVisibility(View.INVISIBLE);
						viewList.add(clickedView);
						viewList.add(v);
					}
			   }
			}
		}
		isFirst=false;
		}
		
		
		// On every tap where the current start differs from the saved start, the saved start cell
		// is whitened and unlabelled.
		if(!"".equals(sp_inday)){
			if(!inday.equals(sp_inday)){
			  view.setBackgroundColor(Color.WHITE);
			 ((TextView)view.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848")); //此处为缺省文字颜色
			  ((TextView)view.findViewById(R.id.tv_calendar)).setVisibility(View.GONE);
			  ((TextView)view.findViewById(R.id.tvTitle)).setText("");
			  ((TextView)view.findViewById(R.id.tvTitle)).setVisibility(View.INVISIBLE);
			}
		}
		
		if((day_type==2||day_type==4)){
			if(!"".equals(sp_outday)){
				if(!inday.equals(sp_outday)){
				  if(view2!=null){
					  view2.setBackgroundColor(Color.WHITE);
					  ((TextView)view2.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848")); //此处为缺省文字颜色
					  ((TextView)view2.findViewById(R.id.tv_calendar)).setVisibility(View.GONE);
					  	((TextView)view2.findViewById(R.id.tvTitle)).setText("");
						((TextView)view2.findViewById(R.id.tvTitle)).setVisibility(View.INVISIBLE);
						
				  }
				}
			}
		}
		
		
		// Strips the leading zero of single-digit days: "07" gives d=7 and day "7"; from "10"
		// upward the text is kept.
		String[] ss=str.split("-");
		int d=Integer.parseInt(ss[2]);
		String day=ss[2];
		if(d<10){
			day=ss[2].replace("0", "");
		}
		
		tvDayView=(TextView)clickedView.findViewById(R.id.tv_calendar_day);
		tv_calendar=(TextView)clickedView.findViewById(R.id.tv_calendar);
		tvTitle=(TextView)clickedView.findViewById(R.id.tvTitle);
		// Each accepted tap shows the confirm button as enabled; only the type-2 branches switch
		// it back to the end-date prompt.
		btnCalConfirm.setText("确定");
		btnCalConfirm.setBackgroundResource(R.mipmap.ic_route_confirm_click);
		
		// First pick: no start yet, either because none was saved or the price check above cleared
		// it.
		if(inday==null||inday.equals("")){ 
			LogUtil.i("inday-------1------"+day_type+"  "+str);
			tvDayView.setText(day);
			if(day_type==1){
				tv_calendar.setVisibility(View.GONE);
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText("");
				((LinearLayout)clickedView.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_dan);
			}else if(day_type==2){
				tv_calendar.setVisibility(View.GONE);
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText("开始");
				((LinearLayout)clickedView.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_dan);
				btnCalConfirm.setBackgroundResource(R.mipmap.btn_unselect_btn_icon);
				btnCalConfirm.setText("请选择结束日期");
			}else if(day_type==3||day_type==4){
				tv_calendar.setVisibility(View.GONE);
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText("去程");
				
			}
			
			inday=str;
			viewList.add(clickedView);
			// Types 1 and 3 are complete with one date, so isfinish is set at once; range types
			// instead wait for an end tap.
			if(day_type==1||day_type==3){
			  // Only staged in the editor. It is committed only by the confirm button for types 1 and 3.
			  editor.putString("dateIn",inday);
			  
			  outday="";
			  editor.putString("dateOut", outday);
			  
			  isfinish=true;
			}else{
				isSelect = false;
			}
			vSelectInday=clickedView;
			((LinearLayout)clickedView.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_dan);
		} else {
			try {
				// Restarts when the tapped date equals the start, isSelect is still true, the
				// tapped date is earlier, or viewList does not hold exactly the one start cell.
				// Example: with a saved start and no tap yet, viewList is empty, so even a later
				// date lands here as a new start.
				if((inday.equals(str)||isSelect)||(simpleDateFormat.parse(str).getTime()<simpleDateFormat.parse(inday).getTime())||!(viewList.size()==1)){
					LogUtil.i("inday------2-------"+day_type+"  "+str);
					// Every recorded cell is reset to the plain style before the tapped cell
					// becomes the new start.
					if(viewList.size()>0){
						for(int i=0;i<viewList.size();i++){
							view = viewList.get(i);
							((TextView)view.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848")); //此处为缺省文字颜色
							((TextView)view.findViewById(R.id.tv_calendar)).setVisibility(View.GONE);
							((TextView)view.findViewById(R.id.tvTitle)).setText("");
							((TextView)view.findViewById(R.id.tvTitle)).setVisibility(View.INVISIBLE);
							((LinearLayout)view.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_null);
						}
						viewList.clear();
					}
					vSelectInday = clickedView;
					viewList.add(clickedView);
					
					tvDayView.setText(day);
					if(day_type==2){
						tv_calendar.setVisibility(View.GONE);
						tvTitle.setVisibility(View.VISIBLE);
						tvTitle.setText("开始");
						((LinearLayout)clickedView.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_dan);
						btnCalConfirm.setBackgroundResource(R.mipmap.btn_unselect_btn_icon);
						btnCalConfirm.setText("请选择结束日期");
						
					}else if(day_type==1){
						tv_calendar.setVisibility(View.GONE);
						tvTitle.setVisibility(View.VISIBLE);
						tvTitle.setText("");
						((LinearLayout)clickedView.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_dan);
					}else if(day_type==4||day_type==3){
						tv_calendar.setVisibility(View.GONE);
						tvTitle.setVisibility(View.VISIBLE);
						tvTitle.setText("去程");
					}
					// Clearing outday keeps confirm blocked for range types until a new end date
					// is tapped.
					inday=str;
					
					outday="";
					initDate();
					isSelect = false;
					
				} else if(day_type!=1&&day_type!=3){
					//点击截至时间选择
					vSelectOutday = clickedView;
					// Fills the cells between the picked start and this end by the same
					// tv_calendar index scheme as the first-tap cleanup; start and end then get
					// left and right cap backgrounds.
					String dayin=((TextView)vSelectInday.findViewById(R.id.tv_calendar)).getText().toString();
					String dayout=((TextView)vSelectOutday.findViewById(R.id.tv_calendar)).getText().toString();
					
					for(int i=Integer.parseInt(dayin)+1;i<Integer.parseInt(dayout);i++){
						View v=gv.getChildAt(i);
						((TextView)v.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848")); //此处为缺省文字颜色
						((TextView)v.findViewById(R.id.tv_calendar)).setVisibility(View.GONE);
						((TextView)v.findViewById(R.id.tvTitle)).setText("");
						((TextView)v.findViewById(R.id.tvTitle)).setVisibility(View.INVISIBLE);
						((LinearLayout)v.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_med);
						viewList.add(clickedView);
						viewList.add(v);
					}
					
					((LinearLayout)vSelectInday.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_left);
					((LinearLayout)clickedView.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_right);
					
					btnCalConfirm.setText("确定");
					btnCalConfirm.setBackgroundResource(R.mipmap.ic_route_confirm_click);
					
					tvDayView.setText(day);
					if(day_type==2){
						tv_calendar.setVisibility(View.GONE);
						tvTitle.setText("结束");
						tvTitle.setVisibility(View.VISIBLE);
						
					}else if(day_type==4){
						tv_calendar.setVisibility(View.GONE);
						tvTitle.setText("返程");
						tvTitle.setVisibility(View.VISIBLE);
					}
					// viewList now holds more than one entry, so the next tap restarts the
					// selection.
					viewList.add(clickedView);
					LogUtil.i("inday------3-------"+day_type+"  "+str);
					outday=str;
					initDate();
					isfinish=true;
				} else {
					//单选、单程时重新选择单个日期
					if(viewList.size()>0){
						for(int i=0;i<viewList.size();i++){
							View v = viewList.get(i);
							((TextView)v.findViewById(R.id.tv_calendar_day)).setTextColor(Color.parseColor("#484848")); //此处为缺省文字颜色
							((TextView)v.findViewById(R.id.tv_calendar)).setVisibility(View.GONE);
							((TextView)v.findViewById(R.id.tvTitle)).setText("");
							((TextView)v.findViewById(R.id.tvTitle)).setVisibility(View.INVISIBLE);
							((LinearLayout)v.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_null);
						}
						viewList.clear();
					}
					vSelectInday = clickedView;
					((LinearLayout)clickedView.findViewById(R.id.llSelectChange)).setBackgroundResource(R.mipmap.calendar_select_dan);
					viewList.add(clickedView);
					tvDayView.setText(day);
					inday=str;
					outday="";
					initDate();
					isSelect = false;
					isfinish=true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} 
		}
	}
	
	private void initDate() {
	}

	/**
	 * 从当前月起生成各月日历的日期，当天不是1号时多加一个月
	 */
	@SuppressLint("SimpleDateFormat")
	public List<String> getDateList() {
		// Builds month strings from the current month: three entries, plus a fourth when today is
		// not the 1st, each carrying today's day of month and wrapping into the next year. E.g.
		// month 11 on the 15th gives yyyy-11-15, yyyy-12-15, then the next year's 01-15 and 02-15.
		List<String> list = new ArrayList<String>();
		Date date=new Date();
		// Date.getMonth is zero-based, so adding 1 gives 1 to 12.
		int month=date.getMonth()+1;
		String year=sd1.format(date);
		String sd=sd2.format(date);
		if(month==9){
			list.add(simpleDateFormat.format(date));
			list.add(year+"-10-"+sd);
			list.add(year+"-11-"+sd);
			if(!sd.equals("01")){
			    list.add(year+"-12-"+sd);
			}
		}else if(month==10){
			list.add(year+"-10-"+sd);
			list.add(year+"-11-"+sd);
			list.add(year+"-12-"+sd);
			if(!sd.equals("01")){
			    list.add(String.valueOf(Integer.parseInt(year)+1)+"-01-"+sd);
			}
		} else if (month == 11) {
			list.add(year + "-11-" + sd);
			list.add(year + "-12-" + sd);
			list.add(String.valueOf(Integer.parseInt(year) + 1) + "-01-" + sd);
			if (!sd.equals("01")) {
				list.add(String.valueOf(Integer.parseInt(year) + 1) + "-02-" + sd);
			}
		} else if (month == 12) {// 12,01,02
			list.add(year + "-12-" + sd);
			list.add(String.valueOf(Integer.parseInt(year) + 1) + "-01-" + sd);
			list.add(String.valueOf(Integer.parseInt(year) + 1) + "-02-" + sd);
			if (!sd.equals("01")) {
				list.add(String.valueOf(Integer.parseInt(year) + 1) + "-03-"
						+ sd);
			}
		}else {
			// Months 1 to 8 stay within the year, since month+3 is at most 11.
			list.add(year+"-"+getMon(month)+"-"+sd);
			list.add(year+"-"+getMon(month+1)+"-"+sd);
			list.add(year+"-"+getMon(month+2)+"-"+sd);
			if(!sd.equals("01")){
			    list.add(year+"-"+getMon(month+3)+"-"+sd);
			}
		}
		return list;
	}
	
	/**
	 * Pads to two digits: 7 gives "07", 11 gives "11".
	 */
	public String getMon(int mon){
		if(mon<10){
		  return "0"+mon;
		}
		return ""+mon;
	}
	
	/**
	 * Price entries checked for type 2; while this is null, the price checks in
	 * onDaySelectListener are skipped.
	 */
	ArrayList<HotelDetailComboPriceResponse.HotelDetailComboPrice> comboPricelist;
	
	/**
	 * Bookable dates; with a price list present, a tapped date not found here by contains is
	 * rejected, so entries must use the tapped date's yyyy-MM-dd form.
	 */
	ArrayList<String> s_dates=new ArrayList<String>();
	
	/**上级页面调用接口*/
	public interface OnClickReservationListener {
        /**
         * Called after the confirmed dates are committed and before the popup is dismissed.
         */
        void onClick();
    }
	
	/**
	 * The listener is optional; confirm checks it for null.
	 */
	public void setOnClickReservationListener(OnClickReservationListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
	
	
	/**
	 * Adds nothing to the inherited behaviour; dimming already happened at construction.
	 */
	@Override
	public void showAsDropDown(View parent) {
		super.showAsDropDown(parent);
	}
	
	@Override
	public void dismiss() {
		// Every close path (cancel, back icon, confirm, outside touch) ends here, so opacity is
		// restored after any dismissal.
		super.dismiss();
		WindowManager.LayoutParams params = ((Activity)mContext).getWindow().getAttributes(); 
        params.alpha = 1f;
        ((Activity)mContext).getWindow().setAttributes(params);
	}

}
