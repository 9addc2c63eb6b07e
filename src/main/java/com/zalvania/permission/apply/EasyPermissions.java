/*
 * Static helpers for runtime permissions. requestPermissions either asks the system directly or
 * first shows a rationale dialog. The system's answer arrives in the activity's
 * onRequestPermissionsResult, which can pass it to onRequestPermissionsResult here to be split
 * into granted and denied lists for PermissionCallbacks receivers. For the denied list,
 * somePermissionPermanentlyDenied tells whether only the settings page, through AppSettingsDialog,
 * can still grant it.
 */
package com.zalvania.permission.apply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请（需要时先说明理由）、把申请结果分成已授予/被拒绝回调给页面
 */
public class EasyPermissions {

	public interface PermissionCallbacks {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	public static boolean hasPermissions(Context context, String... perms) {
		// Below Android 6.0 (API 23) permissions are granted at install time, so there is nothing
		// to check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		// Returns false at the first missing permission; an empty perms array yields true.
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 用户拒绝过时先弹出 rationale 说明，点确定再申请；点取消按全部被拒绝回调
	 */
	public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
		boolean showRationale = false;
		for (String perm : perms) {
			// The || keeps the flag true once any permission needs a rationale. The check is false
			// both for a permission never asked and for one marked "don't ask again", so in those
			// cases the system dialog is requested directly.
			showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
		}
		if (!showRationale) {
			ActivityCompat.requestPermissions(activity, perms, requestCode);
			return;
		}
		new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(activity, perms, requestCode);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only an activity that implements PermissionCallbacks learns that the
						// user cancelled; for any other activity the cancel passes silently.
						if (activity instanceof PermissionCallbacks) {
							List<String> denied = new ArrayList<String>();
							for (String perm : perms) {
								denied.add(perm);
							}
							((PermissionCallbacks) activity).onPermissionsDenied(requestCode, denied);
						}
					}
				}).show();
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			// grantResults[i] belongs to permissions[i]; for example, CAMERA and STORAGE with
			// results GRANTED and DENIED give granted = [CAMERA] and denied = [STORAGE].
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		for (Object receiver : receivers) {
			if (receiver instanceof PermissionCallbacks) {
				// Empty lists are not reported, so a receiver gets one callback, both, or none
				// when the arrays are empty, as for an interrupted request.
				if (!granted.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
				}
				if (!denied.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
				}
			}
		}
	}

	/**
	 * 被拒绝且系统不再弹申请框（勾了"不再询问"）的，只能去设置里打开
	 */
	public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> deniedPerms) {
		for (String perm : deniedPerms) {
			// This is meaningful only for permissions that were just denied: a denied permission
			// without a rationale means "don't ask again" was checked, and one such permission is
			// enough to return true.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
				return true;
			}
		}
		return false;
	}
}
