/*
 * Tests the right sliding menu and the update check. The first test opens the menu from the
 * header's right button and checks its five rows, the check button and the recommendation wall.
 * checkUpdate first runs startup against a server reporting the same version: it expects a
 * latest-version toast and no dialog. It then uses the default data, where the dialog's negative
 * button starts nothing and its positive button opens the download URL.
 */
package com.android.dailyarts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dailyarts.Harness;
import com.android.dailyarts.MApplication;
import com.android.dailyarts.Main;
import com.android.dailyarts.R;

import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** 标题栏右键打开右菜单：五项、检查更新、推荐墙；检查更新：没有新版本时提示，有新版本时对话框显示说明，确定后打开下载地址 */
@RunWith(RobolectricTestRunner.class)
public class RightFragTest {

	@Test
	public void headRightButtonShowsMenu() throws Exception {
		Main main = Harness.launch();
		View menu = main.findViewById(R.id.menu_frame_two);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		// head_next is the header's right button. Idling the main looper lets the sliding menu
		// finish opening before its state is read.
		main.findViewById(R.id.head_next).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertEquals(View.VISIBLE, menu.getVisibility());
		// A negative left edge on the middle layout's parent means the content has slid left to
		// uncover the menu on the right.
		assertTrue(((View) main.middleLayout.getParent()).getLeft() < 0);
		String[] names = {"推荐", "清理缓存", "反馈", "版权", "关于"};
		int[] icons = {R.drawable.set_icon_1, R.drawable.set_icon_3, R.drawable.set_icon_4, R.drawable.set_icon_5, R.drawable.set_icon_6};
		ListView list = (ListView) menu.findViewById(R.id.simple_list);
		// getChildCount counts only laid-out rows, so all five must fit on screen; isShown also
		// requires every ancestor to be visible.
		assertEquals(5, list.getChildCount());
		for (int i = 0; i < 5; i++) {
			View row = list.getChildAt(i);
			assertTrue(row.isShown());
			assertEquals(names[i], ((TextView) row.findViewById(R.id.simplelist_item_tvview)).getText().toString());
			// Each row's icon is set as the image view's background, not its drawable, so the
			// background's resource id is checked.
			assertEquals(icons[i], shadowOf(row.findViewById(R.id.simplelist_item_imgview).getBackground()).getCreatedFromResId());
		}
		assertTrue(menu.findViewById(R.id.right_btn_check).isShown());
		View wall = menu.findViewById(R.id.showRecommendWall);
		assertTrue(wall.isShown());
		wall.performClick();
		assertEquals("应用推荐墙（本地替身）", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * TemporaryFolder gives each test a fresh folder that is deleted afterwards; checkUpdate
	 * serves version.properties from it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 打开右菜单，点检查更新 */
	private static void check(Main main) {
		// Unlike tapRow, no looper idle runs between the two clicks; the assertTrue confirms the
		// menu is already showing.
		main.findViewById(R.id.head_next).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.right_btn_check).performClick();
	}

	@Test
	public void checkUpdate() throws Exception {
		// 服务器上的版本与 manifest 的 versionCode 相同
		FileWriter w = new FileWriter(tmp.newFile("version.properties"));
		w.write("version=1\n");
		w.close();
		// This server is started on port 0 and then reached through old.port(), the port it
		// reports.
		ApiServer old = ApiServer.start(0, tmp.getRoot());
		// The flag is cleared so that a true value left by another test cannot hide the fact that
		// this server reports no update.
		MApplication.hasNewVersion = false;
		Intent next;
		try {
			Harness.proxyTo(old.port());
			next = Harness.startIndex();
		} finally {
			old.stop();
			Harness.server();
		}
		// Main is built from the Intent that startup produced, so it sees what startup left in
		// MApplication.
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		check(main);
		assertEquals(main.getString(R.string.last_version), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 默认数据里的版本 2 比 1 新
		main = Harness.launch();
		check(main);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(MApplication.description, shadowOf(dialog).getMessage().toString());
		// The negative button closes the dialog and starts no activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(dialog.isShowing());
		check(main);
		// The positive button sends ACTION_VIEW for the download URL that startup kept in
		// MApplication.downloadUrl; IndexTest checks the same URL.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://pictures.example/download/dailyarts.apk", view.getDataString());
	}
}
