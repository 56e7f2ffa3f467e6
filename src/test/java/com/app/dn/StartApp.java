package com.app.dn;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.dn.Card.CardIndexlist;
import com.app.dn.frg.FrgIndex3;
import com.mdx.framework.Frame;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.xutils.image.AsyncDrawable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.Predicate;

/**
 * The start command (README), not a test: starts the backend replacement, launches the manifest's
 * launcher twice (a first run, then the next run with the saved values kept), prints the screen
 * reached and writes target/start-1.png and target/start-2.png. Its name keeps it out of `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws IOException {
		show(follow(launch()), 1);
		Frame.finish();
		idle();
		Activity main = follow(launch());
		await(() -> rows(main) > 0);
		await(() -> find(main.getWindow().getDecorView(), // the images from the server
				v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof AsyncDrawable) == null);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 加载成功 goes away
		show(main, 2);
	}

	/** As the home screen does: the MAIN/LAUNCHER activity that the package manager finds. */
	private Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private void show(Activity a, int n) throws IOException {
		String shown = Frame.HANDLES.shown(a).getClass().getSimpleName();
		ViewPager tabs = (ViewPager) find(a.getWindow().getDecorView(), ViewPager.class::isInstance);
		if (shown.equals("FrgMain") && tabs != null) {
			Object page = tabs.getAdapter().instantiateItem(tabs, tabs.getCurrentItem()); // the shown tab's page
			shown += " / " + page.getClass().getSimpleName()
					+ (page instanceof FrgIndex3 ? ", " + rows(a) + " news rows" : "");
		}
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		String file = "target/start-" + n + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("start " + n + ": " + shown + " -> " + file);
	}

	private static int rows(Activity a) {
		ListView l = (ListView) find(a.getWindow().getDecorView(), ListView.class::isInstance);
		int n = 0;
		for (int i = 0; l != null && i < l.getCount(); i++) {
			n += l.getItemAtPosition(i) instanceof CardIndexlist ? 1 : 0;
		}
		return n;
	}

	/** The first shown view that is, depth first. */
	private static View find(View v, Predicate<View> is) {
		if (v.isShown() && is.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View t = find(((ViewGroup) v).getChildAt(i), is);
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
