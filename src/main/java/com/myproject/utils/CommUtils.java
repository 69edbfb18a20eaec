/*
 * Static helpers for a file cache: one turns an address into a stable file name, the other deletes
 * old files throughout a folder tree.
 */
package com.myproject.utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommUtils {

	private CommUtils() {
	}

	/**
	 * 由地址得到缓存文件名：地址的 MD5（32 位小写十六进制）。
	 */
	public static String getCacheFileName(String path) {
		try {
			// MD5 gives 16 bytes, which become 32 hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (int i = 0; i < digest.length; i++) {
				// High nibble first; the mask removes sign extension. Byte 0xA5 is -91, -91 >> 4
				// is -6, and -6 & 0xf is 10, giving 'a'; then 0xA5 & 0xf is 5, so the pair is
				// "a5".
				sb.append(Character.forDigit((digest[i] >> 4) & 0xf, 16));
				sb.append(Character.forDigit(digest[i] & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The fallback is a decimal, possibly negative, hash string, which has a different
			// format from the hex name.
			return String.valueOf(path.hashCode());
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(path.hashCode());
		}
	}

	/**
	 * 删除 dir 下（含子目录）最近 time 毫秒内没有修改过的文件，目录本身保留。
	 * time 为 0 时清空全部文件。返回删除的文件数。
	 */
	public static int clearCacheFolder(File dir, long time) {
		int deleted = 0;
		// A null dir, a plain file or an unreadable directory all give null here, and so 0
		// deletions.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return 0;
		}
		long now = System.currentTimeMillis();
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isDirectory()) {
				// Subfolders are cleared with the same age limit, but the folders themselves are
				// kept.
				deleted += clearCacheFolder(f, time);
			} else if (now - f.lastModified() >= time && f.delete()) {
				deleted++;
			}
		}
		return deleted;
	}
}
