/*
 * Robolectric test of the calendar flow. Main's header button opens DialogAct for a result; the
 * test picks days in its calendar, then hands the result back to Main and checks which page Main
 * shows. pick drives the calendar through its own buttons and grid adapter, as a user would.
 * Harness supplies the stub server and the waits on the main looper.
 */
package com.android.dailyarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.dailyarts.fragment.MiddleImageFrag;
import com.android.dailyarts.fragment.MiddleImageFragTest;
import com.android.dailyarts.views.TopRLayout;

import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 日历：标题栏左键打开 DialogAct，选一天，回到 Main 翻到那一天 */
@RunWith(RobolectricTestRunner.class)
public class DialogActTest {

	/** 在日历里点今天+offset 那天的格子 */
	static void pick(DialogAct d, int offset) {
		Calendar now = Calendar.getInstance();
		Calendar day = (Calendar) now.clone();
		day.add(Calendar.DATE, offset);
		// Month distance across years: today 2 January with offset -3 gives 30 December, so (-1) ×
		// 12 + 11 - 0 = -1, which is one click on the left arrow.
		int months = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
		// Starting from the current month makes the count of arrow clicks independent of earlier
		// picks.
		d.findViewById(R.id.today_btn).performClick();
		for (; months < 0; months++) d.findViewById(R.id.left_img).performClick();
		for (; months > 0; months--) d.findViewById(R.id.right_img).performClick();
		GridView grid = (GridView) d.findViewById(R.id.calendar_main);
		Adapter a = grid.getAdapter();
		for (int p = 0; p < a.getCount(); p++) {
			// getItem returns the boxed day number, so equals against the boxed date works; header
			// and blank cells hold 0 and never match.
			if (a.getItem(p).equals(day.get(Calendar.DATE))) {
				// Goes through the grid's item-click path, so the view's own checks and toast run.
				grid.performItemClick(a.getView(p, null, grid), p, p);
				return;
			}
		}
	}

	@Test
	public void pickedDayOpensItsPage() throws Exception {
		Main main = Harness.launch();
		ShadowActivity shadow = shadowOf(main);
		// 明天页没有名画：提示，不打开
		main.mPager.setCurrentItem(2999, false);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.head_pre).performClick();
		assertEquals(main.getString(R.string.no_arts), ShadowToast.getTextOfLatestToast());
		// No Activity may be started after the toast.
		assertNull(shadow.getNextStartedActivity());

		Harness.page(main, 2998);
		main.findViewById(R.id.head_pre).performClick();
		ShadowActivity.IntentForResult req = shadow.getNextStartedActivityForResult();
		// The request code Main uses for the calendar dialog.
		assertEquals(12, req.requestCode);
		DialogAct d = Robolectric.buildActivity(DialogAct.class, req.intent).setup().get();
		final TopRLayout bar = (TopRLayout) d.findViewById(R.id.dialogact_toplayout);
		MiddleImageFragTest.assertShows(bar, 0, null);

		// Tomorrow cannot be chosen, so only the toast appears.
		pick(d, 1);
		assertEquals(d.getString(R.string.calendar_cannot_select), ShadowToast.getTextOfLatestToast());
		// The expected art for three days back is read before picking, so the wait below has a
		// target name.
		final String[] art = MiddleImageFragTest.art(-3);
		pick(d, -3);
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return bar.name.getText().toString().equals(art[0]);
			}
		});
		MiddleImageFragTest.assertShows(bar, -3, null);

		bar.performClick();
		assertTrue(d.isFinishing());
		// Robolectric does not route results between Activities, so DialogAct's result is handed
		// to Main by hand.
		shadow.receiveResult(req.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		// Lets Main's delayed tasks of up to 600 ms run, such as the page change.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		// Three pages before 2998, matching the day three days back.
		assertEquals(2995, main.mPager.getCurrentItem());
		MiddleImageFrag f = Harness.page(main, 2995);
		MiddleImageFragTest.assertShows((TopRLayout) f.getView().findViewById(R.id.ud_1_toprLayout), -3,
				(ImageView) f.getView().findViewById(R.id.imageView));
	}
}
