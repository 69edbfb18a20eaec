/*
 * Sets up process-wide state before any activity starts: screen metrics, the toast helper, app
 * config, date formatting, the shared Volley queue and the ad SDK. Activities read disPlayMetrics
 * and send requests through addRequest, so both depend on onCreate having already run. The version
 * fields start out false and null and are filled in by the startup screen.
 */
package com.android.dailyarts;

import android.app.Application;
import android.util.DisplayMetrics;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.myproject.model.data.ApplicationConfig;
import com.myproject.utils.DateUtil;
import com.myproject.widgets.XuToast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.youmi.android.AdManager;

public class MApplication extends Application {
	/**
	 * Set in onCreate; activities use it to size image fetchers.
	 */
	public static DisplayMetrics disPlayMetrics;
	/** 是否有新版本 */
	public static boolean hasNewVersion;
	/** 新版本的描述 */
	public static String description;
	/** 新版本的地址 */
	public static String downloadUrl;

	@Override
	public void onCreate() {
		super.onCreate();
		getScreeWH();
		XuToast.initToast(this);
		ApplicationConfig.init(this, "1");
		// Date formatting follows the device locale read at startup.
		DateUtil.init(getResources().getConfiguration().locale);
		initVolleyQueue();

		AdManager.getInstance(this).init("YOUR_AD_APP_ID",
				"YOUR_AD_APP_SECRET", false);
	}

	private void getScreeWH() {
		disPlayMetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
	}

	private static RequestQueue mQueue;

	// 初始化Volley请求队列
	private void initVolleyQueue() {
		mQueue = Volley.newRequestQueue(this); // this = context
	}

	/**
	 * Throws if called before onCreate has created mQueue; a null TAG leaves the request untagged,
	 * so cancelAll by tag cannot reach it.
	 */
	public static void addRequest(Request<?> mRequest, Object TAG) {
		if (TAG != null)
			mRequest.setTag(TAG);
		mQueue.add(mRequest);
	}

	public static RequestQueue getVolleyQueue() {
		return mQueue;
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径 如：c:/fqf.txt
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf.txt
	 * @return int 成功返回0，失败返回-1
	 */
	public static int copyFile(String oldPath, String newPath) {
		InputStream inStream = null;
		OutputStream fs = null;
		try {
			int byteread = 0;
			inStream = new FileInputStream(oldPath); // 读入原文件
			fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read reports no more data.
			while ((byteread = inStream.read(buffer)) > 0) {
				fs.write(buffer, 0, byteread);
			}
		} catch (Exception e) {
			// Any open or copy error returns -1, and a partly written target file may be left
			// behind.
			return -1;
		} finally {
			try {
				if (inStream != null)
					inStream.close();
				if (fs != null)
					fs.close();
			} catch (Exception e) {
			}
		}
		return 0;
	}
}
