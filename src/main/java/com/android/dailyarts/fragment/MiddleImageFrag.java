/*
 * Shows one day's picture as a page of the vertical day-picture slider hosted by the Main
 * activity. A restored or preset Daypic is drawn directly. Without one, a dated POST is sent
 * through MApplication's Volley queue, and its response fills the header layout and image. Tapping
 * the image toggles the header and topRLayout with 500 ms animations. Tapping topRLayout makes the
 * slider show the current picture and snap to screen 0.
 */
package com.android.dailyarts.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.android.dailyarts.MApplication;
import com.android.dailyarts.Main;
import com.android.dailyarts.R;
import com.android.dailyarts.entity.Daypic;
import com.android.dailyarts.network.VolleyRequest;
import com.android.dailyarts.views.HeadLayout;
import com.android.dailyarts.views.TopRLayout;
import com.android.dailyarts.views.UDSlideLayoutDayPic;
import com.android.imagecache.ui.RecyclingImageView;
import com.android.imagecache.util.ImageWorker;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.myproject.utils.DateUtil;
import com.myproject.widgets.XuToast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MiddleImageFrag extends Fragment implements View.OnClickListener {
	
	public Daypic mDayPic;
	/**
	 * Position 0 shows the no_art drawable and 2999 the tomorrow drawable; any other position
	 * shows or fetches a real picture.
	 */
	public int mPosition;
	private RecyclingImageView mImageView;
	/**
	 * True while the head layout and topRLayout are animated out of view.
	 */
	private boolean mIsHidden;
	private TopRLayout topRLayout;
	/**
	 * Request tag set only in getImg, so onDestroy can cancel that request.
	 */
	private Object TAG;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring position and data here lets onActivityCreated redraw without a new network
		// request.
		if (savedInstanceState != null) {
			mPosition = savedInstanceState.getInt("position");
			mDayPic = (Daypic) savedInstanceState.getSerializable("data");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_frag_img, container, false);
		mImageView = (RecyclingImageView) v.findViewById(R.id.imageView);
		topRLayout = (TopRLayout)v.findViewById(R.id.ud_1_toprLayout);
		topRLayout.setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mPosition == 0) {
			mImageView.setImageResource(R.drawable.no_art);
		} else if (mPosition == 2999) {
			mImageView.setImageResource(R.drawable.tomorrow);
			topRLayout.setVisibility(View.GONE);
		} else {
			if (mDayPic != null) {
				topRLayout.setVisibility(View.VISIBLE);
				topRLayout.setData(mDayPic, ((Main) getActivity()).mIconFetcher);
				((Main) getActivity()).mImageFetcher.loadImage(mDayPic.getPic(), mImageView);
			} else {
				getImg();
			}
		}
		// The click listener is set for every position, including the placeholder pages.
		mImageView.setOnClickListener(this);
	}

	private void getImg() {
		TAG=new Object();
		Map<String,String> m=new HashMap<String,String>(1);
		// The date sent is today shifted by mPosition + 2 - PAGE_SIZE through getNextPreDay, then
		// formatted as yyyyMMdd, so each page position maps to its own day.
		m.put("date", DateUtil.yyyyMMdd.format(DateUtil.getNextPreDay(new Date(System.currentTimeMillis()), mPosition + 2 - UDSlideLayoutDayPic.PAGE_SIZE)));
		VolleyRequest<Daypic> request=new VolleyRequest<Daypic>(Request.Method.POST,
				"http://gallery.example/api/info", m, 
				new Response.Listener<Daypic>() {
					@Override
					public void onResponse(Daypic dayM) {
						// Keeping the result lets onSaveInstanceState store it, so a recreated
						// fragment skips the fetch.
						mDayPic=dayM;
						topRLayout.setVisibility(View.VISIBLE);
						topRLayout.setData(dayM, ((Main) getActivity()).mIconFetcher);
						((Main) getActivity()).mImageFetcher.loadImage(dayM.getPic(), mImageView);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request leaves topRLayout as the layout set it, and shows the
						// Volley error message.
						XuToast.show(error.getMessage());
					}
				},Daypic.class);
		MApplication.addRequest(request,TAG);
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", mPosition);
		outState.putSerializable("data", mDayPic);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleanup runs only when onCreateView ran; it stops pending image work and any tagged
		// request so callbacks don't reach a destroyed fragment.
		if (mImageView != null) {
			ImageWorker.cancelWork(mImageView);
			mImageView.setImageDrawable(null);
			if(TAG!=null){
				MApplication.getVolleyQueue().cancelAll(TAG);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView:
			if (mIsHidden) {
				displayViews();
			} else {
				// Hiding is allowed only once topRLayout is visible, which is used as the sign
				// that picture data arrived.
				if (checkPicDownloaded())
					hideViews();
			}
			break;
		case R.id.ud_1_toprLayout:
			// Clears any leftover head animation before setDayPic and snapToScreen(0, 1), so the
			// head layout isn't drawn at a stale offset.
			UDSlideLayoutDayPic udsl=(((Main) getActivity()).middleLayout.udsl);
			udsl.mHeadLayout.setAnimation(null);
			udsl.setDayPic();
			udsl.snapToScreen(0, 1);
			break;
		}
	}

	private boolean checkPicDownloaded() {
		return topRLayout.getVisibility() == View.VISIBLE;
	}

	private void displayViews() {
		HeadLayout mHeadLayout=((Main) getActivity()).middleLayout.udsl.mHeadLayout;
		// Slides the head down from one head-height above its place back to 0, undoing hideViews.
		TranslateAnimation transAnim = new TranslateAnimation(0.0f, 0.0f,-mHeadLayout.getHeight(), 0.0f);
		startAnimation(mHeadLayout,transAnim);
		AlphaAnimation alpAnim= new AlphaAnimation(0.0f, 1.0f);
		startAnimation(topRLayout,alpAnim);
		mIsHidden=!mIsHidden;
	}

	private void hideViews() {
		UDSlideLayoutDayPic udsl=(((Main) getActivity()).middleLayout.udsl);
		HeadLayout mHeadLayout=udsl.mHeadLayout;
		TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,0.0f, -mHeadLayout.getHeight());
		startAnimation(udsl.mHeadLayout,animation);
		AlphaAnimation alpAnim= new AlphaAnimation(1.0f, 0.0f);
		startAnimation(topRLayout,alpAnim);
		mIsHidden=!mIsHidden;
	}
	/**
	 * setFillAfter keeps each view at its end state, so a hidden head stays off screen until
	 * displayViews runs.
	 */
	private void startAnimation(View view, Animation animation) {
		animation.setDuration(500);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
}
