/*
 * Base for text reports whose builder starts with a newline, the app's version name and package
 * name; subclasses append their own content in CreatMsg.
 */
package com.myproject.model.data.file;

import android.content.pm.PackageInfo;

public abstract class FileMsg<T> {

	protected StringBuilder stackSb;

	/**
	 * The no-argument constructor is private, so every instance goes through the PackageInfo
	 * constructor and gets the header.
	 */
	@SuppressWarnings("unused")
	private FileMsg() {

	}

	public FileMsg(PackageInfo pi) {
		if (null == stackSb) {
			stackSb = new StringBuilder();
		}
		stackSb.append('\n');
		stackSb.append("AppVersion=").append(pi.versionName).append('\n');
		stackSb.append("AppName=").append(pi.packageName).append('\n');
	}

	public abstract String CreatMsg(T cause);
}
