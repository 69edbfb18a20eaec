/*
 * A slide layout for the day picture. Its constructor adds a banner ad, installs a 3000-page
 * fragment pager on the Main activity, and sends clicks from the top area and five action buttons
 * to onClick. The pager adapter copies the Daypic of whichever page becomes primary into mDayPic.
 * setDayPic, the click handlers and HeadLayout all read that field. Clicks open the full-screen or
 * reviews view in OtherAct, save the cached picture to a public folder, or copy it to a private
 * file and share it through a FileProvider uri. setDayPic registers this view so that addCount can
 * raise the shown comment count.
 */
package com.android.dailyarts.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dailyarts.MApplication;
import com.android.dailyarts.Main;
import com.android.dailyarts.OtherAct;
import com.android.dailyarts.R;
import com.android.dailyarts.entity.Daypic;
import com.android.dailyarts.enums.OtherViewType;
import com.android.dailyarts.fragment.MiddleImageFrag;
import com.android.dailyarts.interfaces.OnCommentCountChanged;
import com.android.imagecache.util.ImageCache;
import com.myproject.widgets.XuToast;
import com.myproject.widgets.slidelayout.UDSlideLayout;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;

public class UDSlideLayoutDayPic extends UDSlideLayout implements
		View.OnClickListener, OnCommentCountChanged {

	/**发布界面对应的数据**/
	public Daypic mDayPic;
	
	/**ForPagerAdapter**/
	public static final int PAGE_SIZE = 3000;
	private ImagePagerAdapter mAdapter;
	
	/**顶部布局**/
	private TopRLayout ud2TopLayout;
	
	/**评论数量**/
	private TextView number;
	
	/**滚动视图**/
	private ScrollView mScrollView;
	
	/**对应的描述信息**/
	private TextView descrption;
	
	/**UDSlideLayoutDayPic中能跳转到
	 * 其他页面的按钮**/
	private TextView bigimage;
	/**
	 * Together with bigimage, these are the action buttons that open other screens or act on the
	 * picture.
	 */
	private TextView download;
	private TextView reviews;
	private TextView wallpaper;
	private TextView transpond;
	
	/**跳转到其他页面的标识**/
	public static final String UD_2_EXTRAS_INDEX = "ud_2_extras";
	/**
	 * Both extra keys go to OtherAct, one for the view type index and one for the Daypic.
	 */
	public static final String UD_2_EXTRAS_DAYPIC = "ud_2_daypic";
	
	/**
	 * This link is appended to the share text.
	 */
	public static final String XJAN_NET = "http://www.dailyarts.example";
	
	/**
	 * Set by setHeadLayout. It stays null until MiddleLayout calls it.
	 */
	public HeadLayout mHeadLayout;
	
	public UDSlideLayoutDayPic(Context context) {
		this(context, null);
	}
	
	public UDSlideLayoutDayPic(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Requires the context to be Main, which is also a FragmentActivity and a
	 * SlidingFragmentActivity. Every id looked up here must exist in this view's hierarchy,
	 * otherwise the listener and addView calls throw NullPointerException.
	 */
	private void initView() {
		/***************************设置广告区域***************************/
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		AdView adView = new AdView(getContext(), AdSize.FIT_SCREEN);  
		adLayout.addView(adView);
		
		// The pager is stored in Main's public mPager field. An offscreen limit of 2 keeps two
		// pages alive on each side of the current one. The first item is PAGE_SIZE - 2 = 2998 of
		// positions 0 to 2999, which leaves 2998 pages before it and one after it.
		mAdapter = new ImagePagerAdapter(((FragmentActivity) getContext())
				.getSupportFragmentManager(), PAGE_SIZE);
		((Main)getContext()).mPager = (ViewPager) findViewById(R.id.daypic_viewpager);
		((Main)getContext()).mPager.setAdapter(mAdapter);
		((Main)getContext()).mPager.setOffscreenPageLimit(2);
		((Main)getContext()).mPager.setCurrentItem(PAGE_SIZE - 2);
		((SlidingFragmentActivity) getContext()).getSlidingMenu().setTouchModeAbove(2);
		
		// Tapping the top area acts like the wallpaper button in onClick.
		ud2TopLayout = (TopRLayout) findViewById(R.id.ud_2_toplayout);
		ud2TopLayout.setOnClickListener(this);
		
		number = (TextView) findViewById(R.id.ud_2_bottom_number);
		
		mScrollView = (ScrollView) findViewById(R.id.ud_2_scrollview);
		
		descrption = (TextView) findViewById(R.id.ud_2_introduce_des);
		
		bigimage = (TextView) findViewById(R.id.ud_2_bigimage);
		download = (TextView) findViewById(R.id.ud_2_download);
		reviews = (TextView) findViewById(R.id.ud_2_reviews);
		wallpaper = (TextView) findViewById(R.id.ud_2_wallpaper);
		transpond = (TextView) findViewById(R.id.ud_2_transpond);
		
		bigimage.setOnClickListener(this);
		download.setOnClickListener(this);
		reviews.setOnClickListener(this);
		wallpaper.setOnClickListener(this);
		transpond.setOnClickListener(this);
	}
	
	public void setHeadLayout(HeadLayout headLayout){
		mHeadLayout = headLayout;
	}
	
	/**父类判断其实际的布局类型**/
	@Override
	public int getLayout() {
		return R.layout.layout_ud_daypic;
	}
	
	/**
	 * mDayPic must be non-null here, normally set by the adapter's setPrimaryItem. The count is a
	 * String, so setText shows it directly and addCount parses it back. Registering under the
	 * Daypic's id is what lets addCount be called for this picture.
	 */
	public void setDayPic(){
		descrption.setText(mDayPic.getDetail());
		number.setText(mDayPic.getCommentcount());
		ud2TopLayout.setData(mDayPic, ((Main)getContext()).mIconFetcher);
		Daypic.addCommentCountChange(mDayPic.getId(), this);
	}
	
	/**事件管理**/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ud_2_toplayout://logo区置换到第一个空页面
		case R.id.ud_2_wallpaper:
			// snapToScreen comes from UDSlideLayout. Scrolling to the top afterwards makes the
			// description start at its beginning when the view is shown again.
			snapToScreen(1, 0);
			mScrollView.scrollTo(0, 0);
			break;
		case R.id.ud_2_bigimage://全屏显示
			Intent bigImageIntent = new Intent(getContext(), OtherAct.class);
			// The index and the Daypic travel under UD_2_EXTRAS_INDEX and UD_2_EXTRAS_DAYPIC. The
			// reviews case below uses the same keys with REVIEWS.
			bigImageIntent.putExtra(UD_2_EXTRAS_INDEX, OtherViewType.FULLSCREEN.toIndex());
			bigImageIntent.putExtra(UD_2_EXTRAS_DAYPIC, mDayPic);
			getContext().startActivity(bigImageIntent);
			((Activity)getContext()).overridePendingTransition(R.anim.push_up_in, R.anim.second_page_delay);
			break;
		// The source path is the disk cache directory, then hashKeyForDisk of getPic(), then ".0".
		// copyCachedPictureToSharedFile builds the same path.
		case R.id.ud_2_download:
			//保存去本地文件
			String fromFile = ((Main)getContext()).mCacheParams.diskCacheDir.getAbsolutePath()
    				+ File.separator + ImageCache.hashKeyForDisk(mDayPic.getPic()) + ".0";
			File picFile = new File(fromFile);
			// If no cached file exists yet, the user is asked to retry later and nothing is saved.
			if(!picFile.exists()){
				XuToast.show("图片正在下载过程中，请稍后重试！");
				return;
			}
			
			File file = null;
			// When external storage is mounted, the copy goes to the public DailyArts directory.
			// Otherwise a fixed fallback path is used.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				file = Environment.getExternalStoragePublicDirectory("DailyArts");
			} else {
				file = new File("/mnt/sdcard2/DailyArts/");
			}

			file.mkdirs();
			// The saved name is the same hash with ".jpg". Saving the same picture again finds the
			// existing file and only shows the completion toast.
			final String path = ImageCache.hashKeyForDisk(mDayPic.getPic())
					.concat(".jpg");// 得到图片的名字
			final File filePath = new File(file, path);
			if (filePath.exists()) {
				XuToast.show(getContext().getString(R.string.download_complete));
				return;
			}
			
			// A return value of 0 from copyFile counts as success. The media scanner then indexes
			// the new file, and its callback shows the completion toast. Any other return value
			// shows nothing.
			if(MApplication.copyFile(fromFile, filePath.getAbsolutePath()) == 0){
				MediaScannerConnection.scanFile(getContext(), 
					new String[] {filePath.toString()}, null,
				         new MediaScannerConnection.OnScanCompletedListener() {
				    @Override
				    public void onScanCompleted(String path, Uri uri) {
				    	XuToast.show(getContext().getString(R.string.download_complete));
				    }
				});
			}
			break;
		case R.id.ud_2_reviews:
			Intent reviewsIntent = new Intent(getContext(), OtherAct.class);
			reviewsIntent.putExtra(UD_2_EXTRAS_INDEX, OtherViewType.REVIEWS.toIndex());
			reviewsIntent.putExtra(UD_2_EXTRAS_DAYPIC, mDayPic);
			getContext().startActivity(reviewsIntent);
			((Activity)getContext()).overridePendingTransition(R.anim.push_up_in, R.anim.second_page_delay);
			break;
		case R.id.ud_2_transpond:
			// Sharing starts only when the cached picture was copied into the private shared file.
			if(copyCachedPictureToSharedFile()){
				share();
			}
			break;
		default:
			break;
		}
	}
	
	private void share(){
		/**通过系统分享发送图片和文字**/
		String author = mDayPic.getAuthor();
		String name = mDayPic.getName();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "每日名画分享");
		// The text uses mDayPic's author and name, so mDayPic must be set before sharing.
		shareIntent.putExtra(Intent.EXTRA_TEXT, "#每日名画#" + "我很喜欢 " + author
				+ " 的名画<<" + name + ">>， 你也来看看吧！" + XJAN_NET);
		shareIntent.setType("image/*");
		// A content: Uri from the manifest's FileProvider for the file written by
		// copyCachedPictureToSharedFile; the receiving app gets a read grant.
		Uri uri = FileProvider.getUriForFile(getContext(), FILE_PROVIDER, getContext().getFileStreamPath(SHARED_FILE_NAME));
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		getContext().startActivity(shareIntent);
	}

	/**
	 * This file sits in the app's files directory. Each share overwrites it, because
	 * openFileOutput in MODE_PRIVATE replaces an existing file.
	 */
	private static final String SHARED_FILE_NAME = "shared.png";
	/**
	 * getUriForFile throws IllegalArgumentException if the shared file lies outside the paths
	 * configured for this provider authority.
	 */
	private static final String FILE_PROVIDER = "com.android.dailyarts.fileprovider";
	/**
	 * 将缓存中的图片复制到要分享的私有文件中（其他应用经 FileProvider 读取），
	 * 缓存文件不存在时返回false
	 */
	private boolean copyCachedPictureToSharedFile() {
		// Both streams start as null, so the finally block can tell whether the input was ever
		// opened.
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			String imgPath = ((Main)getContext()).mCacheParams.diskCacheDir.getAbsolutePath()
					+ File.separator + ImageCache.hashKeyForDisk(mDayPic.getPic()) + ".0";
			File file = new File(imgPath);
			is = new FileInputStream(file);
			
			// Kept private; the receiving app reads it through the content: Uri built in share().
			fos = getContext().openFileOutput(SHARED_FILE_NAME,
					Context.MODE_PRIVATE);
			byte[] readData = new byte[1024];
			int i = 0;
			// Copies in chunks of up to 1024 bytes until read returns -1 at end of stream. A
			// 2500-byte file is written as 1024, 1024 and 452 bytes.
			while ((i = is.read(readData)) > 0) {
				fos.write(readData, 0, i);
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			// The result depends only on whether the input opened. A missing cache file leaves is
			// null, shows the toast and returns false from finally. Errors while opening the
			// output or copying are dropped, and the method still returns true.
			try {
				if (is == null) {
					XuToast.show(getContext().getString(R.string.file_no_exist));
					return false;
				} else {
					is.close();
				}
			} catch (IOException e) {
			}
			// The output is closed after the input, and close errors are ignored.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return true;
	}

	/**
	 * 将评论的总数增加
	 */
	@Override
	public void addCount() {
		//把总个数加1
		try{
			// For example, "7" becomes "8", which is stored back in mDayPic and shown. A
			// non-numeric count leaves both unchanged.
			int count = Integer.parseInt(mDayPic.getCommentcount());
			String ds = String.valueOf(count + 1);
			mDayPic.setCommentcount(ds);
			number.setText(ds);
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pages are new MiddleImageFrag instances that are told only their position.
	 * FragmentStatePagerAdapter keeps saved state for pages that leave the offscreen window.
	 */
	public class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private final int mSize;

		public ImagePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Each time the pager settles on a page, that fragment's Daypic becomes mDayPic, which
			// is null if the fragment has none yet.
			if(object instanceof MiddleImageFrag){
				mDayPic = ((MiddleImageFrag)object).mDayPic;
			}
		}

		@Override
		public Fragment getItem(int position) {
			MiddleImageFrag imageFrag = new MiddleImageFrag();
			// The position is set as a public field before the fragment is returned to the pager.
			imageFrag.mPosition = position;
			return imageFrag;
		}
	}
}
