/*
 * Provides one shared object, created on the first getInstance call, that holds a Weibo SSO
 * handler and exposes a public statuses API field.
 */
package com.android.dailyarts.third.sina;

import android.content.Context;

import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.sso.SsoHandler;

public class SinaWeiboInterface {
	
	public static final String XJAN_NET = "http://www.dailyarts.example";
	
	private volatile Context mCtx;
	
	private SsoHandler mSsoHandler;
	
	public StatusesAPI statusesAPI; 
	
	private SinaWeiboInterface() {
	}
	
	public SsoHandler getSsoHandler(){
		return mSsoHandler;
	}
	
	private static SinaWeiboInterface INSTANCE = null;
	
	/**
	 * The instance is built only while the static field is still null, so every later call returns
	 * the same object.
	 */
	public static SinaWeiboInterface getInstance(){
		if(INSTANCE ==null){
			INSTANCE = new SinaWeiboInterface();
		}
		return INSTANCE;
	}
	
	public void sendXLWB(Context ctx){
	
	}
	
}
