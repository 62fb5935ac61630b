/*
 * Shows a warning dialog with a title, a message and confirm/cancel buttons, configured through
 * chainable setters. Views are bound in onCreate, so every setter that touches a view works only
 * after the dialog has been shown once; before that the fields are null. Confirm tells the
 * registered OnDialogResult true and then dismisses. Cancel only dismisses and never calls the
 * listener.
 */
package com.galnevel.naliwan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;

/**
 * Dialog Util
 */

public class WarningDialog extends Dialog{
    private Context context;
    private LinearLayout mLayoutButtons;
    private View mVerticalLine;
    private Button mBtnConfirm;
    private Button mBtnCancel;
    private TextView mTextTitle;
    private TextView mTextWarning;
    /**
     * Optional; when null, confirm just closes the dialog.
     */
    private OnDialogResult mDialogResult; //对话框返回值监听函数


    public WarningDialog(Context context) {
        super(context);
        this.context = context;
    }
    public WarningDialog(Context context,int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * OnCreate，若想使用自定义Button及进行东东监听，须在该函数内进行监听设置
     * 装载交互布局后执行布局初始化+数据填充
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_warning, null);
        setContentView(view);
        // Views are looked up on the inflated layout itself, so the lookups do not depend on the
        // dialog's content view.
        setupLayout(view);
    }

    private void setupLayout(View view){
        mTextTitle = (TextView) view.findViewById(R.id.textTitle);
        mTextWarning = (TextView) view.findViewById(R.id.textWarning);
        mLayoutButtons = (LinearLayout) view.findViewById(R.id.layoutButtons);
        mVerticalLine = view.findViewById(R.id.verticalLine);
        mBtnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it can still read the dialog's state.
                if(mDialogResult != null)
                    mDialogResult.finish(true);
                dismiss();
            }
        });
        mBtnCancel = (Button) view.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel never calls mDialogResult, so a listener cannot tell a cancel from a back
                // press or outside tap.
                dismiss();
            }
        });
    }

    /**
     * Can be set before or after the dialog is shown, since the click handlers read the field when
     * clicked.
     */
    public void setDialogResult(OnDialogResult dialogResult){
        mDialogResult = dialogResult;
    }

    public WarningDialog setTitle(String title){
        mTextTitle.setText(title);
        return this;
    }

    public WarningDialog setTitleVisible(boolean visible){
        if(visible)
            mTextTitle.setVisibility(View.VISIBLE);
        else
            mTextTitle.setVisibility(View.GONE);
        return this;
    }

    public WarningDialog setWarning(String warning){
        mTextWarning.setText(warning);
        return this;
    }

    /**
     * When isAlign is true the text is left-aligned; when false, the gravity from the layout is
     * kept.
     */
    public WarningDialog setWarning(String warning,boolean isAlign) {
        mTextWarning.setText(warning);
        if(isAlign){
            mTextWarning.setGravity(Gravity.LEFT);
        }
        return this;
    }

    public WarningDialog setWarningLineSpacing(float add) {
        // Adds add pixels of extra space between lines and keeps the line-height multiplier at 1,
        // so 4f means four extra pixels.
        mTextWarning.setLineSpacing(add,1f);
        return this;
    }

    /**
     * Hiding the button row leaves the dialog closable only by back press or outside tap, as
     * allowed by the cancel settings.
     */
    public WarningDialog setButtonsVisible(boolean visible){
        if(visible)
            mLayoutButtons.setVisibility(View.VISIBLE);
        else
            mLayoutButtons.setVisibility(View.GONE);
        return this;
    }

    /**
     * The divider line is shown and hidden with the cancel button, so confirm alone takes no stray
     * separator.
     */
    public WarningDialog setCancelButtonVisible(boolean visible){
        if(visible){
            mBtnCancel.setVisibility(View.VISIBLE);
            mVerticalLine.setVisibility(View.VISIBLE);
        }

        else{
            mBtnCancel.setVisibility(View.GONE);
            mVerticalLine.setVisibility(View.GONE);
        }

        return this;
    }


    public WarningDialog setConfirmText(String text){
        mBtnConfirm.setText(text);
        return this;
    }

    public WarningDialog setCancelText(String text){
        mBtnCancel.setText(text);
        return this;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Callback for the confirm button; in this class it is only ever called with true.
     */
    public interface OnDialogResult{
        void finish(boolean isConfirm);
    }
}
