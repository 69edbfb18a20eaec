/*
 * Callback that receives a selected date.
 */
package com.myproject.widgets.calendarview;

import java.util.Date;

public interface OnCalendarSelect {
	public abstract void calendarSelect(Date date);
}
