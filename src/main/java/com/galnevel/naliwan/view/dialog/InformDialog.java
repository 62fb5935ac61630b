/*
 * Dialog that shows a message and a confirm button that dismisses it, built from its own layout.
 * The views are bound in onCreate on the first show(), and setInformMsg, which returns this for
 * chaining, needs that to have happened.
 */
package com.galnevel.naliwan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnevel.naliwan.R;

public class InformDialog extends Dialog{
	
	private TextView mTvMsg;
	private Button mBtnConfirm;
	private Context context;

	public InformDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public InformDialog(Context context,int theme) {
		super(context,theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates with a null parent, so the layout's root is attached only through
		// setContentView.
		View view = LayoutInflater.from(context).inflate(R.layout.inform_dialog_layout, null);
		setContentView(view);
		setupLayout(view);
	}
	private void setupLayout(View view) {
		
		mTvMsg = (TextView) view.findViewById(R.id.tvMessage);
		mBtnConfirm = (Button) view.findViewById(R.id.btnConfirm);
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InformDialog.this.dismiss();
			}
		});
		
	}
	public InformDialog setInformMsg(String msg){
		// mTvMsg is assigned in onCreate, so this must be called after show() or it will hit a
		// null view.
		mTvMsg.setText(msg);
		return this;
	}
}
