/*
 * Plain holder for one comment with nine text fields, all set through setters; only content,
 * created, head and name can be read back. It has no logic, checks or defaults, so each field
 * stays null until its setter is called.
 */
package com.android.dailyarts.entity;

/**
 * 一条评论。created 为秒数的文本，head 为头像地址。
 */
public class Comment {

	private String content;
	private String created;
	private String email;
	private String head;
	private String id;
	private String ip;
	private String name;
	private String unid;
	private String weibo;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
}
