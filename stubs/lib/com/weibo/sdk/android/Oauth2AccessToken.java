// Local replacement for the Weibo SDK's com.weibo.sdk.android.Oauth2AccessToken (not served by any registry).
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {

	private String mToken;
	/** 过期时刻（毫秒） */
	private long mExpiresTime;

	public Oauth2AccessToken() {
	}

	/** expiresIn：从现在起的有效秒数（文本） */
	public Oauth2AccessToken(String token, String expiresIn) {
		mToken = token;
		mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}

	/** 有 token 且尚未过期 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mToken) && mExpiresTime > System.currentTimeMillis();
	}
}
