/*
 * Lazy singleton around a Properties map. The first getInstance loads the properties file once;
 * Set changes memory only; SaveNow rewrites the whole file with every current value. The public
 * instance methods are synchronized on the instance, and getInstance on the class. If the
 * directory is unknown when the instance is built, nothing is loaded, and nothing reloads it
 * later.
 */
package com.myproject.model.data;

import com.myproject.utils.FileHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 全局的键值配置，SaveNow 时写入 FileHelper 的文件目录，下次启动时读回。
 * FileHelper.INSTANCE.init(context) 之前没有目录，既不读也不写。
 */
public class GlobalConfig {

	private static final String FILE_NAME = "global_config.properties";

	private static GlobalConfig sInstance;

	private final Properties mValues = new Properties();

	private GlobalConfig() {
		File file = getFile();
		// No file yet, as on first run: the map simply starts empty.
		if (file != null && file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				mValues.load(in);
			} catch (IOException e) {
				// A read error only prints the stack trace; the instance is still created and
				// used.
				e.printStackTrace();
			} finally {
				close(in);
			}
		}
	}

	public static synchronized GlobalConfig getInstance() {
		if (sInstance == null) {
			sInstance = new GlobalConfig();
		}
		return sInstance;
	}

	public synchronized void Set(String key, String value) {
		mValues.setProperty(key, value);
	}

	/**
	 * 把当前所有的值写入文件。
	 */
	public synchronized void SaveNow() {
		File file = getFile();
		if (file == null) {
			return;
		}
		OutputStream out = null;
		try {
			// FileOutputStream truncates the file, so afterwards it holds exactly the current map.
			out = new FileOutputStream(file);
			mValues.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 没有该键或值不是数字时返回 def。
	 */
	public synchronized long getLong(String key, long def) {
		String value = mValues.getProperty(key);
		if (value == null) {
			return def;
		}
		try {
			// Surrounding spaces are allowed: " 42 " gives 42, while "4.2" or "abc" falls back to
			// def.
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static File getFile() {
		String dir = FileHelper.INSTANCE.getFILESPATH();
		return dir == null ? null : new File(dir, FILE_NAME);
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
