package com.android.dailyarts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.android.dailyarts.enums.OtherViewType;
import com.android.dailyarts.views.actview.AbsOtherActView;
import com.android.dailyarts.views.actview.View_CopRight_About;
import com.android.dailyarts.views.actview.View_FeedBack;
import com.android.dailyarts.views.actview.View_FullScreen;
import com.android.dailyarts.views.actview.View_REVIEWS;
import com.umeng.analytics.MobclickAgent;

public class OtherAct extends FragmentActivity {

	/**
	 * Stays null when neither extra matches, which is why every lifecycle call checks it.
	 */
	private AbsOtherActView mActView;

	public AbsOtherActView getActView() {
		return mActView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Both calls are made for their side effect of creating mActView; operationAct runs only
		// when ud_2_Act found no match.
		if (ud_2_Act()) {
		} else if (operationAct()) {

		}
	}

	private boolean ud_2_Act() {
		boolean hasU2D = true;
		int ud_2_extras = getIntent().getIntExtra("ud_2_extras", -1);
		if (ud_2_extras == OtherViewType.FULLSCREEN.toIndex()) {// 大图
			mActView = new View_FullScreen(this);
		} else if (ud_2_extras == OtherViewType.REVIEWS.toIndex()) {// 评论
			mActView = new View_REVIEWS(this);
		} else {
			hasU2D = false;
		}
		return hasU2D;
	}

	private boolean operationAct() {
		boolean hasOperation = true;
		int simpleExtra = getIntent().getIntExtra("simpleExtra", -1);
		if (simpleExtra == OtherViewType.COPRIGHT.toIndex()
				|| simpleExtra == OtherViewType.ABOUT.toIndex()) {
			mActView = new View_CopRight_About(this, simpleExtra);
		} else if (simpleExtra == OtherViewType.RECOMMEND.toIndex()
				|| simpleExtra == OtherViewType.FEEDBACK.toIndex()) {
			mActView = new View_FeedBack(this, simpleExtra);
		} else {
			hasOperation = false;
		}
		return hasOperation;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mActView != null)
			mActView.onActResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mActView != null)
			mActView.onActPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mActView != null)
			mActView.onActDestroy();
		// The reference is dropped after the destroy callback so the view can be collected.
		mActView = null;
		System.gc();
	}

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		int extra = intent.getIntExtra("ud_2_extras", -1);
		// Any "ud_2_extras" value, even one that matched no view, closes with the push-down
		// animation.
		if (extra != -1) {// 第二层
			finish();
			overridePendingTransition(0, R.anim.push_down_out);
		} else {
			extra = intent.getIntExtra("simpleExtra", -1);
			// With neither extra present, back is consumed and the activity stays open.
			if (extra != -1) {
				finish();
				overridePendingTransition(0, R.anim.flip_out_next);
			}
		}
	}
}
