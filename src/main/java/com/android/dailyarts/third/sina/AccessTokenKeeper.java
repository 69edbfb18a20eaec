/*
 * Keeps Weibo login state in one private SharedPreferences file: the token and its expiry time are
 * written and read as a pair, and the name and avatar address as another pair. Writers use commit,
 * so the values are stored before the call returns; readers fall back to empty strings and 0 when
 * nothing was saved.
 */
package com.android.dailyarts.third.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 把微博的 token 和用户的昵称、头像保存在 SharedPreferences 中。
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_EXPIRES_TIME = "expiresTime";
	private static final String KEY_NAME = "name";
	private static final String KEY_HEAD = "head";

	private AccessTokenKeeper() {
	}

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		getPreferences(context).edit()
				.putString(KEY_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
				.commit();
	}

	/**
	 * 从不返回 null：没有保存过时得到一个无效（isSessionValid() 为 false）的 token。
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = getPreferences(context);
		Oauth2AccessToken token = new Oauth2AccessToken();
		// The empty-string and 0 fallbacks are what make an unsaved token invalid.
		token.setToken(pref.getString(KEY_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0L));
		return token;
	}

	public static void keepWeiBoNameHead(Context context, String name, String head) {
		getPreferences(context).edit()
				.putString(KEY_NAME, name)
				.putString(KEY_HEAD, head)
				.commit();
	}

	/**
	 * 返回 {昵称, 头像}，没有保存过时为空字符串。
	 */
	public static String[] readNameHead(Context context) {
		SharedPreferences pref = getPreferences(context);
		// Index 0 is the name and index 1 the head; the array always has two elements.
		return new String[] { pref.getString(KEY_NAME, ""), pref.getString(KEY_HEAD, "") };
	}

	private static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app, and each call reopens the same
		// named file.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
