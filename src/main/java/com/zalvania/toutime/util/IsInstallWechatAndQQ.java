/*
 * Reports whether package com.tencent.mm appears in the installed-package list by scanning all of
 * it; a null list counts as not installed.
 */
package com.zalvania.toutime.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 判断手机是否安装了微信
 */
public class IsInstallWechatAndQQ {

	public static boolean isWeixinAvilible(Context context) {
		List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
		if (infos != null) {
			for (PackageInfo info : infos) {
				if ("com.tencent.mm".equals(info.packageName)) {
					return true;
				}
			}
		}
		return false;
	}
}
