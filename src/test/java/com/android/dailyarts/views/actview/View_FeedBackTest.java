package com.android.dailyarts.views.actview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dailyarts.Harness;
import com.android.dailyarts.Main;
import com.android.dailyarts.OtherAct;
import com.android.dailyarts.R;
import com.android.dailyarts.views.ItemsSimpleTest;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 反馈与推荐：空内容提示，邮箱格式错误时不发送，否则服务器收下、提示并关闭 */
@RunWith(RobolectricTestRunner.class)
public class View_FeedBackTest {

	/** 点右菜单第 row 行，像系统那样打开 OtherAct */
	static OtherAct open(Main main, int row) {
		ItemsSimpleTest.tapRow(main, row);
		Intent it = shadowOf(main).getNextStartedActivity();
		// The row number travels in the simpleExtra extra; the -1 default makes a missing extra
		// fail the check.
		assertEquals(row, it.getIntExtra("simpleExtra", -1));
		// Robolectric only records the started intent, so the intent is built into a live OtherAct
		// here.
		return Robolectric.buildActivity(OtherAct.class, it).setup().get();
	}

	static String text(OtherAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** 填好内容和邮箱，点发送，等界面关闭 */
	private static void send(final OtherAct act, String content, String email) throws Exception {
		((EditText) act.findViewById(R.id.feedback_feed)).setText(content);
		((EditText) act.findViewById(R.id.feedback_email)).setText(email);
		act.findViewById(R.id.head_next).performClick();
		// Sending finishes the activity asynchronously, so the looper runs until isFinishing is
		// true; the success toast is checked afterwards.
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return act.isFinishing();
			}
		});
		assertEquals(act.getString(R.string.send_complete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackAndRecommend() throws Exception {
		Main main = Harness.launch();
		OtherAct act = open(main, 2);
		assertEquals(act.getString(R.string.option_feedback), text(act, R.id.head_tv_center));
		act.findViewById(R.id.head_next).performClick();
		assertEquals(act.getString(R.string.empty_content), ShadowToast.getTextOfLatestToast());

		// The count is taken before sending, so the check below holds whatever earlier tests
		// stored.
		int before = Harness.server().feedback().size();
		EditText email = (EditText) act.findViewById(R.id.feedback_email);
		((EditText) act.findViewById(R.id.feedback_feed)).setText("好画");
		email.setText("no-mail");
		act.findViewById(R.id.head_next).performClick();
		// The bad email leaves the activity open, and send then reuses it for the valid
		// submission.
		assertEquals(act.getString(R.string.email_no_correct), email.getError().toString());
		send(act, "请多放些浮世绘", "fan@art.example");
		List<String[]> kept = Harness.server().feedback();
		assertEquals(before + 1, kept.size());
		// The new entry is stored at index before, as a content and email pair.
		assertArrayEquals(new String[] {"请多放些浮世绘", "fan@art.example"}, kept.get(before));

		act = open(main, 0);
		assertEquals(act.getString(R.string.option_recommend), text(act, R.id.head_tv_center));
		assertEquals(act.getString(R.string.recommend_edithint), ((EditText) act.findViewById(R.id.feedback_feed)).getHint().toString());
		// An empty email is accepted for a recommendation and stored as an empty string.
		send(act, "莫奈 睡莲", "");
		kept = Harness.server().recommendations();
		assertArrayEquals(new String[] {"莫奈 睡莲", ""}, kept.get(kept.size() - 1));
	}
}
