/*
 * Dialog that shows a message text and a confirm button that dismisses it. Its views are bound in
 * onCreate, which Dialog runs on the first show(), so setMessage works only after show().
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

public class HintMessageDialog extends Dialog{
    private Context mContext;
    private TextView mTvMessage;
    private Button mBtnConfirm;

    public HintMessageDialog(Context context) {
        super(context);
        this.mContext = context;
    }
    
    public HintMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Inflated with a null parent, so the layout's root is attached only through
        // setContentView.
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_hint_message_dialog, null);
        setContentView(mRootView);
        setupLayout(mRootView);
    }

    private void setupLayout(View view) {
        mTvMessage = (TextView) view.findViewById(R.id.tvMessage);
        mBtnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        
        // The confirm button only dismisses the dialog, so any dismiss listener also runs on this
        // path.
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HintMessageDialog.this.dismiss();
            }
        });
    }
    
    public void setMessage(String message){
        // mTvMessage stays null until onCreate has run, so a call before show() throws
        // NullPointerException.
        mTvMessage.setText(message);
    }
}
