/*
 * Runs the app from its launcher entry instead of asserting anything. It starts a local AppServer,
 * resolves the activity for MAIN/LAUNCHER in this package and keeps building whichever activity
 * the previous one started, paging through the guide when it shows, until MainActivity has its
 * tabs and a fragment view. It then prints every visible text and draws the window into
 * target/start.png.
 */
package com.talbedor.facebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbedor.facebox.http.APIConstant;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.AppServer;

/**
 * The start command (see README): the server replacement on loopback, then the launcher activity
 * through MAIN/LAUNCHER, followed until the main screen shows its tabs; prints the texts on
 * screen and draws the window to target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// serverUrl must be set before the first activity is built so that its requests reach this
		// server.
		AppServer server = AppServer.start();
		APIConstant.serverUrl = server.url();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving through the package manager takes the launcher activity from the manifest
		// instead of naming a class.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity activity = null;
		// At most 1000 rounds of roughly 110 ms each; the loop stops once the current activity is
		// a MainActivity whose tabGroup and current fragment view exist.
		for (int i = 0; i < 1000 && !(activity instanceof MainActivity && ((MainActivity) activity).tabGroup != null
				&& ((MainActivity) activity).currentFragment.getView() != null); i++) {
			// A null intent means the current activity has started nothing yet, so the loop keeps
			// idling it.
			if (intent != null) {
				System.out.println("start " + intent.getComponent().getShortClassName());
				activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().visible().get();
			}
			if (activity instanceof AppGuideActivity) {
				// The guide waits for the user: page to its end and press its button.
				ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_guide);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				shadowOf(Looper.getMainLooper()).idle();
				pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.btn_guide_start).performClick();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
			// Takes, and consumes, the next start requested by the current activity.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// One more second of looper time lets pending loads and layout settle before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View window = activity.getWindow().getDecorView();
		printTexts(window);
		// Sized from the decor view after layout; the qualifiers give a 360×640 dp screen at
		// xhdpi.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("drawn to target/start.png");
		server.stop();
	}

	/**
	 * Walks the tree depth first, skips whole subtrees that are not shown, and prints each
	 * TextView with non-empty text.
	 */
	static void printTexts(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
