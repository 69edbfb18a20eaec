/*
 * Shows one day's picture in a dialog-style screen with a calendar, and hands the chosen day back
 * to the activity that opened it. The starting Daypic arrives in the "DayPic" intent extra and is
 * drawn by the top layout. Picking a calendar date calls back into calendarSelect, which posts a
 * request for that day and redraws the top layout on success. Tapping the top layout closes the
 * screen and returns the day offset of the last loaded picture, if any.
 */
package com.android.dailyarts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.dailyarts.entity.Daypic;
import com.android.dailyarts.network.VolleyRequest;
import com.android.dailyarts.views.TopRLayout;
import com.android.imagecache.util.ImageCache;
import com.android.imagecache.util.ImageFetcher;
import com.android.imagecache.util.ImageWorker;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.myproject.utils.DateUtil;
import com.myproject.widgets.XuToast;
import com.myproject.widgets.calendarview.OnCalendarSelect;
import com.myproject.widgets.calendarview.XuCalendarView;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.youmi.android.diy.DiyManager;

/**
 * Every request is tagged with the per-instance TAG object, so onDestroy can cancel all of them
 * together.
 */
public class DialogAct extends FragmentActivity implements OnCalendarSelect {

	private static final String IMAGE_CACHE_DIR = "images";

	/**
	 * Holds the view that draws mDayPic; each successful request redraws it in place.
	 */
	private TopRLayout topRLayout;// 顶部item

	protected Daypic mDayPic;// 每日一图数据

	private Object TAG;

	private ImageFetcher mIconFetcher;
	/**
	 * One day in milliseconds, 86,400,000, which still fits in an int.
	 */
	private static final int DAY = 24 * 60 * 60 * 1000;
	/**
	 * Days back from now of the picture last loaded through the calendar; stays 0 until a request
	 * succeeds.
	 */
	private int mOffSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_act);
		TAG = new Object();
		
		findViewById(R.id.showRecommendWall).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DiyManager.showRecommendGameWall(DialogAct.this);
			}
		});
		
		XuCalendarView calendarView = (XuCalendarView) findViewById(R.id.dialogact_calendarview);
		calendarView.addCalendarSelect(this);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.15f);

		DisplayMetrics disPlayMetrics = MApplication.disPlayMetrics;
		// Icon size in pixels from density-independent sizes; at density 2.0 this is 161 by 124.
		int imageWidth = (int) (80.6 * disPlayMetrics.density);
		int imageHeight = (int) (62 * disPlayMetrics.density);
		mIconFetcher = new ImageFetcher(this, imageWidth, imageHeight);
		mIconFetcher.addImageCache(getSupportFragmentManager(), cacheParams);

		mDayPic = (Daypic) getIntent().getSerializableExtra("DayPic");

		topRLayout = (TopRLayout) findViewById(R.id.dialogact_toplayout);
		topRLayout.setData(mDayPic, mIconFetcher);
		topRLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = null;
				// An offset of 0 means no calendar picture was loaded, so the result carries null
				// data and the caller skips it.
				if (mOffSet > 0) {
					data = new Intent();
					data.putExtra("Calenda_OffSet", mOffSet);
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void calendarSelect(Date _date) {
		getImg(_date);
	}

	private void getImg(Date _date) {
		final Date publish = new Date();
		// Whole days between now and the chosen date, rounded up; a date 1.5 days back gives
		// ceil(1.5) = 2, and a future date gives 0 or less.
		final int offset = (int) Math.ceil((publish.getTime() - _date.getTime())
				/ ((double) DAY));
		Map<String, String> mParams = new HashMap<String, String>(1);
		mParams.put("date",
				DateUtil.yyyyMMdd.format(DateUtil.getNextPreDay(new Date(),
						-offset + 1)));

		VolleyRequest<Daypic> mRequest = new VolleyRequest<Daypic>(Request.Method.POST,
				"http://pictures.example/api/info", mParams, new Response.Listener<Daypic>() {

					@Override
					public void onResponse(Daypic response) {
						if (response != null) {
							// A response with no author is taken to mean there is no picture for
							// that day, so the old picture and offset are kept.
							if (TextUtils.isEmpty(response.getAuthor())) {
								XuToast.show(getString(R.string.no_arts));
							} else {
								mDayPic = response;
								// The offset is stored only together with a loaded picture, so the
								// value returned on close always matches what is on screen.
								mOffSet = offset;
								topRLayout.setData(mDayPic, mIconFetcher);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(DialogAct.this, error.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}, Daypic.class);
		MApplication.addRequest(mRequest, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		mIconFetcher.setExitTasksEarly(false);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mIconFetcher.setPauseWork(false);
		// Turned back off in onResume, so image tasks may end early only while the screen is
		// hidden.
		mIconFetcher.setExitTasksEarly(true);
		mIconFetcher.flushCache();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (topRLayout.imgView != null) {
			ImageWorker.cancelWork(topRLayout.imgView);
			topRLayout.imgView.setImageDrawable(null);
			if (TAG != null) {
				MApplication.getVolleyQueue().cancelAll(TAG);
			}
		}
		mIconFetcher.closeCache();
	}
}
