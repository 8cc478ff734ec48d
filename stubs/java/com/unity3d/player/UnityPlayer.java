// Stand-in for the Unity engine's UnityPlayer: a plain view that records every message and answers the app's handshake as the engine would.
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replies are posted to the main thread, to public methods of {@link #currentActivity}:
 * StartAPPFinishFromUnity3D after init, ChangeSceneFinishFromUnity3D(scene) after ChangeScene,
 * ChangeClothFinishFromUnity3D after ChangeCloth. CaptureScreenshot;fileName=N writes a plain PNG
 * to external storage at Android/data/com.talbedor.facebox/files/N.png. Other messages are only
 * recorded.
 */
public class UnityPlayer extends FrameLayout {
	private static final String TAG = "UnityPlayer";
	/** Every message sent, as {object, method, message}. */
	public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());
	public static Activity currentActivity;
	private static UnityPlayer instance;

	public UnityPlayer(ContextWrapper context) {
		super(context);
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
		instance = this;
	}

	public Bundle getSettings() {
		return new Bundle();
	}

	public void init(int glesMode, boolean trueColor8888) {
		reply("StartAPPFinishFromUnity3D", "");
	}

	public View getView() {
		return this;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Like the engine's surface, the view takes all the room its container offers, also when
		// it is added without layout params.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}

	public void resume() {
	}

	public void pause() {
	}

	public void quit() {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public static void UnitySendMessage(String object, String method, String message) {
		sentMessages.add(new String[] { object, method, message });
		String function = value(message, "functionName");
		if ("ChangeScene".equals(function)) {
			reply("ChangeSceneFinishFromUnity3D", String.valueOf(value(message, "SceneName")));
		} else if ("ChangeCloth".equals(function)) {
			reply("ChangeClothFinishFromUnity3D", "");
		} else if ("CaptureScreenshot".equals(function)) {
			final String fileName = value(message, "fileName");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					writeScreenshot(fileName);
				}
			});
		}
	}

	/** The value of key in a "key=value;key=value" message, or null. */
	private static String value(String message, String key) {
		if (message == null) {
			return null;
		}
		for (String part : message.split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).equals(key)) {
				return part.substring(eq + 1);
			}
		}
		return null;
	}

	private static void reply(final String methodName, final String argument) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Activity activity = currentActivity;
				if (activity == null) {
					return;
				}
				try {
					Method m = activity.getClass().getMethod(methodName, String.class);
					m.invoke(activity, argument);
				} catch (NoSuchMethodException e) {
					Log.w(TAG, activity.getClass().getName() + " has no " + methodName);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	private static void writeScreenshot(String fileName) {
		int width = instance != null ? instance.getWidth() : 0;
		int height = instance != null ? instance.getHeight() : 0;
		if ((width <= 0 || height <= 0) && currentActivity != null) {
			DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
		if (width <= 0 || height <= 0) {
			width = 480;
			height = 800;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.talbedor.facebox/files");
		dir.mkdirs();
		File file = new File(dir, fileName + ".png");
		File tmp = new File(dir, fileName + ".png.tmp");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.LTGRAY);
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			// Renamed into place, so that the app, which polls for the file, never reads half of it.
			tmp.renameTo(file);
		} catch (Exception e) {
			Log.e(TAG, "screenshot " + file, e);
		} finally {
			bitmap.recycle();
		}
	}
}
