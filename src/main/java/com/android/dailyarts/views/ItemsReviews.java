/*
 * A row view for one comment. bind looks up the name, date, content and head image views. rebind
 * needs bind to have run first: it fills those views from a Comment and asks the given
 * ImageFetcher to load the head image.
 */
package com.android.dailyarts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dailyarts.R;
import com.android.dailyarts.entity.Comment;
import com.android.imagecache.util.ImageFetcher;
import com.myproject.model.entity.ImageFile;
import com.myproject.utils.DateUtil;

import java.util.Date;

public class ItemsReviews extends RelativeLayout {

	private TextView mName;
	private TextView mDes;
	private TextView mDate;
	private ImageView mIcon;

	public ItemsReviews(Context context) {
		super(context);
	}

	public ItemsReviews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(Comment data) {
		initResources();
	}

	public void rebind(ImageFetcher mIconFetcher, Comment data) {
		try{
			mName.setText(data.getName());
			// created is read as seconds since the epoch and multiplied by 1000 to get the
			// milliseconds Date expects.
			mDate.setText(DateUtil.yyyy_MM_dd.format(new Date(
					Long.parseLong(data.getCreated()) * 1000)));
			mDes.setText(data.getContent());
			mIconFetcher.loadImage(data.getHead(), mIcon);
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public void onItemClick(ImageFile data) {
	}

	private void initResources() {
		mIcon = (ImageView) findViewById(R.id.reviewslist_item_img);
		mName = (TextView) findViewById(R.id.reviewslist_item_name);
		mDate = (TextView) findViewById(R.id.reviewslist_item_date);
		mDes = (TextView) findViewById(R.id.reviewslist_item_des);
	}

}
