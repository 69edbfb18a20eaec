/*
 * Opens menu rows 3 and 4 as OtherAct. For each screen it checks the title, that only that
 * screen's own panel is visible, and the version label in About. It also checks that the header's
 * back button finishes the activity with the flip_out_next exit animation.
 */
package com.android.dailyarts.views.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.android.dailyarts.Harness;
import com.android.dailyarts.Main;
import com.android.dailyarts.OtherAct;
import com.android.dailyarts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 版权与关于：标题和面板，关于里有版本号；返回键以 flip_out_next 关闭 */
@RunWith(RobolectricTestRunner.class)
public class View_CopRight_AboutTest {

	private static void assertShown(OtherAct act, int title, int panel, int bottom) {
		assertEquals(act.getString(title), View_FeedBackTest.text(act, R.id.head_tv_center));
		assertTrue(act.findViewById(panel).isShown() && act.findViewById(bottom).isShown());
		// assertShown closes the activity it checks, so the back click must come after the
		// visibility checks and each OtherAct is used only once.
		act.findViewById(R.id.head_pre).performClick();
		assertTrue(act.isFinishing());
		assertEquals(R.anim.flip_out_next, shadowOf(act).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void copyrightAndAbout() throws Exception {
		Main main = Harness.launch();
		OtherAct act = View_FeedBackTest.open(main, 3);
		assertEquals(View.GONE, act.findViewById(R.id.about_layout).getVisibility());
		assertShown(act, R.string.option_copyright, R.id.copyright_layout, R.id.copright_tv_bottom);

		act = View_FeedBackTest.open(main, 4);
		assertEquals(View.GONE, act.findViewById(R.id.copyright_layout).getVisibility());
		assertEquals(act.getString(R.string.version_for_android) + "1.0", View_FeedBackTest.text(act, R.id.version_for_android));
		assertShown(act, R.string.option_about, R.id.about_layout, R.id.about_tv_bottom);
	}
}
