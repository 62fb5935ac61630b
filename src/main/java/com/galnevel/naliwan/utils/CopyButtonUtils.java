/*
 * Puts the text currently shown in the given TextView on the system clipboard as plain text
 * labelled "text", then shows a short toast. The text is read at the moment init runs, so call
 * init on each copy.
 */
package com.galnevel.naliwan.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 把 TextView 的文字复制到剪贴板
 */
public class CopyButtonUtils {

	private final Context mContext;
	private final TextView mTextView;

	public CopyButtonUtils(Context context, TextView textView) {
		this.mContext = context;
		this.mTextView = textView;
	}

	public void init() {
		ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", mTextView.getText()));
		Toast.makeText(mContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
	}
}
