package com.galnevel.naliwan.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 弹出、收起键盘操作
 */
public class KeyBoardUtils {
    public static void openKeybord(EditText mEditText, Context mContext){
        // Focus first so the keyboard attaches to this field.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //强制显示键盘
        if (!imm.showSoftInput(mEditText,InputMethodManager.SHOW_FORCED)) {
            //切换键盘的显示与隐藏
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void closeKeybord(EditText mEditText, Context mContext){
        InputMethodManager imm = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard however it was shown; the field must be attached to a window
        // to have a token.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
