// Local replacement for the Weibo SDK's com.weibo.sdk.android.WeiboException (not served by any registry).
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
