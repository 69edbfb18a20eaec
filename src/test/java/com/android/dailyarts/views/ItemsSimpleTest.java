/*
 * Tests the clear-cache row of the right menu. A confirm dialog appears; cancelling keeps the
 * files the image cache wrote for today's large image and thumbnail, and confirming deletes both.
 * tapRow is shared with other tests to open the menu and click a row.
 */
package com.android.dailyarts.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.android.dailyarts.Harness;
import com.android.dailyarts.Main;
import com.android.dailyarts.R;
import com.android.dailyarts.entity.Daypic;
import com.android.imagecache.util.ImageCache;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 右菜单的清理缓存：确认对话框，确定后图片缓存的文件都删掉，取消则保留 */
@RunWith(RobolectricTestRunner.class)
public class ItemsSimpleTest {

	/** 打开右菜单，像手指那样点第 position 行 */
	public static void tapRow(Main main, int position) {
		main.findViewById(R.id.head_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.simple_list);
		// performItemClick with the row view, its position and the position as id goes through the
		// list's item click listener the way a real tap does. getChildAt returns null for a row
		// that is not laid out.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static void clearCache(Main main, int button) {
		// Row 1 is the second menu entry, clear cache.
		tapRow(main, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.confrim_delete_cache), shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void clearCache() throws Exception {
		Main main = Harness.launch();
		Daypic today = Harness.page(main, 2998).mDayPic;
		File dir = ImageCache.getDiskCacheDir(main, "images");
		// Disk cache files are named by hashKeyForDisk of the URL plus ".0". Both files must exist
		// before the dialog is used, or the delete check could pass without anything being
		// deleted.
		final File pic = new File(dir, ImageCache.hashKeyForDisk(today.getPic()) + ".0");
		final File thumb = new File(dir, ImageCache.hashKeyForDisk(today.getImage()) + ".0");
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pic.isFile() && thumb.isFile();
			}
		});
		clearCache(main, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(pic.isFile() && thumb.isFile());
		clearCache(main, DialogInterface.BUTTON_POSITIVE);
		assertFalse(pic.exists() || thumb.exists());
	}
}
