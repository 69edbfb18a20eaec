/*
 * Holds static app and device details filled in by init: the given product id, the build's
 * incremental version string, the SDK level and this package's PackageInfo with meta-data. Every
 * field stays null or zero until init runs, and packageInfo stays unset if the package lookup
 * fails.
 */
package com.myproject.model.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 程序上下文参数配置
 */
public class ApplicationConfig {
	public static String productid;
	public static String SYSTEM_VERSION;
	public static int SDK_VERSION;
	public static PackageInfo packageInfo;

	private ApplicationConfig() {
	}

	public static void init(Context context, String id) {
		productid = id;
		SYSTEM_VERSION = Build.VERSION.INCREMENTAL;
		SDK_VERSION = Build.VERSION.SDK_INT;
		getApplicationInfo(context);
	}

	private static void getApplicationInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			packageInfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
