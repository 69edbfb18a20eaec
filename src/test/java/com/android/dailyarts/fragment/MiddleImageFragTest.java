/*
 * Tests the painting pager page. It checks which day's painting each page shows, that a tap slides
 * the title header up and fades the info bar, and that a click on the info bar scrolls
 * UDSlideLayoutDayPic to its detail screen and back. Expected values are recomputed from the stub
 * server's catalogue file. The helpers art, assertShows and end are also used by other test
 * classes.
 */
package com.android.dailyarts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dailyarts.Harness;
import com.android.dailyarts.Main;
import com.android.dailyarts.R;
import com.android.dailyarts.views.TopRLayout;
import com.android.dailyarts.views.UDSlideLayoutDayPic;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.youmi.android.banner.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** 图片页，点图隐藏/显示标题栏和信息栏，点信息栏进详情屏 */
@RunWith(RobolectricTestRunner.class)
public class MiddleImageFragTest {

	/** 桩服务器给今天+offset 那天的目录行：名称、作者、介绍、大图、缩略图、原图 */
	public static String[] art(int offset) throws Exception {
		// Lines starting with # are skipped, so comment lines in the catalogue do not shift the
		// row index.
		List<String> rows = new ArrayList<String>();
		for (String l : Files.readAllLines(Paths.get("stubs/server/data/catalogue.tsv"))) {
			if (!l.startsWith("#")) rows.add(l);
		}
		// The row is the epoch day modulo the row count, so the catalogue repeats in a cycle: with
		// 7 rows, epoch day 19000 gives 19000 % 7 = 2, the third row. An empty catalogue makes the
		// modulo throw ArithmeticException.
		return rows.get((int) (LocalDate.now().plusDays(offset).toEpochDay() % rows.size())).split("\t");
	}

	/** 视图上位图（渐显时为第 1 层）的颜色是否和服务器的文件一样 */
	static void assertImage(String file, ImageView v) {
		Drawable d = v.getDrawable();
		// While the image fades in, the view holds a TransitionDrawable whose layer 1 is the
		// incoming bitmap. Only pixel (0,0) is compared with the decoded server file, so the test
		// images must differ at that pixel.
		if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
		assertEquals(BitmapFactory.decodeFile("stubs/server/data/img/" + file).getPixel(0, 0),
				((BitmapDrawable) d).getBitmap().getPixel(0, 0));
	}

