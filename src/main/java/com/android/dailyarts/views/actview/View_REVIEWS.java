/*
 * Runs the comment screen for one Daypic: it loads that picture's comments into a list and lets
 * the user post a new one. When the stored Weibo token is valid, a post goes straight to the
 * comment server. Otherwise the user goes through Weibo authorization, and the text and picture
 * are shared on Weibo. The name and avatar in that reply are then saved and used to post the
 * comment. mCanSubmit is shared by all these callbacks and blocks a second send until a path ends.
 */
package com.android.dailyarts.views.actview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.dailyarts.MApplication;
import com.android.dailyarts.OtherAct;
import com.android.dailyarts.R;
import com.android.dailyarts.entity.Comment;
import com.android.dailyarts.entity.Comments;
import com.android.dailyarts.entity.Daypic;
import com.android.dailyarts.network.VolleyCommentRequest;
import com.android.dailyarts.network.VolleyRequest;
import com.android.dailyarts.third.sina.AccessTokenKeeper;
import com.android.dailyarts.views.AdapterReviews;
import com.android.dailyarts.views.HeadLayout;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.myproject.utils.XuLog;
import com.myproject.widgets.XuToast;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class View_REVIEWS extends AbsOtherActView implements View.OnTouchListener {

	private static final String REVIEWS_SUBMIT_URL = "http://api.example/api/saveComment";
	private AdapterReviews mAdapter;
	private ArrayList<Comment> commentList;
	private ListView mListView;
	private EditText contentEdit;
	private Oauth2AccessToken mToken;
	private OtherAct mOtherAct;
	private String mId;
	//解决没有调用完API返回又重新调用的问题
	private boolean mCanSubmit = true;

	public View_REVIEWS(OtherAct act) {
		super(act);
		mOtherAct = act;
		mOtherAct.setContentView(R.layout.layout_reviews);
		//初始化看看Token是否存在
		mToken = AccessTokenKeeper.readAccessToken(mOtherAct);
		init();
	}

	private void init() {
		final HeadLayout headLayout = (HeadLayout) mOtherAct.findViewById(R.id.head_layout);
		headLayout.setOtherActView(this);
		headLayout.setCenterTv(R.string.comment);
		headLayout.setPreImageResource(R.drawable.head_back);
		headLayout.setVisibility(R.id.head_next, View.GONE);

		contentEdit = ((EditText) mOtherAct.findViewById(R.id.ud2_reviews_edit));
		ImageButton imgBtn = ((ImageButton) mOtherAct.findViewById(R.id.ud2_reviews_btn));
		imgBtn.setOnClickListener(this);

		mListView = ((ListView) mOtherAct.findViewById(R.id.ud2_reviews_listview));
		mAdapter = new AdapterReviews(mOtherAct);
		mListView.setAdapter(mAdapter);

		// Touching the list hides the keyboard; onTouch decides whether that touch is consumed.
		mListView.setOnTouchListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading pauses only while flinging and resumes for any other scroll state,
				// so fast scrolling does not start loads for rows that only pass by.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					mAdapter.mImageFetcher.setPauseWork(true);
				} else {
					mAdapter.mImageFetcher.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		
		final Map<String, String> map = new HashMap<String, String>(1);
		Daypic data = (Daypic) (mOtherAct.getIntent().getSerializableExtra("ud_2_daypic"));
		// mId is kept for submitComment and Daypic.onChanged.
		mId = data.getId();
		map.put("id", mId);
		MApplication.addRequest(new VolleyCommentRequest(Request.Method.POST, "http://api.example/api/comments", map,
				new Response.Listener<Comments>() {

					@Override
					public void onResponse(Comments response) {
						// An empty list only shows a toast and leaves the adapter unchanged;
						// otherwise the list is passed to the adapter.
						commentList = (ArrayList<Comment>) response.comments;
						if (commentList != null && commentList.isEmpty()) {
							XuToast.show(mOtherAct.getString(R.string.toast_no_comment));
						} else {
							mAdapter.updateData(commentList);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						XuToast.show(mOtherAct.getString(R.string.network_error));
					}
				}), null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// hideSoftInputFromWindow returns true when it changed the keyboard state, so the touch
		// that closes the keyboard is consumed and later touches reach the list normally.
		return closeSoftInput();
	}

	private boolean closeSoftInput() {
		//关闭软键盘
		InputMethodManager imm = (InputMethodManager) mOtherAct.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(mOtherAct.getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_pre:
				mOtherAct.onBackPressed();
				break;

			case R.id.ud2_reviews_btn:
				// mCanSubmit is cleared when a send starts and set again by the result callbacks,
				// so taps while a request is running are ignored.
				if (mCanSubmit) {
					if (TextUtils.isEmpty(contentEdit.getText())) {
						XuToast.show(mOtherAct.getString(R.string.empty_content));
					} else {
						// A valid stored token skips authorization and posts with the saved name
						// and head.
						if (mToken.isSessionValid()) {
							submitComment();
						}else {
							getWeiBo();
						}
						mCanSubmit = false;
					}
				}
				break;

			default:
				break;
		}
	}

	private void getWeiBo() {
		Weibo mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://redirect.example");
		mWeibo.authorize(mOtherAct, new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				mCanSubmit = true;
			}

			@Override
			public void onError(WeiboDialogError e) {
				mCanSubmit = true;
			}

			@Override
			public void onComplete(Bundle values) {
				// 从 Bundle 中解析 Token
				String token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				mToken = new Oauth2AccessToken(token, expires_in);
				// 保存 Token
				AccessTokenKeeper.keepAccessToken(mOtherAct, mToken);
				StatusesAPI statusesAPI = new StatusesAPI(mToken);
				// The Weibo post carries the typed text and the current Daypic's picture URL; its
				// reply goes to ApiRequestListener, which goes on to submitComment.
				statusesAPI.uploadUrlText(getContentText(true), 
						((Daypic) (mOtherAct.getIntent().getSerializableExtra("ud_2_daypic"))).getPic(),
						"", "", new ApiRequestListener());
			}

			@Override
			public void onCancel() {
				mCanSubmit = true;
			}
		});
	}

	private void submitComment() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("id", mId);
		// The saved pair is read as the name at index 0 and the head at index 1.
		final String[] nameAndHead = AccessTokenKeeper.readNameHead(mOtherAct);
		final String name = nameAndHead[0];
		final String head = nameAndHead[1];
		map.put("name", name);
		map.put("head", head);
		map.put("weibo", "0");
		map.put("content", getContentText(false));
		MApplication.addRequest(new VolleyRequest<Boolean>(Request.Method.POST, REVIEWS_SUBMIT_URL, map, 
				new Response.Listener<Boolean>() {

			@Override
			public void onResponse(Boolean response) {
				XuToast.show("评论成功！");
				closeSoftInput();

				Daypic.onChanged(mId);
				// update must run before the field is cleared, because it reads the comment text
				// from contentEdit.
				update(name, head);
				contentEdit.setText(null);
				mCanSubmit = true;
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mCanSubmit = true;
			}
		}, Boolean.class), null);
	}

	private void update(final String name, final String head) {
		final ArrayList<Comment> list = mAdapter.getData();
		final Comment comment = new Comment();
		comment.setName(name);
		comment.setHead(head);
		comment.setContent(contentEdit.getText().toString());
		// The created time is in whole seconds, e.g. 123456789 ms becomes "123456".
		comment.setCreated(String.valueOf(System.currentTimeMillis() / 1000));
		// The new comment goes in at index 0, so it heads the list without reloading from the
		// server.
		list.add(0, comment);
		mAdapter.updateData(list);
	}

	@Override
	public void onActResume() {
		mAdapter.mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onActPause() {
		// Pause-work is cleared so no load stays blocked, tasks are told to exit early and cache
		// writes are flushed; onActResume turns the early exit off again.
		mAdapter.mImageFetcher.setPauseWork(false);
		mAdapter.mImageFetcher.setExitTasksEarly(true);
		mAdapter.mImageFetcher.flushCache();
	}

	@Override
	public void onActDestroy() {
		mAdapter.mImageFetcher.closeCache();
	}

	public String getContentText(boolean isEncode) {
		return contentEdit.getText().toString();
	}

	class ApiRequestListener implements RequestListener {

		@Override
		public void onComplete(String response) {
			// The success toast comes before parsing, so it shows even when the reply has no user
			// object.
			XuToast.show("评论发布成功！");
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Only a response with a user object stores name and head and saves the comment,
				// whose callbacks set mCanSubmit again; otherwise nothing reaches the comment server.
				if (jsonObject.optJSONObject("user") != null) {
					String name = jsonObject.optJSONObject("user").optString("name");
					String head = jsonObject.optJSONObject("user").optString("profile_image_url");
					AccessTokenKeeper.keepWeiBoNameHead(mOtherAct, name, head);
					submitComment();
					return;
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached when the reply has no user object or is not JSON, which ends this send.
			mCanSubmit = true;
		}

		@Override
		public void onError(WeiboException e) {
			XuLog.i(getClass().getSimpleName(), "ApiRequestListener Error:" + e.getMessage());
			// The flag is reset before parsing, so a message that is not JSON still unlocks
			// sending.
			mCanSubmit = true;
			try {
				JSONObject object = new JSONObject(e.getLocalizedMessage());
				// Error code 20019 gets its own toast about sharing the same content again too
				// soon; any other code gets a general share-failed toast.
				if ("20019".equals(object.optString("error_code"))) {
					XuToast.show("一定时间内不能分享同一内容哦！");
				}else {
					XuToast.show("微博分享失败啦...");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void onIOException(IOException e) {
			// Network failures show the exception message and unlock sending.
			XuToast.show("ApiRequestListener IOException:" + e.getMessage());
			mCanSubmit = true;
		}
	}
}
