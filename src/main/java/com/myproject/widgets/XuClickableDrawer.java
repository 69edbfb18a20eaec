/*
 * A sliding drawer that stops intercepting touches that land on handle or content children tagged
 * as clickable, so those children get the gesture instead of the drawer dragging. onFinishInflate
 * keeps the handle and content only when they are ViewGroups. onInterceptTouchEvent checks the
 * handle first and then the content. Only when neither has a tagged hit does the drawer's own
 * interception run.
 */
package com.myproject.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class XuClickableDrawer extends XuSlidingDrawer {
	
	// 标记可点击的View
	private static final String TAG_CLICK_INTERCEPTED = "click_intercepted";
	
	// 包含可点击View的ViewGroup
	private ViewGroup mHandleLayout;
	private ViewGroup mContent;
	
	// 记录可点击View的Rect
	private Rect mHandleHitRect = new Rect();
	private Rect mContentHitRect = new Rect();

	public XuClickableDrawer(Context context) {
		super(context, null);
	}
	
	public XuClickableDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View handle = getHandle();
		View content = getContent();
		if (handle instanceof ViewGroup) {
			mHandleLayout = (ViewGroup) handle;
			
		}
		
		if (content instanceof ViewGroup) {
			mContent = (ViewGroup) content;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if ((mHandleLayout != null) && 
				isAnyClickableChildHit(mHandleLayout, event, mHandleHitRect)) {
			return false;
		}
		
		if ((mContent != null) &&
				isAnyClickableChildHit(mContent, event, mContentHitRect)) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * 判断事件点击在子View中
	 * @param v 可点击的父view
	 * @param event 触摸事件对象
	 * @param hitRect 子view的rect
	 * @return
	 */
	private boolean isAnyClickableChildHit(ViewGroup v, MotionEvent event, Rect hitRect) {
		boolean isHit = false;
		// Shifts the touch point into v's coordinates, because getHitRect reports each child's
		// rectangle relative to v.
		int x = (int) (event.getX() - v.getLeft());
		int y = (int) (event.getY() - v.getTop());

		final int N = v.getChildCount();
		for (int i = 0; i < N; i++) {
			final View child = v.getChildAt(i);
			if (TAG_CLICK_INTERCEPTED.equals(child.getTag())) {
				child.getHitRect(hitRect);
				if (hitRect.contains(x, y)) {
					isHit = true;
					break;
				}
			}
			if(child instanceof ViewGroup){
				// The event is shifted before recursing and shifted back afterwards, so the
				// caller's event keeps its original location.
				event.offsetLocation(-v.getLeft(), -v.getTop());
				isHit = isAnyClickableChildHit((ViewGroup) child, event, hitRect);
				event.offsetLocation(v.getLeft(), v.getTop());
				if(isHit){
					break;
				}
			}
		}
		return isHit;
	}
}
