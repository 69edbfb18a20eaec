/*
 * Drives four custom widgets with synthetic MotionEvents on a set-up Activity: the directions
 * XuGestureDetector reports, XuClickableDrawer passing taps on tagged children to those children,
 * PaddingListView ignoring taps left of its padding, and ZoomImageView scaling on a pinch. Shared
 * helpers build single-pointer events, dispatch a down-up tap and idle the looper, show a view as
 * the activity's content, and record click names in clicks, which each test compares as a string.
 */
package com.myproject.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.myproject.ui.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 手势方向、抽屉里标记的子 View、列表的触摸边距、双指缩放 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> clicks = new ArrayList<String>();

	/**
	 * Down time and meta state are 0; time is the event time in ms.
	 */
	private static MotionEvent event(int action, float x, float y, long time) {
		return MotionEvent.obtain(0, time, action, x, y, 0);
	}

	private static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y, 20));
		// A View posts its click to the main looper on up, so the looper is idled before clicks
		// can be checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void show(View view) {
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View.OnClickListener click(final String name) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				clicks.add(name);
			}
		};
	}

	/**
	 * Down at (300, 300), a move halfway at 10 ms and an up at the full offset at 20 ms; rl
	 * enables the horizontal axis and tb the vertical, and the result is read from the detector's
	 * listener afterwards.
	 */
	private static XuOnGestureListener fling(boolean rl, boolean tb, float dx, float dy) {
		XuGestureDetector detector = new XuGestureDetector(rl, tb);
		detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300, 300, 0));
		detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 300 + dx / 2, 300 + dy / 2, 10));
		detector.onTouchEvent(event(MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 20));
		return detector.getOnGestureListener();
	}

	@Test
	public void gestureReportsFlingsOnAllowedAxes() {
		// 130 px in 20 ms counts as a fling on an enabled axis, signed by the finger's direction;
		// 130 px sideways with only the vertical axis enabled gives 0, and 110 px gives 0, so the
		// threshold lies between 110 and 130 at this speed.
		assertEquals(-1, fling(true, false, -130, 0).getRightLeft());
		assertEquals(1, fling(true, false, 130, 0).getRightLeft());
		// 与左右一样按手指移动的方向：向上 -1，向下 1
		assertEquals(-1, fling(false, true, 0, -130).getTopBottom());
		assertEquals(1, fling(false, true, 0, 130).getTopBottom());
		assertEquals(0, fling(false, true, 130, 0).getRightLeft());
		assertEquals(0, fling(true, false, 110, 0).getRightLeft());
	}

	@Test
	public void drawerHandsTouchToTaggedChild() {
		// 如同从 XML 加载：handle、content 的 id，子 View，onFinishInflate
		XuClickableDrawer drawer = new XuClickableDrawer(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.handle, "@id/menu_frame")
				.addAttribute(android.R.attr.content, "@id/menu_frame_two").build());
		LinearLayout handle = new LinearLayout(activity);
		handle.setId(R.id.menu_frame);
		View tagged = new View(activity);
		tagged.setTag("click_intercepted");
		tagged.setOnClickListener(click("tagged"));
		handle.addView(tagged, 100, 50);
		handle.addView(new View(activity), 100, 50);
		LinearLayout nested = new LinearLayout(activity);
		View inner = new View(activity);
		inner.setTag("click_intercepted");
		inner.setOnClickListener(click("inner"));
		nested.addView(inner, 100, 50);
		handle.addView(nested);
		LinearLayout content = new LinearLayout(activity);
		content.setId(R.id.menu_frame_two);
		drawer.addView(handle);
		drawer.addView(content);
		drawer.onFinishInflate();
		show(drawer);

		// The handle is a horizontal LinearLayout: tagged spans 0 to 100 px, the untagged view 100
		// to 200 and the nested group 200 to 300; + 25 hits mid-height of the 50 px children.
		tap(drawer, handle.getLeft() + 50, handle.getTop() + 25);
		assertEquals("[tagged]", clicks.toString());
		assertFalse(drawer.isOpened());
		// 嵌套组里标记的子 View 也拿到点击
		tap(drawer, handle.getLeft() + 250, handle.getTop() + 25);
		assertEquals("[tagged, inner]", clicks.toString());
		assertFalse(drawer.isOpened());
		// 把手上未标记的地方归抽屉：打开
		tap(drawer, handle.getLeft() + 150, handle.getTop() + 25);
		// The count stays at 2: the untagged tap reaches neither listener.
		assertEquals(2, clicks.size());
		assertTrue(drawer.isOpened());
	}

	@Test
	public void paddingListViewEatsTouchesOutsideItsPadding() {
		PaddingListView list = new PaddingListView(activity);
		list.setAdapter(new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] {"a", "b", "c"}));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicks.add(String.valueOf(position));
			}
		});
		show(list);
		// main_padding comes from resources; y is 5 px into the second row, so every accepted tap
		// reports position 1.
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.main_padding);
		int y = list.getChildAt(1).getTop() + 5;
		// 2 px left of the padding the tap is dropped, 2 px right of it and 2 px from the far edge
		// it clicks.
		tap(list, padding - 2, y);
		assertEquals("[]", clicks.toString());
		tap(list, padding + 2, y);
		tap(list, list.getWidth() - 2, y);
		assertEquals("[1, 1]", clicks.toString());
		// 列表的左内边距只加在左边
		list.setPadding(40, 0, 0, 0);
		// Idled so the new padding is laid out before the next tap.
		shadowOf(Looper.getMainLooper()).idle();
		// A tap 2 px from the right edge still clicks with a left padding of 40.
		tap(list, list.getWidth() - 2, y);
		assertEquals("[1, 1, 1]", clicks.toString());
	}

	/** 两指，以 (150, 150) 为中心相距 2 * spread */
	private static MotionEvent pinch(int action, float spread, long time) {
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			coords[i] = new MotionEvent.PointerCoords();
			// Pointer 0 sits at 150 - spread on both axes and pointer 1 at 150 + spread; spread 50
			// puts them at 100 and 200.
			coords[i].x = coords[i].y = 150 + (2 * i - 1) * spread;
		}
		// Overload taking pointer ids and coords: meta state 0, x and y precision 1, device, edge
		// flags, source and flags 0.
		return MotionEvent.obtain(0, time, action, 2, new int[] {0, 1}, coords, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void zoomImageViewZoomsOnPinch() {
		ZoomImageView image = new ZoomImageView(activity);
		image.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		show(image);
		// The first finger goes down at (100, 100), where pointer 0 sits for spread 50; the second
		// then joins as pointer index 1.
		image.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100, 0));
		image.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 10));
		// Spread grows from 70 to 150 in five moves 10 ms apart, so the fingers end three times as
		// far apart as at spread 50.
		for (int i = 1; i <= 5; i++) {
			image.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 50 + 20 * i, 10 + 10 * i));
		}
		assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// values[0] is the matrix's x scale; after a threefold spread it only has to exceed 1.5.
		assertTrue(values[0] > 1.5f);
	}
}
