package com.android.dailyarts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dailyarts.Harness;
import com.android.dailyarts.Main;
import com.android.dailyarts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J11 标题栏右键打开右菜单：五项、检查更新、推荐墙 */
@RunWith(RobolectricTestRunner.class)
public class RightFragTest {

	@Test
	public void headRightButtonShowsMenu() throws Exception {
		Main main = Harness.launch();
		View menu = main.findViewById(R.id.menu_frame_two);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		main.findViewById(R.id.head_next).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(((View) main.middleLayout.getParent()).getLeft() < 0);
		String[] names = {"推荐", "清理缓存", "反馈", "版权", "关于"};
		int[] icons = {R.drawable.set_icon_1, R.drawable.set_icon_3, R.drawable.set_icon_4, R.drawable.set_icon_5, R.drawable.set_icon_6};
		ListView list = (ListView) menu.findViewById(R.id.simple_list);
		assertEquals(5, list.getChildCount());
		for (int i = 0; i < 5; i++) {
			View row = list.getChildAt(i);
			assertTrue(row.isShown());
			assertEquals(names[i], ((TextView) row.findViewById(R.id.simplelist_item_tvview)).getText().toString());
			assertEquals(icons[i], shadowOf(row.findViewById(R.id.simplelist_item_imgview).getBackground()).getCreatedFromResId());
		}
		assertTrue(menu.findViewById(R.id.right_btn_check).isShown());
		View wall = menu.findViewById(R.id.showRecommendWall);
		assertTrue(wall.isShown());
		wall.performClick();
		assertEquals("应用推荐墙（本地替身）", ShadowToast.getTextOfLatestToast());
	}
}
