/*
 * Drives a BaseLoader subclass with three tasks that each yield a Box: a database task reading a
 * one-row cursor, a file task that answers only while box.txt exists, and an update task that
 * builds a GET Connection for api/version. The registered listener appends every delivered value
 * to got, and waitFor idles until enough have arrived. The test starts loading, deletes the file,
 * signals a content change, and then checks both delivery order and that the saved update time
 * survives a reset of the GlobalConfig singleton.
 */
package com.myproject.loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v4.content.Loader;

import com.android.dailyarts.Harness;
import com.myproject.model.data.GlobalConfig;
import com.myproject.model.data.ShallowCloneable;
import com.myproject.model.net.Connection;
import com.myproject.utils.FileHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 三个任务依次交出非 null 的结果；更新时间存入 GlobalConfig */
@RunWith(RobolectricTestRunner.class)
public class BaseLoaderTest {

	/**
	 * Minimal ShallowCloneable result; shallowClone builds a new Box around the same value string.
	 */
	static class Box implements ShallowCloneable {
		final String value;

		Box(String value) {
			this.value = value;
		}

		public ShallowCloneable shallowClone() {
			return new Box(value);
		}
	}

	final Application app = RuntimeEnvironment.getApplication();
	final File file = new File(app.getFilesDir(), "box.txt");
	/**
	 * Values from each onLoadComplete, in delivery order; waitFor polls its size and the final
	 * assertion compares its toString.
	 */
	final List<String> got = new ArrayList<String>();

	class VersionLoader extends BaseLoader<Box> {
		VersionLoader() {
			super(app);
		}
		protected DatabaseLoader getDatabaseLoader() {
			return new DatabaseLoader() {
				protected Cursor loadFromDB() {
					MatrixCursor c = new MatrixCursor(new String[] {"value"});
					c.addRow(new Object[] {"db"});
					return c;
				}

				protected Box parseResult(Cursor cursor) {
					// A fresh cursor sits before its first row, so moveToFirst is needed before
					// getString(0) can return "db".
					cursor.moveToFirst();
					return new Box(cursor.getString(0));
				}
			};
		}

		protected FileLoader getFileLoader() {
			return new FileLoader() {
				protected File loadFile() {
					return file;
				}

				protected Box getFilesDir(File f) {
					// Null once box.txt is deleted, which is why the second round adds only two
					// entries and the total is five rather than six.
					return f.exists() ? new Box("file") : null;
				}

				protected void addFile(Box pervious, File f, String md5) {
				}
			};
		}

		protected UpdateLoader getUpdateLoader() {
			return new UpdateLoader() {
				protected Connection getConnection() {
					Connection conn = new Connection(Connection.connect(null, "api/version"));
					conn.setUseGet(true);
					return conn;
				}

				protected Box parseResult(JSONObject json) {
					// Saves 1234 under "version_time" while parsing; the end of the test reads it
					// back through getLastTime and again through a newly created GlobalConfig.
					saveUpdateTime("version_time", 1234L);
					// For example, {"data":{"version":2}} gives "v2", the value the assertion
					// expects.
					return new Box("v" + json.optJSONObject("data").optString("version"));
				}
			};
		}
	}

	/**
	 * Harness.idleUntil keeps running until at least size values are recorded; because the check
	 * is >=, extra deliveries do not stall it but do show up in the final assertion.
	 */
	private void waitFor(final int size) throws Exception {
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return got.size() >= size;
			}
		});
	}

	@Test
	public void deliversDatabaseFileServerInOrderAndKeepsUpdateTime() throws Exception {
		Harness.server();
		// FileHelper is given the context before the loader runs, and the file is created so the
		// first round includes the file result.
		FileHelper.INSTANCE.init(app);
		file.createNewFile();
		VersionLoader loader = new VersionLoader();
		loader.registerListener(0, new Loader.OnLoadCompleteListener<Box>() {
			public void onLoadComplete(Loader<Box> l, Box data) {
				got.add(data.value);
			}
		});
		loader.startLoading();
		waitFor(3);
		// 没有文件时文件任务得 null，跳过
		file.delete();
		// Starts a second round of all three tasks after the file is gone, expected to add only
		// "db" and "v2".
		loader.onContentChanged();
		waitFor(5);
		assertEquals("[db, file, v2, db, v2]", got.toString());

		assertEquals(1234L, loader.getLastTime("version_time"));
		// Clearing the private static sInstance by reflection makes getInstance build a new
		// object, so the 1234 it reads cannot come from the earlier instance's memory.
		Field instance = GlobalConfig.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		assertEquals(1234L, GlobalConfig.getInstance().getLong("version_time", -1L));
	}
}
