/*
 * Launches the app against the stub server and waits until today's page shows both its large image
 * and its thumbnail. It then prints the painting's name and author, and renders the window's decor
 * view twice into an ARGB bitmap saved as target/start.png. Native graphics mode makes these draws
 * produce real pixels.
 */
package com.android.dailyarts;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dailyarts.fragment.MiddleImageFrag;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动命令（README）：启动桩服务器，像 Android 一样启动应用（Application、Index、Main），
 * 打印第一屏显示的今日名画，并把屏幕存为 target/start.png。不在普通测试中运行。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// 先在本线程解码一张图：原生图形的 JNI 首次初始化若在图片加载池的多个线程上同时发生，偶尔会让 JVM 中止
		BitmapFactory.decodeFile("stubs/server/data/img/head.png");
		Main main = Harness.launch();
		// Pager item 2998 is the one Main opens on, as MiddleImageFragTest asserts, so this page
		// is today's painting.
		MiddleImageFrag today = Harness.page(main, 2998);
		final View page = today.getView();
		TextView name = (TextView) page.findViewById(R.id.main_pager_tv_name);
		TextView author = (TextView) page.findViewById(R.id.main_pager_tv_author);
		System.out.println("今日名画: " + name.getText() + "  " + author.getText());
		// 等大图和缩略图都设好
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) page.findViewById(R.id.imageView)).getDrawable() != null
						&& ((ImageView) page.findViewById(R.id.toplayout_imgview)).getDrawable() != null;
			}
		});
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's size after layout; createBitmap throws if either side
		// is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// 缩略图的淡入从第一次绘制开始：画一次，时间走过淡入，再画
		screen.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and FileOutputStream throws
		// FileNotFoundException if the target folder does not exist.
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("屏幕: " + png.getAbsolutePath());
	}
}
