/*
 * Month calendar built from an inflated layout: a title with year and month, previous and next
 * arrows, a today button and a grid of cells. mMonth, always the first day of the shown month at
 * 0:00, drives both the title and the inner adapter. Clicking a day builds a Calendar from mMonth
 * plus that day and hands its Date to every registered OnCalendarSelect. Days after today only
 * raise a toast, and today itself can still be picked.
 */
package com.myproject.widgets.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myproject.ui.R;
import com.myproject.widgets.XuToast;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 月历：标题显示年月，左右箭头切换月份，“今天”按钮回到本月；
 * 点击某天时把当天 0 点的 Date 交给各个 OnCalendarSelect，今天以后的日期不能选。
 */
public class XuCalendarView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final int DAYS_IN_WEEK = 7;

	/**
	 * Listeners are called in the order they were added.
	 */
	private final List<OnCalendarSelect> mSelects = new ArrayList<OnCalendarSelect>();
	/** 显示的月份，为该月 1 日 0 点 */
	private final Calendar mMonth = Calendar.getInstance();
	private final TextView mTitle;
	private final MonthAdapter mAdapter = new MonthAdapter();

	public XuCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.layout_calendar_main, this, true);
		mTitle = (TextView) findViewById(R.id.today_message);
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.right_img).setOnClickListener(this);
		findViewById(R.id.today_btn).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.calendar_main);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
		// Starts on the current month; showMonth normalises it to day 1 at 0:00.
		showMonth(Calendar.getInstance());
	}

	public void addCalendarSelect(OnCalendarSelect select) {
		mSelects.add(select);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_img) {
			// Calendar.add rolls the year: January minus one month gives December of the year
			// before.
			mMonth.add(Calendar.MONTH, -1);
			showMonth(mMonth);
		} else if (id == R.id.right_img) {
			mMonth.add(Calendar.MONTH, 1);
			showMonth(mMonth);
		} else if (id == R.id.today_btn) {
			// Passes the current time; only its year and month are used.
			showMonth(Calendar.getInstance());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header and blank cells give 0 and are ignored, even though isEnabled already marks them
		// off.
		int day = mAdapter.getDay(position);
		if (day <= 0) {
			return;
		}
		// A clone, so picking a day never changes the shown month.
		Calendar date = (Calendar) mMonth.clone();
		date.set(Calendar.DAY_OF_MONTH, day);
		// Both sides are at 0:00, so today itself is not after today and can be picked.
		if (date.after(today())) {
			XuToast.show(getContext().getString(R.string.calendar_cannot_select));
			return;
		}
		for (int i = 0; i < mSelects.size(); i++) {
			mSelects.get(i).calendarSelect(date.getTime());
		}
	}

	/**
	 * 显示 month 所在的月份。
	 */
	private void showMonth(Calendar month) {
		int year = month.get(Calendar.YEAR);
		int monthOfYear = month.get(Calendar.MONTH);
		// clear zeroes the time fields, and set then fixes day 1, so cell dates compare equal to
		// today() at midnight.
		mMonth.clear();
		mMonth.set(year, monthOfYear, 1);
		String m = NumberHelper.LeftPad_Tow_Zero(mMonth.get(Calendar.MONTH) + 1);
		// Only the language is compared, so every Chinese locale gets the "年…月" form.
		if (Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
			mTitle.setText(mMonth.get(Calendar.YEAR) + "年" + m + "月");
		} else {
			mTitle.setText(mMonth.get(Calendar.YEAR) + "-" + m);
		}
		// Cell count and contents depend on mMonth, so the grid is refreshed after every change.
		mAdapter.notifyDataSetChanged();
	}

	/** 今天 0 点 */
	private static Calendar today() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today;
	}

	/**
	 * 格子依次为：一行星期名、月初的空格、该月各天。
	 */
	private class MonthAdapter extends BaseAdapter {

		/**
		 * Uses the default locale; the array is indexed by Calendar's day constants 1 to 7, and
		 * index 0 is not used.
		 */
		private final String[] mWeekNames = new DateFormatSymbols().getShortWeekdays();

		/** 1 日前的空格数 */
		private int getBlanks() {
			// Sunday-first week with the 1st on a Wednesday: (4 - 1 + 7) % 7 = 3 blanks;
			// Monday-first: (4 - 2 + 7) % 7 = 2.
			return (mMonth.get(Calendar.DAY_OF_WEEK) - mMonth.getFirstDayOfWeek() + DAYS_IN_WEEK) % DAYS_IN_WEEK;
		}

		/** position 对应的日期，星期名和空格为 0 */
		int getDay(int position) {
			// With 3 blanks, position 10 gives 10 - 7 - 3 + 1 = 1, the 1st; any position below 10
			// gives 0.
			int day = position - DAYS_IN_WEEK - getBlanks() + 1;
			return day > 0 ? day : 0;
		}

		@Override
		public int getCount() {
			// A 31-day month with 3 blanks has 7 + 3 + 31 = 41 cells.
			return DAYS_IN_WEEK + getBlanks() + mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		@Override
		public Object getItem(int position) {
			return getDay(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the grid call isEnabled for each cell.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return getDay(position) > 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = (TextView) convertView;
			if (cell == null) {
				cell = new TextView(getContext());
				cell.setGravity(Gravity.CENTER);
				int padding = (int) (8 * getResources().getDisplayMetrics().density);
				cell.setPadding(0, padding, 0, padding);
			}
			// Cells are reused, so the background, typeface and colour are reset before each new
			// value.
			cell.setBackgroundResource(0);
			cell.setTypeface(Typeface.DEFAULT);
			cell.setTextColor(getResources().getColor(R.color.primary_text));
			if (position < DAYS_IN_WEEK) {
				// 星期名，从本地习惯的一周第一天开始
				int weekDay = (mMonth.getFirstDayOfWeek() - 1 + position) % DAYS_IN_WEEK + 1;
				cell.setText(mWeekNames[weekDay]);
				cell.setBackgroundResource(R.drawable.week_bg);
			} else {
				int day = getDay(position);
				if (day <= 0) {
					cell.setText("");
				} else {
					cell.setText(String.valueOf(day));
					Calendar date = (Calendar) mMonth.clone();
					date.set(Calendar.DAY_OF_MONTH, day);
					Calendar today = today();
					if (date.after(today)) {
						// 今天以后的日期不能选
						cell.setTextColor(Color.GRAY);
					} else if (date.getTimeInMillis() == today.getTimeInMillis()) {
						cell.setTypeface(Typeface.DEFAULT_BOLD);
					}
				}
			}
			return cell;
		}
	}
}
