/*
 * Builds a header bar from layout_head, with a center title and previous and next image buttons,
 * and handles their clicks itself by default. The previous button opens DialogAct for the Daypic
 * the middle layout currently shows, or shows a toast when none is set. The next button opens the
 * sliding menu's secondary menu. For this default handling the context must be Main for the first
 * button and a SlidingFragmentActivity for the second. setOtherActView hands both buttons to
 * another listener.
 */
package com.android.dailyarts.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dailyarts.DialogAct;
import com.android.dailyarts.Main;
import com.android.dailyarts.R;
import com.android.dailyarts.entity.Daypic;
import com.android.dailyarts.views.actview.AbsOtherActView;
import com.myproject.widgets.XuToast;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class HeadLayout extends LinearLayout implements View.OnClickListener{

	private TextView centerTv;
	private ImageButton preImgBtn;
	private ImageButton nextImgBtn;
	
	private AbsOtherActView mOtherActView;
	
	public HeadLayout(Context context) {
		this(context, null);
	}

	public HeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.layout_head, this);
		centerTv = (TextView) findViewById(R.id.head_tv_center);
		preImgBtn = (ImageButton) findViewById(R.id.head_pre);
		nextImgBtn = (ImageButton) findViewById(R.id.head_next);
		preImgBtn.setOnClickListener(this);
		nextImgBtn.setOnClickListener(this);
	}
	
	/**
	 * After this call, clicks no longer reach this class's onClick, because the given view becomes
	 * the listener for both buttons.
	 */
	public void setOtherActView(AbsOtherActView otherActView){
		mOtherActView = otherActView;
		preImgBtn.setOnClickListener(mOtherActView);
		nextImgBtn.setOnClickListener(mOtherActView);
	}
	
	public void setCenterTv(int resource){
		centerTv.setText(getContext().getString(resource));
	}
	
	public void setPreImageResource(int resource) {
		preImgBtn.setImageResource(resource);
	}
	
	public void setNextImageResource(int resource) { 
		nextImgBtn.setImageResource(resource);
	}
	
	/**
	 * id picks the button by its layout id, head_pre or head_next, and any other id is ignored. op
	 * is a View visibility constant. This overloads View.setVisibility(int) and does not override
	 * it.
	 */
	public void setVisibility(int id,int op){
		switch (id) {
		case R.id.head_pre:
			preImgBtn.setVisibility(op);
			break;
		case R.id.head_next:
			nextImgBtn.setVisibility(op);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_pre:
			// This is the Daypic that the pager adapter in UDSlideLayoutDayPic last took from its
			// primary page. It stays null until such a page has supplied one.
			Daypic dayPic = ((Main) getContext()).middleLayout.udsl.mDayPic;
			if(dayPic == null){
				XuToast.show(getContext().getString(R.string.no_arts));
			}else{
				// The result comes back to the activity's onActivityResult with request code 12.
				Intent intent = new Intent(getContext(),DialogAct.class);
				intent.putExtra("DayPic", dayPic);
				((Activity)getContext()).startActivityForResult(intent, 12);
			}
			break;
		// Opens the secondary menu with animation.
		case R.id.head_next://打开右侧菜单
			((SlidingFragmentActivity) getContext()).getSlidingMenu().showSecondaryMenu(true);
			break;
		default:
			break;
		}
	}
}
