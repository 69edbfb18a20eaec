/*
 * Parses a comment-list response by hand instead of through Gson. The body is decoded with the
 * header charset, and each object in its "data" array becomes a Comment. Content is URL-decoded as
 * UTF-8 and the other fields are copied as strings. A Comments object is always returned as
 * success.
 */
package com.android.dailyarts.network;

import com.android.dailyarts.entity.Comment;
import com.android.dailyarts.entity.Comments;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyCommentRequest extends VolleyRequest<Comments>{

	public VolleyCommentRequest(int method, String url,
			Map<String,String> map, Response.Listener<Comments> listener,
			Response.ErrorListener errorListener) {
		// A null class is passed because this subclass replaces the Gson parsing of the base
		// class.
		super(method, url, map, listener, errorListener, null);
	}

	@Override
	protected Response<Comments> parseNetworkResponse(
			NetworkResponse response) {
		Comments commentList=new Comments();
		try {
			String jsonStr=new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject object = new JSONObject(jsonStr);
			JSONArray array = object.optJSONArray("data");
			for(int i=0,j=array.length();i<j;i++){
				Comment comment=new Comment();
				try {
					// Only content is URL-decoded; if decoding fails, that comment keeps no
					// content but is still added.
					comment.setContent(URLDecoder.decode(array.optJSONObject(i).getString("content"), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// getString throws JSONException for a missing key, which leaves the loop;
				// comments added before that are still delivered.
				comment.setCreated(array.optJSONObject(i).getString("created"));
				comment.setEmail(array.optJSONObject(i).getString("email"));
				comment.setHead(array.optJSONObject(i).getString("head"));
				comment.setId(array.optJSONObject(i).getString("id"));
				comment.setIp(array.optJSONObject(i).getString("ip"));
				comment.setName(array.optJSONObject(i).getString("name"));
				comment.setUnid(array.optJSONObject(i).getString("unid"));
				comment.setWeibo(array.optJSONObject(i).getString("weibo"));
				commentList.comments.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Parse failures still give a success, so listeners can get an empty or partial list
		// rather than an error.
		return Response.success(commentList, HttpHeaderParser.parseCacheHeaders(response));
	}
}
