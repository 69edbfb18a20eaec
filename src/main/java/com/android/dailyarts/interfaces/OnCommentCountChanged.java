/*
 * Declares one callback, addCount, taking no arguments and returning nothing.
 */
package com.android.dailyarts.interfaces;

public interface OnCommentCountChanged {
	public void addCount();
}
