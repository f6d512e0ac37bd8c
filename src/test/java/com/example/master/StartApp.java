/*
 * Launches the home activity as a launcher would, then dumps the visible texts and a PNG of the
 * window. start builds the MAIN/LAUNCHER intent and drives MainActivity through setup. It passes
 * the decor view to printTexts, which walks the view tree depth-first, and the same view is drawn
 * into an ARGB_8888 bitmap under native graphics mode.
 */
package com.example.master;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.master.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the campus stand-in, launches MainActivity through
 * MasterApplication as a launcher does, prints the texts the screen shows and writes
 * target/home.png. Not part of the test suite (its name matches no surefire pattern).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends CampusTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// The condition is always true, so this serves only as a pause for whatever waitFor
		// processes before it returns.
		waitFor(() -> true);
		View root = home.getWindow().getDecorView();
		printTexts(root);
		// Width and height must be above zero after setup, or createBitmap throws.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File(System.getProperty("user.dir"), "target/home.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}

	private static void printTexts(View view) {
		// Skips hidden and empty text views; isShown is false when the view or any ancestor is not
		// visible.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
