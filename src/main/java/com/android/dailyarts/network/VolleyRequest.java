/*
 * Sends a Volley request whose form parameters come from a given map. The JSON body's "data" field
 * is mapped to the given class with Gson. A parsed result goes to the success listener, and any
 * charset or JSON failure becomes a ParseError.
 */
package com.android.dailyarts.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequest<T> extends Request<T> {

	private Response.Listener<T> mListener;
	private Class<T> mClazz;
	/**
	 * Returned from getParams as the form parameters of POST and PUT requests.
	 */
	private Map<String,String> mMap;

	public VolleyRequest(int method, String url,Map<String,String> m,
			Response.Listener<T> listener,Response.ErrorListener errorListener,Class<T> clazz) {
		super(method, url, errorListener);
		this.mListener = listener;
		this.mClazz = clazz;
		this.mMap = m;
	}

	@Override
	protected void deliverResponse(T t) {
		mListener.onResponse(t);
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mMap;
	}
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result=null;
		try {
			String jsonStr=new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject object=new JSONObject(jsonStr);
			// Only the "data" member is mapped; other fields of the envelope are dropped.
			jsonStr=object.optString("data");
			// mClazz gives Gson the target type, so subclasses that override parseNetworkResponse
			// may pass null.
			T t = new Gson().fromJson(jsonStr, mClazz);
			result=Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Wrapping errors as ParseError makes Volley call the ErrorListener instead of
			// deliverResponse.
			result=Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result=Response.error(new ParseError(e));
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		return result;
	}

}
