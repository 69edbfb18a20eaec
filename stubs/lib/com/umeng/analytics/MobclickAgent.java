// Local replacement for the analytics SDK's com.umeng.analytics.MobclickAgent (not served by any registry): no-ops.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
