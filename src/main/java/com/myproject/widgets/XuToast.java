/*
 * Keeps one shared Toast built from an Application context; show reuses it, so each message
 * replaces the previous text.
 */
package com.myproject.widgets;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

public class XuToast {
	
	private static Toast mToast;
	
	private XuToast(){
	}
	
	@SuppressLint("ShowToast")
	public static void initToast(Context ctx){
		if(mToast == null && ctx instanceof Application){
			mToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
		}
	}
	
	public static void show(String msg){
		if(mToast == null){
			// Thrown when initToast has not yet run with an Application context.
			throw new NullPointerException("XuToast is not init!!!");
		}
		mToast.setText(msg);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
}
