/*
 * Mutable holder for one list entry: an int index, a display name and an int drawable resource id,
 * which start as 0, null and 0 until set.
 */
package com.myproject.model.entity;

/**
 * 列表中的一项：序号、名称和图标（drawable 资源 id）。
 */
public class ImageFile {

	private int index;
	private String name;
	private int imageValue;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageValue() {
		return imageValue;
	}

	public void setImageValue(int imageValue) {
		this.imageValue = imageValue;
	}
}
