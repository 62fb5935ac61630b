/*
 * Shows short toasts through one shared Toast. Reusing it lets a new text replace the visible one
 * instead of queueing, and cancel hides it.
 */
package com.galnevel.naliwan.picture;

import android.content.Context;
import android.widget.Toast;

import com.galnevel.naliwan.app.NlwApplication;

public class MyToast {
	public static Context mContext = NlwApplication.getInstance();
	private static Toast mToast;

	public static void showText(CharSequence text) {
		// Nothing is shown while mContext is null, for example when no application instance
		// existed at class load.
		if (mContext != null) {
			if (mToast == null) {
				mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);

			} else {
				mToast.setText(text);
				mToast.setDuration(Toast.LENGTH_SHORT);
			}
			try {
				mToast.show();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	public static void cancel() {
		if (mToast != null) {
			mToast.cancel();
		}
	}
}
