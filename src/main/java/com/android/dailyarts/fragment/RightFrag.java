/*
 * Builds the right-hand settings panel. Five option rows are built from two parallel arrays of
 * string and drawable resources, shown through AdapterSimple. A click on a row is passed to that
 * row's ItemsSimple view together with its ImageFile. Two extra buttons open the recommended-app
 * wall or check the version fields held in MApplication.
 */
package com.android.dailyarts.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.dailyarts.MApplication;
import com.android.dailyarts.R;
import com.android.dailyarts.views.AdapterSimple;
import com.android.dailyarts.views.ItemsSimple;
import com.myproject.interfaces.OnConfirmListener;
import com.myproject.model.entity.ImageFile;
import com.myproject.widgets.XuDialog;
import com.myproject.widgets.XuToast;

import java.util.ArrayList;

import net.youmi.android.diy.DiyManager;

public class RightFrag extends BaseFrag implements View.OnClickListener {

	private ListView mListView;
	/**
	 * OptionString and OptionDrawable are read by the same index, so an entry added to one needs a
	 * matching entry in the other.
	 */
	private static final int[] OptionString=new int[]{
		R.string.option_recommend,R.string.option_clear,R.string.option_feedback,R.string.option_copyright,R.string.option_about};
	private static final int[] OptionDrawable=new int[]{
		R.drawable.set_icon_1 ,R.drawable.set_icon_3,
		R.drawable.set_icon_4, R.drawable.set_icon_5,R.drawable.set_icon_6 };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.layout_right, null);
		mListView=(ListView)view.findViewById(R.id.simple_list);
		AdapterSimple simpleAdapter= new AdapterSimple(getActivity());
		ArrayList<ImageFile> mImageFiles = addDataToAdapter();
		mListView.setAdapter(simpleAdapter);
		simpleAdapter.updateData(mImageFiles);
		mListView.setOnItemClickListener(mItemClickListener);
		// The recommend-wall button is bound by its own anonymous listener, so the fragment's
		// onClick handles only the version check.
		view.findViewById(R.id.showRecommendWall).setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						DiyManager.showRecommendAppWall(getActivity());		
					}});
		view.findViewById(R.id.right_btn_check).setOnClickListener(this);
		return view;
	}
	
	/**
	 * Static, so one listener serves every instance; it holds no fragment state and lets each
	 * ItemsSimple row act on its own ImageFile.
	 */
	private static AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if(view instanceof ItemsSimple)  ((ItemsSimple) view).onItemClick( (ImageFile) parent.getAdapter().getItem(position));
		}
	};
	private ArrayList<ImageFile> addDataToAdapter() {
		ArrayList<ImageFile> backFile=new ArrayList<ImageFile>();
		// Bounds come from OptionDrawable's length, so OptionString must be at least that long;
		// each file gets index 0 to 4 in array order.
		for(int index=0,max=OptionDrawable.length;index<max;index++){
			ImageFile file=new ImageFile();
			file.setIndex(index);
			file.setName(getString(OptionString[index]));
			file.setImageValue(OptionDrawable[index]);
			backFile.add(file);
		}
		return backFile;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn_check:
			// hasNewVersion, description and downloadUrl are read from MApplication and are not
			// set in this class.
			if(!MApplication.hasNewVersion){
				XuToast.show(getActivity().getString(R.string.last_version));
			}else{
				// Confirming opens downloadUrl with ACTION_VIEW, handing the download link to
				// whatever app handles it.
				XuDialog.createCommDialog(getActivity(), "", MApplication.description, new OnConfirmListener(){
					@Override
					public void confirmListener() {
					Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(MApplication.downloadUrl));
					startActivity(download);				
				}}, null);
			}
			break;

		default:
			break;
		}
		
	}
}