	/** bar 显示今天+offset 的名画（image 不为 null 时它显示该画） */
	public static void assertShows(final TopRLayout bar, int offset, final ImageView image) throws Exception {
		// Images arrive asynchronously, so the looper runs until the thumbnail (and the large
		// image, when one is given) is set; only then are the texts and pixels checked.
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return bar.imgView.getDrawable() != null && (image == null || image.getDrawable() != null);
			}
		});
		String[] a = art(offset);
		// java.sql.Date.valueOf turns the LocalDate into the java.util.Date that SimpleDateFormat
		// needs, and the author line must end with that date in MM-dd form inside parentheses.
		String md = new SimpleDateFormat("MM-dd").format(java.sql.Date.valueOf(LocalDate.now().plusDays(offset)));
		assertEquals(a[0], bar.name.getText().toString());
		assertEquals(a[1] + "(" + md + ")", bar.author.getText().toString());
		assertImage(a[4], bar.imgView);
		if (image != null) assertImage(a[3], image);
	}

	static View view(MiddleImageFrag f, int id) {
		return f.getView().findViewById(id);
	}

	@Test
	public void pagerShowsTodayYesterdayAndTomorrow() throws Exception {
		Main main = Harness.launch();
		// 2998 stands for today, so 2998 + offset is the page for today + offset.
		assertEquals(2998, main.mPager.getCurrentItem());
		// The loop runs offset 0 and then -1, that is today and then yesterday.
		for (int offset = 0; offset >= -1; offset--) {
			MiddleImageFrag f = Harness.page(main, 2998 + offset);
			assertShows((TopRLayout) view(f, R.id.ud_1_toprLayout), offset, (ImageView) view(f, R.id.imageView));
		}
		// Moving to item 2999 without smooth scrolling and then idling the main looper lets the
		// pager create tomorrow's page; instantiateItem is then used to fetch that fragment.
		main.mPager.setCurrentItem(2999, false);
		ShadowLooper.idleMainLooper();
		MiddleImageFrag f = (MiddleImageFrag) main.mPager.getAdapter().instantiateItem(main.mPager, 2999);
		assertEquals(View.GONE, view(f, R.id.ud_1_toprLayout).getVisibility());
		ImageView image = (ImageView) view(f, R.id.imageView);
		// Tomorrow's page hides its info bar and shows the fixed tomorrow drawable instead of a
		// served image.
		assertEquals(R.drawable.tomorrow, shadowOf(image.getDrawable()).getCreatedFromResId());
		// 没有信息栏的页，点图不隐藏
		image.performClick();
		assertNull(main.middleLayout.udsl.mHeadLayout.getAnimation());
	}

	/** 动画结束时 view 的 {透明度, 纵向位移} */
	public static float[] end(View v) {
		// end reads the state an animation leaves behind without waiting for it to run. fillAfter
		// must be set, or the end transformation would not stay applied. Initializing with zero
		// sizes and start time 0, then asking for time 9999, puts any animation shorter than 9999
		// ms at its end. MTRANS_Y is the vertical translation in the 3x3 matrix values.
		Animation a = v.getAnimation();
		assertTrue(a.getFillAfter());
		a.initialize(0, 0, 0, 0);
		a.setStartTime(0);
		Transformation t = new Transformation();
		a.getTransformation(9999, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return new float[] {t.getAlpha(), m[Matrix.MTRANS_Y]};
	}

	@Test
	public void tapHidesAndShowsHeaderAndInfoBar() throws Exception {
		Main main = Harness.launch();
		MiddleImageFrag f = Harness.page(main, 2998);
		View head = main.middleLayout.udsl.mHeadLayout;
		View bar = view(f, R.id.ud_1_toprLayout);
		// The header must already be laid out with a nonzero height, because its hidden position
		// is minus that height.
		float h = head.getHeight();
		assertTrue(h > 0);
		// The first tap ends with the header moved up by its own height and the bar at alpha 0;
		// the second tap brings both back. The tolerances absorb float rounding.
		view(f, R.id.imageView).performClick();
		assertEquals(-h, end(head)[1], 0.1f);
		assertEquals(0f, end(bar)[0], 0.01f);
		view(f, R.id.imageView).performClick();
		assertEquals(0f, end(head)[1], 0.1f);
		assertEquals(1f, end(bar)[0], 0.01f);
	}

	/** 过 600 ms 后画一帧（滚动在绘制时前进） */
	static void frame(Main main) {
		// frame gives the main looper 600 ms and then draws the whole decor view; the
		// detail-screen loop relies on this to finish scrolling before it reads scrollY.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		View d = main.getWindow().getDecorView();
		d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void infoBarOpensDetailsAndBack() throws Exception {
		Main main = Harness.launch();
		MiddleImageFrag f = Harness.page(main, 2998);
		UDSlideLayoutDayPic u = main.middleLayout.udsl;
		// Each pass opens the detail screen and leaves through a different view: first the detail
		// top bar, then the wallpaper button.
		for (int back : new int[] {R.id.ud_2_toplayout, R.id.ud_2_wallpaper}) {
			view(f, R.id.ud_1_toprLayout).performClick();
			frame(main);
			assertEquals(1, u.getCurrentScreen());
			// On screen 1 the layout is scrolled down by exactly its own height, so scrollY equals
			// the screen index times the height.
			assertEquals(u.getHeight(), u.getScrollY());
			assertEquals(art(0)[2], ((TextView) u.findViewById(R.id.ud_2_introduce_des)).getText().toString());
			assertEquals(f.mDayPic.getCommentcount(), ((TextView) u.findViewById(R.id.ud_2_bottom_number)).getText().toString());
			assertShows((TopRLayout) u.findViewById(R.id.ud_2_toplayout), 0, null);
			// 详情屏的顶栏整个在标题栏下面
			int[] top = new int[2], head = new int[2];
			u.findViewById(R.id.ud_2_toplayout).getLocationInWindow(top);
			u.mHeadLayout.getLocationInWindow(head);
			assertTrue(top[1] >= head[1] + u.mHeadLayout.getHeight());
			// The ad container's first child must be an AdView, meaning the banner was added.
			assertTrue(((ViewGroup) u.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
			u.findViewById(back).performClick();
			frame(main);
			assertEquals(0, u.getCurrentScreen());
			assertEquals(0, u.getScrollY());
		}
	}
}
