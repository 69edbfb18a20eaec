/*
 * Puts the day-picture slide layout in first, filling the parent, then the header. Because the
 * header is added second, it draws on top. The slide layout then gets a reference to that header.
 * udsl is public because HeadLayout reads the current Daypic through it.
 */
package com.android.dailyarts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MiddleLayout extends RelativeLayout {

	public UDSlideLayoutDayPic udsl;
	
	public MiddleLayout(Context context) {
		this(context, null);
	}
	
	public MiddleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		udsl = new UDSlideLayoutDayPic(getContext());
		LayoutParams mMiddleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(udsl, mMiddleLayoutParams);
		
		HeadLayout headLayout = new HeadLayout(getContext());
		LayoutParams mHeadLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(headLayout, mHeadLayoutParams);
		udsl.setHeadLayout(headLayout);
	}
}
