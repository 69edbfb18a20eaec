// Local replacement for the Weibo SDK's com.weibo.sdk.android.WeiboAuthListener (not served by any registry).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onWeiboException(WeiboException e);

	void onCancel();
}
