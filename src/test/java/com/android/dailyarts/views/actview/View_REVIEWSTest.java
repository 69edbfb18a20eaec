/*
 * Tests the reviews screen reached from a day's detail screen. Each test uses its own pager day
 * (2990 and 2991), so comments stored on the stub server by one test do not appear in the other.
 * Both tests start from the empty-list toast and then post comments. One posts signed in, with a
 * kept token and name; the other posts without a token, so a Weibo sign-in runs first and its name
 * and head URL are kept. Reopening the screen reads the list from the server again.
 */
package com.android.dailyarts.views.actview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dailyarts.Harness;
import com.android.dailyarts.Main;
import com.android.dailyarts.OtherAct;
import com.android.dailyarts.R;
import com.android.dailyarts.third.sina.AccessTokenKeeper;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 评论列表、发表评论（已登录 / 未登录），各用一个别的测试不评论的日子 */
@RunWith(RobolectricTestRunner.class)
public class View_REVIEWSTest {

	/** 在 position 那天的详情页点评论，打开评论页 */
	private static OtherAct reviews(Main main, int position) throws Exception {
		// The info bar opens the detail screen, and ud_2_reviews then starts OtherAct; the
		// captured intent is built into a live activity.
		Harness.page(main, position).getView().findViewById(R.id.ud_1_toprLayout).performClick();
		main.findViewById(R.id.ud_2_reviews).performClick();
		return Robolectric.buildActivity(OtherAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void waitToast(final String text) throws Exception {
		// The latest toast is polled rather than checked once, because these messages follow
		// background requests.
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 用户点输入框、输入、点发送 */
	private static void send(OtherAct act, String text) {
		EditText edit = (EditText) act.findViewById(R.id.ud2_reviews_edit);
		edit.requestFocus();
		// Robolectric 的 Activity.getCurrentFocus 只返回这样告诉它的焦点
		shadowOf(act).setCurrentFocus(edit);
		edit.setText(text);
		act.findViewById(R.id.ud2_reviews_btn).performClick();
	}

	/** 等评论列表有 n 行，返回列表 */
	private static ListView rows(OtherAct act, final int n) throws Exception {
		final ListView list = (ListView) act.findViewById(R.id.ud2_reviews_listview);
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both the adapter count and the laid-out children must reach n, so the rows can
				// be read with getChildAt.
				return list.getCount() == n && list.getChildCount() == n;
			}
		});
		return list;
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void signedInCommentIsSavedListedAndCounted() throws Exception {
		Main main = Harness.launch();
		// The token and the name and head are kept before the reviews screen opens, so posting
		// takes the signed-in path.
		AccessTokenKeeper.keepAccessToken(main, new Oauth2AccessToken("token", "3600"));
		AccessTokenKeeper.keepWeiBoNameHead(main, "画友", "http://api.example/img/head.png");
		OtherAct act = reviews(main, 2990);
		waitToast("还没有评论，快来抢沙发吧");
		TextView count = (TextView) main.findViewById(R.id.ud_2_bottom_number);
		// The detail screen's comment count must be a plain number, or parseInt throws
		// NumberFormatException.
		int before = Integer.parseInt(count.getText().toString());

		// With the input still empty, the send button only shows a toast.
		act.findViewById(R.id.ud2_reviews_btn).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// The text mixes %, & and spaces, and the reopened list must show it unchanged.
		send(act, "好画 100% & 喜欢");
		// 发送中再点：无效
		act.findViewById(R.id.ud2_reviews_btn).performClick();
		waitToast("评论成功！");
		ListView list = rows(act, 1);
		// After a successful post the input is cleared and the detail count goes up by one.
		assertEquals("", ((TextView) act.findViewById(R.id.ud2_reviews_edit)).getText().toString());
		assertEquals("画友", text(list, 0, R.id.reviewslist_item_name));
		assertEquals(String.valueOf(before + 1), count.getText().toString());

		// 再打开：服务器上只有这一条，文字解码、日期、头像
		act = reviews(main, 2990);
		list = rows(act, 1);
		assertEquals("画友", text(list, 0, R.id.reviewslist_item_name));
		assertEquals("好画 100% & 喜欢", text(list, 0, R.id.reviewslist_item_des));
		// The date column must equal today's date in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				text(list, 0, R.id.reviewslist_item_date));
		// 头像：不再是占位图（第一个评论页已把它载入共用的内存缓存）
		final ImageView head = (ImageView) list.getChildAt(0).findViewById(R.id.reviewslist_item_img);
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = head.getDrawable();
				// The wait ends only once the head image is something other than the default_head
				// placeholder.
				return d != null && shadowOf(d).getCreatedFromResId() != R.drawable.default_head;
			}
		});
	}

	@Test
	public void withoutTokenSignsInAndSavesUnderTheWeiboName() throws Exception {
		Main main = Harness.launch();
		OtherAct act = reviews(main, 2991);
		waitToast("还没有评论，快来抢沙发吧");
		send(act, "第一条");
		act.findViewById(R.id.ud2_reviews_btn).performClick();
		// 登录、发微博的替身运行，开始保存；保存中再点：无效（保存若已完成，输入框已空，也不发送）
		shadowOf(Looper.getMainLooper()).idle();
		act.findViewById(R.id.ud2_reviews_btn).performClick();
		// rows waits until the first comment is listed, which happens only after sign-in and
		// saving have finished.
		rows(act, 1);
		// After sign-in, AccessTokenKeeper holds a valid session and the name and head pair.
		assertTrue(AccessTokenKeeper.readAccessToken(main).isSessionValid());
		assertArrayEquals(new String[] {"微博用户", "http://api.example/img/head.png"}, AccessTokenKeeper.readNameHead(main));
		send(act, "第二条");
		// The newest comment is row 0 in the open screen's list.
		assertEquals("第二条", text(rows(act, 2), 0, R.id.reviewslist_item_des));

		// 服务器上两条，新的在前，都在替身账号名下
		ListView list = rows(reviews(main, 2991), 2);
		assertEquals("第二条", text(list, 0, R.id.reviewslist_item_des));
		assertEquals("第一条", text(list, 1, R.id.reviewslist_item_des));
		assertEquals("微博用户", text(list, 0, R.id.reviewslist_item_name));
		assertEquals("微博用户", text(list, 1, R.id.reviewslist_item_name));
	}
}
