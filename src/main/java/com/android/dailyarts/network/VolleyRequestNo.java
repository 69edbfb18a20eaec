/*
 * Unlike its base, parses the full response body into a JSONObject for the listener, leaving the
 * caller to read its fields. Bad charset or JSON gives a ParseError.
 */
package com.android.dailyarts.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers the whole response body as a JSONObject instead of mapping its "data" field.
 * */
public class VolleyRequestNo extends VolleyRequest<JSONObject>{

	/**
	 * clazz is passed on to the base but not read by this class's parsing.
	 */
	public VolleyRequestNo(int method, String url, Map<String,String> m,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener,Class<JSONObject> clazz) {
		super(method, url, m, listener, errorListener, clazz);
	}
	/**
	 * resolve the json of server
	 * */
	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		Response<JSONObject> result=null;
		try {
			String jsonStr=new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The full envelope is delivered, so the caller reads "data" or any other field
			// itself.
			result=Response.success(new JSONObject(jsonStr), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result=Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result=Response.error(new ParseError(e));
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		return result;
	}

}
