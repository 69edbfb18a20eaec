/*
 * Holds one daily picture's fields, all read-only except the comment count, plus a process-wide
 * map from picture id to a single comment-count listener. A screen registers under an id with
 * addCommentCountChange, and a later onChanged with an equal id string calls addCount on that
 * listener.
 */
package com.android.dailyarts.entity;

import com.android.dailyarts.interfaces.OnCommentCountChanged;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 每日一图的数据，由 Gson 按字段名从服务器的 "data" 对象填充，可放进 Intent 传递。
 */
public class Daypic implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 评论数变化的监听，按图片 id 保存（static 字段不参与 Gson 和序列化） */
	private static final Map<String, OnCommentCountChanged> sCountListeners = new HashMap<String, OnCommentCountChanged>();

	private String id;
	private String name;
	private String author;
	/** 发布时间，秒数的文本 */
	private String publish;
	private String detail;
	private String pic;
	/** 缩略图 */
	private String image;
	private String bigImg;
	/** 评论数的文本 */
	private String commentcount;

	/**
	 * 为某张图登记评论数监听，同一 id 只保留最后登记的那个。
	 */
	public static void addCommentCountChange(String id, OnCommentCountChanged listener) {
		// HashMap.put replaces any listener already stored under this id.
		sCountListeners.put(id, listener);
	}

	/**
	 * 某张图新增了一条评论：通知为该 id 登记的监听。
	 */
	public static void onChanged(String id) {
		OnCommentCountChanged listener = sCountListeners.get(id);
		// An id with no registered listener is ignored.
		if (listener != null) {
			listener.addCount();
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public String getPublish() {
		return publish;
	}

	public String getDetail() {
		return detail;
	}

	public String getPic() {
		return pic;
	}

	public String getImage() {
		return image;
	}

	public String getBigImg() {
		return bigImg;
	}

	public String getCommentcount() {
		return commentcount;
	}

	/**
	 * Lets the count text be replaced in place, because the object itself is what is passed on.
	 */
	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}
}
