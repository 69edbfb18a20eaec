/*
 * Handles push broadcasts whose action equals the push message-receive action, ignoring case. It
 * shows the text extra as a short toast and parses the optional custom extra as JSON.
 */
package com.android.dailyarts.xingge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null
				&& intent.getAction().equalsIgnoreCase(
						"com.tencent.xinge.push.action.MESSAGE_RECEIVE")) {

			String msg = intent.getStringExtra("content");
			if (msg != null) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
			// A malformed custom extra, or one with no customKey1, raises a JSONException that is
			// caught and ignored, so it has no visible effect.
			String custom = intent.getStringExtra("custom_content");
			if (custom != null) {
				try {
					JSONObject obj = new JSONObject(custom);
					obj.getString("customKey1");
				} catch (JSONException e) {
				}
			}
		}
	}
}
