package com.mivetia.gpclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mivetia.gpclient.activitys.IndicatorActivity;
import com.mivetia.gpclient.activitys.LoginActivity;
import com.mivetia.yyjoy.gpclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start, not a test: the app starts as a user starts it, with the stand-ins running, and runs its course
 * on the main looper; a first-time user passes the guide, and signs in when -Dlaunch.user=name:password is given. Then it
 * saves a PNG of the screen that shows (-Dlaunch.png, default target/screen.png) and prints where.
 */
@RunWith(GpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void launch() throws Exception {
		App.start();
		App.run(5000);
		if (App.top() instanceof IndicatorActivity) App.top().findViewById(R.id.id_indicator_activity_cancel).performClick();
		App.run(3000);
		String user = System.getProperty("launch.user");
		if (user != null && App.top() instanceof LoginActivity) {
			App.login(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
			App.run(10000);
		}
		Activity shown = App.top();
		View screen = shown.getWindow().getDecorView();
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		File file = new File(System.getProperty("launch.png", "target/screen.png")).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The app shows " + shown.getClass().getSimpleName() + ": " + file);
	}
}
