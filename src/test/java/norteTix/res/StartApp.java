/*
 * Renders the launcher screen to a PNG. It looks up the launcher activity, builds it and makes it
 * visible while the publisher server runs, lays its window out at a fixed 480×800, and draws that
 * window into a bitmap.
 */
package norteTix.res;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import publisher.PublisherServer;

/**
 * The README's start command, not a test: starts the manifest's launcher activity under Robolectric, with
 * the publisher stand-in serving, and saves a picture of its screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = PublisherServer.start();
		try {
			Context app = RuntimeEnvironment.getApplication();
			// The class comes from the manifest's launcher intent, so no activity is named here.
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
			View screen = Robolectric.buildActivity(main, launcher).setup().visible().get().getWindow().getDecorView();
			// Measure, then layout, then draw. Without exact measuring and layout the views have
			// no size and the picture stays blank.
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 800);
			Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			// The target directory must already exist, or FileOutputStream throws.
			try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			// The server is stopped even when drawing fails, so port 80 is free again.
			server.stop(0);
		}
	}
}
