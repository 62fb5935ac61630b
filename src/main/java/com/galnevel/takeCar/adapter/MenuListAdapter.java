/*
 * Fills a list view with menu entries held as MenuBean objects, each showing an icon, a label
 * taken from a string resource, and a pressed or normal background. Callers load or extend the
 * data through addList, and the framework then pulls rows through getCount and getView. Every row
 * is inflated fresh, and only the entry at index 2 can show a message-count badge.
 */
package com.galnevel.takeCar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.data.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends BaseAdapter {

	private List<MenuBean> list = new ArrayList<MenuBean>();
	private Context context = null;
	private LayoutInflater inflater = null;

	public MenuListAdapter(Context c) {
		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * With isAdd true the new entries are appended, so l must not be null; with isAdd false the
	 * adapter keeps the caller's list object itself, so later changes to that list show up here.
	 */
	public void addList(List<MenuBean> l, boolean isAdd) {
		if (isAdd) {
			list.addAll(l);
		} else {
			this.list = l;
		}
	}

	public List<MenuBean> getAll() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();

		// A new row is inflated on every call and convertView is not reused, so the Holder set as
		// the tag is never read back.
		View view = inflater.inflate(R.layout.take_car_menu_list_item, null);
		holder.relaBg = (RelativeLayout) view.findViewById(R.id.menu_list_item_bg);
		holder.img = (ImageView) view.findViewById(R.id.menu_list_item_img);
		holder.name = (TextView) view.findViewById(R.id.menu_list_item_name);
		holder.msgNumText = (TextView) view.findViewById(R.id.menu_list_item_msg_num);
		view.setTag(holder);

		if (list != null && list.size() > 0) {
			MenuBean bean = list.get(position);
			holder.img.setBackgroundResource(bean.menuImg);
		
			// isClick picks the pressed background; otherwise the normal one is used.
			if(bean.isClick){
				holder.relaBg.setBackgroundResource(R.drawable.take_car_menu_bg_press);
			}else{
				holder.relaBg.setBackgroundResource(R.drawable.take_car_menu_bg);
			}
			
			// The badge needs both index 2 and haveMsg; for example msgNum 5 at index 2 shows "5",
			// while the same bean at index 1 hides the badge.
			if(position == 2 && bean.haveMsg) {
				holder.msgNumText.setText(""+bean.msgNum);
				holder.msgNumText.setVisibility(View.VISIBLE);
			} else {
				holder.msgNumText.setVisibility(View.GONE);
			}

			// menuName is a string resource id, resolved through the context passed to the
			// constructor.
			holder.name.setText(context.getResources().getString(bean.menuName));
		}

		return view;
	}
	
	class Holder {
		public ImageView img;
		public TextView name;
		public RelativeLayout relaBg;
		public TextView msgNumText;
	}
	
	private void setBgImg(int position,Holder h,int[] imgType){
		if(position==0){
			h.img.setBackgroundResource(imgType[0]);
		}else if(position==1){
			h.img.setBackgroundResource(imgType[1]);
		}else if(position==2){
			h.img.setBackgroundResource(imgType[2]);
		}else if(position==3){
			h.img.setBackgroundResource(imgType[3]);
		}
	}
}
