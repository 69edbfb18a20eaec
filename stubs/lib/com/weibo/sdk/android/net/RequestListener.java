// Local replacement for the Weibo SDK's com.weibo.sdk.android.net.RequestListener (not served by any registry).
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	void onComplete(String response);

	void onError(WeiboException e);

	void onIOException(IOException e);
}
