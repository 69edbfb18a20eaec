/*
 * Static factory that builds, shows and returns an AlertDialog with confirm and cancel buttons
 * labelled from string resources. Each button calls its listener only when that listener is not
 * null; AlertDialog buttons also close the dialog by default.
 */
package com.myproject.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.myproject.interfaces.OnCancelListener;
import com.myproject.interfaces.OnConfirmListener;
import com.myproject.ui.R;

public class XuDialog {

	private XuDialog() {
	}

	/**
	 * 显示带“确定”“取消”两个按钮的对话框；按钮点击时调用对应的监听（可为 null）。
	 * title 为空时不显示标题，message 为 null 时不显示内容。
	 */
	public static AlertDialog createCommDialog(Context context, String title, String message,
			final OnConfirmListener confirmListener, final OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null or empty title shows no title area.
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (confirmListener != null) {
					confirmListener.confirmListener();
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (cancelListener != null) {
					cancelListener.cancelListener();
				}
			}
		});
		AlertDialog dialog = builder.create();
		// Shown before it is returned, so the context must be able to host a window, such as an
		// Activity.
		dialog.show();
		return dialog;
	}
}
