// Stand-in for xUtils 2.x BitmapUtils: loads an image from a file path or an http(s) address on a background thread and shows it in the view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	public void display(final ImageView container, final String uri) {
		if (uri == null) {
			return;
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread("BitmapUtils") {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap != null) {
					mainHandler.post(new Runnable() {
						public void run() {
							container.setImageBitmap(bitmap);
						}
					});
				}
			}
		}.start();
	}

	private static Bitmap load(String uri) {
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(new HttpGet(uri));
				if (response.getStatusLine().getStatusCode() / 100 != 2 || response.getEntity() == null) {
					return null;
				}
				byte[] data = EntityUtils.toByteArray(response.getEntity());
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (Exception e) {
				return null;
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		if (uri.startsWith("file://")) {
			uri = uri.substring("file://".length());
		}
		return BitmapFactory.decodeFile(uri);
	}
}
