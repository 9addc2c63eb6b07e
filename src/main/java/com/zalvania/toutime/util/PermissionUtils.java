/*
 * Helpers for Android runtime permissions: one requests any missing permission, the other checks
 * the results handed back to the permission callback.
 */
package com.zalvania.toutime.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
	public static boolean requestPermissionIfNotHave(Activity activity,
			String[] permissions, int requestCode) {
		boolean isHave = true;
		boolean below23 = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

		// Before API 23 permissions are granted at install time, so this returns true without a
		// request; an empty array also returns true.
		if (below23 || permissions.length == 0) {
			// 小于23或者没有权限
		} else {
			// 大于等于23
			for (String permission : permissions) {
				isHave = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
				if (isHave)
					continue;
				if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
						permission)) {
					ActivityCompat.requestPermissions(activity, permissions, requestCode);
				} else {
					// 弹出申请权限框
					ActivityCompat.requestPermissions(activity, permissions, requestCode);
				}
				// The first missing permission sends one request for the whole array and stops the
				// loop, returning false; the answer arrives later in the activity's callback with
				// requestCode.
				break;
			}
		}
		return isHave;
	}

	public static boolean verifyPermissions(int[] grantResults) {
		boolean isAllGranted = false;
		// An empty result array returns false.
		if (grantResults.length >= 1) {
			for (int result : grantResults) {
				isAllGranted = result == PackageManager.PERMISSION_GRANTED;
				if (!isAllGranted)
					break;
			}
		}
		return isAllGranted;
	}
}
