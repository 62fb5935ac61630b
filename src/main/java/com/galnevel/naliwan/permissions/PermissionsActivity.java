/*
 * Requests runtime permissions for a caller. startActivityForResult packs the names into the
 * intent, onCreate asks the system once, and onRequestPermissionsResult turns the answer into
 * PERMISSIONS_GRANTED or PERMISSIONS_DENIED and finishes, so the caller reads the outcome in its
 * own onActivityResult.
 */
package com.galnevel.naliwan.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * 申请 intent 里给的权限，结束时的结果码：全部允许为 PERMISSIONS_GRANTED（0），
 * 有被拒绝的为 PERMISSIONS_DENIED（1）
 */
public class PermissionsActivity extends Activity {

	public static final int PERMISSIONS_GRANTED = 0;
	public static final int PERMISSIONS_DENIED = 1;
	private static final String EXTRA_PERMISSIONS = "com.galnevel.naliwan.permission.extra_permission";
	private static final int PERMISSION_REQUEST_CODE = 0;

	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
		// With nothing to ask, the activity finishes at once and reports granted.
		if (permissions == null || permissions.length == 0) {
			setResult(PERMISSIONS_GRANTED);
			finish();
		} else if (savedInstanceState == null) {
			// The request is made only on first creation, so recreating the activity (for example
			// after rotation) does not ask a second time while the first request is still pending.
			ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, as for an interrupted request, counts as denied; otherwise every
		// entry must be granted.
		boolean granted = grantResults.length > 0;
		for (int r : grantResults) {
			if (r != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		setResult(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
		finish();
	}
}
