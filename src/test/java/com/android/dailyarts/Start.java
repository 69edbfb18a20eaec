package com.android.dailyarts;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.android.dailyarts.fragment.MiddleImageFrag;

import java.io.File;
import java.io.FileOutputStream;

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
		Main main = Harness.launch();
		MiddleImageFrag today = Harness.page(main, 2998);
		View bar = today.getView().findViewById(R.id.ud_1_toprLayout);
		System.out.println("今日名画: " + ((TextView) bar.findViewById(R.id.main_pager_tv_name)).getText()
				+ "  " + ((TextView) bar.findViewById(R.id.main_pager_tv_author)).getText());
		Thread.sleep(500);
		Harness.idleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("屏幕: " + png.getAbsolutePath());
	}
}
