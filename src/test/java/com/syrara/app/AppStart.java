/*
 * NATIVE graphics mode and a fixed 360x640dp xhdpi screen make root.draw produce real pixels at a
 * known size. The splash activity is built, and the intent it starts is caught and used to build
 * the home activity. The method waits for the shop row to fill, then walks the decor view
 * depth-first with print and writes the drawing as PNG.
 */
package com.syrara.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app from its launcher, SplashActivity, with the replacement server up,
 * follows it to the home screen, prints the texts the screen shows and saves target/home.png. Run by
 * the README's start command; left out of the normal test run (no Test in its name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestSupport {

	@Test
	public void start() throws Exception {
		open(SplashActivity.class);
		// Blocks until the splash screen starts its next activity.
		Intent home = nextStarted();
		System.out.println("started: " + home.getComponent().getClassName());
		Activity main = open(MainActivity.class, home);
		// The shop row is filled from the server in the background, so this waits for its first
		// child.
		waitUntil(() -> ((ViewGroup) main.findViewById(R.id.ly_shop)).getChildCount() > 0);
		// A pause and one more looper run let work posted later, such as loaded images, reach the
		// screen before the shot.
		Thread.sleep(1000);
		waitUntil(() -> true);
		View root = main.getWindow().getDecorView();
		print(root);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void print(View v) {
		// Hidden or gone views are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
