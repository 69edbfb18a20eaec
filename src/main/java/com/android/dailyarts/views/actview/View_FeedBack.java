/*
 * Drives the feedback and recommendation form. The constructor inflates the form and sets the
 * header title and hint by index. A tap on the header's next button runs send(), which checks the
 * text and email and then posts the form to one of two endpoints. Both posts build their body with
 * createMap and end the same way: the screen closes on success and a toast shows on error. mIndex
 * is fixed in the constructor and chooses both the title and the endpoint.
 */
package com.android.dailyarts.views.actview;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.dailyarts.MApplication;
import com.android.dailyarts.OtherAct;
import com.android.dailyarts.R;
import com.android.dailyarts.enums.OtherViewType;
import com.android.dailyarts.network.VolleyRequest;
import com.android.dailyarts.views.HeadLayout;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.myproject.widgets.XuToast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class View_FeedBack extends AbsOtherActView {

	private static final String HTTP_FEEDBACK = "http://api.example/api/saveFeedback";
	private static final String HTTP_RECOMMENDATION = "http://api.example/api/saveRecommendation";
	private OtherAct mOtherAct;
	private HeadLayout headLayout;
	private int mIndex;// 参数为OtherViewType对象的小标
	private EditText mEmail;
	private EditText mFeed;

	public View_FeedBack(OtherAct act, int index) {
		super(act);
		mOtherAct = act;
		mIndex = index;
		mOtherAct.setContentView(R.layout.layout_feedback);
		// initView first sets the title to option_about, and the branches below overwrite it, so
		// an index that is neither type keeps that title.
		initView();
		if (mIndex == OtherViewType.FEEDBACK.toIndex()) {
			headLayout.setCenterTv(R.string.option_feedback);
		} else if (mIndex == OtherViewType.RECOMMEND.toIndex()) {
			((EditText) mOtherAct.findViewById(R.id.feedback_feed)).setHint(R.string.recommend_edithint);
			headLayout.setCenterTv(R.string.option_recommend);
		}
	}

	private void initView() {
		headLayout = (HeadLayout) mOtherAct.findViewById(R.id.head_layout);
		headLayout.setOtherActView(this);
		mEmail = ((EditText) mOtherAct.findViewById(R.id.feedback_email));
		mFeed = ((EditText) mOtherAct.findViewById(R.id.feedback_feed));
		initFeedBackView();
	}

	private void initFeedBackView() {
		headLayout.setPreImageResource(R.drawable.head_back);
		headLayout.setNextImageResource(R.drawable.head_send);
		headLayout.setCenterTv(R.string.option_about);
	}

	private void send() {
		// Content made only of spaces counts as empty; this check trims the text, but createMap
		// sends it untrimmed.
		if (TextUtils.isEmpty(mFeed.getText().toString().trim())) {
			XuToast.show(mOtherAct.getString(R.string.empty_content));
		} else {
			// Email is optional: an empty field passes, while a filled one must match the pattern,
			// or the error is shown on the field and nothing is sent.
			if (!TextUtils.isEmpty(mEmail.getText().toString())
					&& !isEmailAdressFormat(mEmail.getText().toString())) {
				mEmail.setError(mOtherAct.getString(R.string.email_no_correct));
			} else {
				// With an index that is neither type, a valid form is not posted anywhere.
				if (mIndex == OtherViewType.FEEDBACK.toIndex()) {
					feedBack();
				} else if (mIndex == OtherViewType.RECOMMEND.toIndex()) {
					recommendation();
				}
			}
		}
	}

	private void recommendation() {
		MApplication.addRequest(new VolleyRequest<String>(Request.Method.POST, HTTP_RECOMMENDATION, createMap(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				XuToast.show(mOtherAct.getString(R.string.send_complete));
				// The screen closes only on success; on failure the error is toasted and the typed
				// text stays.
				mOtherAct.finish();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				XuToast.show(mOtherAct.getString(R.string.network_error));
			}
		}, String.class), null);
	}

	/**
	 * Same request and callbacks as recommendation, posted to HTTP_FEEDBACK instead.
	 */
	private void feedBack() {
		MApplication.addRequest(new VolleyRequest<String>(Request.Method.POST, HTTP_FEEDBACK, createMap(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				XuToast.show(mOtherAct.getString(R.string.send_complete));
				mOtherAct.finish();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				XuToast.show(mOtherAct.getString(R.string.network_error));
			}
		}, String.class), null);
	}

	private boolean isEmailAdressFormat(String email) {
		Pattern pattern = Pattern.compile("\\w+@(\\w+.)+[a-zA-Z]{2,}");// 匹配的格式，可以修改
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	private Map<String, String> createMap() {
		final Map<String, String> map = new HashMap<String, String>();
		// The email key is left out when the field is empty, so the body then holds only content.
		if (!TextUtils.isEmpty(mEmail.getText().toString())) {
			map.put("email", mEmail.getText().toString());
		}
		map.put("content", mFeed.getText().toString());
		return map;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_pre:
				mOtherAct.onBackPressed();
				break;

			case R.id.head_next:
				send();
				break;

			default:
				break;
		}
	}
}
