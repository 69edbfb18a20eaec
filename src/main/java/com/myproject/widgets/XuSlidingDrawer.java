/*
 * SlidingDrawer subclass that adds no behaviour; its two constructors pass straight to the
 * superclass, so it can be inflated from XML.
 */
package com.myproject.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * 抽屉控件的基类，抽屉的行为全部来自系统的 SlidingDrawer
 * （布局中需要 android:handle 和 android:content）。
 */
public class XuSlidingDrawer extends SlidingDrawer {

	public XuSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XuSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
