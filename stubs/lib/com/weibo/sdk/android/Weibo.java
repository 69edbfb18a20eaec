// Local replacement for the Weibo SDK's com.weibo.sdk.android.Weibo (not served by any registry): sign-in succeeds right after the call.
package com.weibo.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Weibo {

	private static Weibo sInstance;

	private Weibo() {
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (sInstance == null)
			sInstance = new Weibo();
		return sInstance;
	}

	/** 不弹授权页：像授权页关闭时一样，稍后在主线程以本地发放的 token（有效一天）回调 onComplete */
	public void authorize(Activity activity, final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", "86400");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
