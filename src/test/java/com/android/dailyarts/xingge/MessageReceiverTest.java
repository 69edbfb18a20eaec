/*
 * Sends the push message action with a "content" extra through the application, so only a receiver
 * declared in the manifest can react, then idles the main looper and expects exactly that text as
 * the latest toast.
 */
package com.android.dailyarts.xingge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 推送消息：经 manifest 注册的 MessageReceiver 收到后提示消息内容 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

	@Test
	public void messageIsToasted() {
		Intent push = new Intent("com.tencent.xinge.push.action.MESSAGE_RECEIVE");
		push.putExtra("content", "今日名画已更新");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("今日名画已更新", ShadowToast.getTextOfLatestToast());
	}
}
