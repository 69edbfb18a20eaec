/*
 * Holds the list of comments that VolleyCommentRequest fills from one response.
 */
package com.android.dailyarts.entity;

import java.util.ArrayList;
import java.util.List;

public class Comments {

	public List<Comment> comments = new ArrayList<Comment>(8);

	public Comments() {
		super();
	}

}
