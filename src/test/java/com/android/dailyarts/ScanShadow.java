/*
 * Replaces MediaScannerConnection.scanFile in tests that list this class as a shadow. For each
 * path it calls the listener with a null Uri, on a new thread rather than the caller's, so code
 * waiting for scan completion gets its callback off the main thread.
 */
package com.android.dailyarts;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** 测试用：Robolectric 的 scanFile 只记下路径，这里像 Android 那样扫描完后在后台线程回调 */
@Implements(MediaScannerConnection.class)
public class ScanShadow {

	@Implementation
	protected static void scanFile(Context context, final String[] paths, String[] mimeTypes,
			final MediaScannerConnection.OnScanCompletedListener callback) {
		new Thread() {
			public void run() {
				for (String path : paths) {
					callback.onScanCompleted(path, null);
				}
			}
		}.start();
	}
}
