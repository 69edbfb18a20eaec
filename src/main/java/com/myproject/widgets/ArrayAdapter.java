/*
 * Base list adapter over an ArrayList. getView calls newView only when no recycled row is given
 * and always calls bindView afterwards, so bindView must set every part of a reused row.
 * updateData swaps the list and tells the list view to refresh.
 */
package com.myproject.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器：子类用 newView 创建条目，用 bindView 填入数据。
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

	private final Context mContext;
	/** 数据，不为 null */
	private ArrayList<T> mData = new ArrayList<T>();

	public ArrayAdapter(Context context) {
		mContext = context;
	}

	public abstract View newView(Context context, T data, ViewGroup parent);

	public abstract void bindView(View view, int position, T data);

	/**
	 * 换成新的数据并刷新；null 当作空列表。
	 */
	public void updateData(ArrayList<T> data) {
		// The caller's list is kept by reference, not copied; changes made to it later also need
		// notifyDataSetChanged.
		mData = data != null ? data : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public ArrayList<T> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		// An out-of-range position throws IndexOutOfBoundsException from ArrayList.get.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T data = getItem(position);
		// A reused row was made for another item; only bindView adapts it to this one.
		View view = convertView != null ? convertView : newView(mContext, data, parent);
		bindView(view, position, data);
		return view;
	}
}
