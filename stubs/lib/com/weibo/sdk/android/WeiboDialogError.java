// Local replacement for the Weibo SDK's com.weibo.sdk.android.WeiboDialogError (not served by any registry).
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {

	public WeiboDialogError(String message) {
		super(message);
	}
}
