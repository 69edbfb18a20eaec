// Local replacement for the push SDK's com.tencent.xinge.XPush (not served by any registry): no-ops.
package com.tencent.xinge;

import android.content.Context;

public class XPush {

	public static void start(Context context) {
	}

	public static void stop(Context context) {
	}
}
