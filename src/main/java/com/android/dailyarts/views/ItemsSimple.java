/*
 * A row view for one menu entry. bind caches the icon and name views, and rebind writes the
 * entry's name and uses its image value as the icon background. onItemClick either opens a
 * confirmation dialog with this row as its confirm listener, or opens OtherAct with the entry's
 * index.
 */
package com.android.dailyarts.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dailyarts.Main;
import com.android.dailyarts.OtherAct;
import com.android.dailyarts.R;
import com.android.dailyarts.enums.OtherViewType;
import com.android.imagecache.util.ImageCache;
import com.myproject.interfaces.OnConfirmListener;
import com.myproject.model.entity.ImageFile;
import com.myproject.utils.CommUtils;
import com.myproject.widgets.XuDialog;

public class ItemsSimple extends LinearLayout implements OnConfirmListener {

	/**
	 * This is the extra key under which onItemClick passes the entry's index to OtherAct.
	 */
	public static final String simpleItemExtraName = "simpleExtra";
	private ImageView mIcon;
	private TextView mName;

	public ItemsSimple(Context context) {
		super(context);
	}

	public ItemsSimple(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(ImageFile data) {
		initResources();
	}

	public void rebind(ImageFile data) {
		mName.setText(data.getName());
		mIcon.setBackgroundResource(data.getImageValue());
	}

	public void onItemClick(ImageFile data) {
		// The clear-cache entry is recognized only by its index matching OtherViewType.CLEARCACHE.
		// Every other index goes to OtherAct.
		if (data.getIndex() == OtherViewType.CLEARCACHE.toIndex()) {// 清理缓存
			XuDialog.createCommDialog(getContext(),getContext().getString(R.string.confrim_delete_cache), null, this,null);
		} else {
			// The cast after startActivity requires the context to be the Main activity.
			Intent it = new Intent(getContext(), OtherAct.class);
			it.putExtra(simpleItemExtraName, data.getIndex());
			getContext().startActivity(it);
			((Main) getContext()).overridePendingTransition(R.anim.flip_in_previous, R.anim.second_page_delay);
		}
	}

	private void initResources() {
		mIcon = (ImageView) findViewById(R.id.simplelist_item_imgview);
		mName = (TextView) findViewById(R.id.simplelist_item_tvview);
	}

	@Override
	public void confirmListener() {
		// Called through OnConfirmListener, which onItemClick hands to the dialog. It clears the
		// image disk cache directory obtained with an empty unique name.
		CommUtils.clearCacheFolder(ImageCache.getDiskCacheDir(getContext(), ""),
				0L);// 清理本地图片缓存
	}
}
