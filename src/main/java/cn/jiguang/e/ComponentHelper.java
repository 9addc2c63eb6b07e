/*
 * Collects services in other installed packages that answer the action JCoreInterface.a_4 and pass
 * a per-package check, and starts a background thread that runs m. queryPushServices resolves the
 * matching services. It keeps those that are exported, enabled, have non-empty names, are outside
 * the package cn.jiguang.b.a_2.c_3, and pass isValidPushPackage, and returns them as ComponentName
 * entries. isValidPushPackage needs a granted permission named after the package, a resolvable
 * service class and a 24-character metadata value. Every log message is built from the strings
 * table filled once when the class loads.
 */
package cn.jiguang.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.c.d;

import java.util.ArrayList;
import java.util.List;

public final class ComponentHelper {

  /**
   * Filled once in the static initializer; every d call here passes index 2 as its first argument.
   */
  static final String[] strings;

  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      // Output order matches input order, so each index means the same in both arrays.
      decoded[i] = decode(encoded[i]);
    }
    strings = decoded;
  }

  // XOR-decodes an obfuscated string; the key repeats every five characters.
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int i = 0;
    do {
      chars[i] = (char) (keyAt(i) ^ chars[i]);
      i++;
    } while (i < chars.length);
    // intern returns the canonical instance, so equal decoded values share one String object.
    return new String(chars).intern();
  }

  /**
   * Positions repeat with period five, so index 7 takes the same value as index 2, namely 109.
   */
  private static int keyAt(int index) {
    switch (index % 5) {
      case 0:
        return 39;
      case 1:
        return 14;
      case 2:
        return 109;
      case 3:
        return 22;
      default:
        return 105;
    }
  }

  /**
   * Returns null when context is null or when nothing resolves. Otherwise it returns a list that
   * may still be empty if every entry fails the filter.
   */
  static List queryPushServices(Context context) {
    List list = null;
    d.c(strings[2], strings[3]);
    if (context == null) {
      d.g(strings[2], strings[1]);
    } else {
      List<ComponentName> components = new ArrayList<>();
      PackageManager pm = context.getPackageManager();
      Intent intent = new Intent();
      intent.setAction(JCoreInterface.a_4);
      List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent, 0);
      if (resolveInfos != null && resolveInfos.size() != 0) {
        for (int i = 0; i < resolveInfos.size(); i++) {
          ServiceInfo serviceInfo = resolveInfos.get(i).serviceInfo;
          String name = serviceInfo.name;
          String packageName = serviceInfo.packageName;
          // Because && short-circuits, isValidPushPackage, the costliest test, runs only for
          // entries that passed every earlier test.
          if (name != null && packageName != null && !TextUtils.isEmpty(name)
              && !TextUtils.isEmpty(packageName) && serviceInfo.exported && serviceInfo.enabled
              && !cn.jiguang.b.a_2.c_3.equals(packageName) && isValidPushPackage(pm, packageName)) {
            d.c(strings[2], new StringBuilder(strings[0])
                .append(packageName).append("").append(name).append("").toString());
            components.add(new ComponentName(packageName, name));
          }
        }
        list = components;
      }
    }
    return list;
  }

  /**
   * Returns at once while m runs on a new thread with the context and delay. An OutOfMemoryError
   * from creating or starting the thread is logged, not thrown.
   */
  public static void startServiceCheck(Context context, long delaySec) {
    try {
      d.c(strings[2], strings[15]);
      new Thread(new m(context, delaySec)).start();
    } catch (OutOfMemoryError e) {
      d.g(strings[2], strings[14]);
    }
  }

  /**
   * Returns false for a null manager, an empty package name, a package that is not installed,
   * missing metadata or any exception.
   */
  private static boolean isValidPushPackage(PackageManager pm, String packageName) {
    boolean result = false;
    if (pm == null || TextUtils.isEmpty(packageName)) {
      d.c(strings[2], strings[10]);
    } else {
      try {
        // The permission name is the package name with a fixed suffix appended.
        String permissionName = packageName + strings[6];
        // PackageManager.PERMISSION_GRANTED is 0, the value the final test compares against.
        int permission = pm.checkPermission(permissionName, packageName);
        ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        if (appInfo != null && appInfo.metaData != null) {
          String appKey = appInfo.metaData.getString(strings[9]);
          Intent intent = new Intent();
          // An explicit class name limits the query below to that one declared service.
          intent.setClassName(packageName, strings[7]);
          List<ResolveInfo> list = pm.queryIntentServices(intent, 0);
          // When the query returns null, strings[4] is logged in place of a size.
          d.e(strings[2], new StringBuilder(strings[12])
              .append(permission).append(strings[8]).append(appKey)
              .append(strings[13]).append(list == null ? strings[4] : list.size()).toString());
          // Valid only with the permission granted, the service present and a 24-character app key.
          if (permission == 0 &&
              list != null && list.size() != 0 &&
              !TextUtils.isEmpty(appKey) && appKey.length() == 24) {
            result = true;
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        d.g(strings[2], new StringBuilder(strings[5]).append(packageName).toString());
      } catch (Exception e) {
        d.g(strings[2], new StringBuilder(strings[11]).append(e).toString());
      }
    }
    return result;
  }

}
