/*
 * A ListView that swallows touches landing in its left and right edge strips, so the list does not
 * react to them. The left strip starts at the main_padding dimension and the right strip at zero.
 * setTouchPadding replaces both widths. onTouchEvent checks each event against the view padding
 * plus these strips before passing it to the list.
 */
package com.myproject.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.myproject.ui.R;
import com.myproject.utils.XuLog;

/**
 * 
 * @Description: 处理左右两边滑动冲突
 * @ClassName: PaddingListView
 */
public class PaddingListView extends ListView {

	private int mTouchPaddingLeft = 0;
	private int mTouchPaddingRight = 0;

	public PaddingListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initDefaultConfig();
	}
	
	public PaddingListView(Context context) {
		this(context, null);
	}

	private void initDefaultConfig() {
		try {
			// If the dimension is missing, the left strip stays 0, so only the view's own padding
			// bounds it.
			mTouchPaddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.main_padding);
			mTouchPaddingRight = 0;
		} catch (Resources.NotFoundException e) {
			XuLog.e(getClass().getSimpleName(), "Resource main_padding not found");
		}

		setBackgroundDrawable(null);
		setCacheColorHint(0);
	}

	public void setTouchPadding(int paddingLeft, int paddingRight){
		mTouchPaddingLeft = paddingLeft;
		mTouchPaddingRight = paddingRight;
	}

	private boolean isOutOfTouchRange(MotionEvent ev) {
		return (ev.getX() < (getPaddingLeft() + mTouchPaddingLeft))
				|| ((ev.getX() > (getWidth() - getPaddingRight() - mTouchPaddingRight)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (isOutOfTouchRange(ev)) {
			result = true;
		} else {
			result = super.onTouchEvent(ev);
		}
		return result;
	}
}
