/*
 * Checks that a Pager set as a ListView's scroll listener runs its callback only once a drag has
 * left the last of 40 items visible. drag imitates a slow finger, and after each drag the main
 * looper is advanced three seconds so scrolling settles before counting calls.
 */
package com.myproject.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pager：列表停止滚动且最后一项可见时运行回调 */
@RunWith(RobolectricTestRunner.class)
public class PagerTest {

	private final int[] calls = new int[1];

	/** 慢慢向上拖 dy 像素，停住再抬起 */
	private static void drag(ListView list, int dy) {
		int y = list.getHeight() - 10;
		// Events i = 0 to 22 are 100 ms apart; y drops by dy * min(i, 20) / 20, so with dy 200
		// each move goes 10 px until i = 20, and i = 21 and the up at i = 22 stay put, leaving no
		// fling speed.
		for (int i = 0; i <= 22; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 22 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, action, 100, y - dy * Math.min(i, 20) / 20, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void callbackRunsWhenScrollStopsAtLastItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(40, "item")));
		list.setOnScrollListener(new Pager(new Runnable() {
			public void run() {
				calls[0]++;
			}
		}));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, 200);
		assertTrue(list.getFirstVisiblePosition() > 0);
		// After the 200 px drag the list has scrolled, yet the last item is not on screen, so no
		// call is expected; the 4000 px drag reaches it.
		assertEquals(0, calls[0]);
		drag(list, 4000);
		assertEquals(1, calls[0]);
	}
}
