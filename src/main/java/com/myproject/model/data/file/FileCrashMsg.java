/*
 * Builds a crash report by appending the current time, the throwable's message, each stack frame
 * and a closing || line to the header that FileMsg writes.
 */
package com.myproject.model.data.file;

import android.content.pm.PackageInfo;

import com.myproject.utils.DateUtil;

import java.util.Date;

public class FileCrashMsg extends FileMsg<Throwable> {

	public FileCrashMsg(PackageInfo pi) {
		super(pi);
	}

	@Override
	public String CreatMsg(Throwable e) {
		// stackSb is never reset, so a second call on the same object returns the first report
		// followed by the second.
		stackSb.append("CrashTime = ").append(
				DateUtil.yyyy_MM_dd_HH_mm_ss.format(new Date())).append('\n');
		// With a null throwable, only the header and the time line are returned.
		if (null != e) {
			stackSb.append("Message = ").append(e.getMessage()).append('\n');

			for (StackTraceElement elm : e.getStackTrace()) {
				stackSb.append(elm.toString()).append('\n');
			}
			stackSb.append("||").append('\n');
			return stackSb.toString();
		} else {
			return stackSb.toString();
		}
	}

}
