/*
 * Startup screen that asks the server for the newest version, then always opens Main and closes
 * itself. If the reported version is higher than the installed versionCode, the description and
 * download link are stored in MApplication's static fields for later screens, and a toast is
 * shown. Parse errors and network errors still lead to Main, so a failed check never leaves the
 * user stuck here.
 */
package com.android.dailyarts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.android.dailyarts.network.VolleyRequestNo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.myproject.widgets.XuToast;

import org.json.JSONException;
import org.json.JSONObject;

public class Index extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_index);
		VolleyRequestNo mRequest = new VolleyRequestNo(
				Request.Method.GET, "http://pictures.example/api/version", null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONObject jsonObj = response.getJSONObject("data");
							String version = jsonObj.optString("version");
							int curVersion = getPackageManager()
									.getPackageInfo(getPackageName(), 0).versionCode;
							// The version string is parsed as a double, so "12" against
							// versionCode 11 sets the flag; a non-numeric value throws
							// NumberFormatException, which is caught and leaves the flag unset.
							if (Double.parseDouble(version) > curVersion) {// 有新版本
								MApplication.hasNewVersion = true;
								MApplication.description = jsonObj
										.optString("description");
								MApplication.downloadUrl = jsonObj
										.optString("link");
								Toast.makeText(Index.this,
										getString(R.string.has_new_version),
										Toast.LENGTH_LONG).show();
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after every catch as well, so a malformed response still moves on.
						startActivity(new Intent(Index.this, Main.class));
						finish();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						XuToast.show(getString(R.string.network_error));
						startActivity(new Intent(Index.this, Main.class));
						finish();
					}
				}, JSONObject.class);

		// Sent with no tag, so a cancelAll by tag never stops it.
		MApplication.addRequest(mRequest, null);
	}
}
