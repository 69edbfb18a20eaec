/*
 * Scroll listener that runs a callback when the list comes to rest with its last item visible.
 */
package com.myproject.model.data;

import android.widget.AbsListView;

public class Pager implements AbsListView.OnScrollListener {
	private Runnable mCallback;
	private boolean mIsLastItem;

	public Pager(Runnable onLastItemVisible) {
		this.mCallback = onLastItemVisible;
		mIsLastItem = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// E.g. 20 items, first visible 15, 5 visible: 15 + 5 = 20, so the end has been reached.
		mIsLastItem = totalItemCount == firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state triggers the callback, so it runs once per stop and not on every
		// scroll frame.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (mIsLastItem && mCallback != null) {
				mCallback.run();
			}
		}
	}
}
