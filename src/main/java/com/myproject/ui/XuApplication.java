/*
 * Sets up shared app-wide helpers once at process start and keeps the display metrics in a static
 * field for px2sp.
 */
package com.myproject.ui;

import android.app.Application;
import android.util.DisplayMetrics;

import com.myproject.model.data.ApplicationConfig;
import com.myproject.utils.DateUtil;
import com.myproject.utils.IThread;
import com.myproject.widgets.XuToast;

public class XuApplication extends Application {
	public static DisplayMetrics disPlayMetrics;
	private static final String CRASH_FILENAME = "myproject.crash.log";
	public static final boolean DEBUG = false;
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before anything else and kept static, since px2sp reads it; a call to px2sp
		// before onCreate has run finds a null field.
		disPlayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		XuToast.initToast(getApplicationContext());
		ApplicationConfig.init(getApplicationContext(), "2");
		DateUtil.init(getResources().getConfiguration().locale);
		// Creates a fixed pool of 12 threads, and IThread.start throws until this has run.
		IThread.initThreadPool(12);
	}
	
	/**
	 * Converts a pixel value using the display's scaled density.
	 * 
	 * @param pxValue
	 * @return
	 */
	public static int px2sp(float pxValue) {
		final float fontScale = disPlayMetrics.scaledDensity;
		// For example, 31 px at a scaledDensity of 2.0 gives 15.5, which rounds to 16.
		return Math.round(pxValue / fontScale);
	}
}
