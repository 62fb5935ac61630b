/*
 * Small view helpers: two EditText input filters, a margin setter and a dp-to-px conversion.
 */
package com.galnevel.takeCar.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 界面小工具
 */
public class UiUtils {

	/** 禁止输入空格和特殊字符（只收字母、数字、汉字） */
	public static void setEditTextInhibitInputSpaChat(EditText editText) {
		// setFilters replaces any filters the field already has, such as a max-length filter.
		editText.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Tests the whole inserted text: if any character is not an ASCII letter, a digit
				// or a CJK ideograph, the entire insertion is replaced by an empty string, while
				// null keeps it; e.g. pasting "ab c" inserts nothing.
				return source.toString().matches("[a-zA-Z0-9\\u4e00-\\u9fa5]*") ? null : "";
			}
		}});
	}

	/** 禁止输入表情符号（代理对与符号类字符） */
	public static void setEditTextInhibitInputSpaChat1(EditText editText) {
		editText.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					int type = Character.getType(source.charAt(i));
					// Each UTF-16 half of an emoji pair is a SURROGATE, and many pictographs are
					// OTHER_SYMBOL; one such character drops the whole insertion.
					if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
						return "";
					}
				}
				return null;
			}
		}});
	}

	/** 设置外边距（px） */
	public static void setMargins(View view, int left, int top, int right, int bottom) {
		// Views whose layout params have no margins are left as they are.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			p.setMargins(left, top, right, bottom);
			// The new margins take effect only after a new layout pass.
			view.requestLayout();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel; e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
