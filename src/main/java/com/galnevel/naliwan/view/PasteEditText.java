package com.galnevel.naliwan.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * @attribute PasteEditText(账号输入框)
 * 粘贴时去掉剪贴板文字中的空白(如复制来的"138 0000 0000")
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = cm == null ? null : cm.getPrimaryClip();
			if (clip != null && clip.getItemCount() > 0) {
				CharSequence text = clip.getItemAt(0).coerceToText(getContext());
				String clean = text.toString().replaceAll("\\s", "");
				int start = Math.max(getSelectionStart(), 0), end = Math.max(getSelectionEnd(), 0);
				getText().replace(Math.min(start, end), Math.max(start, end), clean);
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
}
