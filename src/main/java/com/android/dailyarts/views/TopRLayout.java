/*
 * Shows the top area of a day picture. init inflates layout_top into this view and keeps its image
 * and two text views. setData writes the author with the publish date, and the picture name, then
 * asks the given ImageFetcher to load the picture's image.
 */
package com.android.dailyarts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dailyarts.R;
import com.android.dailyarts.entity.Daypic;
import com.android.imagecache.util.ImageFetcher;
import com.myproject.utils.DateUtil;

import java.util.Date;

public class TopRLayout extends RelativeLayout{

	public ImageView imgView;
	public TextView author;
	public TextView name;
	
	public TopRLayout(Context context) {
		this(context, null);
	}
	
	public TopRLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TopRLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.layout_top, this);
		imgView = (ImageView) findViewById(R.id.toplayout_imgview);
		author = (TextView) findViewById(R.id.main_pager_tv_author);
		name = (TextView) findViewById(R.id.main_pager_tv_name);
	}

	public void setData(Daypic dayPic,ImageFetcher mIconFetcher) {
		String mAuthor = dayPic.getAuthor();
		String mPublish = DateUtil.MM_dd.
				format(new Date(Long.parseLong(dayPic.getPublish()) * 1000));
		// The author is followed by the MM_dd-formatted publish date in parentheses.
		author.setText(mAuthor + "(" + mPublish + ")");
		name.setText(dayPic.getName());
		mIconFetcher.loadImage(dayPic.getImage(), imgView);
	}
	
}
