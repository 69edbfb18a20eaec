/*
 * Adapts ImageFile entries to ItemsSimple rows. newView inflates a row and caches its child views,
 * and bindView writes the entry's name and icon resource into the row it is given.
 */
package com.android.dailyarts.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dailyarts.R;
import com.myproject.model.entity.ImageFile;
import com.myproject.widgets.ArrayAdapter;

public class AdapterSimple extends ArrayAdapter<ImageFile> {

	public AdapterSimple(Context ctx) {
		super(ctx);
	}

	@Override
	public View newView(Context ctx, ImageFile data,ViewGroup parent) {
		// The cast requires the root of item_simplelist to be an ItemsSimple.
		ItemsSimple item = (ItemsSimple) LayoutInflater.from(ctx).inflate(R.layout.item_simplelist, null);
		item.bind(data);
		return item;
	}

	@Override
	public void bindView(View view, int position, ImageFile data) {
		final ItemsSimple item = (ItemsSimple) view;
		item.rebind(data);
	}
}
