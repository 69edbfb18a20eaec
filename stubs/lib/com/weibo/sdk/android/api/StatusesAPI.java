// Local replacement for the Weibo SDK's com.weibo.sdk.android.api.StatusesAPI (not served by any registry): nothing is posted.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
	}

	/** 不发微博：立即回调一个带本地替身账号的结果 {"user":{"name":..,"profile_image_url":..}} */
	public void uploadUrlText(String content, String url, String lat, String lon,
			RequestListener listener) {
		try {
			JSONObject user = new JSONObject();
			user.put("name", "微博用户");
			user.put("profile_image_url", "http://api.example/img/head.png");
			JSONObject result = new JSONObject();
			result.put("user", user);
			listener.onComplete(result.toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}
